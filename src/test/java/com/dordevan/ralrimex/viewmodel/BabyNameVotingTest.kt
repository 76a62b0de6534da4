package com.dordevan.ralrimex.viewmodel

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dordevan.ralrimex.VoteType
import com.dordevan.ralrimex.remote.RalriMexRepository
import com.dordevan.ralrimex.remote.RalriMexRestService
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
    private val repository = RalriMexRepository(RalriMexRestService(app.retrofit))

    @After
    fun stop() = app.stop()

    private fun listViewModel() = RalriMexListViewModel(repository, app.prefs).apply {
        app.idleUntil { userRalriMex.value != null }
    }

    @Test
    fun swipedNamesOfTheChosenGenderShowInTheListUntilReset() {
        app.signUp()
        context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putString("ralriMexUserId", "7").commit()
        app.prefs.ralriMexGenderFilter = "male"
        val stack = RalriMexStackViewModel(repository, app.prefs)
        app.idleUntil { stack.getStateLiveData().value != null }
        val liked = stack.getStateLiveData().value!!.topCard!!
        val loved = stack.getStateLiveData().value!!.bottomCard!!
        assertEquals(listOf("male", "male"), listOf(liked.gender, loved.gender))

        stack.swipe(VoteType.LIKE.value)
        stack.swipe(VoteType.LOVE.value)
        stack.postRalriMex(shouldDelayPost = true)
        val list = listViewModel()
        assertEquals(listOf(liked.name), list.userRalriMex.value!!.likes!!.map { it.name })
        assertEquals(listOf(loved.name), list.userRalriMex.value!!.loves!!.map { it.name })

        list.updateBabyName(liked.id, VoteType.LOVE.value)
        app.idleUntil { listViewModel().userRalriMex.value!!.likes!!.isEmpty() }
        assertEquals(setOf(liked.name, loved.name), listViewModel().userRalriMex.value!!.loves!!.map { it.name }.toSet())

        list.resetUserRalriMex()
        app.idleUntil { listViewModel().userRalriMex.value!!.loves!!.isEmpty() }
        assertEquals(0, listViewModel().userRalriMex.value!!.loves!!.size)
        val restacked = RalriMexStackViewModel(repository, app.prefs)
        app.idleUntil { restacked.getStateLiveData().value != null }
        assertEquals(liked.id, restacked.getStateLiveData().value!!.topCard!!.id)
    }
}
