package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PAMTopic {

	private String id = "";
	private String title = "";
	private String gaTitle = "";
	private String text = "";
	private String copyright = "";
	private String category = "";
	private String system = "";
	private ContentProvider cp = null;
	
	/**
	 * No Exception escapes: each field is read in its own try, and the outer catch logs anything
	 * else, leaving later fields at their defaults. key names the content entry used by the
	 * gaTitle lookups.
	 */
	public PAMTopic(JSONObject json, ContentProvider cp, String key){
		this.cp = cp;
		try {
			try {
				this.id = json.getString("id");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}

			try {
				this.title = json.getString("title");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}
			
			try {
				this.gaTitle = json.getString("ga_title");
			} catch (JSONException e) {
				Log.i("PAMTopic", e.getMessage());
			}
			// Runs only when "ga_title" is missing or empty. The "en_" + key file comes from a
			// GA_SUPPLEMENTAL download by IndexAsyncTask, and each failed lookup leaves gaTitle
			// empty for the next step.
			if ("".equals(this.gaTitle)) {
				// Fall back to the "en_" prefixed file first, then the regular file,
				// then the local title.
				try {
					// Unlike Image, the title is read at the top level of the fallback file.
					JSONObject en_topicobj = cp.getJSONObject("en_" + key);
					this.gaTitle = en_topicobj.getString("title");
				} catch (JSONException e) {
					Log.i("PAMTopic", e.getMessage());
				}
				if ("".equals(this.gaTitle)) {
					try {
						JSONObject topicobj = cp.getJSONObject(key,"", true);
						this.gaTitle = topicobj.getString("title");
					} catch (JSONException e) {
						Log.i("PAMTopic", e.getMessage());
					}
				}
				if ("".equals(this.gaTitle)) {
					this.gaTitle = this.title;
				}
			}
			
			try {
				this.text = json.getString("text");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}
			try {
				this.copyright = json.getString("copyright");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}
			try {
				this.category = json.getString("category");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}
			try {
				this.system = json.getString("system");
			} catch (JSONException e) {
				Log.e("PAMTopic", e.getMessage());
			}
		} catch (Exception e){
			Log.e("PAMTopic.Topic", e.getMessage());
			e.printStackTrace();
		}
	}

	public String getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public String getText() {
		return this.text;
	}

	public String getCopyright() {
		return this.copyright;
	}

	public String getCategory() {
		return this.category;
	}

	public String getSystem() {
		return this.system;
	}

	public String getGaTitle() {
		return gaTitle;
	}

	/**
	 * Title and text go into the page unchanged, so markup in text is rendered; cp must be
	 * non-null here.
	 */
	public String getHTML(){
		return "<html><head>" + cp.getSpecialTopicCSS() + "</head><body><div class=\"titleBox\">" +
				"<h1>" +this.title +	"</h1></div>" + this.text + "</body></html>";
	}
}
