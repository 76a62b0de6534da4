/*
 * Renders the body of a timeline entry: a media area, either a video block or an image, followed
 * by a tappable column holding an optional author chip, body text and a text link. TimelineBody
 * picks the media path. TimelineVideo shows the live VideoPlayer only for the entry whose index
 * equals the controller's currently playing position. Every other entry shows its thumbnail
 * through TimelineImage with MediaControls laid over it. The thumbnail's measured height is kept
 * and reused as the player's height, so swapping thumbnail for player keeps the same height. In
 * the image-only path, the image, the text column and the text link all report presses to the
 * caller's MutableInteractionSource.
 */
package com.britezo.ovia.timeline.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.compose.PlayerSurface
import androidx.media3.ui.compose.modifiers.resizeWithContentScale
import androidx.media3.ui.compose.state.rememberPlayPauseButtonState
import androidx.media3.ui.compose.state.rememberPresentationState
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.BigPlayButton
import com.dordevan.branding.theme.views.MediaControls
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.media.compose.rememberMuteButtonState
import com.britezo.ovia.timeline.uimodel.parts.BodyUiModel
import kotlinx.coroutines.launch
import res.R
import com.squareup.phrase.Phrase
import videoplayer.VideoPlayerController

/**
 * The Boolean given to onClick is false from the image, text column and link, while the video path
 * passes its collapsedVideo flag.
 */
@Composable
fun TimelineBody(
    model: BodyUiModel,
    title: String,
    contentDesc: String,
    crossfade: Boolean,
    hasClickLabel: Boolean,
    interactionSource: MutableInteractionSource,
    bottomPadding: Float,
    videoState: VideoPlayerController?,
    index: Int,
    onClick: (Boolean) -> Unit,
    onVideoExpandClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The scope lets the Press interaction be emitted on a separate coroutine, so the press
    // handler is not held up before it starts waiting for release.
    val coroutineScope = rememberCoroutineScope()
    Column(modifier = modifier) {
        // Both conditions must hold for the video path. A video URL with a null controller falls
        // through to the image branch, where isVideo is still true, so the image gets the video
        // description. With neither URL, no media is drawn.
        if (model.hasVideoUrl && videoState != null) {
            TimelineVideo(
                model = model,
                title = title,
                videoState = videoState,
                index = index,
                onClick = onClick,
                onVideoExpandClick = onVideoExpandClick,
            )
        } else if (model.hasImageUrl) {
            TimelineImage(
                imageUrl = model.imageUrl,
                title = title,
                contentDesc = model.imageContentDesc ?: stringResource(R.string.default_image_description),
                crossfade = crossfade,
                isClickable = model.hasDisplayableImage,
                isVideo = model.hasVideoUrl,
                onClick = { onClick(false) },
                source = interactionSource,
                hasClickLabel = hasClickLabel,
            )
        }

        // The gesture detector covers the whole text column, so a tap anywhere in it acts like
        // tapping the entry. The constant Unit key keeps the same detector running across
        // recompositions.
        Column(
            modifier = Modifier
                .padding(bottom = bottomPadding.dp)
                .fillMaxWidth()
                .pointerInput(Unit) {
                    detectTapGestures(
                        // Emits press and release interactions to the shared interaction source
                        onPress = {
                            val press = PressInteraction.Press(it)
                            coroutineScope.launch {
                                // Release is emitted after tryAwaitRelease returns, whether the
                                // pointer was lifted or the gesture was cancelled, so every
                                // emitted Press is paired with a Release.
                                interactionSource.emit(press)
                            }
                            tryAwaitRelease()
                            interactionSource.emit(PressInteraction.Release(press))
                        },
                        onTap = {
                            onClick(false)
                        }
                    )
                }
        ) {
            // Null author fields become empty strings, so the chip still lays out, with an empty
            // line or a blank image.
            if (model.hasAuthorName) {
                Author(
                    image = model.authorImage.orEmpty(),
                    name = model.authorName ?: "",
                    prefix = model.authorPrefix ?: "",
                    textColor = model.colorCategory.authorTextColor,
                    backgroundColor = model.colorCategory.authorBackgroundColor
                )
            }

            // The !! relies on hasText implying a non-null text, and it throws otherwise.
            if (model.hasText) {
                Text(
                    text = model.text!!,
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.dp12,
                            top = ThemeDimens.dp9,
                            end = ThemeDimens.dp12,
                        )
                        .semantics {
                            // Accessibility reads the caller's contentDesc in place of the visible
                            // text.
                            contentDescription = contentDesc
                        },
                    color = model.colorCategory.textColor,
                    fontWeight = FontWeight.Normal,
                    lineHeight = ThemeDimens.sp21,
                    style = BrandedTheme.oldTypography.body.primary,
                )
            }

            if (model.isTextLinkVisible) {
                TextLink(
                    text = model.textLink.let {
                        // Both null and empty link text fall back to the default link string.
                        if (it.isNullOrEmpty()) stringResource(R.string.default_text_link) else it
                    },
                    contentDesc = model.textLinkContentDesc,
                    source = interactionSource,
                ) {
                    onClick(false)
                }
            }
        }
    }
}

