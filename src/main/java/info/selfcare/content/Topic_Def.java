package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "is this your symptom?" part of a topic: {"header": "…", "details": ["…", …]}. Texts may
 * hold HTML.
 */
public class Topic_Def {
	private String header = "";
	private List<String> details = new ArrayList<String>();

	/**
	 * Each key is read on its own; a missing one is logged and keeps its default. A bad detail
	 * stops the list there, keeping the ones before it.
	 */
	public Topic_Def(JSONObject obj) {
		try { header = obj.getString("header"); }
		catch (JSONException je) { Log.i("Topic_Def", je.getMessage()); }

		try {
			JSONArray arr = obj.getJSONArray("details");
			for (int i = 0; i < arr.length(); i++) {
				details.add(arr.getString(i));
			}
		} catch (JSONException je) { Log.i("Topic_Def", je.getMessage()); }
	}

	public String getHeader() {
		return header;
	}

	public List<String> getDetails() {
		return details;
	}
}
