/*
 * Carries a question id, an ad id and a flag as a Parcelable value that can be passed between
 * Android components and compared by value. Nothing changes the fields after construction.
 * writeToParcel writes the three fields as ints in a fixed order. The private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. equals and hashCode use the same
 * three fields.
 */
package com.britezo.ovia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityQuestionExtraData implements Parcelable {

  /**
   * The platform calls this to rebuild instances from a Parcel; it hands off to the private Parcel
   * constructor.
   */
  public static final Creator<CommunityQuestionExtraData> CREATOR =
      new Creator<CommunityQuestionExtraData>() {

        @Override
        public CommunityQuestionExtraData createFromParcel(Parcel src) {
          return new CommunityQuestionExtraData(src);
        }

        @Override
        public CommunityQuestionExtraData[] newArray(int size) {
          return new CommunityQuestionExtraData[size];
        }
      };

  private int mQuestionId;
  private int mAdId;
  private boolean mIsOviaQuestion;

  public CommunityQuestionExtraData(int questionId, int adId, boolean isOviaQuestion) {
    mQuestionId = questionId;
    mAdId = adId;
    mIsOviaQuestion = isOviaQuestion;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (getClass() != o.getClass()) {
      return false;
    }

    CommunityQuestionExtraData that = (CommunityQuestionExtraData) o;

    if (mQuestionId != that.mQuestionId) {
      return false;
    }
    if (mAdId != that.mAdId) {
      return false;
    }
    return mIsOviaQuestion == that.mIsOviaQuestion;
  }

  public int getAdId() {
    return mAdId;
  }

  public int getQuestionId() {
    return mQuestionId;
  }

  @Override
  public int hashCode() {
    // Combines the fields with the multiplier 31; e.g. question 2, ad 5 and a true flag give
    // (2*31+5)*31+1 = 2078.
    int result = mQuestionId;
    result = 31 * result + mAdId;
    result = 31 * result + (mIsOviaQuestion ? 1 : 0);
    return result;
  }

  public boolean isOviaQuestion() {
    return mIsOviaQuestion;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeInt(mQuestionId);
    dest.writeInt(mAdId);
    // The flag is written as an int, 1 for true and 0 for false, so the reads must keep this same
    // order.
    dest.writeInt(mIsOviaQuestion ? 1 : 0);

  }

  private CommunityQuestionExtraData(Parcel src) {
    mQuestionId = src.readInt();
    mAdId = src.readInt();
    // Any value other than 1 reads as false; this read must stay third to match the write order.
    mIsOviaQuestion = src.readInt() == 1;

  }
}
