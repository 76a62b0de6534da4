/*
 * Shows, in a scrolling Compose column, the string AppPreferences returns from getHelpshiftFields,
 * reformatted as indented JSON under a short explanatory line. onCreate sets the activity title,
 * and each composition of ComposableContent reads the stored string afresh and passes it through
 * prettyJson.
 */
package com.britezo.ovia.ui.fragment.more.debug

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.application.AppPreferences
import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement

class DebugHelpshiftIssueFieldsFragment : Hilt_DebugHelpshiftIssueFieldsFragment() {

    @Inject
    lateinit var config: AppPreferences

    override fun getScreenName(): String = "DebugHelpshiftIssueFieldsFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle("Helpshift Custom Issues")
    }

    @Composable
    override fun ComposableContent() {
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .padding(all = ThemeDimens.dp14)
        ) {
            Text(
                text = "This is the JSON that was last sent to Helpshift. This can be refreshed by navigating to More > Contact support",
                modifier = Modifier
                    .padding(bottom = ThemeDimens.dp18)
            )
            Text(
                text = prettyJson(config.getHelpshiftFields())
            )
        }
    }

    /**
     * Parses the string into a JsonElement and re-encodes it with a pretty-printing Json instance,
     * so {"a":1} comes back as a multi-line object with "a": 1 indented. Any failure returns an
     * empty string when the input was empty, otherwise "Invalid JSON: " followed by the exception
     * message.
     */
    private fun prettyJson(json: String): String {
        try {
            val element = Json.parseToJsonElement(json)
            // A new Json instance is built on every call, and configureJson only switches on
            // prettyPrint.
            return Json {  configureJson(this) }.encodeToString(JsonElement.serializer(), element)
        } catch (e: Exception) {
            return if (json.isEmpty()) "" else "Invalid JSON: ${e.message}"
        }
    }

    private fun configureJson(builder: JsonBuilder) {
        builder.prettyPrint = true
    }

    companion object
}
