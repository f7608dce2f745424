package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One disposition of a topic: an urgency level, its text and its follow-up questions.
 */
public class Topic_Disposition {
    /**
     * The constants are declared out of numeric order (93 comes after 95), so compare levels by
     * value, not by position.
     */
    public final static int LEVEL_SELFCARE = 10;
    public final static int LEVEL_CALL_DENTOFF = 19;        // call dental office for advice
    public final static int LEVEL_CALL_DOCOFF = 20;         // call doc's office for advice
    public final static int LEVEL_CALL_POISON_CENTER = 85;  // call the poison center
    public final static int LEVEL_CALL_DENT_DOC = 89;  // call the dentist's office, doctor's office or ER
    public final static int LEVEL_CALL_DR_NOW_OR_GOTO_ER = 90;  // call the doctor's office now, or go to ER now.
    public final static int LEVEL_GOTO_ER = 95;     // go to ER now.
    public final static int LEVEL_CALL_ER_NOW = 93; // call ER now
    public final static int LEVEL_GOTO_LABOR_DELIVERY = 94; // go to Labor and Delivery.
    public final static int LEVEL_CALL_DOC24HR = 65;    // call doc's office for advice 24 hours
    public final static int LEVEL_CALL_DENT24HR = 64;   // call dental office for advice 24 hours
    public final static int LEVEL_CALL911 = 100;    // call 911 right away

    private Topic topic = null;
    private int level = 0;
    private String text = "";
    private List<Topic_Disposition_Q> questions = new ArrayList<Topic_Disposition_Q>();

    public Topic_Disposition(JSONObject obj, Topic topic) throws JSONException {
        this.topic = topic;

        // Any parse failure, including a non-numeric string, leaves level at 0, which matches no
        // constant.
        try { level = Integer.parseInt(obj.getString("level")); }
        catch (Exception e) { Log.i("Topic_Disposition", e.getMessage()); }

        try { text = obj.getString("text"); }
        catch (JSONException je) { Log.i("Topic_Disposition", je.getMessage()); }

        // A missing "questions" array leaves the empty list. If a later element fails, the
        // questions already added are kept.
        try {
            JSONArray jsonArray = obj.getJSONArray("questions");
            questions = new ArrayList<Topic_Disposition_Q>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                questions.add(new Topic_Disposition_Q(jsonArray.getJSONObject(i), this));
            }
        }
        catch (JSONException je) { Log.e("Topic_Disposition",je.getMessage()); }
    }

    public Topic getTopic() {
        return topic;
    }
    public int getLevel() {
        return level;
    }
    public String getText() { return text; }
    public List<Topic_Disposition_Q> getQuestions() {
        return questions;
    }

    public int size() {
        return questions.size();
    }

    public Topic_Disposition_Q get(int i) {
        return questions.get(i);
    }

    /**
     * Linear search. The first question with a matching id wins, and null is returned when none
     * matches.
     */
    public Topic_Disposition_Q getById(String id){
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getId().equals(id))
                return questions.get(i);
        }
        return null;
    }
}
