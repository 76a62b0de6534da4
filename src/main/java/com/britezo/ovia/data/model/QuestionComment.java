/*
 * One comment on a community question, deserialized by Gson and optionally sponsored with an ad
 * link and button text. Equality and hashing use only the id, user text and nickname. The comment
 * time is parsed from the timestamp string on first use and cached. Setters let callers build or
 * edit a comment in code.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.data.utils.DataUtils;

import java.util.Calendar;

public class QuestionComment {

    @SerializedName("ad_id")
    private int mAdId = -1;

    @SerializedName("ad_url")
    private String mAdUrl;

    @SerializedName("ad_button_text")
    private String mAdButtonText;

    private Calendar mCommentTime;

    @SerializedName("id")
    private int mId;

    @SerializedName("nickname")
    private CommunityNickname mNickname;

    private boolean mRevealAnswer;

    @SerializedName("timestamp")
    private String mTimeStamp;

    @SerializedName("user_answer")
    private int mUserAnswer = -1;

    @SerializedName("user_text")
    private String mUserText;

    @SerializedName("current_user")
    private boolean isCurrentUser;

    /**
     * Requires equal ids, user texts and nicknames. mUserText and mNickname are dereferenced on
     * this object, so both must be non-null before comparing; nickname equality depends on
     * CommunityNickname's equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof QuestionComment) {
            QuestionComment comment = (QuestionComment) o;
            if (this.mId == comment.mId &&
                    this.mUserText.equals(comment.mUserText) &&
                    this.mNickname.equals(comment.mNickname)) {
                return true;
            }
        }
        return false;
    }

    public int getAdId() {
        return mAdId;
    }

    public boolean isSponsoredComment() {
        return mAdId != -1;
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public String getAdButtonText() {
        return mAdButtonText;
    }

    /**
     * Parses mTimeStamp with the pattern yyyy-MM-dd HH:mm:ss on first call and caches it. A null
     * result is retried on later calls.
     */
    public Calendar getCommentTime() {
        if (mCommentTime == null) {
            mCommentTime = DataUtils.parseCalendar(
                    mTimeStamp, "yyyy-MM-dd HH:mm:ss");
        }
        return mCommentTime;
    }

    public int getId() {
        return mId;
    }

    public CommunityNickname getNickname() {
        return mNickname;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }


    public String getTimeStamp() {
        return mTimeStamp;
    }

    public int getUserAnswer() {
        return mUserAnswer;
    }

    public String getUserText() {
        return mUserText;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal comments hash alike. mId * 7 binds
        // before the XORs, so id 3 contributes 21. Both object fields must be non-null.
        return mId * 7 ^ mUserText.hashCode() ^ mNickname.hashCode();
    }

    public boolean revealAnswer() {
        return mRevealAnswer;
    }

    public void setCurrentUser(boolean currentUser) {
        isCurrentUser = currentUser;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setNickname(CommunityNickname nickname) {
        mNickname = nickname;
    }

    /**
     * Local display flag only; it has no serialized name and is set solely through this setter or
     * by a Gson field-name match.
     */
    public void setRevealAnswer(boolean revealAnswer) {
        mRevealAnswer = revealAnswer;
    }

    public void setUserText(String userText) {
        mUserText = userText;
    }
}
