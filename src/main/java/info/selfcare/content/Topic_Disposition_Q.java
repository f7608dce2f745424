/*
 * Holds one question of a Topic_Disposition, read from JSON, with a link back to the disposition
 * that owns it. Each field keeps its default when its key is missing, and the failure is only
 * logged.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Disposition_Q {
    /**
     * id and firstAidId default to "0" rather than an empty string when absent.
     */
    private String id = "0";
    private int seq = 0;
    private String telemedicine = "";
    private boolean urgentcare = false;
    private String text = "";
    private String firstAidId = "0";
    private String firstAidTitle = "";

    private Topic_Disposition topicDisposition = null;

    public Topic_Disposition_Q(JSONObject obj, Topic_Disposition topicDisposition) throws JSONException {
        this.topicDisposition = topicDisposition;

        try { id = obj.getString("id"); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage()); }

        // The sequence is stored as a string in the JSON and parsed to an int here.
        try { seq = Integer.parseInt(obj.getString("sequence")); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage());}

        try { telemedicine = obj.getString("telemedicine"); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage());}

        try { urgentcare = obj.getBoolean("urgentcare"); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage());}

        try { text = obj.getString("text"); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage()); }

        // Both first-aid keys share one try: if firstaidid is present but firstaidtitle is
        // missing, the id is kept and the title stays empty; if the id is missing, the title is
        // not read at all.
        try {
            firstAidId = obj.getString("firstaidid");
            firstAidTitle = obj.getString("firstaidtitle");
        }
        catch (JSONException je) { Log.e("Topic_Disposition",je.getMessage()); }
    }

    public String getId() {
        return id;
    }
    public int getSeq() {
        return seq;
    }
    public String getTelemedicine() {
        return telemedicine;
    }
    public boolean isUrgentCare(){return urgentcare;}
    public String getText() {
        return text;
    }
    public String getFirstAidId() {
        return firstAidId;
    }

    public String getFirstAidTitle() {
        return firstAidTitle;
    }
    public Topic_Disposition getTopicDisposition(){ return topicDisposition; }
}
