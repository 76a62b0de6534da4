/*
 * The two playback states; analytics treats anything but PAUSE as playing.
 */
package com.dordevan.media.domain

enum class PlayState {
    PLAY,
    PAUSE
}
