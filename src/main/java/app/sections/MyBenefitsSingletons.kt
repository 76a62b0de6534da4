/*
 * Holds one composable lambda in an object, so every caller shares the same instance as lazy-list
 * item content. The lambda draws a centered, full-width "my benefits" heading.
 */
package app.sections

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.TextStyles
import strings.StringResources
import androidx.compose.ui.text.style.TextAlign

object MyBenefitsSingletons {

    /**
     * The LazyItemScope receiver lets this be passed directly as item content. The body never uses
     * the scope.
     */
    val benefitsLambda: @Composable LazyItemScope.() -> Unit = {
        val myBenefits = stringResource(StringResources.myBenefitsTitle)

        Text(
            text = myBenefits,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = ThemeDimens.dp21)
                .semantics(mergeDescendants = false) {
                    heading()
                },
            textAlign = TextAlign.Center,
            style = TextStyles.semiBold(BrandedTheme.typography.title2)
        )
    }

}
