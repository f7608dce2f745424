/*
 * Holds the list data for one topic: id, category, system, title and keywords read from one JSON
 * object, and gaTitle read from a second. Instances sort by title through compareTo.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAMTitle implements Comparable {

	private String id = "";
	private String category = "";
	private String system = "";
	private String title = "";
	private String gaTitle = "";
	private List<String> keywords = new ArrayList<String>();
	
	/**
	 * Fields from json are optional and logged when missing. gaTitle comes from gaJson "ga_title",
	 * else gaJson "title", else title when the result is empty; if gaJson has neither key the
	 * constructor throws JSONException.
	 */
	public PAMTitle(JSONObject json, JSONObject gaJson) throws JSONException{
		
		try {
			this.id = json.getString("id");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		try {
			this.category = json.getString("category");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		try {
			this.system = json.getString("system");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		try {
			this.title = json.getString("title");
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
		try {
			this.gaTitle = gaJson.getString("ga_title");
		} catch (JSONException e) {
			Log.i("Title", e.getMessage());
			this.gaTitle = gaJson.getString("title");
		}
		if ("".equals(this.gaTitle)) {
			this.gaTitle = this.title;
		}
		
		try {
			JSONArray keywordArray = json.getJSONArray("keywords");
			this.keywords = new ArrayList<String>(keywordArray.length());
			for (int i = 0; i < keywordArray.length(); ++i) {
				this.getKeywords().add(keywordArray.getString(i));
			}
		} catch (JSONException e) {
			Log.e("PAMTitle", e.getMessage());
		}
		
	}

	public String getId() {
		return this.id;
	}

	public String getCategory() {
		return this.category;
	}

	public String getSystem() {
		return this.system;
	}

	public String getTitle() {
		return this.title;
	}

	public List<String> getKeywords() {
		return this.keywords;
	}

	public String getGaTitle() {
		return this.gaTitle;
	}


	// this will allow sorting/comparison of Title objects 
	@Override
	public int compareTo(Object other){ 
		// Compares raw titles case-sensitively with String.compareTo, so "Zeta" sorts before
		// "alpha"; any non-PAMTitle compares equal.
		if (other instanceof PAMTitle){
			PAMTitle ti = (PAMTitle)other;
			return this.title.compareTo(ti.getTitle());
		}
		return 0;
	}
}
