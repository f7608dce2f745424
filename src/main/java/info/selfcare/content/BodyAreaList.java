/*
 * Builds an ordered list of BodyArea objects, either from a JSON array of title strings or from
 * the "bodyareas" array of a JSON object. get returns null for an index out of range instead of
 * throwing, and CategoryIndex null-checks each item it gets.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyAreaList {

  ArrayList<BodyArea> bodyAreas = new ArrayList<BodyArea>();
  
  public BodyAreaList(JSONArray js) {
    if (js != null) {
      bodyAreas = new ArrayList<BodyArea>(js.length());
      for (int i = 0; i < js.length(); i++) {
        try {
          String title = js.getString(i);
          // Both ages by default; only a few known titles are narrowed
          BodyArea.BodyAreaAge age = BodyArea.BodyAreaAge.BOTH;
          if ("Pregnancy".equalsIgnoreCase(title)) {
            age = BodyArea.BodyAreaAge.ADULT;
          }
          if ("Baby Symptoms".equalsIgnoreCase(title)) {
            age = BodyArea.BodyAreaAge.CHILD;
          }
          // The string serves as both id and title, and the order is ten times the index, e.g. the
          // third title (i = 2) gets 20. The four-argument constructor leaves the image name
          // empty.
          bodyAreas.add(new BodyArea(title, title, age, i * 10));
        } catch (JSONException e) {
          // The try is inside the loop, so a failing element is logged and skipped while later
          // ones still load.
          Log.e("BodyAreaList", "constructor: " + e.getMessage());
        }
      }
    }
  }

  public BodyAreaList(JSONObject js) {
    // Get the "bodyareas" array from this
    try {
      JSONArray array = js.getJSONArray("bodyareas");
      if (array != null) {
        bodyAreas = new ArrayList<BodyArea>(array.length());
        for (int i = 0; i < array.length(); i++) {
          // Here the try wraps the whole loop, so a failing element stops parsing and keeps the
          // areas added so far.
          bodyAreas.add(new BodyArea(array.getJSONObject(i)));
        }
      }
    } catch (JSONException e) {
      Log.e("BodyAreaList", "constructor: " + e.getMessage());
    }
  }

  public BodyArea get(int idx) {
    return (idx < 0 || idx >= bodyAreas.size()) ? null : bodyAreas.get(idx);
  }
  
  public int size() {
    return bodyAreas.size();
  }


}
