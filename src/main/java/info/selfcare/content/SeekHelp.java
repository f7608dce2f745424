/*
 * Builds a help item from one JSON object by filling the protected fields inherited from
 * SeekHelpBase, plus an image URL of its own. Each key is read in its own try block, so a missing
 * or mistyped key is logged and leaves only that field at its default. gaTitle falls back to the
 * title when ga_title is missing, which is why title is read first.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelp extends SeekHelpBase {
	
	/**
	 * Read from the "image" key, kept apart from imageName, which comes from "imageName".
	 */
	private String imageUrl = "";
	
	public SeekHelp(JSONObject json) {
		super();
		
		// Get whatever attributes exist, ignore if missing.
		try { this.title = json.getString("title"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		// "subTitle" wins over "detailtext" when both exist; with neither, subTitle stays empty.
		if (json.has("subTitle")) {
			try { this.subTitle = json.getString("subTitle"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		} else if (json.has("detailtext")) {
			try { this.subTitle = json.getString("detailtext"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		}
		try { this.imageName = json.getString("imageName"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.imageUrl = json.getString("image"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.type = json.getString("type"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		// Must run after type is read, since the phone case tests this.type. A DialPhoneNumber
		// item (matched ignoring case) takes phoneNumber; otherwise andResourceName wins over
		// resourceName.
		try {
			// Phone actions take the number from the phoneNumber field
			if ("DialPhoneNumber".equalsIgnoreCase(this.type))
				this.resourceName = json.getString("phoneNumber");
			else if (json.has("andResourceName"))
				this.resourceName = json.getString("andResourceName");
			else
				this.resourceName = json.getString("resourceName");
		} catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try {
			if (json.has("andResourceName2"))
				this.resourceName2 = json.getString("andResourceName2");
			else
				this.resourceName2 = json.getString("resourceName2");
		} catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.resourceIndex = json.getInt("resourceIndex"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.resourceIndex2 = json.getInt("resourceIndex2"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.disclosureindicator = json.getString("disclosureindicator"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { this.redLabel = json.getBoolean("redLabel"); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		// Nested objects are built only when their key exists, so actionSheet and alertView stay
		// null otherwise; an alert view's buttons are themselves SeekHelp items.
		try { if (json.has("seekHelpActionSheet")) this.actionSheet = new ActionSheet(json.getJSONObject("seekHelpActionSheet")); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		try { if (json.has("seekHelpAlertView")) this.alertView = new SeekHelpAlertView(json.getJSONObject("seekHelpAlertView")); } catch (JSONException e) { Log.i("SeekHelp", e.getMessage()); }
		// GA name, if present, overrides the title
		try { this.gaTitle = json.getString("ga_title"); } catch (JSONException e) { Log.e("SeekHelp", e.getMessage()+ ". Using default title: " + title); this.gaTitle = title; }
	}

	public String getImageUrl() { return imageUrl; }
}
