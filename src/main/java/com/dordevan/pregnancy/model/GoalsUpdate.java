/*
 * Serializes goal values into an update's JSON body, grouping them by goal type under "data" and
 * stamping each group with the current local time. The constructor sorts the list by type so that
 * toJson can group the values in one pass by noticing each change of type.
 */
package com.dordevan.pregnancy.model;

import com.britezo.ovia.domain.network.update.Updatable;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import goals.GoalValue;

import com.squareup.phrase.Phrase;

public class GoalsUpdate implements Updatable {
    private List<GoalValue> mGoalsValues;

    public GoalsUpdate(List<GoalValue> goalsValues) {
        mGoalsValues = goalsValues;
        // The caller's list itself is sorted, since the field keeps the same reference.
        Collections.sort(mGoalsValues, new Comparator<GoalValue>() {
            @Override
            public int compare(GoalValue first, GoalValue second) {
                return first.getType() - second.getType();
            }
        });
    }

    @Override
    public String toJson() {
        JSONObject root = new JSONObject();

        try {
            JSONObject data = new JSONObject();

            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // -1 acts as a sentinel, so the first value always opens a new group unless its type
            // is itself -1.
            int goalId = -1;
            JSONObject goal = new JSONObject();
            for (GoalValue val : mGoalsValues) {
                if (val.getType() != goalId) {
                    goalId = val.getType();

                    JSONObject category = new JSONObject();
                    data.put(String.valueOf(goalId), category);

                    goal = new JSONObject();

                    // Weight and sleep goals put the value directly under the date
                    if (goalId == 103 ||
                            goalId == 105) {
                        category.put(date, val.getValue());
                        continue;
                    } else {
                        category.put(date, goal);
                    }
                }

                goal.put(String.valueOf(val.getGoalId()), val.getValue());
            }

            root.put("data", data);
        } catch (JSONException e) {
            Timber.w(e);
        }

        return root.toString();
    }
}
