/*
 * Tracks as Compose state whether a Player is muted, treating volume 0 as muted. observe keeps
 * this in sync with volume-change events, and toggleMute switches the volume between 0 and 1.
 */
package com.dordevan.media.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.Player
import androidx.media3.common.listen

class MuteButtonState(
    private val player: Player,
) {
    private var muted by mutableStateOf(player.volume == 0f)

    suspend fun observe() {
        player.listen { events ->
            if (events.contains(Player.EVENT_VOLUME_CHANGED)) {
                this@MuteButtonState.muted = this@MuteButtonState.player.volume == 0f
            }
        }
    }

    /**
     * Unmuting always sets full volume 1, not the level the player had before it was muted.
     */
    fun toggleMute() {
        this.player.volume = when (isMuted()) {
            true -> 1f
            false -> 0f
        }
        this.muted = this.player.volume == 0f
    }

    fun isMuted() = muted
}
