/*
 * Builds a branded screen shell on top of the Material 3 Scaffold. OviaScaffold hands the title,
 * back handler and actions to TopTitleBar, which fills the centered app bar's three slots through
 * TopBarTitle, TopBarNavigationIcon and TopBarActions. The title and the actions are each wrapped
 * in AnimatedContent, which takes its content lambdas from OviaScaffoldComposables, so changes to
 * them animate instead of snapping. Screen content is placed in a full-size Box that is padded by
 * the Scaffold's inner padding. Colors and sizes come from BrandedTheme and ThemeDimens.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.bottomBorder

import kotlinx.collections.immutable.PersistentList

/**
 * A null onBackClick hides the back button. The bottom bar and the floating action button default
 * to empty composables, so no extra slot content appears unless one is passed.
 */
@Composable
fun OviaScaffold(
  title: String,
  modifier: Modifier = Modifier,
  actions: PersistentList<IconAction>? = null,
  applyPadding: Boolean = true,
  onBackClick: (() -> Unit)? = null,
  bottomBar: @Composable () -> Unit = {},
  floatingActionButton: @Composable () -> Unit = {},
  content: @Composable () -> Unit
) {
  Scaffold(
    modifier = modifier.semantics { testTagsAsResourceId = true },
    topBar = {
      TopTitleBar(screenTitle = title, navigationIcon = onBackClick, actions = actions)
    },
    bottomBar = bottomBar,
    floatingActionButton = floatingActionButton
  ) { innerPadding ->
    // Without applyPadding only the top inset is kept, so content may extend under the bottom bar.
    Box(
      modifier =
        Modifier.fillMaxSize()
          .padding(if (applyPadding) innerPadding else PaddingValues(top = innerPadding.calculateTopPadding()))
    ) {
      content()
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalAnimationApi::class)
@Composable
fun TopTitleBar(
  screenTitle: String,
  modifier: Modifier = Modifier,
  navigationIcon: (() -> Unit)? = null,
  actions: PersistentList<IconAction>? = null
) {
  // Passed as expandedHeight, so the bar uses this theme height instead of the Material default.
  val height = ThemeDimens.dp62
  // Only the container and icon colors are overridden, so the title keeps the default content
  // color.
  val topAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = BrandedTheme.colors.appBarBackground,
    navigationIconContentColor = BrandedTheme.colors.appBarIcon,
    actionIconContentColor = BrandedTheme.colors.appBarIcon
  )

  CenterAlignedTopAppBar(
    title = { TopBarTitle(screenTitle) },
    modifier = modifier.bottomBorder(ThemeDimens.dp3, BrandedTheme.colors.appBarDivider),
    navigationIcon = { TopBarNavigationIcon(navigationIcon) },
    actions = { TopBarActions(actions) },
    expandedHeight = height,
    colors = topAppBarColors
  )
}

@ExperimentalAnimationApi
@Composable
fun TopBarTitle(screenTitle: String) {
  // The title string is the animation key, so switching from one title to another runs a
  // transition, while recomposing with the same text does not.
  AnimatedContent(targetState = screenTitle, content = OviaScaffoldComposables.titleLambda)
}

@Composable
fun TopBarNavigationIcon(navigationIcon: (() -> Unit)?) {
  // With no handler the navigation slot stays empty rather than showing a disabled button.
  if (navigationIcon != null) {
    IconButton(onClick = navigationIcon) {
      // The auto-mirrored arrow flips in right-to-left layouts, and the literal "Back" description
      // is what accessibility services announce.
      Icon(
        contentDescription = "Back",
        tint = BrandedTheme.colors.appBarIcon,
        modifier = Modifier.size(ThemeDimens.dp24),
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack
      )
    }
  }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun TopBarActions(actions: PersistentList<IconAction>?) {
  // Keyed on the list itself, so the actions animate in or out when they switch between null and
  // non-null, or when the list changes by equality. Null leaves the actions slot empty.
  AnimatedContent(targetState = actions, content = OviaScaffoldComposables.itemsLambda)
}
