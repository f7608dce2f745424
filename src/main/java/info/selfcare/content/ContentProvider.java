package info.selfcare.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import info.selfcare.common.RowData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's content, read from the JSON and HTML files in the assets. Each item is parsed once
 * and kept. A content key is a flat file name without ".json": "topic_<id>", "special_<id>",
 * "image_<id>", "pam_<id>", "dosage_peds_<id>", "dosage_adult_<id>", and the index files.
 */
public class ContentProvider {

	private static final String TAG = "ContentProvider";
	/** The user's own doctor, dentist and pharmacy, in the app's files dir */
	private static final String USER_CONTACTS = "user_contacts.json";

	private Context context;
	/** Language of the content: "" is the bundled English content at the assets root */
	private String locale = "";

	private SCDSetup setup = null;
	private List<Title> titles = null;
	private List<FirstAid> firstAid = null;
	private List<PAMTitle> pamTitles = null;
	private JSONArray categories = null;
	private BodyAreaList bodyAreas = null;
	private List<SeekHelpBase> seekHelps = null;
	private List<ActionsheetButton> actionsheetButtons = null;
	private StoredContactList storedContacts = null;
	private String css = null;
	/** Dosage lists by "peds" / "adult" */
	private HashMap<String, List<Dosage>> dosages = new HashMap<String, List<Dosage>>();
	/** Items read from one file each (topics, images, hospitals, ...) by kind and content key */
	private HashMap<String, Object> kept = new HashMap<String, Object>();

	/** Makes an item from a content object and its key. */
	private interface Maker<T> {
		T make(JSONObject json, String key) throws JSONException;
	}

	public ContentProvider(Context context) {
		this.context = context;
	}

	// Raw content

	/**
	 * A content file by key: a downloaded copy in the files dir (where IndexAsyncTask saves the
	 * "en_" files) before the bundled one.
	 */
	public JSONObject getJSONObject(String name) throws JSONException {
		return getJSONObject(name, locale, false);
	}

	/**
	 * A content file by key. The locale picks the assets folder ("" is the root); bundledOnly skips
	 * downloaded copies. Throws JSONException when there is no such file.
	 */
	public JSONObject getJSONObject(String name, String locale, boolean bundledOnly) throws JSONException {
		String file = name.endsWith(".json") ? name : name + ".json";
		String text = null;
		File downloaded = new File(context.getFilesDir(), file);
		if (!bundledOnly && downloaded.exists()) {
			try { text = read(new FileInputStream(downloaded)); } catch (IOException e) { Log.e(TAG, file + ": " + e.getMessage()); }
		}
		if (text == null) text = asset("".equals(locale) ? file : locale + "/" + file);
		if (text == null) throw new JSONException("No content file " + file);
		return new JSONObject(text);
	}

	/** Text of an asset, or null when there is none. */
	public String getFileContents(String assetPath) {
		String text = asset(assetPath);
		if (text == null) Log.e(TAG, "Missing asset " + assetPath);
		return text;
	}

