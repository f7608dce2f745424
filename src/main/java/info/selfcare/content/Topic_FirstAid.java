/*
 * Reads a description and a text from a JSON object; a missing key is logged and leaves that field
 * empty.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_FirstAid {
    private String description = "";
    private String text = "";

    public Topic_FirstAid(JSONObject obj) {
        try { description = obj.getString("description"); }
        catch (JSONException je) { Log.i("Topic_FirstAid", je.getMessage()); }

        try { text = obj.getString("text"); }
        catch (JSONException je) { Log.i("Topic_FirstAid", je.getMessage()); }
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }
}
