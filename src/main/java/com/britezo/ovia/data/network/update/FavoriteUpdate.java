/*
 * Serializes marking an entry as a favorite. The entry's pId, subtype and timestamp are copied at
 * construction and sent as an object keyed by the favorite timestamp under "4000". Because the
 * values are copied, later changes to the entity do not affect the output, and a null entity
 * throws in the constructor.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.model.timeline.BackendFields;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FavoriteUpdate implements Updatable {

	/**
	 * Key names inside the favorite's description object.
	 */
	private static final String FIELD_TYPE = "13";

	private static final String FIELD_SUBTYPE = "14";

	private static final String FIELD_DATETIME = "17";

	private int mType;

	private int mSubType;

	private String mTimeStamp;

	private String mFavoriteTimeStamp;

	public FavoriteUpdate(BackendFields entity, String favoriteTimeStamp) {
		mType = entity.getPId();
		mSubType = entity.getSubType();
		mTimeStamp = entity.getTimestamp();
		mFavoriteTimeStamp = favoriteTimeStamp;
	}

	@Override
	public String toJson() {
		JSONObject fullObject = new JSONObject();

		try {
			// pId 3, subtype 0, timestamp "T" and favorite timestamp "F" give
			// {"data":{"4000":{"F":{"13":3,"14":0,"17":"T"}}}}. A null entry timestamp drops the
			// "17" key, because org.json removes a key that is put with null.
			JSONObject dateObject = new JSONObject();
			dateObject.put(FIELD_TYPE, mType);
			dateObject.put(FIELD_SUBTYPE, mSubType);
			dateObject.put(FIELD_DATETIME, mTimeStamp);

			JSONObject data = new JSONObject();
			JSONObject tsObject = new JSONObject();
			tsObject.put(mFavoriteTimeStamp, dateObject);
			data.put(String.valueOf(4000),
					tsObject);

			fullObject.put("data", data);
		} catch (JSONException e) {
			Timber.w(e);
		}

		return fullObject.toString();
	}
}
