/*
 * Builds a generic model whose outline comes from the JSON "contour" array, after Model's
 * constructor has read the shared fields. Each inner array becomes one point, held as a list of
 * doubles.
 */
package com.albevan.vision.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralModel extends Model {
  public static final String TYPE = "generic";
  private static final String KEY_CONTOUR = "contour";
  private final List<List<Double>> _contour;

  public GeneralModel(JSONObject json) throws IllegalArgumentException {
    super(json);

    _contour = new ArrayList<List<Double>>();
    try {
      // super has already validated the base keys, so JSON lacking both name and contour reports
      // the missing name first.
      checkFieldPresence(json);
      JSONArray contour_json = json.getJSONArray(KEY_CONTOUR);

      for (final Object array : contour_json) {
        // Any element that is not itself an array, such as a bare number, stops construction with
        // IllegalArgumentException.
        if (!(array instanceof JSONArray)) {
          throw new IllegalArgumentException("malformed contour");
        }

        JSONArray array_json = (JSONArray) array;
        List<Double> point = new ArrayList<Double>();
        for (int i = 0; i < array_json.length(); i++) {
          try {
            point.add(array_json.getDouble(i));
          }
          catch (JSONException ex) {
            LOGGER.error("bad type in contour array");
          }
        }
        _contour.add(point);
      }
    }
    catch (IllegalArgumentException ex) {
      throw ex;
    }
  }

  /**
   * Returns the internal list itself, so a caller's changes alter this model's contour.
   */
  public List<List<Double>> getContour() {
    return _contour;
  }

  @Override
  public String getType() {
    return TYPE;
  }

  public static final boolean recognizes(String type) {
    return type.equals(TYPE);
  }

  private void checkFieldPresence(JSONObject aJson) throws IllegalArgumentException {
    if (!aJson.has(KEY_CONTOUR)) {
      throw new IllegalArgumentException("missing contour field");
    }
  }
}
