/*
 * A form to add or edit one medication for a person, with a button that dials the pharmacy number
 * typed in. Callers set the person with setPersonId, the medication with setMedId and optionally
 * hideHints before the screen is shown. The Save button in the title bar calls save, which creates
 * a row when medid equals PersonFragment.ADD_MED_ID, updates one otherwise, and then goes back.
 * For a new entry five fields show demo hints and formatting until the first touch on one of them
 * or hideHints; loading an existing medication removes that formatting.
 */
package info.selfcare.tabMeds;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.hshs.R;

public class MedAddFragment extends BaseFragment {

	private EditText editName = null;
	private EditText editDosage = null;
	private EditText editStrength = null;
	private EditText editFrequency = null;
	private EditText editRxNumber = null;
	private EditText editPharmacyPh = null;
	private EditText editNotes = null;
	private TouchListener touchListener;
	private boolean hideHints = false;
	/**
	 * Only a value of zero or more loads an existing medication; comparing with
	 * PersonFragment.ADD_MED_ID in save decides create versus update.
	 */
	private long medid = -2;
	private long personid = -1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setBackVisible();
		rightBtnText = host.getString(R.string.save);
		//locale required this code
		TextView rightBtn = (TextView)host.findViewById(R.id.right_button);
		if("".equals(host.getContentProvider().getLocale())){
			rightBtn.setTextSize(15);
		}
		else{
			rightBtn.setTextSize(12);
		}
		rightBtn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

		View v = inflater.inflate(R.layout.frag_med_add, container, false);

		editName = (EditText)v.findViewById(R.id.edit_med_name);
		editDosage = (EditText)v.findViewById(R.id.edit_med_dosage);
		editStrength = (EditText)v.findViewById(R.id.edit_med_strength);
		editFrequency = (EditText)v.findViewById(R.id.edit_med_frequency);
		editRxNumber = (EditText)v.findViewById(R.id.edit_med_rx_number);
		editPharmacyPh = (EditText)v.findViewById(R.id.edit_med_pharmacy_ph);
		editNotes = (EditText)v.findViewById(R.id.edit_med_notes);

		Button callButton = (Button)v.findViewById(R.id.btn_med_call);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//GA:: Call Pharmacy
				host.track(host.getString(R.string.ga_event_medication_tracker), 
						host.getString(R.string.ga_event_touch), 
						host.getString(R.string.ga_event_call_pharmacy), 
						0); 

				//Contact pharmacy
				host.tryCall(host, editPharmacyPh.getText().toString());

			}
		});

		// Reapplies the stored id now that the host and fields exist, so an id set before view
		// creation is loaded here.
		setMedId(medid);
		
		touchListener = new TouchListener();
		// The Rx number and pharmacy phone fields get no listener, so touching them does not clear
		// the demo.
		editName.setOnTouchListener(touchListener);
		editDosage.setOnTouchListener(touchListener);
		editStrength.setOnTouchListener(touchListener);
		editFrequency.setOnTouchListener(touchListener);
		editNotes.setOnTouchListener(touchListener);

		if(hideHints){
			removeDemo();
		}

		return v;
	}

	/**
	 * Clears the hints on the five demo fields, then resets their formatting.
	 */
	protected void removeDemo(){
		//Remove the text from the demo fields
		editName.setHint("");
		editDosage.setHint("");
		editStrength.setHint("");
		editFrequency.setHint("");
		editNotes.setHint("");

		removeDemoFormatting();
	}

	protected void removeDemoFormatting(){
		//Reset the demo formatting of the fields
		editName.setTypeface(null,Typeface.NORMAL);
		editName.setTextColor(host.getResources().getColor(R.color.CellText));

		editDosage.setTypeface(null,Typeface.NORMAL);
		editDosage.setTextColor(host.getResources().getColor(R.color.CellText));

		
		editStrength.setTypeface(null,Typeface.NORMAL);
		editStrength.setTextColor(host.getResources().getColor(R.color.CellText));

		
		editFrequency.setTypeface(null,Typeface.NORMAL);
		editFrequency.setTextColor(host.getResources().getColor(R.color.CellText));

		editNotes.setTypeface(null,Typeface.NORMAL);
		editNotes.setTextColor(host.getResources().getColor(R.color.CellText));


	}



	public void save(){

		String medName = "";
		//A name is required to save
		if(editName != null && editName.getText() != null){
			medName = editName.getText().toString().trim();
		}

		// A name equal to the hint text is treated as the unfilled demo: nothing is saved and the
		// screen stays open.
		if(medName.equals(host.getString(R.string.mt_hinttext_name))){
			return;
		}

		Med med = new Med();

		// An empty name saves nothing and leaves the screen open.
		if(medName.length() > 0){

			//Get data from the fields
			med.setName(medName);
			med.setId(medid);
			med.setPerId(personid);

			med.setDosage(editDosage.getText().toString().trim());
			med.setStrength(editStrength.getText().toString().trim());
			med.setFrequency(editFrequency.getText().toString().trim());
			med.setRxNumber(editRxNumber.getText().toString().trim());
			med.setPharmcyPh(editPharmacyPh.getText().toString().trim());
			med.setNotes(editNotes.getText().toString().trim());

			//Save the data
			MedDataSource mds = new MedDataSource(host);
			// A create records the new-medication event; an update records the medication-saved
			// event.
			if(medid == PersonFragment.ADD_MED_ID){
				mds.createRow(med);
			    //GA:: Medication saved
				host.track(host.getString(R.string.ga_event_medication_tracker), 
						host.getString(R.string.ga_event_touch), 
						host.getString(R.string.ga_event_new_medication_saved), 
						0); 
			}
			else{
				mds.updateRow(med);
			    //GA:: Medication saved
				host.track(host.getString(R.string.ga_event_medication_tracker), 
						host.getString(R.string.ga_event_touch), 
						host.getString(R.string.ga_event_medication_saved), 
						0); 
				
			}
			host.goBack();
		}
	}
	
	public void setMedId(long id){
		medid = id;
		// Loading needs an attached host and an id of zero or more; the demo formatting is removed
		// before the stored values are written into the fields.
		if(host != null && medid >= 0){
			removeDemoFormatting();
			MedDataSource mds = new MedDataSource(host);
			Med med = mds.getAll(medid);
			if(med != null){
				editName.setText(med.getName());
				editDosage.setText(med.getDosage());
				editStrength.setText(med.getStrength());
				editFrequency.setText(med.getFrequency());
				editRxNumber.setText(med.getRxNumber());
				editPharmacyPh.setText(med.getPharmcyPh());
				editNotes.setText(med.getNotes());
			}
		}
		
	}
	
	public void setPersonId(long pid, String pName){
		personid = pid;
		// The person's name becomes the screen title.
		title = pName;
	}
	
	public void hideHints(){
		// Read in onCreateView, so it must be called before the view is created.
		hideHints = true;
	}

	
	protected class TouchListener implements View.OnTouchListener {

		/**
		 * One listener is shared by all five demo fields, so the first touch on any of them clears
		 * the demo on all.
		 */
		private boolean demoShowing = true;
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(demoShowing){
				// Only new entries have a demo to clear; for an existing medication touches change
				// nothing.
				if(medid<0){
					removeDemo();
					demoShowing = false;
				}
			}
			//set the handled flag to false to allow the default touch process to occur
			return false;
		}

	}
	
	@Override
	protected void rightButtonClick() {
		save();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
		//GA track view
		host.trackView(host.getString(R.string.ga_view_mt_medication_edit));		
	}

}
