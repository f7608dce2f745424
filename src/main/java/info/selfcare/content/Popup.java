package info.selfcare.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes one popup of a given type and keeps its display state in the "SCPREFS" preferences.
 * Each type has its own id, count, date and never keys, so RATE, SURVEY and POPUP advance
 * independently. NONE shares the none_* keys.
 */
public class Popup {

	public enum PopupType {
		POPUP, RATE, SURVEY, NONE
	}

	public static final int ID_NEW = 0;
	public static final int ID_DISABLED = -1;
	public static final int COUNT_NEW = 0;
	public static final int COUNT_DISMISSED = -1;
	public static final long DATE_UNUSED = 0;
	/**
	 * Declared long so day counts are multiplied in long arithmetic. For example, 3 days gives
	 * 259,200,000 ms.
	 */
	public static final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;
	/** Use as setting the laterDelayDays value if should never be presented to user for later. */ 
    public static final int DELAY_DAYS_DISABLED = -1;
	/** Use as setting the showAgainAfterDays value if should never be presented to user again once dismissed. */ 
    public static final int SHOW_AGAIN_DISABLED = -1;
	/** Use as setting the showAgainAfterDays value if should be presented to user on next trigger. */ 
    public static final int SHOW_AGAIN_IMMEDIATE = 0;
	public static final String NONE_ID_KEY = "none_key";
	public static final String NONE_COUNT_KEY = "none_count";
	public static final String NONE_DATE_KEY = "none_date";
	public static final String NONE_NEVER_KEY = "none_never";
	
	private PopupType type;
	private int id = ID_DISABLED;
	private String title = "";
	private String imageName = "";
	private String text = "";
	/** Alert buttons */
	private List<SeekHelp> buttons = new ArrayList<SeekHelp>();
	/** Popup menu item to dismiss */
	private SeekHelpBase dismiss = new SeekHelpBase("Dismiss", "dismiss");
	/**
	 * Popup menu item to delay showing the popup another time. -1 disables this.
	 */
	private int laterDelayDays;
	/**
	 * Delay time (in days) after a dismissal before the popup is shown again.
	 * -1 disables this.
	 * 0 immmediately
	 */
    private int showAgainAfterDays;
	/**
	 * Popup presentation counter. Is reached when this number
	 * of application starts after the last popup presentation.
	 */
	private int showOnLaunchCount;

    public Popup(PopupType type) {
        super();
        showOnLaunchCount = 0;
        laterDelayDays = 0;
        showAgainAfterDays = SHOW_AGAIN_DISABLED;
        this.type = type;
    }
    
	/**
	 * Every key is optional, and a missing or mistyped one keeps its default. Without "id" the
	 * popup stays ID_DISABLED, and shouldShow then always returns false.
	 */
	public Popup(JSONObject json, PopupType popupType, ContentProvider cp) {
		super();
		showOnLaunchCount = 0;
		laterDelayDays = 0;
		showAgainAfterDays = SHOW_AGAIN_DISABLED;
		this.type = popupType;
		try { this.id = json.getInt("id"); } catch (JSONException e) {}
		// "$$ApplicationName$$" in the title and text is replaced with the content provider's app
		// name.
		try { this.title = json.getString("title").replace("$$ApplicationName$$", cp.getAppName()); } catch (JSONException e) {}
		try { this.imageName = json.getString("image"); } catch (JSONException e) {}
		try { this.text = json.getString("text").replace("$$ApplicationName$$", cp.getAppName()); } catch (JSONException e) {}
		try { this.showOnLaunchCount = json.getInt("showOnLaunchCount"); } catch (JSONException e) {}
		try { this.laterDelayDays = json.getInt("laterDelayDays"); } catch (JSONException e) {}
		try { this.showAgainAfterDays = json.getInt("showAgainAfterDays"); } catch (JSONException e) {}
		// The default "Dismiss" item is replaced only when a "dismiss" object is present.
		try { this.dismiss = new SeekHelp(json.getJSONObject("dismiss")); } catch (JSONException e) {}
		// A non-object element ends the loop, and the buttons parsed before it are kept.
		try {
			JSONArray array = json.getJSONArray("buttons");
			buttons = new ArrayList<SeekHelp>(array.length());
			for (int i = 0; i < array.length(); i++) {
				buttons.add(new SeekHelp(array.getJSONObject(i)));
			}
		} catch (JSONException e) {}
	}

