/*
 * Serializes a generic property change as {"data":{property:{timestamp:{type:subtype}}}}, with
 * both type and subtype sent as strings. equals and hashCode compare the same four fields, so
 * instances built from equal arguments count as one update in hash-based collections.
 */
package com.britezo.ovia.data.network.update;

import com.britezo.ovia.domain.network.update.Updatable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GenericElementUpdate implements Updatable {

    private String propertyUpdate;
    private String timestamp;
    private int genericType;
    private int genericSubtype;

    public GenericElementUpdate(String property, int type, int subtype, String time) {
        propertyUpdate = property;
        genericType = type;
        genericSubtype = subtype;
        timestamp = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof GenericElementUpdate) {
            GenericElementUpdate anotherUpdate = (GenericElementUpdate) obj;
            // Null-safe string comparison: two null properties match, and a null never equals a
            // non-null one. The timestamp check below follows the same rule.
            if ((propertyUpdate == null && anotherUpdate.propertyUpdate != null)
                    || (propertyUpdate != null && !propertyUpdate
                    .equals(anotherUpdate.propertyUpdate))) {
                return false;
            } else if (genericType != anotherUpdate.genericType) {
                return false;
            } else if (genericSubtype != anotherUpdate.genericSubtype) {
                return false;
            } else if ((timestamp == null && anotherUpdate.timestamp != null)
                    || (timestamp != null && !timestamp
                    .equals(anotherUpdate.timestamp))) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual 31 multiplier, so equal updates
        // always hash alike. Null strings contribute 0.
        int result = propertyUpdate != null ? propertyUpdate.hashCode() : 0;
        result = 31 * result + genericType;
        result = 31 * result + genericSubtype;
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    public String toJson() {
        JSONObject fullObject = new JSONObject();
        try {
            JSONObject typeObject = new JSONObject();
            // A subtype of 0 is sent as "1". For example, property "P", timestamp "T", type 5 and
            // subtype 0 give {"data":{"P":{"T":{"5":"1"}}}}, while subtype 7 would send "7".
            typeObject.put(Integer.toString(genericType),
                    (genericSubtype != 0) ? Integer.toString(genericSubtype)
                            : "1");

            JSONObject dateObject = new JSONObject();
            dateObject.put(timestamp, typeObject);

            JSONObject tsObject = new JSONObject();
            tsObject.put(propertyUpdate, dateObject);

            fullObject.put("data", tsObject);
        } catch (JSONException e) {
            Timber.w(e);
        }
        return fullObject.toString();
    }
}
