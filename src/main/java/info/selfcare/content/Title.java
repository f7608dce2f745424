/*
 * Parses a topic index entry into id, title, flags, gender, and body-area and keyword lists, while
 * the analytics title comes from a second JSON object. Optional fields that are missing keep their
 * defaults: empty strings, false, gender "B" and empty lists.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Title {
	private String id = "";		//!< topic ID
	private String title = "";	//!< topic title
	private String gaTitle = ""; //!< google analytics title
	protected boolean ped = false;			//!< pediatric
	private boolean special = false; //!< special
	private String gender = "B";	//!< gender
	private List<String> bodyAreas = new ArrayList<String>(); //!< body areas
	private List<String> keywords = new ArrayList<String>(); //!< keywords
	
	public Title(JSONObject jsonTitle, JSONObject jsonGaTopic) throws JSONException 
	{
		try { this.id = jsonTitle.getString("id");
		} catch (JSONException e){ Log.i("Title", e.getMessage()); } 
		 
		// Any title containing "Posparto" is replaced whole by the fixed title "Depresión
		// Posparto".
		try { this.title = jsonTitle.getString("title");
				if(this.title.contains("Posparto")){
					this.title = "Depresión Posparto";
				}
		} catch (JSONException e){ Log.i("Title", e.getMessage()); } 
		
		
		// The analytics title falls back from ga_title to the second object's title; if neither
		// key exists, the JSONException leaves the constructor. An empty result is then replaced
		// by the topic's own title.
		try { this.gaTitle = jsonGaTopic.getString("ga_title");
		} catch (JSONException e){ 
			Log.i("Title", e.getMessage());			
			this.gaTitle = jsonGaTopic.getString("title");
		} 
		
		if("".equals(this.gaTitle)) {
			this.gaTitle = this.title;
		}
		
		try { this.special = jsonTitle.getBoolean("specialtopic");
		} catch (JSONException e){ Log.i("Title", e.getMessage()); } 
		 
		try { this.ped = jsonTitle.getBoolean("pediatric");
		} catch (JSONException e){ Log.i("Title", e.getMessage()); } 
		
		try { this.gender = jsonTitle.getString("gender");
		} catch (JSONException e){ Log.i("Title", e.getMessage()); } 
		
		// If the array is missing the list stays empty; if reading an element fails, the elements
		// read before it are kept.
		try {
			JSONArray bodyAreaArray = jsonTitle.getJSONArray("bodyareas");
			
			bodyAreas = new ArrayList<String>(bodyAreaArray.length());
			
			for(int i=0; i<bodyAreaArray.length(); i++) {
				bodyAreas.add(bodyAreaArray.getString(i));
			}
		} catch (JSONException e){
			Log.e("Title", e.getMessage());
		}
		
		try {
			JSONArray keywordsArray = jsonTitle.getJSONArray("keywords");
			
			keywords = new ArrayList<String>(keywordsArray.length());
			
			for(int i=0; i<keywordsArray.length(); i++) {
				keywords.add(keywordsArray.getString(i));
			}
		} catch (JSONException e){
			Log.e("Title", e.getMessage());
		}
		
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public String getGaTitle() {
		return this.gaTitle;
	}
	
	public boolean isSpecial(){
		return this.special;
	}
	
	public boolean isPeds(){
		return this.ped;
	}
	
	public String getGender(){
		return this.gender;
	}
	
	public List<String> getBodyAreas(){
		return this.bodyAreas;
	}
	
	public List<String> getKeywords(){
		return this.keywords;
	}
}
