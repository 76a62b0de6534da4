/*
 * Gson-mapped summary of a community question as shown in lists: ids, texts, flags, a nickname and
 * raw date strings. Dates stay as strings and are parsed on the first getter call into cached
 * Calendar or Date objects. ad_id defaults to -1, so a missing field marks the item as not
 * sponsored. Only the opened and answered flags can change after construction.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.data.utils.DataUtils;

import java.util.Calendar;
import java.util.Date;

public class Community {

    /**
     * The -1 default survives when the JSON has no ad_id. Any other value, including 0, makes
     * isSponsoredQuestion true.
     */
    @SerializedName("ad_id")
    private int mAdId = -1;

    /**
     * Cache filled by getAddedCalendar from mAdded.
     */
    private Calendar mAddedCalendar;

    @SerializedName("activity_label")
    private String mActivityLabel;

    @SerializedName("added")
    private String mAdded;

    @SerializedName("conv_id")
    private int mConversationId;

    @SerializedName("conv_subject")
    private String mConversationSubject;

    @SerializedName("criteria_display_string")
    private String mCriteriaDisplayString;

    /**
     * Cache filled by getDate from mTimestamp.
     */
    private Date mDate;

    @SerializedName("expires")
    private String mExpires;

    @SerializedName("nickname")
    private CommunityNickname mNickname;

    @SerializedName("opened")
    private boolean mIsOpened;

    @SerializedName("question_id")
    private int mQuestionId;

    @SerializedName("question_text")
    private String mQuestionText;

    @SerializedName("ovia_question")
    private boolean mIsOviaQuestion;

    @SerializedName("sender_id")
    private int mSenderId;

    @SerializedName("text")
    private String mText;

    @SerializedName("timestamp")
    private String mTimestamp;

    @SerializedName("title")
    private String mTitle;
    
    @SerializedName("answered")
    private boolean mIsAnswered;

    public Community() {}

    /**
     * For items built in code: ad id stays -1, and the question id, timestamp, title, text and
     * expiry stay at their defaults, so getDate parses a null timestamp.
     */
    public Community(int conversationId, String conversationSubject, String questionText, int senderId,
                     boolean opened, String added, String activityLabel, CommunityNickname nickname) {
        mConversationId = conversationId;
        mConversationSubject = conversationSubject;
        mQuestionText = questionText;
        mSenderId = senderId;
        mIsOpened = opened;
        mAdded = added;
        mActivityLabel = activityLabel;
        mNickname = nickname;
    }

    public int getAdId() {
        return mAdId;
    }

    public boolean isSponsoredQuestion() {
        return mAdId != -1;
    }

    public String getActivityLabel() {
        return mActivityLabel;
    }

    public String getAdded() {
        return mAdded;
    }

    /**
     * Parses mAdded with the pattern yyyy-MM-dd HH:mm:ss on first use and caches the result. A
     * null result is not cached, so the parse repeats on the next call.
     */
    public Calendar getAddedCalendar() {
        if (mAddedCalendar == null) {
            mAddedCalendar = DataUtils.parseCalendar(
                    mAdded, "yyyy-MM-dd HH:mm:ss");
        }
        return mAddedCalendar;
    }

    public int getConversationId() {
        return mConversationId;
    }

    public String getConversationSubject() {
        return mConversationSubject;
    }

    public String getCriteriaDisplayString() {
        return mCriteriaDisplayString;
    }

    /**
     * Reads mTimestamp, not mAdded, so this date and getAddedCalendar can differ. It uses the same
     * cache-on-first-call rule.
     */
    public Date getDate() {
        if (mDate == null) {
            mDate = DataUtils.parseDate(mTimestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return mDate;
    }

    public String getExpires() {
        return mExpires;
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    public CommunityNickname getNickname() {
        return mNickname;
    }

    public boolean isOviaQuestion() {
        return mIsOviaQuestion;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public String getQuestionText() {
        return mQuestionText;
    }

    public int getSenderId() {
        return mSenderId;
    }

    public String getText() {
        return mText;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isAnswered() {
        return mIsAnswered;
    }

    /**
     * Changes only this object; nothing here sends the change anywhere.
     */
    public void setAnswered(boolean answered) {
        mIsAnswered = answered;
    }

    public void setOpened(boolean opened) {
        mIsOpened = opened;
    }
}
