/*
 * Renders a member's header card as a full-width column: a loading bar or divider on top, a
 * tappable circular avatar, a first-name title and a "member since" row. MemberIntro formats its
 * localized strings with Phrase from the profile fields, then hands the avatar to profileImage.
 * profileImage sizes the avatar from the window width and forwards taps to the caller's onClick.
 * When decorative is true, an empty URL is passed in place of the photo URL.
 */
package app.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.AvatarBackgroundColor
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.LinearProgressIndicator
import com.dordevan.branding.theme.views.avatar
import com.dordevan.branding.theme.views.divider
import app.resources.DrawableRes
import resources.ImageResources
import resources.StringResources
import com.squareup.phrase.Phrase
import model.MemberProfile

/**
 * The onClick default is a no-op, so callers that don't need taps can omit it; the avatar still
 * carries its click role and label.
 */
@Composable
fun MemberIntro(profile: MemberProfile, decorative:Boolean, onClick: () -> Unit = {}) {
  val context = LocalContext.current
  // Formatted once and reused both as the visible caption and as the row's content description.
  val joinDate = Phrase.from(context, StringResources.memberSince).put("date", profile.date).format().toString()
  Column(modifier = Modifier.fillMaxWidth().background(color = ThemeColors.color21), verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally) {
    // Exactly one top element is drawn: a dp4-high progress bar while loading, otherwise a
    // divider.
    if (profile.isLoading) {
      LinearProgressIndicator(modifier = Modifier.height(ThemeDimens.dp4))
    } else {
      divider(Modifier.fillMaxWidth())
    }
    profileImage(profile.photoUrl, decorative) { onClick() }
    Text(
      text = Phrase.from(context, StringResources.firstNameLabel).put("first_name", profile.firstName).format().toString(),
      modifier = Modifier.padding(bottom = ThemeDimens.dp9).semantics { hideFromAccessibility() },
      style = TextStyles.textStyle(BrandedTheme.typography.title),
      textAlign = TextAlign.Center
    )

    // clearAndSetSemantics drops the icon's and text's own semantics and exposes the row as a
    // single node described by joinDate.
    Row(modifier = Modifier.padding(bottom = ThemeDimens.dp14).clearAndSetSemantics { contentDescription = joinDate },
      verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
      // A null description marks the icon as decorative.
      Icon(painter = painterResource(ImageResources.placeholderImage), contentDescription = null,
        modifier = Modifier.padding(ThemeDimens.dp6).size(ThemeDimens.dp13), tint = ThemeColors.color1)
      Text(text = joinDate, style = BrandedTheme.typography.caption)
    }
  }
}

@Composable
private fun ColumnScope.profileImage(imageUrl: String, decorative:Boolean, onClick: () -> Unit) {
  // Window width in pixels is converted to dp with the current density; for example, 1080 px at
  // density 3 gives 360 dp, so the avatar is 108 dp.
  val widthDp = with(LocalDensity.current) {
    LocalWindowInfo.current.containerSize.width.toDp()
  }
  // This description is attached after clickable, so the avatar node carries both the
  // profileImageLabel click label and this description.
  val contentDescription = stringResource(StringResources.profileImageDescription)
  // Decorative mode passes an empty URL rather than the profile's photo URL.
  avatar(url = if (decorative) "" else imageUrl,
    placeholder = DrawableRes.avatarPlaceholder,
    size = widthDp * 0.3F,
    modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = ThemeDimens.dp12, bottom = ThemeDimens.dp9)
      .background(color = AvatarBackgroundColor, shape = CircleShape)
      .clickable(onClickLabel = stringResource(StringResources.profileImageLabel),
        role = Role.Button, onClick = onClick).semantics { this.contentDescription = contentDescription },
    cacheKey = "cacheAvatar")
}
