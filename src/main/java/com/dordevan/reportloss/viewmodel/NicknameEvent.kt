package com.dordevan.reportloss.viewmodel

/**
 * The finish screen after a pregnancy loss, showing [text] (the date of the loss).
 */
data class NicknameEvent(val text: String)
