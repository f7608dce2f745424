/*
 * Holds an image entry read from JSON: an id, a title, a thumbnail reference and a top4 flag. Each
 * key is read on its own, so a missing one is logged and leaves its field empty or false.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Image {
    private String id = "";
    private String title = "";
    private String thumbref = "";
    private boolean top4 = false;

    public Topic_Image(JSONObject obj) {
        try { id = obj.getString("id"); }
        catch (JSONException je) { Log.i("Topic_Image", je.getMessage()); }

        try { title = obj.getString("title"); }
        catch (JSONException je) { Log.i("Topic_Image", je.getMessage()); }

        try { thumbref = obj.getString("thumbref"); }
        catch (JSONException je) { Log.i("Topic_Image", je.getMessage()); }

        try { top4 = obj.getBoolean("top4"); }
        catch (JSONException je) { Log.i("Topic_Image", je.getMessage()); }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbref() {
        return thumbref;
    }

    public boolean isTop4() {
        return top4;
    }
}
