/*
 * Builds the JSON body for a doctor or provider contact and the chosen hospital, returned as a
 * string by toJson. The contact fields go into one object keyed by small numeric strings, wrapped
 * in a DateJsonObject under key 217. The hospital id goes under 225 and the name under 226, each
 * only when the checks below allow it.
 */
package com.britezo.ovia.model;

import android.text.TextUtils;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DoctorProviderHospitalUpdate implements Updatable {

  private String mName;
  private Integer mHospitalId;
  private String mState;
  private String mEmail;
  private String mPhoneNumber;
  private String mHospitalName;

  public DoctorProviderHospitalUpdate(String name,
                                      String state,
                                      String email,
                                      String phoneNumber,
                                      Integer hospitalId,
                                      String hospitalName) {
    mName = name;
    mState = state;
    mEmail = email;
    mPhoneNumber = phoneNumber;
    mHospitalId = hospitalId;
    mHospitalName = hospitalName;
  }

  @Override
  public String toJson() {
    JSONObject json = new JSONObject();
    try {
      JSONObject data = new JSONObject();
      // contact object
      JSONObject value = new JSONObject();
      // Name and state are put unconditionally, while email and phone are skipped when null or
      // empty.
      value.put(String.valueOf(1), mName);
      value.put(String.valueOf(2), mState);
      if (!TextUtils.isEmpty(mEmail)) {
        value.put(String.valueOf(3), mEmail);
      }
      if (!TextUtils.isEmpty(mPhoneNumber)) {
        value.put(String.valueOf(4), mPhoneNumber);
      }
      data.put(String.valueOf(217), new DateJsonObject(value));
      // A null, zero or negative hospital id adds neither hospital key.
      if (mHospitalId != null && mHospitalId > 0) {
        data.put(String.valueOf(225), new DateJsonObject(mHospitalId.intValue()));
        // The name is sent only for hospital id 1 with a non-empty name; e.g. id 1 with a name
        // adds keys 225 and 226, while id 7 adds only 225.
        if (mHospitalId == 1 && !TextUtils.isEmpty(mHospitalName)) {
          data.put(String.valueOf(226), new DateJsonObject(mHospitalName));
        }
      }
      json.put("data", data);
    } catch (JSONException e) {
      // The error is only logged; data is attached last, so a failure before that returns an empty
      // object "{}".
      Timber.e(e);
    }

    return json.toString();
  }
}
