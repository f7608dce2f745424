/*
 * Builds the action-sheet dialog for a self-care question's disposition. Each configured button
 * from the content provider passes through a chain of filters (audience, disposition level,
 * telemedicine, urgent care, time schedule, first aid), and each button that passes goes into the
 * next of six fixed slots. setQuestion and setSelfCareFragment must be called before the view is
 * created, because onCreateView hands quest, disposition and the fragment to the action handler,
 * and the filters read quest directly. A tap on a slot logs the choice, runs its seek-help action
 * and closes the sheet; cancel logs and closes.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.ActionsheetButton;
import info.selfcare.content.Topic_Disposition;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispositionActionSheet extends BaseDialog {
	private static final String TAG = "DispostionActionSheet";
	private Topic_Disposition_Q  quest = null;
	private Topic_Disposition 		  disposition = null;
	/**
	 * Copied from the disposition in setQuestion; stays 0 when no disposition has been set.
	 */
	private int 					  level = 0;
	private SelfCareFragment 		  scFragment = null;
	private List<ActionsheetButton> buttonList = null;
	protected SeekHelpActionHandler actionHandler = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.actionsheet_disposition_new, container, false);
		
		// The handler is built here so that it sees the question, disposition and fragment passed
		// in through the setters.
		actionHandler = new SeekHelpActionHandler(host, scFragment, disposition, quest);
		
		// A load failure is only logged; buttonList then stays null and no slot is filled.
		try {
			buttonList = host.getContentProvider().getActionsheetButtons();
		} catch (Exception e) {
			Log.e(TAG, "onCreateView(): " + e.getMessage());
		}
		
		// Counts the buttons placed so far, and count + 1 is the next slot, so the first passing
		// button fills slot 1 and the second fills slot 2. A button that fails any filter uses no
		// slot.
		int count = 0;
		if (buttonList != null) {
			for (int i = 0; i < buttonList.size(); i++){
				if (checkPeds(buttonList.get(i))) {
					if (checkLevel(buttonList.get(i))) {
						if(checkTelemedicine(buttonList.get(i))) {
							if(checkUrgentCare(buttonList.get(i))) {
								if(checkSchedule(buttonList.get(i))) {
									if(checkFirstAid(buttonList.get(i))){
										// addButton returns false only for slots past 6, so a
										// seventh passing button is logged and not marked as
										// added.
										if(addButton(buttonList.get(i), count + 1, v)) {
											buttonList.get(i).setAdded(true);
											count++;
										}
										else {
											Log.e(TAG, "Error adding buttons: tried to add " + count + " of 6");
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			Log.e(TAG, "buttonList = null");
		}
		
		/* Add title to actionsheet if all other buttons were not added */
		if (count == 0) {
			// When no button was placed, the dialog title falls back to the disposition's text.
			TextView titleText = (TextView) v.findViewById(R.id.title_dialog);
			titleText.setText(disposition.getText());
		}
		
		Button cancel = (Button) v.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Cancel is logged only when both the question and its disposition are known, and
				// the sheet closes in either case.
				if ((disposition != null) && (quest != null)) {
					host.track(host.getString(R.string.ga_event_disposition_action_sheet), 
							   disposition.getTopic().getGaTitle() + (host.isPeds() ? host.getString(R.string.ga_event_child_mid) : host.getString(R.string.ga_event_adult_mid)) + disposition.getTopic().lookupGaDispText(disposition.getLevel()) + " & " + quest.getTopicDisposition().getTopic().lookupGaQuestText(quest.getId()),
							   host.getString(R.string.ga_event_cancel), 
							   0);
				}
				DispositionActionSheet.this.dismiss();
			}
		});	
		
		return v;
	}
	
	private void trackCallBtn(String btnText) {
		if ((disposition != null) && (quest != null) && (host != null)) {
			host.track(	host.getString(R.string.ga_event_disposition_action_sheet), 
						disposition.getTopic().getGaTitle() + " : " + (host.isPeds() ? "Child ; " : "Adult ; ") + disposition.getTopic().lookupGaDispText(disposition.getLevel()) + " & " + quest.getTopicDisposition().getTopic().lookupGaQuestText(quest.getId()),
						btnText,
						0);
			}
	}
	
	/**
	 * Stores the question and takes the disposition and level from it, then returns this so the
	 * call can be chained with setSelfCareFragment. A null q leaves any earlier disposition and
	 * level in place.
	 */
	public DispositionActionSheet setQuestion(Topic_Disposition_Q q) {
		quest = q;
		if (quest != null) {
			disposition = q.getTopicDisposition();
		}
		if (disposition != null) {
			level = disposition.getLevel();
		}
		return this;
	}
	
	public DispositionActionSheet setSelfCareFragment(SelfCareFragment s) {
		scFragment = s;
		return this;
	}

	/**
	 * Passes when the level lies in the button's inclusive range and neither bound is -1; for
	 * example level 3 passes min 2 and max 4, while a bound of -1 always fails. Any exception
	 * counts as a failure.
	 */
	private boolean checkLevel(ActionsheetButton b) {
		try {
			return ((level >= b.getMinLevel() &&
					 level <= b.getMaxLevel()) && 
					(b.getMinLevel() != -1 &&
					 b.getMaxLevel() != -1));
		} catch (Exception e) {
			Log.e(TAG, "checkLevel");
			return false;
		}
	}
	
	private boolean checkSchedule(ActionsheetButton b) {	
		JSONObject schedule = b.getSchedule();
		Calendar cal = Calendar.getInstance();
		// Time is encoded as hour times 100 plus minute, so 14:05 becomes 1405 and compares
		// directly with the schedule's start and end values.
		int currTime = ((cal.get(Calendar.HOUR_OF_DAY)*100) + cal.get(Calendar.MINUTE));
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and its decimal string is the
		// key into the schedule.
		int day = cal.get(Calendar.DAY_OF_WEEK);
				
		// A button with no schedule is available at any time.
		if (schedule == null) {
			return true;
		} else {
			try {
				Log.i(TAG, "start: " + Integer.toString((schedule.getJSONObject(Integer.toString(day)).getInt("start"))));
				Log.i(TAG, "end: " + Integer.toString((schedule.getJSONObject(Integer.toString(day)).getInt("end"))));
				Log.i(TAG, "currTime: " + Integer.toString(currTime));
				// Both ends are inclusive; a day missing from the schedule, or one without start
				// or end, throws, and the button is then left out.
				return (currTime >= (schedule.getJSONObject(Integer.toString(day)).getInt("start"))) && (currTime <= (schedule.getJSONObject(Integer.toString(day)).getInt("end")));
			} catch (JSONException e) {
				Log.e(TAG, "checkSchedule(): " + e.getMessage());
				e.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * A button with no telemedicine list passes. Otherwise the question's value must match one
	 * listed entry, ignoring case, so "na" on the question fails every button that has a list.
	 * Entries that cannot be read are logged and skipped.
	 */
	private boolean checkTelemedicine(ActionsheetButton b) {
		String currentTelemed =  quest.getTelemedicine();
		boolean isSpecified = !("na".equalsIgnoreCase(currentTelemed));
		boolean actionsheetButtonHasTelemed = b.getTelemedicine() != null;
		
		if(!actionsheetButtonHasTelemed) {
			return true;
		} else if (isSpecified) {
			for (int i = 0; i < b.getTelemedicine().length(); i++) {
				try {
					if (currentTelemed.equalsIgnoreCase(b.getTelemedicine().getString(i))) {
						return true;
					}
				} catch (JSONException e) {
					Log.e(TAG, "checkTelemedicine: " + e.getMessage());
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Only first-aid buttons are filtered, and they need the question to carry a first-aid id
	 * other than "0".
	 */
	private boolean checkFirstAid(ActionsheetButton b) {
		if (!b.getFirstAid()){
			return true;
		}
		String firstAidId = quest.getFirstAidId();
		
		return !("0".equalsIgnoreCase(firstAidId));
	}
	
	/**
	 * A button that marks urgent care as irrelevant passes; otherwise its urgent-care flag must
	 * equal the question's.
	 */
	private boolean checkUrgentCare(ActionsheetButton b) {
		boolean isUrgentCare = quest.isUrgentCare();
		boolean buttonIsUrgentCare = b.getUrgentCare();
		boolean buttonUcRelevance = b.getUrgentCareRelevance();
		
		if (!buttonUcRelevance) {
			return true;
		}
		
		return isUrgentCare == buttonIsUrgentCare;
	}

	/**
	 * Same pattern for the audience: the button passes if the audience is irrelevant to it, and
	 * otherwise its child flag must match host.isPeds().
	 */
	private boolean checkPeds(ActionsheetButton b) {
		boolean buttonRelevance = b.getPedsRelevance();
		if(!buttonRelevance) {
			return true;
		}
		
		boolean isPeds = host.isPeds();
		boolean buttonIsPeds = b.getPeds();
		return (isPeds == buttonIsPeds);
	}
	
	/**
	 * Fills slot 1 to 6 with the button's seek-help title and tap action, and returns false for
	 * any slot outside that range.
	 */
	private boolean addButton(final ActionsheetButton b, int slot, View v) {
		Button btn = null;
		
		/* Add Button */
		if (b.getSeekhelp() != null) {
			if (slot == 1) {
				btn = (Button) v.findViewById(R.id.btn_1);
			} else if (slot == 2) {
				btn = (Button) v.findViewById(R.id.btn_2);
			} else if (slot == 3) {
				btn = (Button) v.findViewById(R.id.btn_3);
			} else if (slot == 4) {
				btn = (Button) v.findViewById(R.id.btn_4);
			} else if (slot == 5) {
				btn = (Button) v.findViewById(R.id.btn_5);
			} else if (slot == 6) {
				btn = (Button) v.findViewById(R.id.btn_6);
			} else {
				return false;
			}
		
			btn.setText(b.getSeekhelp().getTitle());
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DispositionActionSheet.this.trackCallBtn(b.getSeekhelp().getGaTitle());
					actionHandler.doSeekHelpAction(b.getSeekhelp());
					DispositionActionSheet.this.dismiss();
				}
			});
		}

		/* Add title to actionsheet */	
		final TextView titleText = (TextView) v.findViewById(R.id.title_dialog);
		// The dialog title takes the text of the first added button whose text is not empty,
		// because later buttons find the title already set.
		if (!"".equalsIgnoreCase(b.getText()) && "".equalsIgnoreCase((String) titleText.getText())) {
			titleText.setText(b.getText());
		}
		return true;
	}
}
