/*
 * Builds one special-topic article from a JSON wrapper and renders it as a standalone HTML page.
 * The constructor copies string fields out of the wrapper's "specialtopic" object, puts the app's
 * long name into the body text, and settles an analytics title by falling back through other
 * records fetched from the ContentProvider. The provider is kept so getHTML can pull the shared
 * stylesheet when the page is built.
 */
package info.selfcare.content;

import android.content.Context;
import android.util.Log;

import info.selfcare.hshs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTopic {
	private String id = "";	
	private String author = "";
	private String copyright = "";
	private String text = "";
	private String title = "";
	private String gaTitle = "";
	
	
	private ContentProvider contentProvider = null;
	
	
	public SpecialTopic ( JSONObject specialTopicWrapperJSON, Context c, ContentProvider cp, String key) throws JSONException {
		
		String appName = "<strong>" + c.getString(R.string.app_long_name) + "</strong>";
		
		// A missing "specialtopic" object throws JSONException out of the constructor; the fields
		// read below are optional, keep their "" default when absent and only log the failure.
		JSONObject specialTopicJSON = specialTopicWrapperJSON.getJSONObject("specialtopic");
		
		try { this.id = specialTopicJSON.getString("id");
		} catch (JSONException e){ Log.i("SpecialTopic", e.getMessage()); } 
		 
		try { this.author = specialTopicJSON.getString("author");
		} catch (JSONException e){ Log.i("SpecialTopic", e.getMessage()); } 
		
		try { this.copyright = specialTopicJSON.getString("copyright");
		} catch (JSONException e){ Log.i("SpecialTopic", e.getMessage()); } 		
		
		try { this.text = specialTopicJSON.getString("text");
		} catch (JSONException e){ Log.i("SpecialTopic", e.getMessage()); }
		
		// Puts the bold app name in place of the $$ApplicationName$$ token and of the literal
		// phrase "This symptom checker"; the dollar signs are escaped because replaceAll takes a
		// regex.
		this.text = this.text.replaceAll("\\$\\$ApplicationName\\$\\$", appName);
		this.text = this.text.replaceAll("This symptom checker", appName);
		
		try { this.title = specialTopicJSON.getString("title");
		} catch (JSONException e){ Log.i("SpecialTopic", e.getMessage()); }
		
		this.contentProvider = cp;
		
		try {
			this.gaTitle = specialTopicJSON.getString("ga_title");
		} catch (JSONException e) {
			Log.i("SpecialTopic", e.getMessage());
		}
		
		// Fallback order for the analytics title is the wrapper's own ga_title, then the title in
		// the "en_"+key record, then the title from the three-argument lookup of key, and last
		// this topic's own title; each step runs only while the value is still empty, so a failed
		// lookup just moves on.
		if(this.gaTitle.equals("")) {
			try {
				JSONObject topicEnWrapperJSON = cp.getJSONObject("en_"+key);
				JSONObject topicEnJSON = topicEnWrapperJSON.getJSONObject("specialtopic");
				this.gaTitle = topicEnJSON.getString("title");
			} catch (JSONException e) {
				Log.i("SpecialTopic", e.getMessage());
			}
			
			if(this.gaTitle.equals("")) {
				try {
					JSONObject topicBundledEnWrapperJSON = cp.getJSONObject(key, "", true);			
					JSONObject topicBundledEnJSON = topicBundledEnWrapperJSON.getJSONObject("specialtopic");
					this.gaTitle = topicBundledEnJSON.getString("title");
				} catch (JSONException e) {
					Log.i("SpecialTopic", e.getMessage());
				}
			}
			
			if(this.gaTitle.equals("")) {
				this.gaTitle = this.title;
			}
		}
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getAuthor(){
		return this.author;
	}
	
	public String getCopyright() {
		return this.copyright;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public String getHTML() {
		return this.getHTML(true);
	}
	
	public String getGaTitle() {
		return this.gaTitle;
	}
	
	/**
	 * Builds the head from the title and the provider's CSS, then the body; with showTitle false
	 * the h1 box is left out and the body starts straight with the text.
	 */
	public String getHTML(boolean showTitle) {
		StringBuilder html = new StringBuilder();
		
		html.append("<html><head><title>");
		html.append(this.title);
		html.append("</title>");
		
		html.append(this.contentProvider.getSpecialTopicCSS());
		
		html.append("</head><body>");
		
		if(showTitle) {
			html.append("<div class=\"titleBox\"><h1>");
			html.append(this.title);
			html.append("</h1></div>");
		}
		
		html.append(this.text);
		
		html.append("</body></html>");
		
		return html.toString();
	}
}
