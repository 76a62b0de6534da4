/*
 * Serializes a bug report into {"data":{"538":{timestamp:{...}}}}. The inner object holds the
 * report fields under short numeric-string keys and is itself keyed by the current time, formatted
 * with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.britezo.ovia.data.network.update;

import android.text.TextUtils;

import com.britezo.ovia.data.utils.DataUtils;
import com.britezo.ovia.domain.network.update.Updatable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BugReportUpdate implements Updatable {

    private static final String OVIA_BUG_REPORT_DESCRIPTION = "1";
    private static final String OVIA_BUG_REPORT_ISSUE_PRIORITY = "2";
    private static final String OVIA_BUG_REPORT_IMAGE = "3";
    private static final String OVIA_BUG_REPORT_REPORTER_EMAIL = "5";

    private String description;
    private int priority;
    private String userEmail;
    private boolean hasImage;

    public BugReportUpdate(String description, int priority, String userEmail, boolean hasImage) {
        this.description = description;
        this.priority = priority;
        this.userEmail = userEmail;
        this.hasImage = hasImage;
    }

    @Override
    public String toJson() {

        JSONObject jBase = new JSONObject();

        try {

            JSONObject jObs = new JSONObject();
            // A null or empty description leaves its key out entirely instead of sending an empty
            // string.
            if (!TextUtils.isEmpty(description)) {
                jObs.put(OVIA_BUG_REPORT_DESCRIPTION, description);
            }

            // The image key appears only when hasImage is true, with the value 1; no false value
            // is ever sent.
            if (hasImage) {
                jObs.put(OVIA_BUG_REPORT_IMAGE, 1);
            }

            jObs.put(OVIA_BUG_REPORT_ISSUE_PRIORITY, priority);
            jObs.put(OVIA_BUG_REPORT_REPORTER_EMAIL, userEmail);

            JSONObject jResult = new JSONObject();
            // Taken when toJson runs, not when the object is built, so two calls a second apart
            // give different keys.
            String timeStamp = DataUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            jResult.put(timeStamp, jObs);

            JSONObject jData = new JSONObject();
            jData.put("538", jResult);
            jBase.put("data", jData);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return jBase.toString();
    }

}
