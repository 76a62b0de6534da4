/*
 * Builds a deletion request for an entry identified by type, timestamp and an optional subtype.
 * The string and two-argument constructors both end in the three-argument one, with subtype 0.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SimpleDelete implements Updatable {

	private int mType;

	private int mSubtype;

	private String mTimestamp;

	public SimpleDelete(String type, String timestamp) {
		// Parses the type string. A null or non-numeric value throws NumberFormatException before
		// any field is set.
		this(Integer.valueOf(type), timestamp);
	}

	public SimpleDelete(int type, String timestamp) {
		this(type, 0, timestamp);
	}

	public SimpleDelete(int type, int subtype, String timestamp) {
		mType = type;
		mSubtype = subtype;
		mTimestamp = timestamp;

	}

	@Override
	public String toJson() {
		JSONObject fullObject = new JSONObject();
		try {
            JSONObject typeObject = new JSONObject();
            // A subtype of 0 means the entry has no subtype
            if (mSubtype == 0) {
                typeObject.put(mTimestamp, 1);
            } else {
                // Any nonzero subtype, negatives included, nests a {subtype:1} object under the
                // timestamp.
                JSONObject subtypeObject = new JSONObject();
                subtypeObject.put(String.valueOf(mSubtype), 1);
                typeObject.put(mTimestamp, subtypeObject);
            }

            // Type 7 and timestamp "T" give {"data":{"7":{"T":1}}}. Adding subtype 3 gives
            // {"data":{"7":{"T":{"3":1}}}}.
            JSONObject dataObject = new JSONObject();
            dataObject.put(String.valueOf(mType), typeObject);
            fullObject.put("data", dataObject);
		} catch (JSONException e) {
            Timber.w(e);
		}
        return fullObject.toString();
	}
}
