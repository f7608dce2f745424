/*
 * Reads an id and a title from a JSON object, logging and keeping an empty string for either key
 * that is missing.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_AltTopic_Alternate {
    private String id = "";
    private String title = "";

    public Topic_AltTopic_Alternate(JSONObject obj) throws JSONException {
        try { id = obj.getString("id"); }
        catch (JSONException je) { Log.i("Topic_AltTopic_Alternate", je.getMessage()); }

        try { title = obj.getString("title"); }
        catch (JSONException je) { Log.i("Topic_AltTopic_Alternate", je.getMessage()); }
    }

    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
}