	private String asset(String path) {
		try {
			return read(context.getAssets().open(path));
		} catch (IOException e) {
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** The bundled file for a key, or null (logged). */
	private JSONObject bundled(String key) {
		try {
			return getJSONObject(key, locale, true);
		} catch (JSONException e) {
			Log.e(TAG, key + ": " + e.getMessage());
			return null;
		}
	}

	/** The item of a kind for a content key, made from the bundled file once; null when that fails. */
	@SuppressWarnings("unchecked")
	private <T> T keep(String kind, String key, Maker<T> maker) {
		String k = kind + " " + key;
		if (!kept.containsKey(k)) {
			try {
				kept.put(k, maker.make(getJSONObject(key, locale, true), key));
			} catch (JSONException e) {
				Log.e(TAG, key + ": " + e.getMessage());
			}
		}
		return (T) kept.get(k);
	}

	/**
	 * Items made from the objects of a content file's array; empty when the file (null) or the
	 * array is missing, and a bad element ends the list.
	 */
	private <T> List<T> list(JSONObject json, String name, Maker<T> maker) {
		List<T> list = new ArrayList<T>();
		JSONArray array = (json != null) ? json.optJSONArray(name) : null;
		try {
			for (int i = 0; array != null && i < array.length(); i++) list.add(maker.make(array.getJSONObject(i), name));
		} catch (JSONException e) {
			Log.e(TAG, name + ": " + e.getMessage());
		}
		return list;
	}

	/** "meds" and "meds.json" name the same file. */
	private static String fileKey(String fileName) {
		return fileName.endsWith(".json") ? fileName.substring(0, fileName.length() - 5) : fileName;
	}

	private static int toInt(String id) {
		try { return Integer.parseInt(id); } catch (NumberFormatException e) { return 0; }
	}

	private static void sortByText(List<RowData> rows) {
		Collections.sort(rows, new Comparator<RowData>() {
			@Override
			public int compare(RowData a, RowData b) { return a.getText().compareToIgnoreCase(b.getText()); }
		});
	}

	// Setup and language

	public SCDSetup getSetup() {
		if (setup == null) {
			JSONObject json = bundled("setup");
			if (json != null) {
				setup = new SCDSetup(json, this);
			}
		}
		return setup;
	}

	/** The setup's action of that name (any case); one the setup lacks keeps just its name. */
	public SCDAction getAction(String name) {
		if (getSetup() != null) {
			for (SCDAction action : setup.actions)
				if (action.getName().equalsIgnoreCase(name)) return action;
		}
		SCDAction action = new SCDAction(new JSONObject());
		action.name = name;
		return action;
	}

	public String getAppName() {
		return (getSetup() != null) ? setup.getAppName() : "";
	}

	public String getLocale() {
		return locale;
	}

	public boolean isEnglish() {
		return "".equals(locale) || "en".equals(locale);
	}

	// Symptom checker

	public Topic getTopic(String id) {
		return keep("Topic", "topic_" + id, (json, key) -> new Topic(json, this, key));
	}

	/** Topic images and first aid share the image ids. */
	public Image getImage(String id) {
		return keep("Image", "image_" + id, (json, key) -> new Image(json, this, key));
	}

	public SpecialTopic getSpecialTopic(int id) {
		return getSpecialTopic(String.valueOf(id));
	}

	public SpecialTopic getSpecialTopic(String id) {
		return keep("SpecialTopic", "special_" + id, (json, key) -> new SpecialTopic(json, context, this, key));
	}

	/** Adult and child titles share one index, told apart by "pediatric". */
	private List<Title> getTitles() {
		if (titles == null) titles = list(bundled("titles"), "titles", (json, key) -> new Title(json, json));
		return titles;
	}

	public List<RowData> getPedTitles() {
		return getTitleRows(true, null, null);
	}

	public List<RowData> getAdultTitles() {
		return getTitleRows(false, null, null);
	}

	/**
	 * The titles of a body area (any case). Gender "A" asks for any; a title of gender "B" fits
	 * every request.
	 */
	public List<RowData> getBodyAreaTopicList(String area, boolean isPeds, String gender) {
		return getTitleRows(isPeds, area, gender);
	}

	/** New rows, sorted by title, id the topic id and object the Title; area null for all. */
	private List<RowData> getTitleRows(boolean isPeds, String area, String gender) {
		List<RowData> rows = new ArrayList<RowData>();
		for (Title title : getTitles()) {
			if (title.isPeds() != isPeds) continue;
			if (area != null) {
				boolean inArea = false;
				for (String a : title.getBodyAreas()) inArea |= a.equalsIgnoreCase(area);
				boolean fits = "A".equalsIgnoreCase(gender) || "B".equalsIgnoreCase(title.getGender())
						|| title.getGender().equalsIgnoreCase(gender);
				if (!inArea || !fits) continue;
			}
			rows.add(new RowData(title.getTitle(), toInt(title.getId())).setObject(title));
		}
		sortByText(rows);
		return rows;
	}

	/** The body areas for one age, in their "order". */
	public CategoryIndex getBodyAreaIndex(boolean isPeds) {
		if (bodyAreas == null) {
			JSONObject json = bundled("bodyareas");
			if (json == null) return null;
			bodyAreas = new BodyAreaList(json);
			Collections.sort(bodyAreas.bodyAreas, new Comparator<BodyArea>() {
				@Override
				public int compare(BodyArea a, BodyArea b) { return a.getOrder() - b.getOrder(); }
			});
		}
		return new CategoryIndex(isPeds, bodyAreas);
	}

	/** First aid by title, id the image id; all of them, or only the life-threatening ones. */
	public List<RowData> getFirstAidList(boolean lifeThreateningOnly) {
		if (firstAid == null) firstAid = list(bundled("firstaid"), "firstaid", (json, key) -> new FirstAid(json));
		List<RowData> rows = new ArrayList<RowData>();
		for (FirstAid fa : firstAid) {
			if (!lifeThreateningOnly || fa.isLifethreat())
				rows.add(new RowData(fa.getTitle(), toInt(fa.getId())).setObject(fa));
		}
		sortByText(rows);
		return rows;
	}

	/** The disposition action sheet's buttons. */
	public List<ActionsheetButton> getActionsheetButtons() {
		if (actionsheetButtons == null)
			actionsheetButtons = list(bundled("actionsheet"), "buttons", (json, key) -> new ActionsheetButton(json));
		return actionsheetButtons;
	}

	// Dosage tables

	/** A table's medicines: acetaminophen, ibuprofen, then the others. */
	public List<Dosage> getDosages(boolean isPeds) {
		String table = isPeds ? "peds" : "adult";
		if (!dosages.containsKey(table)) {
			List<Dosage> list = list(bundled("dosages"), table, (json, key) -> new Dosage(json, this));
			Collections.sort(list, new Comparator<Dosage>() {
				@Override
				public int compare(Dosage a, Dosage b) { return a.getOrder() - b.getOrder(); }
			});
			dosages.put(table, list);
		}
		return dosages.get(table);
	}

	/** New rows, id the dosage id; the adapter keeps the list. */
	public ArrayList<RowData> getDosageRows(boolean isPeds) {
		ArrayList<RowData> rows = new ArrayList<RowData>();
		for (Dosage dosage : getDosages(isPeds))
			rows.add(new RowData(dosage.getTitle(), toInt(dosage.getId())).setObject(dosage));
		return rows;
	}

	/** The listed medicine with its detail page, or null. */
	public Dosage getCompleteDosage(int id, boolean isPeds) {
		for (Dosage dosage : getDosages(isPeds)) {
			// peds and adult tables share ids
			if (toInt(dosage.getId()) == id)
				return keep("Dosage", "dosage_" + (isPeds ? "peds_" : "adult_") + dosage.getId(), (json, key) -> dosage.fill(json, key));
		}
		return null;
	}

	// Parent advice

	private List<PAMTitle> getPAMTitleList() {
		if (pamTitles == null) {
			pamTitles = list(bundled("pam_titles"), "titles", (json, key) -> new PAMTitle(json, json));
			Collections.sort(pamTitles);
		}
		return pamTitles;
	}

	/** New rows by title, object the PAMTitle, searchable by title and keywords in upper case. */
	public List<RowData> getPAMTitles() {
		List<RowData> rows = new ArrayList<RowData>();
		for (PAMTitle title : getPAMTitleList()) {
			RowData row = new RowData(title.getTitle(), toInt(title.getId())).setObject(title);
			row.addKey(title.getTitle().toUpperCase());
			for (String keyword : title.getKeywords()) row.addKey(keyword.toUpperCase());
			rows.add(row);
		}
		return rows;
	}

	public PAMTopic getPAMTopic(int id) {
		return keep("PAMTopic", "pam_" + id, (json, key) -> new PAMTopic(json, this, key));
	}

	private JSONArray getCategories() {
		if (categories == null) {
			JSONObject json = bundled("categories");
			categories = (json != null) ? json.optJSONArray("categories") : null;
			if (categories == null) categories = new JSONArray();
		}
		return categories;
	}

	public CategoryIndex getCategoryIndex() {
		try {
			return new CategoryIndex(getCategories());
		} catch (JSONException e) {
			Log.e(TAG, "categories: " + e.getMessage());
			return null;
		}
	}

	/** The name of the category with that "id", or "". */
	public String getCategoryFromId(String categoryId) {
		for (int i = 0; i < getCategories().length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			if (category != null && category.optString("id").equals(categoryId)) return category.optString("category");
		}
		return "";
	}

	/** Rows of the category's topics by title, object the PAMTopic. */
	public List<RowData> getCategoryTopicList(String categoryTitle) {
		List<RowData> rows = new ArrayList<RowData>();
		for (PAMTitle title : getPAMTitleList()) {
			PAMTopic topic = title.getCategory().equalsIgnoreCase(categoryTitle) ? getPAMTopic(toInt(title.getId())) : null;
			if (topic != null) rows.add(new RowData(title.getTitle(), toInt(title.getId())).setObject(topic));
		}
		return rows;
	}

	// Seek help, hospital screens, directories

	/** The seek-help rows, null when seekhelp.json is missing. */
	public List<SeekHelpBase> getSeekHelps() {
		JSONObject json = (seekHelps == null) ? bundled("seekhelp") : null;
		if (json != null) seekHelps = list(json, "seekhelp", (item, key) -> new SeekHelp(item));
		return seekHelps;
	}

	public Hospital getHospital() {
		return getHospitalFromFile("hospital");
	}

	/** A hospital screen by file name, with or without ".json". */
	public Hospital getHospitalFromFile(String resourceName) {
		return keep("Hospital", fileKey(resourceName), (json, key) -> new Hospital(json));
	}

	public Directory getDirectory(String fileName) {
		return keep("Directory", fileKey(fileName), (json, key) -> new Directory(json));
	}

	public ActionSheet getActionSheet(String fileName) {
		return keep("ActionSheet", fileKey(fileName), (json, key) -> new ActionSheet(json));
	}

	// Popups, from popups.json

	public Popup getPopup() {
		return getPopup("popup", Popup.PopupType.POPUP);
	}

	public Popup getRateThisApp() {
		return getPopup("rateThisApp", Popup.PopupType.RATE);
	}

	public Popup getSurvey() {
		return getPopup("survey", Popup.PopupType.SURVEY);
	}

	/** One the file lacks is a NONE popup, which never shows. */
	private Popup getPopup(String name, Popup.PopupType type) {
		Popup popup = keep("Popup " + name, "popups",
				(json, key) -> json.has(name) ? new Popup(json.getJSONObject(name), type, this) : new Popup(Popup.PopupType.NONE));
		return (popup != null) ? popup : new Popup(Popup.PopupType.NONE);
	}

	// Stored contacts

	/** The bundled contacts (contacts.json) with the user's saved ones merged in. */
	public StoredContactList getStoredContacts() {
		if (storedContacts == null) {
			JSONObject json = bundled("contacts");
			storedContacts = new StoredContactList((json != null) ? json : new JSONObject());
			File file = new File(context.getFilesDir(), USER_CONTACTS);
			if (file.exists()) {
				try {
					storedContacts.merge(new StoredContactList(new JSONObject(read(new FileInputStream(file)))), true);
				} catch (IOException | JSONException e) {
					Log.e(TAG, USER_CONTACTS + ": " + e.getMessage());
				}
			}
		}
		return storedContacts;
	}

	/** Saves the user's own contacts of the list, read again by a later provider. */
	public void writeStoredContacts(StoredContactList list) {
		storedContacts = list;
		try {
			OutputStream out = context.openFileOutput(USER_CONTACTS, Context.MODE_PRIVATE);
			try {
				out.write(list.getUserContacts().getJSONObject().toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, USER_CONTACTS + ": " + e.getMessage());
		}
	}

	// Images and styles

	/**
	 * Shows an asset image: a file name, a path in a folder, or a name without extension (a PNG).
	 * A decimal number is a drawable resource id. False when nothing was set.
	 */
	public boolean setDrawable(String name, ImageView iv) {
		if (name == null || name.length() == 0 || iv == null) return false;
		if (name.matches("\\d+")) {
			iv.setImageResource(Integer.parseInt(name));
			return true;
		}
		String path = name.contains(".") ? name : name + ".png";
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) return false;
			iv.setImageBitmap(bitmap);
			return true;
		} catch (IOException e) {
			Log.w(TAG, "No image " + path);
			return false;
		}
	}

	/** Absolute, since the image pages load with a bare file:// base. */
	public String getLocalDrawableURL(String imageRef) {
		return "file:///android_asset/img/" + imageRef;
	}

	/** The content pages' style sheet, inline in a style element (css/content.css). */
	private String getCSS() {
		if (css == null) {
			String text = getFileContents("css/content.css");
			css = "<style type=\"text/css\">" + ((text != null) ? text : "") + "</style>";
		}
		return css;
	}

	public String getTopicAdviceCSS() {
		return getCSS();
	}

	public String getSpecialTopicCSS() {
		return getCSS();
	}

	public String getDosageCSS() {
		return getCSS();
	}

	public String getImageCSS() {
		return getCSS();
	}
}
