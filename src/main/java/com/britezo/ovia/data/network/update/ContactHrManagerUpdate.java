/*
 * Serializes an HR contact request as {"data":{"259":{...}}}, holding email address, name,
 * employer name and employer id.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactHrManagerUpdate implements Updatable {

    private String mName;

    private String mEmail;

    private String mEmployerName;

    private int mEmployerId;

    public ContactHrManagerUpdate(String name, String email, String employerName, int employerId) {
        mName = name;
        mEmail = email;
        mEmployerName = employerName;
        mEmployerId = employerId;
    }

    @Override
    public String toJson() {
        JSONObject root = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONObject property = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null string field is left
            // out. For example, ("N", null, "E", 7) gives
            // {"data":{"259":{"name":"N","employerName":"E","employerID":7}}}.
            property.put("emailAddress", mEmail);
            property.put("name", mName);
            property.put("employerName", mEmployerName);
            property.put("employerID", mEmployerId);
            data.put(String.valueOf(259), property);
            root.put("data", data);
        } catch (JSONException e) {
            // On JSONException the error goes to Timber.e and "{}" is returned.
            Timber.e(e);
        }

        return root.toString();

    }
}
