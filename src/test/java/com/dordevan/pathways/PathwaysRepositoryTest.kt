/*
 * Tests PathwaysRepository over an in-memory PathwaysService whose two responses can be replaced
 * between calls and which records the task id and JSON body it was sent. The first test reads the
 * member data into a pathway, ticks a task and applies the returned update to that pathway. The
 * second swaps in an error carried in a successful body and an HTTP 500, and checks how each comes
 * back as an error with code and message.
 */
package com.dordevan.pathways

import app.pathways.PathwaysService
import com.britezo.ovia.domain.network.update.Updatable
import com.dordevan.pathways.remote.model.Goal
import com.dordevan.pathways.remote.model.GoalProgress
import com.dordevan.pathways.remote.model.Group
import com.dordevan.pathways.remote.model.MemberData
import com.dordevan.pathways.remote.model.Task
import com.dordevan.pathways.remote.model.TaskUpdateResponse
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class PathwaysRepositoryTest {
    /**
     * member and task are vars so a test can swap the next response; JUnit builds a new test
     * instance, and so a new Service, for each test.
     */
    private class Service(var member: Response<MemberData>, var task: Response<TaskUpdateResponse>) : PathwaysService {
        var sentBody = ""
        override suspend fun getMemberData() = member
        override suspend fun updateTask(taskId: Long, body: Updatable): Response<TaskUpdateResponse> {
            // Stored as "id json", e.g. "70 {\"complete\":true}", so one string checks both
            // arguments.
            sentBody = "$taskId ${body.toJson()}"
            return task
        }
    }

    /**
     * Goal 7 holds the single task 70; the first test expects the goal not complete until an
     * update for goal 7 is applied.
     */
    private val goal = Goal(7, "Sleep", "sleep", 50, listOf(Task(70L, true, "Sleep 8 hours")))
    /**
     * The task reply carries 60 and GoalProgress(7, 100); after applyTaskUpdate the pathway's
     * progress reads 60 and goal 7 reads complete.
     */
    private val service = Service(
        Response.success(MemberData(40, listOf(Group("Rest", listOf(goal))), null)),
        Response.success(TaskUpdateResponse(60, GoalProgress(7, 100))),
    )
    private val repository = PathwaysRepository(service)

    @Test
    fun tickingATaskUpdatesThePathwayAndItsGoal() = runBlocking {
        val pathway = repository.fetchMemberPhpData().response
        assertEquals(listOf("Rest"), pathway.groupTitles)
        assertFalse(pathway.groups[0].findGoal(7)!!.isComplete)

        val update = repository.updateTask(70L, true)
        assertEquals("70 {\"complete\":true}", service.sentBody)
        pathway.applyTaskUpdate(update)
        assertEquals(60, pathway.progress)
        assertTrue(pathway.groups[0].findGoal(7)!!.isComplete)
    }

    @Test
    fun serverErrorsComeBackAsRestErrors() = runBlocking {
        // A successful HTTP reply whose body names an error still comes back flagged, with code -1
        // and the body's message.
        service.member = Response.success(MemberData(0, emptyList(), "No pathway"))
        val flagged = repository.fetchMemberPhpData()
        assertEquals("No pathway", flagged.error.message)
        assertEquals(-1, flagged.error.code)

        // For a failed HTTP reply the error's code and message are read from the JSON error body,
        // here 42 and "Down".
        service.task = Response.error(500, """{"error":{"code":42,"message":"Down"}}""".toResponseBody("application/json".toMediaType()))
        val failed = repository.updateTask(70L, false)
        assertTrue(failed.hasError())
        assertEquals(42, failed.error!!.code)
        assertEquals("Down", failed.error!!.message)
    }
}