/**
 * Accessibility behaviour depends on the flags. A non-clickable image gets no click handling and
 * only its content description. A clickable non-video image without a click label is announced as
 * an image. A click label replaces the semantics with the description and a labelled click action.
 * A video adds the Button role and a play label.
 */
@Composable
private fun TimelineImage(
    imageUrl: String?,
    title: String,
    contentDesc: String,
    crossfade: Boolean,
    isClickable: Boolean,
    isVideo: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource? = null,
    hasClickLabel: Boolean = false
) {
    val resources = LocalResources.current
    // For videos, the model's description is replaced by a phrase built from the title. This text
    // serves both as the image's content description and in the semantics overrides.
    var clickableState = contentDesc
    if (isVideo) {
        clickableState = Phrase.from(resources, R.string.video_content_description)
            .put("video_title", title)
            .format().toString()
    }
    // The caller's modifier comes first in the chain, so a size listener passed in sees a height
    // that includes the top padding. The 256dp minimum reserves space while the image loads, and
    // animateContentSize smooths the jump to the loaded height.
    var imageModifier = modifier
        .padding(top = ThemeDimens.dp9)
        .fillMaxWidth()
        .animateContentSize()
        .heightIn(min = 256.dp)
    if (isClickable) {
        if (!isVideo && !hasClickLabel) {
            imageModifier = imageModifier.clearAndSetSemantics {
                contentDescription = clickableState
                role = Role.Image
            }
        }
        imageModifier = imageModifier
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick
            )
        if (hasClickLabel) {
            // This runs after clickable, so the description and labelled click action set here
            // replace the semantics of the whole chain.
            imageModifier = imageModifier.clearAndSetSemantics {
                contentDescription = clickableState
                onClick(label = resources.getString(R.string.image_click_label), action = { false })
            }
        }
        if (isVideo) {
            // For videos, the Button role and play label are added on top of whatever semantics
            // were set above.
            imageModifier = imageModifier.semantics {
                role = Role.Button
                onClick(label = resources.getString(R.string.play_video_label), action = { false })
            }
        }
    }

    // ProgressIndicator shows until the image loads. FillWidth scales the image to the full width,
    // so its height follows the image's aspect ratio.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .crossfade(crossfade)
            .build(),
        contentDescription = clickableState,
        modifier = imageModifier,
        loading = { ProgressIndicator() },
        contentScale = ContentScale.FillWidth
    )
}

@Composable
@androidx.annotation.OptIn(UnstableApi::class)
private fun TimelineVideo(
    model: BodyUiModel,
    title: String,
    videoState: VideoPlayerController,
    index: Int,
    onClick: (withComment: Boolean) -> Unit,
    onVideoExpandClick: () -> Unit,
) {
    // The density scope supplies toDp for converting measured pixel heights.
    with(LocalDensity.current) {
        // This starts at 0dp and is updated from the thumbnail's measured height. For example,
        // 600px at density 2 gives 300dp, which later sizes the player box.
        var videoHeight by remember { mutableStateOf(0.dp) }
        // Both controller states are read through delegation, so this entry recomposes when the
        // player or the playing position changes.
        val exoPlayer by remember { videoState.getExoPlayerMutableState() }
        val currentlyPlayingPosition by remember { videoState.getCurrentlyPlayingPosition() }
        // Only the entry at the playing position shows the player. If the player is null there,
        // this entry renders nothing.
        if (currentlyPlayingPosition == index) {
            exoPlayer?.let {
                VideoPlayer(
                    player = it,
                    height = videoHeight,
                    backgroundColor = model.colorCategory.backgroundColor,
                    onClick = onVideoExpandClick
                )
            }
        } else {
            Box {
                // This flag starts true and drives the thumbnail's mute icon. Tapping the
                // thumbnail passes its current value to onClick and then resets it to true. So
                // after one mute toggle the tap sends false, and the next tap sends true.
                var collapsedVideo by remember { mutableStateOf(true) }
                val contentDesc = model.imageContentDesc ?: stringResource(R.string.default_image_description)
                TimelineImage(
                    imageUrl = model.imageUrl,
                    title = title,
                    contentDesc = contentDesc,
                    crossfade = false,
                    isClickable = model.hasDisplayableImage,
                    isVideo = model.hasVideoUrl,
                    onClick = {
                        onClick(collapsedVideo)
                        collapsedVideo = true
                    },
                    modifier = Modifier.onSizeChanged {
                        // Zero heights are ignored so that an empty measurement does not wipe out
                        // the stored height.
                        if (it.height > 0) {
                            videoHeight = it.height.toDp()
                        }
                    },
                )
                // The controls overlay the thumbnail's bottom-right corner only when a player
                // instance exists.
                exoPlayer?.let {
                    MediaControls(
                        isMuted = collapsedVideo,
                        onMute = { collapsedVideo = !collapsedVideo },
                        onExpand = onVideoExpandClick,
                        modifier = Modifier.align(Alignment.BottomEnd),
                    )
                }
            }
        }
    }
}

