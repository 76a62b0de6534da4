package com.dordevan.community.viewmodel

import app.quiz2.CommentItem

/**
 * Asks the question screen to confirm flagging this comment as inappropriate.
 */
data class FlagCommentEvent(val comment: CommentItem)
