/*
 * Exercises baby-name voting end to end through a BabyNamesRepository over StandInApp's Retrofit
 * client. RalriMexStackViewModel deals cards and records swipes, and postBabyNames sends them.
 * RalriMexListViewModel reads the user's liked and loved names back, and can move a name or reset
 * all votes. Both tests sign up and store the ralriMexUserId before building a stack.
 */
package com.dordevan.ralrimex.viewmodel

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dordevan.ralrimex.VoteType
import com.dordevan.ralrimex.remote.BabyNamesRepository
import com.dordevan.ralrimex.remote.BabyNamesRestService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BabyNameVotingTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    private val repository = BabyNamesRepository(BabyNamesRestService(app.retrofit))

    @After
    fun stop() = app.stop()

    /**
     * A new list view model is built on each call and waited on until its names load, so every
     * check reads the server's lists as they stand after the last change.
     */
    private fun listViewModel() = RalriMexListViewModel(repository, app.prefs).apply {
        app.idleUntil { userBabyNames.value != null }
    }

    @Test
    fun swipedNamesOfTheChosenGenderShowInTheListUntilReset() {
        app.signUp()
        // commit writes synchronously, so the id is in place before the stack view model below is
        // constructed.
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putString("ralriMexUserId", "7").commit()
        // With the filter set to male, both dealt cards must be male names.
        app.prefs.babyNamesGenderFilter = "male"
        val stack = RalriMexStackViewModel(repository, app.prefs)
        app.idleUntil { stack.getStateLiveData().value != null }
        // The top and bottom cards are captured before swiping: the first swipe votes on the top
        // card and the second on the one beneath it.
        val liked = stack.getStateLiveData().value!!.topCard!!
        val loved = stack.getStateLiveData().value!!.bottomCard!!
        assertEquals(listOf("male", "male"), listOf(liked.gender, loved.gender))

        stack.swipe(VoteType.LIKE.value)
        stack.swipe(VoteType.LOVE.value)
        stack.postBabyNames(shouldDelayPost = true)
        val list = listViewModel()
        assertEquals(listOf(liked.name), list.userBabyNames.value!!.likes!!.map { it.name })
        assertEquals(listOf(loved.name), list.userBabyNames.value!!.loves!!.map { it.name })

        // Turning the liked name into a love empties likes and leaves both names among loves.
        list.updateBabyName(liked.id, VoteType.LOVE.value)
        app.idleUntil { listViewModel().userBabyNames.value!!.likes!!.isEmpty() }
        assertEquals(setOf(liked.name, loved.name), listViewModel().userBabyNames.value!!.loves!!.map { it.name }.toSet())

        // After the reset a new stack deals the once-liked name at the top again.
        list.resetUserBabyNames()
        app.idleUntil { listViewModel().userBabyNames.value!!.loves!!.isEmpty() }
        assertEquals(0, listViewModel().userBabyNames.value!!.loves!!.size)
        val restacked = RalriMexStackViewModel(repository, app.prefs)
        app.idleUntil { restacked.getStateLiveData().value != null }
        assertEquals(liked.id, restacked.getStateLiveData().value!!.topCard!!.id)
    }

    @Test
    fun aSwipeMadeWhileEarlierSwipesArePostingIsSentByTheNextPost() {
        app.signUp()
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putString("ralriMexUserId", "7").commit()
        val stack = RalriMexStackViewModel(repository, app.prefs)
        app.idleUntil { stack.getStateLiveData().value != null }
        // The second swipe lands while the first post may still be running. The wait for one like
        // lets that post finish, and the next postBabyNames must carry the second vote, giving two
        // likes.
        stack.swipe(VoteType.LIKE.value)
        stack.postBabyNames()
        stack.swipe(VoteType.LIKE.value)
        app.idleUntil { listViewModel().userBabyNames.value!!.likes!!.size == 1 }
        stack.postBabyNames()
        app.idleUntil { listViewModel().userBabyNames.value!!.likes!!.size == 2 }
        assertEquals(2, listViewModel().userBabyNames.value!!.likes!!.size)
    }
}
