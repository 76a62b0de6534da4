package com.dordevan.community.viewmodel

import app.state.CommunityEntry

/**
 * The confirmation dialogs the community context menu opens (ContextMenuViewModel emits them as
 * ShowContentEvent): delete one of your posts, flag an inbox question, hide an inbox question.
 */
data class PostsDeleteState(val community: CommunityEntry)

data class InboxFlagState(val community: CommunityEntry)

data class InboxHideState(val community: CommunityEntry)
