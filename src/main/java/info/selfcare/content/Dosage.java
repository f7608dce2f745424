package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Dosage {
	
	private String id = "";
	private String title = "";
	private String longTitle = "";
	private String gaLongTitle = "";
	private String searchString = "";
	private String nameGeneric = "";
	private String nameBrand = "";
	private String shortTitle = "";
	private String text = "";
	private String author = "";
	private String copyright = "";
	/**
	 * Rank returned by getOrder: 0 for titles starting "Aceta", 1 for "Ibup", 2 for all others;
	 * both checks are case-sensitive.
	 */
	private int order = 2;
	
	private ContentProvider cp;
		
	public Dosage(JSONObject drugObj, ContentProvider cp){
		this.cp = cp;
		
		try {
			this.id = drugObj.getString("id");
		} catch (JSONException e) {
			Log.e("Dosage", e.getMessage());
		}
		try {
			this.title = drugObj.getString("title");
		} catch (JSONException e) {
			Log.e("Dosage", e.getMessage());
		}
		
		Log.i("Dosage", "title: " + this.title);
		
		// Splits at the first " (": "Xyz (Abc, Def)" gives generic "Xyz" and brand "Abc, Def". A
		// match at index 0 is not split, so the whole title stays generic.
		int  startidx = this.title.indexOf(" (");
		if (startidx > 0) {
			int endidx = this.title.indexOf(")");
			this.nameGeneric = this.title.substring(0, startidx);
			this.nameBrand = this.title.substring(startidx+2, endidx);
			this.shortTitle = this.nameGeneric;
		} else {
			this.nameGeneric = this.title;
			this.shortTitle = this.nameGeneric;
		}
		
		if (this.title.startsWith("Aceta")) {
			this.order = 0;
		}
		
		if (this.title.startsWith("Ibup")) {
			this.order = 1;
		}
	}
	
	/**
	 * Returns this so it can be chained after the constructor; key names the content entry used by
	 * the gaLongTitle lookups. Each missing field is logged and keeps its previous value.
	 */
	public Dosage fill(JSONObject drugObj, String key){
		try {
			this.longTitle = drugObj.getString("title");
		} catch (JSONException e) {
			Log.e("Dosage fill", e.getMessage());
		}
		
		try {
			this.text = drugObj.getString("text");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		
		try {
			this.author = drugObj.getString("author");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		
		try {
			this.copyright = drugObj.getString("copyright");
		} catch (JSONException e) {
			Log.e("Dosage.fill", e.getMessage());
		}
		
		try {
			this.gaLongTitle = drugObj.getString("ga_title");
		} catch (JSONException e) {
			Log.i("Dosage", e.getMessage());
		}
		// Each failed lookup leaves gaLongTitle empty, which is what lets the next step run.
		if ("".equals(this.gaLongTitle)) {
			// Fall back to the "en_" prefixed file first, then the regular file,
			// then the local title.
			try {
				this.gaLongTitle = cp.getJSONObject("en_" + key).getString("title");
			} catch (JSONException e) {
				Log.i("Dosage", e.getMessage());
			}
			if ("".equals(this.gaLongTitle)) {
				try {
					this.gaLongTitle = cp.getJSONObject(key, "", true).getString("title");
				} catch (JSONException e) {
					Log.i("Dosage", e.getMessage());
				}
			}
			if ("".equals(this.gaLongTitle)) {
				this.gaLongTitle = this.longTitle;
			}
		}
		return this;
	}
	
	public int getOrder() {
		return this.order;
	}

	public String getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}

	public String getShortTitle() {
		return this.shortTitle;
	}

	public String getLongTitle() {
		return this.longTitle;
	}

	public String getGaLongTitle() {
		return this.gaLongTitle;
	}

	public String getText() {
		return this.text;
	}

	public String getNameGeneric() {
		return this.nameGeneric;
	}

	public String getNameBrand() {
		return this.nameBrand;
	}

	public String getAuthor() {
		return this.author;
	}

	public String getCopyright() {
		return this.copyright;
	}
	
	/**
	 * Text is inserted as-is, so any markup it holds is rendered.
	 */
	public String getHTML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><title>").append(this.title).append("</title>").append(cp.getDosageCSS()).append("</head><body><h2>");
		sb.append(this.title).append("</h2>");
		sb.append(this.text).append("</body>");
		return sb.toString();
	}

	/**
	 * Returns null, not an empty list, when there is no brand. Splits only at the first comma and
	 * drops the one character after it: "Abc, Def, Ghi" gives ["Abc", "Def, Ghi"]. A comma at
	 * index 0 gives a one-item list.
	 */
	public ArrayList<String> getNameBrandList() {
		if (this.nameBrand.equals("")) {
			return null;
		}
		ArrayList<String> names = new ArrayList<String>();
		if (this.nameBrand.indexOf(",") > 0) {
			names.add(0, this.nameBrand.substring(0, this.nameBrand.indexOf(",")));
			names.add(1, this.nameBrand.substring(this.nameBrand.indexOf(",") + 2));
		} else {
			names.add(0, this.nameBrand);
		}
		return names;
	}
}
