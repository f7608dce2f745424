/*
 * Holds one button's settings parsed from JSON: a level range, text, several flags, an optional
 * schedule object, a telemedicine array and a nested SeekHelp. Each key is read on its own, and a
 * missing key is logged at info level and leaves the default. So -1 levels, empty text, false
 * flags and null objects mean the key was absent. The urgentcare and peds flags each have a
 * companion flag that records whether the key was present. Setters let callers overwrite parsed
 * values afterwards.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionsheetButton {
  /**
   * -1 marks a bound that "level_min" or "level_max" did not supply.
   */
  protected int minLevel = -1;
  protected int maxLevel = -1;
  protected String text = "";
  protected String title = "";
  protected boolean urgentCare = false;
  /**
   * Stays false unless "urgentcare" parsed as a boolean, so together with urgentCare it tells an
   * explicit false from a missing key.
   */
  protected boolean urgentCareRelevant = false;
  protected boolean peds = false;
  protected boolean pedsRelevant = false;
  protected SeekHelp seekhelp = null;
  /**
   * Never read from JSON; only setAdded changes it.
   */
  protected boolean added = false;
  protected boolean firstAid = false;
  protected JSONObject schedule = null;
  protected JSONArray telemedicine = null;

  public ActionsheetButton(JSONObject js) {

    try {
      minLevel = js.getInt("level_min");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      maxLevel = js.getInt("level_max");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      schedule = js.getJSONObject("schedule");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      text  = js.getString("text");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      urgentCare = js.getBoolean("urgentcare");
      // Set only after getBoolean succeeds, so a missing or non-boolean value leaves relevance
      // false.
      urgentCareRelevant = true;
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      // The object under "seekhelp" becomes a SeekHelp; without that key seekhelp stays null, so
      // getSeekhelp callers must handle null.
      seekhelp = new SeekHelp(js.getJSONObject("seekhelp"));
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      telemedicine = js.getJSONArray("telemedicine");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      firstAid = js.getBoolean("first_aid");
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }

    try {
      peds = js.getBoolean("peds");
      // Same pattern as urgentCareRelevant: true only when "peds" parsed as a boolean.
      pedsRelevant = true;
    } catch (JSONException e) {
      Log.i("ActionsheetButton", e.getMessage());
    }
  }

  public int getMinLevel() {
    return minLevel;
  }
  public int getMaxLevel() {
    return maxLevel;
  }
  public String getText() {
    return text;
  }
  public boolean getUrgentCare() {
    return urgentCare;
  }
  public boolean getUrgentCareRelevance() {
    return urgentCareRelevant;
  }
  public boolean getAdded() {
    return added;
  }
  public SeekHelp getSeekhelp() {
    return seekhelp;
  }
  public JSONObject getSchedule() {
    return schedule;
  }
  public JSONArray getTelemedicine() {
    return telemedicine;
  }
  public boolean getFirstAid() {
    return firstAid;
  }
  public boolean getPeds() {
    return peds;
  }
  public boolean getPedsRelevance() {
    return pedsRelevant;
  }

  public void setMinLevel(int minLevel) {
    this.minLevel = minLevel;
  }

  public void setMaxLevel(int maxLevel) {
    this.maxLevel = maxLevel;
  }

  public void setButtonText(String text) {
    this.text = text;
  }

  public void setUrgentCare(boolean urgentCare) {
    this.urgentCare = urgentCare;
  }

  public void setAdded(boolean added) {
    this.added = added;
  }

  public void setSeekhelp(SeekHelp seekhelp) {
    this.seekhelp = seekhelp;
  }

  public void setSchedule(JSONObject schedule) {
    this.schedule = schedule;
  }

  public void setTelemedicine(JSONArray telemedicine) {
    this.telemedicine = telemedicine;
  }

  public void setFirstAid(boolean firstAid) {
    this.firstAid = firstAid;
  }
}
