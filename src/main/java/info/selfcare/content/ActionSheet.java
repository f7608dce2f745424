/*
 * Builds an action sheet from a JSON object: a title, a cancel label, their ga_ counterparts and a
 * list of SeekHelp buttons. Each key is read in its own try block, so a missing key leaves only
 * that field at its default. The ga_ values fall back to the title and cancel label, which is why
 * those two are read first.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheet {
  private String title = "";
  private String cancelTitle = "Cancel";
  private String gaTitle = "";
  private String gaCancelTitle = "";
  private List<SeekHelp> buttons = new ArrayList<SeekHelp>();

  public ActionSheet(JSONObject js) {
    try {
      title = js.getString("title");
    } catch (JSONException e) {
      // Ignore
    }
    try {
      cancelTitle = js.getString("cancelButtonTitle");
    } catch (JSONException e) {
      // Ignore
    }
    try {
      gaTitle = js.getString("ga_title");
    } catch (JSONException e) {
      Log.e("Actionsheet", e.getMessage() + ". Using default title: " + title);
      gaTitle = title;
    }
    try {
      gaCancelTitle = js.getString("ga_cancelButtonTitle");
    } catch (JSONException e) {
      Log.e("Actionsheet", e.getMessage() + ". Using default title: " + cancelTitle);
      gaCancelTitle = cancelTitle;
    }

    // Before the array is read, buttons is an empty list. Once the array is read, buttons is
    // replaced, so a failing element ends the loop but keeps the buttons added before it.
    try {
      JSONArray array = js.getJSONArray("actionSheetButtons");
      if (array != null) {
        buttons = new ArrayList<SeekHelp>(array.length());
        for (int i = 0; i < array.length(); i++) {
          buttons.add(new SeekHelp(array.getJSONObject(i)));
        }
      }
    } catch (JSONException e) {
      // Ignore
    }
  }

  public String getTitle() {
    return title;
  }
  public String getCancelTitle() {
    return cancelTitle;
  }
  public String getGaTitle() {
    return gaTitle;
  }
  public String getGaCancelTitle() {
    return gaCancelTitle;
  }
  public List<SeekHelp> getButtons() {
    return buttons;
  }

}
