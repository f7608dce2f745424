/*
 * Holds an alert's message, cancel label and buttons read from one JSON object; missing keys leave
 * the defaults of an empty message, "Cancel" and no buttons.
 */
package info.selfcare.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekHelpAlertView {
	
	private String message = "";
	private String cancelTitle = "Cancel";
	private String gaCancelTitle = "";

	/** Alert buttons */
	private List<SeekHelp> buttons = new ArrayList<SeekHelp>();

    public SeekHelpAlertView(JSONObject json) {
        super();
        try { this.message = json.getString("message"); } catch (JSONException e) {}
        try { this.cancelTitle = json.getString("cancelButtonTitle"); } catch (JSONException e) {}
        // A non-object element throws and ends the loop, keeping the buttons read before it.
        try {
            JSONArray array = json.getJSONArray("alertViewButtons");
            this.buttons = new ArrayList<SeekHelp>(array.length());
            for (int i = 0; i < array.length(); i++) {
                this.buttons.add(new SeekHelp(array.getJSONObject(i)));
            }
        } catch (JSONException e) {}
        // Runs after cancelTitle is read, so the analytics label falls back to the loaded cancel
        // title, or to "Cancel".
        try {
            this.gaCancelTitle = json.getString("ga_cancelButtonTitle");
        } catch (JSONException e) {
            this.gaCancelTitle = this.cancelTitle;
        }
    }

	public String getMessage() { return message; }
	public String getCancelTitle() { return cancelTitle; }
	public String getGaCancelTitle() { return gaCancelTitle; }
	public List<SeekHelp> getButtons() { return buttons; }
}
