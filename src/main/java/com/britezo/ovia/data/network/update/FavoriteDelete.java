/*
 * Removes a favorite by sending {"data":{"4000":{favoriteTimestamp:1}}}. FavoriteUpdate uses the
 * same key and timestamp layout, but writes a description object where this class writes 1.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FavoriteDelete implements Updatable {

	private String mFavoriteTimestamp;

	public FavoriteDelete(String favoriteTimestamp) {
		mFavoriteTimestamp = favoriteTimestamp;
	}

	@Override
	public String toJson() {
		JSONObject fullObject = new JSONObject();

		try {
			JSONObject tsObject = new JSONObject();
			tsObject.put(mFavoriteTimestamp, 1);

			JSONObject data = new JSONObject();
			data.put(String.valueOf(4000),
					tsObject);

			fullObject.put("data", data);
		} catch (JSONException e) {
			Timber.w(e);
		}

		return fullObject.toString();
	}
}
