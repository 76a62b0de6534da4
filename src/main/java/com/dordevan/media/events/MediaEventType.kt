/*
 * Media event kinds; the analytics handler acts only on PROGRESS, SEEK and ERROR.
 */
package com.dordevan.media.events

enum class MediaEventType {
    START_PLAYBACK, PLAY_PLAYBACK, PAUSE_PLAYBACK, STOP_PLAYBACK, SEEK, PROGRESS, ERROR, VOLUME
}
