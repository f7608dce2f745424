/*
 * Holds one first-aid entry read from JSON: id, title, thumbnail reference, life-threatening flag
 * and keyword list, each read on its own so a missing key is logged and leaves its default.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstAid {
	private String id = "";
	private String title = "";
	private String thumbref = "";
	private boolean lifethreat = false;
	private List<String> keywords = new ArrayList<String>();
	
	public FirstAid(JSONObject json) throws JSONException{
		try {
			this.id = json.getString("id");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			this.title = json.getString("title");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			this.thumbref = json.getString("thumbref");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		try {
			this.lifethreat = json.getBoolean("lifethreatening");
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
		
		// The list is replaced before the loop, so a bad element keeps the keywords read before
		// it; a missing array leaves the empty list.
		try {
			JSONArray keywordArray = json.getJSONArray("keywords");
			this.keywords = new ArrayList<String>(keywordArray.length());
			for (int j = 0; j < keywordArray.length(); ++j){
				this.keywords.add(keywordArray.getString(j));
			}
			
		} catch (JSONException e) {
			Log.e("FirstAid", e.getMessage());
		}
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

	public boolean isLifethreat() {
		return lifethreat;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
