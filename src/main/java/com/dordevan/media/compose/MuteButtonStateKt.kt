/*
 * Keeps one MuteButtonState per player across recompositions and runs its observe loop keyed to
 * that player, so passing a new player recreates the state and restarts observation.
 */
@file:JvmName("MuteButtonStateKt")

package com.dordevan.media.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.media3.common.Player

@Composable
fun rememberMuteButtonState(
    player: Player,
): MuteButtonState {
    val state = remember(player) {
        MuteButtonState(player = player)
    }
    LaunchedEffect(player) {
        state.observe()
    }
    return state
}
