/*
 * Parcelable holder of a pid and a list of LogDataSearchResult, written as pid, count, then id,
 * name and value per item, and rebuilt by the Parcel constructor in that same order through
 * CREATOR.
 */
package com.britezo.ovia.data.model.logpage.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LogDataSearchResponse implements Parcelable {
    private static final String TAG = LogDataSearchResponse.class.getSimpleName();
    private int mPid;
    private List<LogDataSearchResult> mSearchResultsList;

    public static final Parcelable.Creator<LogDataSearchResponse> CREATOR =
            new Parcelable.Creator<LogDataSearchResponse>() {

                @Override
                public LogDataSearchResponse createFromParcel(Parcel parcel) {
                    return new LogDataSearchResponse(parcel);
                }

                @Override
                public LogDataSearchResponse[] newArray(int size) {
                    return new LogDataSearchResponse[size];
                }
            };

    public LogDataSearchResponse(int pid, List<LogDataSearchResult> responseList) {
        this.mPid = pid;
        this.mSearchResultsList = responseList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public int getPid() {
        return mPid;
    }

    public List<LogDataSearchResult> getResultsList() {
        return mSearchResultsList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mPid);
        parcel.writeInt(mSearchResultsList.size());
        for(int index = 0; index < mSearchResultsList.size(); index++) {
            parcel.writeInt(mSearchResultsList.get(index).getId());
            parcel.writeString(mSearchResultsList.get(index).getName());
            parcel.writeInt(mSearchResultsList.get(index).getValue());
        }
    }

    /**
     * Reads must mirror writeToParcel field for field; a mismatch would shift every later read. A
     * result built with value 0 comes back from a round trip with value 1.
     */
    public LogDataSearchResponse(Parcel in) {
        mPid = in.readInt();
        int responseItemsCount = in.readInt();
        mSearchResultsList = new ArrayList<>(responseItemsCount);
        for (int index = 0; index < responseItemsCount; index++) {
            int id = in.readInt();
            String name = in.readString();
            int value = in.readInt();
            mSearchResultsList.add(new LogDataSearchResult(id, name, value));
        }
    }
}
