/*
 * Serializes the dismissal of an alert as {"data":{"218":{timestamp:{alertId:x}}}}. Here x is the
 * optional value when one was given and otherwise the integer type.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DismissAlertUpdate implements Updatable {

	private String mTimestamp;

	private String mAlertId;

	private int mType;

	private String mValue;

	/**
	 * A null value makes toJson send the type instead.
	 */
	public DismissAlertUpdate(String alertId, String timestamp, int type) {
		this(alertId, timestamp, null, type);
	}

	public DismissAlertUpdate(String alertId, String timestamp, String value,
			int type) {
		mAlertId = alertId;
		mTimestamp = timestamp;
		mValue = value;
		mType = type;
	}

	@Override
	public String toJson() {
		JSONObject fullObject = new JSONObject();
		try {
			JSONObject alertObject = new JSONObject();
			// Alert id "a", timestamp "T", type 2 and no value give
			// {"data":{"218":{"T":{"a":2}}}}. With value "v" the inner entry becomes {"a":"v"}. A
			// null alert id becomes the key "null" through String.valueOf.
			if (mValue != null) {
				alertObject.put(String.valueOf(mAlertId), mValue);
			} else {
				alertObject.put(String.valueOf(mAlertId), mType);
			}
			JSONObject tsObject = new JSONObject();
			tsObject.put(mTimestamp, alertObject);
			JSONObject data = new JSONObject();
			data.put("218", tsObject);
			fullObject.put("data", data);
		} catch (JSONException e) {
			Timber.w(e);
		}
		return fullObject.toString();
	}
}
