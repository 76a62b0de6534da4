/*
 * Serializes whether a user is enrolled in a module. A {moduleId: isEnrolled} object is wrapped in
 * a DateJsonObject with the flag true and stored under the property id. All three inputs are
 * final, so toJson always reflects the constructor arguments.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EnrollmentUpdate implements Updatable {

	private final String mPropertyId;

	private final String mModuleId;

	private final boolean mIsEnrolled;

	public EnrollmentUpdate(String propertyId, String moduleId, boolean isEnrolled) {
		mPropertyId = propertyId;
		mModuleId = moduleId;
		mIsEnrolled = isEnrolled;
	}

	@Override
	public String toJson() {
		JSONObject fullObject = new JSONObject();

		try {
			JSONObject moduleObject = new JSONObject();
			moduleObject.put(mModuleId, mIsEnrolled);

			JSONObject propertyUpdate = new JSONObject();
			propertyUpdate.put(mPropertyId, new DateJsonObject(moduleObject, true));

			// The property id itself is the key directly under "data", with no numeric key in
			// between.
			fullObject.put("data", propertyUpdate);
		} catch (JSONException e) {
			Timber.w(e);
		}

		return fullObject.toString();
	}
}
