/*
 * Holds one shared AnimatedVisibility content lambda that shows a ProgressIndicator without
 * filling the whole available space.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.views.ProgressIndicator

object CommunityQuestionFragmentSingletons {
  val lambda_1: @Composable AnimatedVisibilityScope.() -> Unit = {
    ProgressIndicator(fillMaxSize = false)
  }
}
