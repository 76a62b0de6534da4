/*
 * Holds reusable composable lambdas for the question pager: two text renderers for animated
 * content and a progress-indicator item for a lazy list. Each lambda is created once when the
 * object is initialized and forwards to a private builder, so every caller receives the same
 * instance.
 */
package com.dordevan.community.ui.question

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.color27
import com.dordevan.branding.theme.dp11
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp23
import com.dordevan.branding.theme.sp4
import com.dordevan.branding.theme.views.ProgressIndicator

internal object QuestionPagerSingletons {
    /**
     * Renders the given string at sp4, with no padding or color override.
     */
    val animatedContentLambdaOne: @Composable AnimatedContentScope.( String) -> Unit = {buildAnimatedContentOne(it)  }

    val animatedContentLambdaTwo: @Composable AnimatedContentScope.( String) -> Unit = { buildAnimatedContentTwo(it) }

    val lazyItemContent: @Composable LazyItemScope.() -> Unit = { buildLazyItem() }


    @Composable
    private fun LazyItemScope.buildLazyItem() {
        // Shows the progress indicator offset by dp23 from the top.
        ProgressIndicator(Modifier.padding(top = dp23), false)
    }

    @Composable
    private fun AnimatedContentScope.buildAnimatedContentTwo(it: String) {
        // Unlike buildAnimatedContentOne, this text gets color27 and padding on the start, top and
        // bottom.
        Text(
            text = it,
            modifier = Modifier.padding(start = dp12, top = dp12, bottom = dp11),
            color = color27,
            fontSize = sp4
        )
    }

    @Composable
    private fun AnimatedContentScope.buildAnimatedContentOne(it: String) {
        Text(
            text = it,
            fontSize = sp4
        )
    }
}