	public int getId() { return id; }
	public PopupType getType() { return type; }
	public String getTypeName() {
		switch (type) {
		case NONE: return "None";
		case POPUP: return "Popup";
		case RATE: return "Rate This App";
		case SURVEY: return "Survey";
		default: break;
		}
		return "None";
	}
	public String getTitle() { return title; }
	public String getImageName() { return imageName; }
	public String getText() { return text; }
	public List<SeekHelp> getButtons() { return buttons; }
	public SeekHelpBase getDismiss() { return dismiss; }


	/**
	 * Return true (a fresh check) if this popup should be shown to the user.
	 * True if enabled, not "never" again, and not previously dismissed,
	 * and has reached the configured showOnLaunchCount minimum.
	 * And if "later" delay has elapsed.
	 */
	public boolean shouldShow(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		// Must run before the reads below. When the stored id differs from this one, it resets
		// count and date, so a new popup starts from zero.
		updateId(context);
		// A stored count of -1 means dismissed. A stored id of -1 blocks this type until the
		// stored id changes. For example, with showOnLaunchCount 3, a count of 3 and no date, the
		// popup shows.
		int count = prefs.getInt(getCountKey(), COUNT_NEW);
		int prevId = prefs.getInt(getIdKey(), ID_NEW);
		long date = prefs.getLong(getDateKey(), DATE_UNUSED);
		long now = new Date().getTime();
		// Never or disabled or initializing or dismissed
		if (isNever(context) || id == ID_DISABLED || count == COUNT_DISMISSED || prevId == ID_DISABLED) return false;
		// If below the minimum number of starts, do not show
		if (count < showOnLaunchCount) return false;
		// If now to show or previous show (later) date is not set, show a new popup
		if (count >= showOnLaunchCount && date == DATE_UNUSED) return true;
		// If now past a previous show (later) date, show another
		return (now > date && date != DATE_UNUSED);
	}

	public void setDismiss(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		int prevId = prefs.getInt(getIdKey(), ID_NEW);
        SharedPreferences.Editor editor = prefs.edit();
		// Count becomes COUNT_DISMISSED, which shouldShow treats as final and launchCountIncrement
		// never increments. Only updateId reset on a new id clears it.
		if (showAgainAfterDays == SHOW_AGAIN_DISABLED) {
			// Disable until next item (which will have a new ID).
			editor.putInt(getCountKey(), COUNT_DISMISSED);
			editor.putLong(getDateKey(), DATE_UNUSED);
		} else if (prevId != ID_DISABLED) {
			// A positive delay restarts the launch count and sets the next date, e.g. 2 days adds
			// 172,800,000 ms to now. SHOW_AGAIN_IMMEDIATE stages nothing, so count and date stay
			// as they were.
			if (showAgainAfterDays > 0) {
				// Set next re-launch date
				Long timeToDelay = showAgainAfterDays * MILLISECS_PER_DAY;
				Long nextDate = new Date().getTime() + timeToDelay;
				editor.putInt(getCountKey(), COUNT_NEW);
				editor.putLong(getDateKey(), nextDate);
			}
			//else Do not alter the minimum launch count date
		}
		editor.commit();
	}

