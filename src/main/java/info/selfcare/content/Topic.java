/*
 * Parses a full symptom topic from the wrapper's "topic" object into plain fields and helper
 * objects for definition, alternate topics, first aid, images, dispositions and advice. It then
 * fetches an English counterpart record through the ContentProvider and uses it for the analytics
 * title and for tables that map disposition levels and question ids to that record's text. Dosages
 * come from the provider by the pediatric flag, and getBackgroundHTML later asks the provider's
 * setup for colors. Most fields are parsed in their own try, so a missing key only leaves that
 * field at its default.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic {
	private String id = "";									//!< topic ID
	private String title = "";								//!< topic title
	private String gaTitle = "";							//!< google analytics topic title
	private boolean peds = false;							//!< pediatric
	private String gender = "B"; 							//!< gender
	private String disclaimer = "";
	private String copyright = "";								//!< copyright holder
	private Topic_Def definition = null;				//!< definition/description of topic
	private Topic_AltTopic altTopic = null;			//!< alternate topic categories/conditions
	private List<Topic_FirstAid> firstAid = new ArrayList<Topic_FirstAid>();				//!< first aid
	private List<Topic_Image> images = new ArrayList<Topic_Image>();						//!< supporting images
	private List<Topic_Disposition> dispositions = new ArrayList<Topic_Disposition>();	//!< dispositions
	/**
	 * Maps a disposition level to the English disposition text, filled from the counterpart
	 * record.
	 */
	private Hashtable<Integer, String> dispLookupTable = new Hashtable<Integer, String>();
	/**
	 * Maps a question id to the English question text across all dispositions of the counterpart
	 * record; a repeated id keeps the last text read.
	 */
	private Hashtable<String, String> questLookupTable = new Hashtable<String, String>();
	JSONObject gaTopic = null;
	private Topic_Advice advice = null;					//!< topic advice
	private String background = "";							//!< background information
	private List<String> bodyareas = new ArrayList<String>();					//!< body areas
	private List<Dosage> dosages = new ArrayList<Dosage>();
	
	private ContentProvider contentProvider = null;
	
	public Topic (JSONObject topicWrapperJSON, ContentProvider cp, String key){
		
		this.contentProvider = cp;
		
		try {
			// Everything below sits inside one outer try, so an exception the inner catches do not
			// handle stops parsing at that point and leaves all later fields at their defaults.
			JSONObject topicJSONObject = topicWrapperJSON.getJSONObject("topic");
			
			// Basic information
			
			try { this.id = topicJSONObject.getString("id");
			} catch (JSONException e) { Log.i("Topic", e.getMessage());	} 
			
			try { this.title = topicJSONObject.getString("title");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 
			
			try { this.peds = topicJSONObject.getBoolean("pediatric");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 
			
			try { this.gender = topicJSONObject.getString("gender");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 	
			
			try { this.disclaimer = topicJSONObject.getString("disclaimer");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 
			
			try { this.copyright = topicJSONObject.getString("copyright");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 
			
			// Definition
			
			try { this.definition = new Topic_Def(topicJSONObject.getJSONObject("definition"));
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); }
			
			// Alternate Topic
			
			try { this.altTopic = new Topic_AltTopic(topicJSONObject.getJSONObject("alternatetopics"));
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); }
			
			// First Aid
			
			try {
				JSONArray firstAidArray = topicJSONObject.getJSONArray("firstaid");
				// The list is replaced only after the array is found; a failing element ends the
				// loop but keeps the elements before it.
				firstAid = new ArrayList<Topic_FirstAid>(firstAidArray.length());
				for(int loop = 0; loop < firstAidArray.length(); loop++){
					this.firstAid.add(new Topic_FirstAid(firstAidArray.getJSONObject(loop)));
				}
			} catch (JSONException e){
				Log.e("Topic", e.getMessage());
			}
			
			// Images
			
			try {
				JSONArray topicImageArray = topicJSONObject.getJSONArray("images");
				images = new ArrayList<Topic_Image>(topicImageArray.length());
				for(int loop = 0; loop < topicImageArray.length(); loop++){
					this.images.add(new Topic_Image(topicImageArray.getJSONObject(loop)));
				}
			} catch (JSONException e){
				Log.e("Topic", e.getMessage());
			}
			
			// Disposition
			
			try {
				JSONArray dispositionArray = topicJSONObject.getJSONArray("dispositions");
				dispositions = new ArrayList<Topic_Disposition>(dispositionArray.length());
				for(int loop = 0; loop < dispositionArray.length(); loop++){
					// Each disposition receives this topic while it is still being built, when the
					// analytics title and lookup tables are still empty.
					this.dispositions.add(new Topic_Disposition(dispositionArray.getJSONObject(loop), this));
				}
			} catch (JSONException e){
				Log.e("Topic", e.getMessage());
			}
			
			// Advice			
			try { this.advice = new Topic_Advice(topicJSONObject.getJSONObject("advice"), peds, contentProvider);
			} catch (JSONException e) {	Log.i("Topic", e.getMessage()); }
			
			// Background
			
			try { this.background = topicJSONObject.getString("background");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); } 
			
			// Body Areas
			
			try { 
				JSONArray bodyareasArray = topicJSONObject.getJSONArray("bodyareas");
				bodyareas = new ArrayList<String>(bodyareasArray.length());
				for(int loop = 0; loop < bodyareasArray.length(); loop++){
					this.bodyareas.add(bodyareasArray.getString(loop));
				}
			} catch (JSONException e){
				Log.e("Topic", e.getMessage());
			}
			
			// Google Analytics
			
			try {
				// Prefers the "en_"+key record; if that lookup or its "topic" object throws
				// JSONException, the three-argument lookup of key is used instead, and a failure
				// there ends the constructor through the outer catch, skipping the analytics
				// title, lookup tables and dosages.
				JSONObject englishTopicJSONObject = cp.getJSONObject("en_"+key);
				gaTopic = englishTopicJSONObject.getJSONObject("topic");
			} catch (JSONException e) {
				JSONObject englishTopicJSONObject = cp.getJSONObject(key,"",true);
				gaTopic = englishTopicJSONObject.getJSONObject("topic");
			}
			
			// ga_title is read from the wrapper rather than the inner topic object; when it is
			// absent or empty, the counterpart's title is used, then this topic's own title.
			try { this.gaTitle = topicWrapperJSON.getString("ga_title");
			} catch (JSONException e){ Log.i("Topic", e.getMessage()); }
			
			if ("".equals(this.gaTitle)) {
				
				try {
					this.gaTitle = gaTopic.getString("title");
				} catch (JSONException e) {
					Log.i("Topic", e.getMessage());
				}
				
				if ("".equals(this.gaTitle)) {
					this.gaTitle = this.title;
				}
			}
			
			try {
				// A disposition missing level, text or questions ends the fill there, and the
				// entries already stored are kept.
				JSONArray dispArray = gaTopic.getJSONArray("dispositions");
				for (int i=0; i<dispArray.length(); i++) {
					this.dispLookupTable.put(dispArray.getJSONObject(i).getInt("level"), dispArray.getJSONObject(i).getString("text"));
					
					JSONArray questArray = dispArray.getJSONObject(i).getJSONArray("questions");
					for (int j=0; j<questArray.length(); j++) {
						this.questLookupTable.put(questArray.getJSONObject(j).getString("id"), questArray.getJSONObject(j).getString("text"));
					}
				}
			} catch (JSONException e) {
				Log.e("Topic", e.getMessage());
				e.printStackTrace();
			}
			
			// Dosages depend only on the pediatric flag, not on this topic's JSON.
			this.dosages = cp.getDosages(this.peds);
			
		} catch (Exception e) {
			Log.e("Topic.Topic", e.getMessage());
			e.printStackTrace();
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
	
	/**
	 * Returns null for a level the counterpart record did not list.
	 */
	public String lookupGaDispText(Integer level) {
		return this.dispLookupTable.get(level);
	}
	
	public String lookupGaQuestText(String questId) {
		return this.questLookupTable.get(questId);
	}
	
	public boolean isPeds(){
		return this.peds;
	}
	
	public String getGender(){
		return this.gender;
	}
	
	public String getDisclaimer(){
		return this.disclaimer;
	}
	
	public String getCopyright(){
		return this.copyright;
	}
	
	public Topic_Def getDefinition(){
		return this.definition;
	}
	
	public Topic_AltTopic getAltTopic(){
		return this.altTopic;
	}
	
	public List<Topic_FirstAid> getFirstAid(){
		return this.firstAid;
	}
	
	public List<Topic_Image> getImages(){
		return this.images;
	}
	
	public List<Topic_Disposition> getDispositions(){
		return this.dispositions;
	}
	
	public Topic_Advice getAdvice(){
		return this.advice;
	}
	
	public String getBackground(){
		return this.background;
	}
	
	public List<String> getBodyareas(){
		return this.bodyareas;
	}
	
	/**
	 * Wraps the background in a page whose text and background colors come from the setup's
	 * ContentText and ContentBackground entries, each prefixed with '#'.
	 */
	public String getBackgroundHTML() {
		return "<html><head><style>body{ color: #"+ this.contentProvider.getSetup().getColorHex("ContentText") +"; background: #"+ this.contentProvider.getSetup().getColorHex("ContentBackground") +"; }</style></head><body>"+ this.background +"</body></html>";
	}
	
}
