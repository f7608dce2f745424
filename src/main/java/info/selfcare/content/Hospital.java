/*
 * Builds the hospital screen model from one JSON object: header text and image, a table of named
 * sections of SeekHelp cells, and social media icons with a position string. Sections sit in a
 * LinkedHashMap, so getSections and the no-argument getCells follow the JSON order. getSocialMedia
 * looks icons up by their image file name without extension.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hospital {
	
	private String title = "";
	private String gaTitle = "";
	private String imageName = "hospital.png"; 
	private String tagline = "";
	private LinkedHashMap<String, List<SeekHelpBase>> cells = new LinkedHashMap<String, List<SeekHelpBase>>();
	private List<SeekHelp> socialmedia = new ArrayList<SeekHelp>();
	/**
	 * Kept as the default when the "position" key is missing.
	 */
	private String socialMediaPos = "aboveTableView";
	
	public Hospital(JSONObject hosObj){
		try {
			this.title = hosObj.getString("title");
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		
		try {
			this.imageName = hosObj.getString("imageName");
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		
		try {
			this.tagline = hosObj.getString("tagline");
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		
		try {
			JSONArray tableArray = hosObj.getJSONArray("tableview");
			// The map is replaced before the loop, so a failure in one section drops it and every
			// later one but keeps those already stored.
			this.cells = new LinkedHashMap<String, List<SeekHelpBase>>(tableArray.length());
			for (int i = 0; i < tableArray.length(); ++i){
				JSONObject section = tableArray.getJSONObject(i);
				// A section without a "section" name is stored under ""; two sections with the
				// same name keep only the later cells.
				String sectionName = "";
				try {
					sectionName = section.getString("section");
				} catch (JSONException e) { }
				JSONArray cellArray = section.getJSONArray("cells");
				List<SeekHelpBase> cellList = new ArrayList<SeekHelpBase>(cellArray.length());
				for (int j = 0; j < cellArray.length(); ++j){
					cellList.add(new SeekHelp(cellArray.getJSONObject(j)));
				}
				this.cells.put(sectionName, cellList);
			}
			
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		try {
			JSONObject sm = hosObj.getJSONObject("socialmedia");
			try {
				this.socialMediaPos = sm.getString("position");
			} catch (JSONException e) {
				Log.e("Hospital", e.getMessage());
			}
			JSONArray iconArray = sm.getJSONArray("icons");
			this.socialmedia = new ArrayList<SeekHelp>(iconArray.length());
			for (int i = 0; i < iconArray.length(); ++i){
				this.socialmedia.add(new SeekHelp(iconArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			Log.e("Hospital", e.getMessage());
		}
		// Only a missing "ga_title" falls back to title; an empty one is kept as empty.
		try {
			this.gaTitle = hosObj.getString("ga_title");
		} catch (JSONException e) {
			this.gaTitle = this.title;
		}
	}
	
	public String getGaTitle() {
		return this.gaTitle;
	}

	public String getTitle() {
		return this.title;
	}

	public String getImageName() {
		return this.imageName;
	}

	public String getTagline() {
		return this.tagline;
	}

	public List<SeekHelp> getSocialmedia() {
		return this.socialmedia;
	}

	public String getSocialMediaPos() {
		return this.socialMediaPos;
	}
	
	// Return the section names
	public String[] getSections(){
		return this.cells.keySet().toArray(new String[0]);
	}
	
	// Return the first group by default
	public List<SeekHelpBase> getCells(){
		if (this.cells.isEmpty() || this.cells.values().isEmpty()){
			return null;
		} else {
			return this.cells.values().toArray(new List[0])[0];
		}
	}
	
	public List<SeekHelpBase> getCells(String key){
		if (this.cells.containsKey(key)){
			return this.cells.get(key);
		} else {
			return null;
		}
	}
	
	/**
	 * Compares name with each icon's image name minus its extension, ignoring case: "chat.png"
	 * matches "CHAT". A name whose only dot is at index 0 is compared whole. Returns the first
	 * match, or null.
	 */
	public SeekHelp getSocialMedia(String name) {
		for (int i = 0; i < this.socialmedia.size(); ++i){
			String s = this.socialmedia.get(i).getImageName();
			int idx = s.lastIndexOf('.');
			if (idx > 0) {
				// Chop off extension
				s = s.substring(0, idx);
			}
			if (name.equalsIgnoreCase(s)){
				return this.socialmedia.get(i);
			}
		}
		return null;
	}
}
