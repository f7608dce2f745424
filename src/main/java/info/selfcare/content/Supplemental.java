/*
 * Holds the id and title read from a supplemental JSON object; either field stays an empty string
 * when its key is missing, and the failure is only logged.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Supplemental {
	private String id = "";			//!< supplemental ID
	private String title = "";
		
	public Supplemental(JSONObject jsonSupplement)
	{	
		try { this.id = jsonSupplement.getString("id");
		} catch (JSONException e){ Log.i("Supplemental", e.getMessage()); } 
		 
		try { this.title = jsonSupplement.getString("title");
		} catch (JSONException e){ Log.i("Supplemental", e.getMessage()); } 
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getTitle(){
		return this.title;
	}
}
