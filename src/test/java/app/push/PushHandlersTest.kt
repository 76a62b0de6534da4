/*
 * Checks which push messages DeeplinkPushHandler and DefaultPushHandler accept, and what each
 * passes to the EventTracker. The tracker's lambda appends its four arguments to tracked. message
 * builds the RemoteMessage from a Bundle, with title and body under gcm.n keys and the data as
 * plain extras.
 */
package app.push

import android.app.Application
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.EventTracker

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushHandlersTest {
    private val tracked = mutableListOf<List<String?>>()
    private val tracker = EventTracker { a, b, c, d -> tracked += listOf(a, b, c, d) }
    private val handler = DeeplinkPushHandler(tracker)
    private val defaultHandler = DefaultPushHandler(tracker)

    private fun message(title: String?, body: String?, data: Map<String, String>) = RemoteMessage(
        Bundle().apply {
            // The notification flag is set only when there is a title or body, so a message with
            // neither is data-only. That is why the deeplink handler refuses the third case.
            if (title != null || body != null) putString("gcm.n.e", "1")
            title?.let { putString("gcm.n.title", it) }
            body?.let { putString("gcm.n.body", it) }
            data.forEach { (k, v) -> putString(k, v) }
        }
    )

    @Test
    fun handlesOnlyNotificationWithDeeplinkAsSoleKey() {
        assertTrue(handler.shouldHandle(message("T", "B", mapOf("deeplink" to "x://a"))))
        assertFalse(handler.shouldHandle(message("T", "B", mapOf("deeplink" to "x://a", "default" to "{}"))))
        assertFalse(handler.shouldHandle(message(null, null, mapOf("deeplink" to "x://a"))))
    }

    @Test
    fun tracksTitleBodyAndLinkOnlyWhenAllPresent() {
        handler.handle(message("T", "B", mapOf("deeplink" to "x://a")))
        handler.handle(message("T", "", mapOf("deeplink" to "x://a")))
        // The second message has an empty body and tracks nothing, so one entry is left, and its
        // fourth argument is null.
        assertEquals(listOf(listOf("T", "B", "x://a", null)), tracked)
    }

    @Test
    fun defaultHandlerTakesDefaultJsonOrMessageWithUrl() {
        assertTrue(defaultHandler.shouldHandle(message(null, null, mapOf("default" to "{}"))))
        assertTrue(defaultHandler.shouldHandle(message(null, null, mapOf("message" to "m", "PUSH_URL" to "u"))))
        assertFalse(defaultHandler.shouldHandle(message(null, null, mapOf("message" to "m"))))
    }

    @Test
    fun defaultHandlerReadsJsonPayloadUnderNotificationValues() {
        defaultHandler.handle(message("N", null, mapOf("default" to """{"title":"J","message":"jm","PUSH_URL":"x://b"}""")))
        // The notification's title N wins over the JSON's J. The JSON supplies the body and link,
        // because the notification has neither.
        assertEquals(listOf(listOf("N", "jm", "x://b", null)), tracked)
    }

    @Test
    fun defaultHandlerFallsBackToPlainKeysWithoutJson() {
        defaultHandler.handle(message(null, null, mapOf("title" to "t", "message" to "m", "PUSH_URL" to "x://c")))
        defaultHandler.handle(message(null, null, mapOf("message" to "m")))
        // The second message has a message key but no PUSH_URL, and it tracks nothing.
        assertEquals(listOf(listOf("t", "m", "x://c", null)), tracked)
    }
}
