/*
 * Full community question as deserialized by Gson: poll options, per-option answer results,
 * comments, criteria, ownership and status texts, plus the current user's chosen option. The -1
 * defaults of ad_id and user_answer are the markers behind isSponsoredQuestion and isUserAnswered.
 * Option lookups scan mOptions by id, and the date is parsed from the timestamp once and cached.
 * Only the answers and the user's answer have setters.
 */
package com.britezo.ovia.data.model;

import com.google.gson.annotations.SerializedName;
import com.britezo.ovia.data.utils.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityQuestion {

    @SerializedName("ad_id")
    private int mAdId = -1;

    @SerializedName("criteria")
    private List<CommunityCriteria> mCriteria;

    @SerializedName("criteria_display_string")
    private String mCriteriaDisplayString;

    @SerializedName("answers")
    private List<Answer> mAnswers;

    @SerializedName("comments")
    private List<QuestionComment> mComments;

    private Date mDate;

    /**
     * The serialized key is literally mExplanation, so the JSON must use that exact name.
     */
    @SerializedName("mExplanation")
    private String mExplanation;

    @SerializedName("nickname")
    private CommunityNickname mNickname;

    @SerializedName("options")
    private List<Option> mOptions;

    @SerializedName("ovia_question")
    private boolean mOviaQuestion;

    @SerializedName("question_id")
    private int mQuestionId;

    @SerializedName("question_owner")
    private boolean mQuestionOwner;

    @SerializedName("question_text")
    private String mQuestionText;

    @SerializedName("status_sub_text")
    private String mStatusSubText;

    @SerializedName("status_text")
    private String mStatusText;

    @SerializedName("timestamp")
    private String mTimestamp;

    @SerializedName("title")
    private String mTitle;

    /**
     * -1 means no answer; isUserAnswered tests for it, and setUserAnswer(-1) clears it again.
     */
    @SerializedName("user_answer")
    private int mUserAnswer = -1;

    @SerializedName("refresh_data")
    private boolean mIsRefreshData;

    public int getAdId() {
        return mAdId;
    }

    public boolean isSponsoredQuestion() {
        return mAdId != -1;
    }

    public List<Answer> getAnswers() {
        return mAnswers;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one and stored, so items a caller
     * adds stay on this object.
     */
    public List<QuestionComment> getComments() {
        if (mComments == null) {
            mComments = new ArrayList<>();
        }
        return mComments;
    }

    public List<CommunityCriteria> getCriteria() {
        return mCriteria;
    }

    public String getCriteriaDisplayString() {
        return mCriteriaDisplayString;
    }

    public Date getDate() {
        if (mDate == null) {
            mDate = DataUtils.parseDate(mTimestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return mDate;
    }

    public String getExplanation() {
        return mExplanation;
    }

    public CommunityNickname getNickname() {
        return mNickname;
    }

    /**
     * Linear scan that returns the first matching option's explanation, or "" when none matches.
     * mOptions must be non-null, or the loop throws NullPointerException. Example: with option ids
     * 10 and 11, id 12 returns "".
     */
    public String getOptionExplanationById(int optionId) {
        for (Option o : mOptions) {
            if (o.getOptionId() == optionId) return o.getExplanation();
        }
        return "";
    }

    /**
     * Same scan as above, returning the option text instead.
     */
    public String getOptionLabelById(int optionId) {
        for (Option o : mOptions) {
            if (o.getOptionId() == optionId) return o.getOptionText();
        }
        return "";
    }

    public List<Option> getOptions() {
        return mOptions;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public String getQuestionText() {
        return mQuestionText;
    }

    public String getStatusSubText() {
        return mStatusSubText;
    }

    public String getStatusText() {
        return mStatusText;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getUserAnswer() {
        return mUserAnswer;
    }

    public boolean isOviaQuestion() {
        return mOviaQuestion;
    }

    public boolean isQuestionOwner() {
        return mQuestionOwner;
    }

    public boolean isUserAnswered() {
        return mUserAnswer != -1;
    }

    public void setAnswers(List<Answer> answers) {
        mAnswers = answers;
    }

    public void setUserAnswer(int userAnswer) {
        mUserAnswer = userAnswer;
    }

    /**
     * Reports the refresh_data flag exactly as received.
     */
    public boolean shouldRefresh() {
        return mIsRefreshData;
    }
}
