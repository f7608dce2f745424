package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application setup read from JSON. Missing scalar keys keep their defaults and are logged at info
 * level.
 */
public class SCDSetup {

	String appLongName = "";
	String appName = "";
	String appIconTitle = "";
	boolean pedsOnly = false;
	boolean useHomunculus = false;
	/** The selected tab widget type, "tabs" by default. */
	String navType = "tabs";
	/** The selected tab widget actions */
	ArrayList<String> navActionNames = new ArrayList<String>();
	/** Color names by role */
	HashMap<String, String> colors = new HashMap<String, String>();
	/** List of all colors by name */
	HashMap<String, Integer> palette = new HashMap<String, Integer>();
	/** Table of content sources and display title, icon name and GA title */ //That is "actions" in the setup JSON.
	ArrayList<SCDAction> actions = new ArrayList<SCDAction>();
	/** Emergency action available from any destination */
	SeekHelp erAction = null;

	ContentProvider cp = null;
	
	public SCDSetup(JSONObject json, ContentProvider cp) {
		this.cp = cp;
		
		// Get setup information
		try { appLongName = json.getString("app_long_name"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try { appName = json.getString("app_name"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try { appIconTitle = json.getString("app_icon_title"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try { pedsOnly = json.getBoolean("peds_only"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try { useHomunculus = json.getBoolean("use_homunculus"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try { navType = json.getString("nav_type"); } catch (JSONException e) { Log.i("SCDSetup.SCDSetup", e.getMessage()); }
		try {
			// getJSONObject throws when "er_action" is absent, so erAction stays null.
			JSONObject jo = json.getJSONObject("er_action");
            if (jo != null) {
                this.erAction = new SeekHelp(jo);
            }
		} catch (Exception e) { Log.i("SCDSetup", "get er_action:" + e.getMessage()); }
		try {
			// Content sources; a non-object element ends the list.
			JSONArray array = json.getJSONArray("actions");
			for (int i = 0; i < array.length(); i++) {
				actions.add(new SCDAction(array.getJSONObject(i)));
			}
		} catch (Exception e) { Log.i("SCDSetup", "get actions:" + e.getMessage()); }
		
		// Palette, colors and nav_actions share one try. If "palette" is missing or fails, colors
		// and nav action names are not read either.
		try {
			// Colors are assigned to a single value or name that maps to a hex color value
			JSONObject entries = json.getJSONObject("palette");
			parsePalette(entries);
			entries = json.getJSONObject("colors");
			parseColors(entries);
			
			// Navigation action names
			JSONArray array = json.getJSONArray("nav_actions");
			for (int i = 0; i < array.length(); i++) {
				navActionNames.add(array.getString(i));
			}
			
		} catch (Exception e) {
			Log.e("SCDSetup.SCDSetup", e.getMessage());
		}
	}

	public String getAppLongName() { return appLongName; }
	public String getAppName() { return appName; }
	public String getAppIconTitle() { return appIconTitle; }
	public boolean getIsPedsOnly() { return pedsOnly; }
	public boolean getUseHomunculus() { return useHomunculus; }
	public String getNavType() { return navType; }
	public List<String> getNavActionNames() { return navActionNames; }
	public SeekHelp getErAction() { return erAction; }
	
	/** Return true if "firstaid" in configured actions, else false. */
	public boolean isFirstAidTab() {
		// Matching ignores case, so "FirstAid" also counts.
		for (int i = 0; i < navActionNames.size(); i++)
			if (navActionNames.get(i).equalsIgnoreCase("firstaid")) return true;
		return false;
	}

	/** Return true if "more" in configured actions, else false. */
	public boolean isMoreInfoTab() {
		for (int i = 0; i < navActionNames.size(); i++)
			if (navActionNames.get(i).equalsIgnoreCase("more")) return true;
		return false;
	}

	/** Parse and store the source for application colors. */
	public void parsePalette(JSONObject json) throws JSONException {
		JSONArray array = json.names();
		// Replaces any earlier palette. A value that cannot be parsed is stored as 0.
		palette = new HashMap<String, Integer>(array.length());
		for (int i = 0; i < array.length(); i++) {
			String name = array.getString(i);
			String colorValue = json.getString(name);
			Integer color = parseColor(colorValue);
			palette.put(name, color);
		}
	}

	/** Parse the description of application colors by named role. */
	public void parseColors(JSONObject json) throws JSONException {
		JSONArray array = json.names();
		colors = new HashMap<String, String>(array.length());
		for (int i = 0; i < array.length(); i++) {
			String name = array.getString(i);
			String colorValue = json.getString(name);
			colors.put(name, colorValue);
		}
	}

	/** Return the color for the named item or its destination. */
	public int getColor(String name) {
		// A role maps to a palette name, and a name with no role is looked up directly. With
		// colors {"header":"blue"} and palette {"blue":255}, both "header" and "blue" give 255.
		// Unknown names give 0.
		String colorName = colors.get(name);
		if (colorName == null) colorName = name;
		Integer color = palette.get(colorName);
		return (color != null)? color : 0;
	}

	public String getColorHex(String name) {
		int color = getColor(name);
		String hexColor = Integer.toHexString(color);
		// Pads to at least six hex digits with no "#": 255 becomes "ff", then "0000ff". Negative
		// values give eight digits.
		for (; hexColor.length() < 6; hexColor = "0" + hexColor);
		return hexColor;
	}

	private int parseColor(String hexColor) {
		// The first character, expected to be "#", is dropped. "#1A2B3C" gives 1715004. A value
		// above 7FFFFFFF, such as "#FF000000", overflows and returns 0.
		try { return Integer.parseInt(hexColor.substring(1), 16); }
		catch (Exception e) { return 0; }
	}

}
