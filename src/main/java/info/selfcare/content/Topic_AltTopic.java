package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "if not, see these topics" part of a topic:
 * {"header": "…", "alternates": [{"id": "…", "title": "…"}, …]}.
 */
public class Topic_AltTopic {
	private String header = "";
	private List<Topic_AltTopic_Alternate> altTopics = new ArrayList<Topic_AltTopic_Alternate>();

	/**
	 * Each key is read on its own; a missing one is logged and keeps its default. A bad alternate
	 * stops the list there, keeping the ones before it.
	 */
	public Topic_AltTopic(JSONObject obj) {
		try { header = obj.getString("header"); }
		catch (JSONException je) { Log.i("Topic_AltTopic", je.getMessage()); }

		try {
			JSONArray arr = obj.getJSONArray("alternates");
			for (int i = 0; i < arr.length(); i++) {
				altTopics.add(new Topic_AltTopic_Alternate(arr.getJSONObject(i)));
			}
		} catch (JSONException je) { Log.i("Topic_AltTopic", je.getMessage()); }
	}

	public String getHeader() {
		return header;
	}

	public List<Topic_AltTopic_Alternate> getAltTopics() {
		return altTopics;
	}
}
