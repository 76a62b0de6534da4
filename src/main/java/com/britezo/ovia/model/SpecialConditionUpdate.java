/*
 * Builds the JSON body that sends each special condition's selected state, wrapped in a
 * DateJsonObject under key "148", and returns it as a string from toJson.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.data.network.DateJsonObject;
import com.britezo.ovia.domain.network.update.Updatable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SpecialConditionUpdate implements Updatable {
  private List<SpecialCondition> selectedConditions;

  public SpecialConditionUpdate(List<SpecialCondition> selectedConditions) {
    this.selectedConditions = selectedConditions;
  }

  @Override
  public String toJson() {
    JSONObject json = new JSONObject();

    try {
      JSONObject data = new JSONObject();
      JSONObject conditions = new JSONObject();
      // Every condition in the list is sent, selected or not, as "1" or "0" keyed by its id; e.g.
      // id 5 selected and id 7 not gives {"5":"1","7":"0"}, and a repeated id keeps its last
      // value.
      for (SpecialCondition condition : selectedConditions) {
        conditions.put(Integer.toString(condition.getId()),
            condition.isSelected() ?
                Integer.toString(1) : Integer.toString(0));
      }
      data.put("148",
          new DateJsonObject(conditions));
      json.put("data", data);
    } catch (JSONException e) {
      Timber.e(e);
    }

    return json.toString();
  }

}
