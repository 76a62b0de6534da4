/*
 * Parcelable pair of a title and a deeplink string. CREATOR builds it from a Parcel and
 * writeToParcel writes it back, and setters allow changing either field afterward.
 */
package com.britezo.ovia.timeline.datasource;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineAlertAction implements Parcelable {

    public static final Parcelable.Creator<TimelineAlertAction> CREATOR = new Parcelable.Creator<TimelineAlertAction>() {
        @Override
        public TimelineAlertAction createFromParcel(Parcel source) {
            return new TimelineAlertAction(source);
        }

        @Override
        public TimelineAlertAction[] newArray(int size) {
            return new TimelineAlertAction[size];
        }
    };

    private String title;
    private String deeplink;

    /**
     * The only constructor reads a parcel. It must read title then deeplink, in the same order
     * writeToParcel writes them, or the two values swap.
     */
    public TimelineAlertAction(Parcel parcel) {
        title = parcel.readString();
        deeplink = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(deeplink);
    }
}
