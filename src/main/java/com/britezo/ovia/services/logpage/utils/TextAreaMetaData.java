/*
 * Holds a text area's length limits, line count, hint, title and sort order, and lets Android pass
 * them between components as a Parcel. The public constructor fixes the three limits, while
 * setters change hint and title afterward. writeToParcel and the private Parcel constructor must
 * keep one field order, and the platform rebuilds instances through CREATOR.
 */
package com.britezo.ovia.services.logpage.utils;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextAreaMetaData implements Parcelable {

    private final int minLength;
    private final int maxLength;
    private final int lineCount;
    private String hint;
    private String title;
    /**
     * Has no setter and the public constructor leaves it at 0, so only a copy read from a Parcel
     * carries another value.
     */
    private int sortOrder;

    public int getMaxLength() {
        return maxLength;

    }

    public String getHint() {
        return hint;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        dest.writeInt(lineCount);
        dest.writeString(hint);
        dest.writeString(title);
        dest.writeInt(sortOrder);
    }

    public TextAreaMetaData(int minLength, int maxLength, int lineCount) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.lineCount = lineCount;
    }

    private TextAreaMetaData(Parcel in) {
        minLength = in.readInt();
        maxLength = in.readInt();
        lineCount = in.readInt();
        hint = in.readString();
        title = in.readString();
        sortOrder = in.readInt();
    }

    public static final Parcelable.Creator<TextAreaMetaData> CREATOR =
            new Parcelable.Creator<TextAreaMetaData>() {
                @Override
                public TextAreaMetaData createFromParcel(Parcel in) {
                    return new TextAreaMetaData(in);
                }

                @Override
                public TextAreaMetaData[] newArray(int size) {
                    return new TextAreaMetaData[size];
                }
            };
}