	/**
	 * Only the date is written; the launch count is left alone. With a delay of 0 the date is now,
	 * so any later check passes.
	 */
	public void setLater(Context context) {
		Long timeToDelay = laterDelayDays * MILLISECS_PER_DAY;
		Long nextDate = new Date().getTime() + timeToDelay;
		// DELAY_DAYS_DISABLED clears the date instead. The popup then shows on the next check that
		// meets showOnLaunchCount.
		if (laterDelayDays == DELAY_DAYS_DISABLED) nextDate = DATE_UNUSED;
		SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(getDateKey(), nextDate);
		editor.commit();
	}

	public boolean isNever(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		return prefs.getBoolean(getNeverKey(), false);
	}

	/**
	 * Sets the never flag, so this type is not shown again.
	 */
	public void setNever(Context context) {
		setNever(context, true);
	}

	public void clearNever(Context context) {
		setNever(context, false);
	}

	/**
	 * The argument is stored as the never flag. True suppresses this type in both shouldShow and
	 * launchCountIncrement.
	 */
	public void setNever(Context context, boolean never) {
		SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getNeverKey(), never);
		editor.commit();
	}

	/** Increment the application launch count. */
	public void launchCountIncrement(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
			int prevId = prefs.getInt(getIdKey(), ID_NEW);
			int count = prefs.getInt(getCountKey(), COUNT_NEW);
			// No counting when never is set, when the stored id is -1, or for NONE.
			if (isNever(context) || prevId == ID_DISABLED || type == PopupType.NONE) return;
			// Only the popup whose id is stored gets counted. Otherwise updateId adopts this id
			// with a zero count, and this launch is not counted.
			if (prevId == id) {
				SharedPreferences.Editor editor = prefs.edit();
				// Do not increment if dismissed (-1)
				if (count > COUNT_DISMISSED) {
                    // Increment count of this popup
                    count += 1;
                    editor.putInt(getCountKey(), count);
                }
				editor.commit();
			} else {
				// Reset count for this popup
				updateId(context);
			}
		} catch (Exception e) {
			// Any exception is logged and not rethrown.
			Log.e("Popup", "launchCountIncrement " + e.getMessage());
			return;
		}
	}
	
	/** Initialize ready for the next popup. */
	public void updateId(Context context) {
		try {
	        SharedPreferences prefs = context.getSharedPreferences("SCPREFS", Context.MODE_PRIVATE);
			int currentId = prefs.getInt(getIdKey(), ID_NEW);
			// Only an id of 0 or above is stored, so a popup without an id leaves the stored one
			// alone. When this popup's id is 0 and nothing is stored, nothing is written.
			if (currentId != id && id > ID_DISABLED) {
				SharedPreferences.Editor editor = prefs.edit();
		        editor.putInt(getIdKey(), id);
		        editor.putInt(getCountKey(), COUNT_NEW);
				editor.putLong(getDateKey(), DATE_UNUSED);
				editor.commit();
			}
		} catch (Exception e) {
			Log.e("Popup", "updateId: " + e.getMessage());
		}
	}
	protected String getIdKey() {
		if (type == PopupType.RATE) return "rate_id";
		if (type == PopupType.SURVEY) return "survey_id";
		if (type == PopupType.POPUP) return "popup_id";
		return NONE_ID_KEY;
	}
	protected String getCountKey() {
		if (type == PopupType.RATE) return "rate_count";
		if (type == PopupType.SURVEY) return "survey_count";
		if (type == PopupType.POPUP) return "popup_count";
		return NONE_COUNT_KEY;
	}
	protected String getDateKey() {
		if (type == PopupType.RATE) return "rate_date";
		if (type == PopupType.SURVEY) return "survey_date";
		if (type == PopupType.POPUP) return "popup_date";
		return NONE_DATE_KEY;
	}
	protected String getNeverKey() {
		if (type == PopupType.RATE) return "rate_never";
		if (type == PopupType.SURVEY) return "survey_never";
		if (type == PopupType.POPUP) return "popup_never";
		return NONE_NEVER_KEY;
	}

}
