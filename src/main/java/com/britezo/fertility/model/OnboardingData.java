/*
 * Holds the answers gathered during onboarding and serializes them, as the Updateable payload,
 * into a JSON string of the form {"data":{...}} keyed by numeric ids. Most values are wrapped in
 * DateJsonObject, while the last period days go into a plain object.
 */
package com.britezo.fertility.model;

import android.text.TextUtils;

import com.britezo.polonium.network.DateJsonObject;
import com.britezo.polonium.network.update.Updateable;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingData implements Updateable, Serializable {
    private Integer cycleType;
    private Integer fullCycleLength;
    private Integer periodLength;
    private List<String> lastPeriodDays;
    private String firstName;
    private String birthday;
    private Integer unprotectedSex;
    private String zipCode;

    public OnboardingData(Integer cycleType, Integer fullCycleLength, Integer periodLength,
            List<String> lastPeriodDays, String firstName, String birthday,
            Integer unprotectedSex, String zipCode) {
        this.cycleType = cycleType;
        this.fullCycleLength = fullCycleLength;
        this.periodLength = periodLength;
        this.lastPeriodDays = lastPeriodDays;
        this.firstName = firstName;
        this.birthday = birthday;
        this.unprotectedSex = unprotectedSex;
        this.zipCode = zipCode;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // cycle type 3 is sent as type 1 plus property 23
            Integer sentCycleType = cycleType;
            // For cycleType 3, key 13 is sent as 1 and key 23 carries a wrapped object {"13":"1"}.
            // Any other cycle type goes to key 13 unchanged.
            if (cycleType == 3) {
                sentCycleType = 1;
                JSONObject cycleIrregularProp = new JSONObject();
                cycleIrregularProp.put(String.valueOf(13), "1");
                data.put(String.valueOf(23), new DateJsonObject(cycleIrregularProp));
            }
            data.put(String.valueOf(13), new DateJsonObject(sentCycleType));
            data.put(String.valueOf(36), new DateJsonObject(fullCycleLength));
            data.put(String.valueOf(37), new DateJsonObject(periodLength));
            data.put(String.valueOf(69), new DateJsonObject(firstName));
            data.put(String.valueOf(38), new DateJsonObject(birthday));
            data.put(String.valueOf(110), new DateJsonObject(unprotectedSex));
            // TextUtils.isEmpty covers both null and "", so a missing zip code leaves out key 50
            // entirely instead of sending an empty value.
            if (!TextUtils.isEmpty(zipCode)) {
                data.put(String.valueOf(50), new DateJsonObject(zipCode));
            }

            JSONObject periodDays = new JSONObject();
            // Each period day string becomes a key with value 1, so duplicate days collapse into a
            // single entry.
            for (String key : lastPeriodDays) {
                periodDays.put(key, 1);
            }
            data.put(String.valueOf(10), periodDays);
            // data is attached last, so if any earlier put throws JSONException the method returns
            // "{}" rather than a partial payload.
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