@Composable
@androidx.annotation.OptIn(UnstableApi::class)
private fun VideoPlayer(
    player: ExoPlayer,
    height: Dp,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    // The presentation state gives the video size and whether the surface must be covered. The
    // play/pause and mute states drive the buttons below.
    val presentationState = rememberPresentationState(player)
    val playPauseState = rememberPlayPauseButtonState(player)
    val state = rememberMuteButtonState(player)
    // The Box uses the thumbnail's height, so the entry keeps its height when the player replaces
    // the thumbnail.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.Center
    ) {
        with(LocalDensity.current) {
            var playerHeight by remember { mutableStateOf(0.dp) }
            // The surface is fitted to the video's aspect ratio inside the box. Its measured
            // height is stored so MediaControls can match the visible video area rather than the
            // full box.
            val modifier = Modifier
                .resizeWithContentScale(ContentScale.Fit, presentationState.videoSizeDp)
                .onSizeChanged {
                    if (it.height > 0) {
                        playerHeight = it.height.toDp()
                    }
                }
            PlayerSurface(
                player = player,
                modifier = modifier
            )
            // The big button is shown only while showPlay is true, that is, while playback is not
            // running.
            BigPlayButton(
                isHidden = !playPauseState.showPlay,
                onClick = playPauseState::onClick,
                modifier = Modifier.fillMaxSize(),
                iconSize = ThemeDimens.playButtonSize,
            )
            MediaControls(
                isMuted = state.isMuted(),
                onMute = state::toggleMute,
                onExpand = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(playerHeight),
                isPlaying = !playPauseState.showPlay,
                onPlayPause = playPauseState::onClick
            )
        }
        // While the surface must be covered, such as before the first frame, a background-coloured
        // layer with a spinner hides it, fading in and out.
        AnimatedVisibility(
            visible = presentationState.coverSurface,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .background(backgroundColor)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                ProgressIndicator()
            }
        }
    }
}

@Composable
private fun Author(
    image: String,
    name: String,
    prefix: String,
    textColor: Color,
    backgroundColor: Color
) {
    // The empty clearAndSetSemantics hides the whole author chip from accessibility services. The
    // first padding is an outer margin, and the padding after the rounded background spaces the
    // content inside the pill.
    Row(
        modifier = Modifier
            .clearAndSetSemantics { }
            .padding(
                start = ThemeDimens.dp12,
                top = ThemeDimens.dp9,
            )
            .background(
                backgroundColor,
                shape = RoundedCornerShape(ThemeDimens.dp40)
            )
            .padding(
                horizontal = ThemeDimens.dp9,
                vertical = ThemeDimens.dp6,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
    ) {
        // The placeholder drawable shows while the avatar loads. The avatar has no description
        // because the chip's semantics are cleared.
        AsyncImage(
            model = image,
            contentDescription = null,
            modifier = Modifier
                .size(ThemeDimens.dp26)
                .clip(CircleShape),
            placeholder = painterResource(id = R.drawable.author_placeholder)
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp3),
            horizontalAlignment = Alignment.Start
        ) {
            // The prefix is limited to one line, and the name below it to two, with ellipsis.
            Text(
                text = prefix,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BrandedTheme.oldTypography.caption.primary,
            )
            Text(
                text = name,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = BrandedTheme.oldTypography.caption.secondary,
            )
        }
    }
}

@Composable
private fun TextLink(
    text: String,
    contentDesc: String?,
    source: MutableInteractionSource,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    Text(
        text = text,
        modifier = Modifier
            .semantics {
                // The link is announced through a phrase that wraps its description, falling back
                // to the visible link text when the description is null.
                contentDescription = Phrase.from(context, R.string.text_link_description)
                    .put("description", contentDesc ?: text)
                    .format().toString()
            }
            .padding(
                start = ThemeDimens.dp12,
                top = ThemeDimens.dp12,
                end = ThemeDimens.dp12,
            )
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = onClick
            ),
        lineHeight = ThemeDimens.sp21,
        style = AppTypography.textLinkStyle
    )
}
