package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {
	private String id = "";
	private String title = "";
	private String gaTitle = "";
	private JSONObject gaTopic = null;
	private boolean isEnglish = true;
	/**
	 * Link text under the picture; replaced in the constructor when the provider is not English.
	 */
	private String hyperlinkText = "(tap to enlarge)";
	private String imageRef = "";
	private String thumbRef = "";
	private String text = "";
	private String source = "";
	private String copyright = "";
	
	private ContentProvider cp = null;
	
	/**
	 * Throws JSONException only when topicObj has no "image" object; every other missing field is
	 * logged and keeps its default. key names the content entry used by the gaTitle lookups.
	 */
	public Image(JSONObject topicObj, ContentProvider cp, String key) throws JSONException {
		this.cp = cp;
		this.isEnglish = this.cp.isEnglish();
		// Set the translation hint text according to the language
		if (!this.isEnglish) {
			this.hyperlinkText = "(toque para ampliar)";
		}
		JSONObject img  = topicObj.getJSONObject("image");
		try {
			this.id = img.getString("id");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.title = img.getString("title");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.imageRef = img.getString("imageref");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.thumbRef = img.getString("thumbref");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.text = img.getString("text");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.source = img.getString("source");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.copyright = img.getString("copyright");
		} catch (JSONException e) {
			Log.e("Image", e.getMessage());
		}
		
		try {
			this.gaTitle = img.getString("ga_title");
		} catch (JSONException e) {
			Log.i("Image", e.getMessage());
		}
		
		if ("".equals(this.gaTitle)) {
			// Fall back to the "en_" prefixed file first, then the regular file,
			// then the local title.
			try {
				// Reads the title inside the "image" object of the fallback file, as for the local
				// title; a failure leaves gaTitle empty for the next step.
				JSONObject en_topicobj = cp.getJSONObject("en_" + key);
				this.gaTitle = en_topicobj.getJSONObject("image").getString("title");
			} catch (JSONException e) {
				Log.i("Image", e.getMessage());
			}
			if ("".equals(this.gaTitle)) {
				try {
					JSONObject topicobj = cp.getJSONObject(key,"", true);
					this.gaTitle = topicobj.getJSONObject("image").getString("title");
				} catch (JSONException e) {
					Log.i("Image", e.getMessage());
				}
			}
			if ("".equals(this.gaTitle)) {
				this.gaTitle = this.title;
			}
		}
	}

	public String getGaTitle() {
		return this.gaTitle;
	}
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageRef() {
		return imageRef;
	}

	public String getThumbRef() {
		return thumbRef;
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	public String getCopyright() {
		return copyright;
	}
	
	public String getHTMLData() {
		StringBuilder sb = new StringBuilder();
		// Viewport width of 320
		sb.append("<html><head><meta name=\"viewport\" content=\"width=320\" />")
			.append(cp.getImageCSS())
			.append("</head>\n<body>\n")
			.append("<div class=\"titleBox\"><h1 id=\"title\">")
			.append(this.title)
			.append("</h1></div>");

		if (imageRef.length() > 0) {
			sb.append("<a href=\"zoom://").append(id).append("?").append(cp.getLocalDrawableURL(imageRef)).append("\">");
			sb.append("\n<img width=\"50%\" src=\"" + cp.getLocalDrawableURL(imageRef));
			sb.append("\" />");
			sb.append("</a>");
			sb.append("<p class=\"tap\"><a class=\"tap\" href=\"zoom://").append(id).append("?").append(cp.getLocalDrawableURL(imageRef)).append("\">");
			sb.append(hyperlinkText).append("</a></p>");
		}
		
		sb.append("\n<br/><div class=\"imageDescription\">");
		sb.append(this.text).append("</div>");
		
		if (copyright.length() > 3) {
			sb.append("<div class=\"copyrightBox\"><h3>Image Copyright Information</h3>");
			sb.append("<div style=\"text-align:left; margin:0.7em;\">");
			sb.append(this.copyright).append("</div></div>");
		}
		
		sb.append("<br/>").append("</body></html>");
		return sb.toString();
	}
	/**
	 * Uses img/ plus imageRef as a relative path, unlike getHTMLData, which goes through
	 * cp.getLocalDrawableURL.
	 */
	public String getFullSizeHTML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head></head><body>");
		sb.append("<img src=\"").append("img/").append(this.imageRef).append("\" />");
		sb.append("\n").append("</body></html>");
		return sb.toString();
	}
}
