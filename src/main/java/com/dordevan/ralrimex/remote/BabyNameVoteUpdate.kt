/*
 * Carries a single vote value used to update a name's vote.
 */
package com.dordevan.ralrimex.remote

class BabyNameVoteUpdate(val vote: String)
