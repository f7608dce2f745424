package info.selfcare.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the setup "actions" array. Every key is optional and defaults to an empty string.
 */
public class SCDAction {
	String name = ""; //That's the "name" key for each item in the actions array.
	String typ = "";  //That's the name of the corresponding Content Source.
	String title = ""; // That's the first-line item title of the action
	String iconName = ""; // That's the bundle resource icon name for the icon to the left of cell items
	String iconTitle = ""; // That's the Tab Label of the action
	String gaIconTitle = "";  // AN OVERRIDE of iconTitle for analytics

    public SCDAction(JSONObject json) {
        super();
        try { this.name = json.getString("name"); } catch (JSONException e) {}
        try { this.typ = json.getString("typ"); } catch (JSONException e) {}
        try { this.title = json.getString("title"); } catch (JSONException e) {}
        try { this.iconName = json.getString("icon"); } catch (JSONException e) {}
        try { this.iconTitle = json.getString("icon_title"); } catch (JSONException e) {}
        try {
            this.gaIconTitle = json.getString("ga_icon_title");
        } catch (JSONException e) {
            /*If a content source does not have an ga_icon_title assign the value of icon_title to ga_icon_title*/
        }
        // Covers both a missing and an empty "ga_icon_title". In either case analytics gets
        // iconTitle.
        if ("".equals(gaIconTitle)) {
            gaIconTitle = iconTitle;
        }
    }

	public String getName() { return name; }
	public String getType() { return typ; }
	public String getTitle() { return title; }
	public String getIconName() { return iconName; }
	public String getIconTitle() { return iconTitle; }
	public String getGaIconTitle() { return gaIconTitle; }
	
}
