/*
 * Reads the week's item from the launching intent, or fetches it when the intent carries none. The
 * fetch runs in a coroutine and stores the result in Compose state, so Viewer first shows a
 * progress indicator and then redraws with the picture and text. If the fetch fails, throws or
 * returns no data, the activity closes. Both lateinit properties must be set before onCreate
 * reaches them, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.dordevan.pregnancybyweek.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.pregnancybyweek.data.model.InTheWombData
import com.dordevan.pregnancybyweek.data.repository.PregnancyByWeekRestService
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shows the in-the-womb visual of one pregnancy week: its picture and text. Opened with the item
 * itself (from the weeks list) or with a week number (from a deep link), which is then loaded.
 */
class InTheWombViewerActivity : InjectableActivity() {

    /**
     * Read only inside loadWeek's coroutine, so an item passed in the intent never touches it.
     */
    lateinit var repository: PregnancyByWeekRestService

    /**
     * Read only when the intent has neither an item nor a week.
     */
    lateinit var appPreferences: AppPreferences

    /**
     * Because this is Compose state, assigning it from loadWeek makes the composition built in
     * onCreate draw again; null means not loaded yet.
     */
    private var item by mutableStateOf<InTheWombData?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        item = readItem(intent)
        // For example, createIntent(context, 12) loads week 12, while an intent with neither extra
        // gets NO_WEEK and falls back to the current pregnancy week.
        val week = intent.getIntExtra(EXTRA_WEEK, NO_WEEK)
        if (item == null) {
            loadWeek(if (week != NO_WEEK) week else appPreferences.pregnancyCurrentWeek)
        }
        setContent {
            AppTheme {
                Viewer(item)
            }
        }
        // After setContent, which clears the window title.
        title = item?.text
    }

    private fun loadWeek(week: Int) {
        // The launch is tied to the activity's lifecycle, so the request is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            try {
                val response = repository.getInTheWomb(week)
                // Only the first entry of the returned list is shown, and an empty list or a null
                // body counts as failure.
                val loaded = response.body()?.data?.firstOrNull()
                if (response.isSuccessful && loaded != null) {
                    item = loaded
                    title = loaded.text
                } else {
                    finish()
                }
            } catch (e: Exception) {
                Timber.e(e)
                finish()
            }
        }
    }

    @Composable
    private fun Viewer(data: InTheWombData?) {
        // This stays the whole screen until item is set.
        if (data == null) {
            ProgressIndicator()
            return
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // FillWidth scales the image to the full width and keeps its aspect ratio, so its
            // height follows the picture.
            AsyncImage(
                model = data.image,
                contentDescription = data.text,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // A missing value shows as empty text rather than failing.
            Text(
                text = data.value.orEmpty(),
                modifier = Modifier.padding(ThemeDimens.dp18)
            )
        }
    }

    companion object {
        private const val EXTRA_ITEM = "in_the_womb_item"
        private const val EXTRA_WEEK = "weeks_pregnant"
        /**
         * This is a sentinel for getIntExtra's default, so a real week is never negative.
         */
        private const val NO_WEEK = -1

        /**
         * Opens the viewer on an item of the weeks list.
         */
        @JvmStatic
        fun createDataIntent(context: Context, data: InTheWombData): Intent =
            Intent(context, InTheWombViewerActivity::class.java).putExtra(EXTRA_ITEM, data)

        /**
         * Opens the viewer on a week, which it loads.
         */
        @JvmStatic
        fun createIntent(context: Context, week: Int): Intent =
            Intent(context, InTheWombViewerActivity::class.java).putExtra(EXTRA_WEEK, week)

        private fun readItem(intent: Intent): InTheWombData? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed overload; older versions only have the untyped
                // one.
                intent.getParcelableExtra(EXTRA_ITEM, InTheWombData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_ITEM)
            }
    }
}
