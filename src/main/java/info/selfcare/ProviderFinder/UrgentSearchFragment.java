/*
 * Urgent care search form. The region is picked through a RegionSelectFragment that reports back
 * through the IPickerTarget methods. The location is either the device's current location or a
 * typed zip, chosen through a LocationDialog. The search button gathers region, name and location
 * into an UrgentSearchResultFragment and shows it. The region lives in a field, so it outlasts the
 * view, which is inflated again when the user comes back from the picker.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

public class UrgentSearchFragment extends BaseFragment implements IPickerTarget {

	private RegionSelectFragment rgnSelect = new RegionSelectFragment();
	private TextView regionTv = null;
	private EditText locEd = null;
	private String region = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.urgent_care_directory);
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_urgent_search, container, false);
		regionTv = (TextView) v.findViewById(R.id.txt_region);
		// Shows the region stored by setRegion while the picker was open; it is empty on first
		// entry.
		regionTv.setText(this.region);
		// Registered on each onCreateView so the picker always reports to this fragment.
		rgnSelect.setPickerTarget(this);
		regionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				host.showSubFragment(rgnSelect);	
			}
		});
		
		locEd = (EditText) v.findViewById(R.id.location);
		locEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves editor actions to the field's default handling.
				return false;
			}
		});
		locEd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationDialog dlg = new LocationDialog();
				dlg.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
					@Override
					public void onAccept(int id) {
						// Choosing current location puts the current-location string into the
						// field and turns off touch focus, so the field can't be typed into.
						if (id == R.id.btn_curr_location)
						{
							locEd.setText(host.getString(R.string.current_location));
							locEd.setFocusableInTouchMode(false);
						}
						else if (id == R.id.btn_input_zip)
						{
							// Run 100 ms later: touch focus is restored, the field is cleared and
							// focused, and the soft keyboard is requested.
							locEd.postDelayed(new Runnable() {
								@Override
								public void run() {
									locEd.setFocusableInTouchMode(true);									
									locEd.setText("");
									locEd.requestFocus();
									InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(locEd, InputMethodManager.SHOW_IMPLICIT);
								}
							}, 100);
						}
					}});
				dlg.show(getFragmentManager(), "location");
			}});
		
		Button btn = (Button) v.findViewById(R.id.btn_search);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String latitude = null;
				String longitude = null;
				String name = null;
				String zip = null;
				
				String locTxt = locEd.getText().toString();
				// Current location is recognised only by matching the exact string set in the
				// dialog callback; any other nonempty text is sent as a zip.
				boolean currLocation = host.getString(R.string.current_location).equals(locTxt);
				if (currLocation) {
					// With no location fix, latitude and longitude stay null and the search
					// carries no position.
					if (host.location != null) {
						latitude = host.location.getLatitude() + "";
						longitude = host.location.getLongitude() + "";
					}
				} else if (!"".equals(locTxt)) {
					zip = locTxt;
				}
				// The name is read from the fragment's current view when the button is pressed.
				EditText nameEd = (EditText) getView().findViewById(R.id.ed_name);
				name = nameEd.getText().toString();
				UrgentSearchResultFragment fragment = UrgentSearchResultFragment.newInstance(region, name, latitude, longitude, zip);
				host.showSubFragment(fragment);
			}
		});
		
		ImageView iv = (ImageView) v.findViewById(R.id.image);
		host.getContentProvider().setDrawable("cmd_symptomchecker.png", iv);
		
		return v;
	}

	@Override
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Specialty and location reports are ignored on this screen.
	 */
	@Override
	public void setSpecialty(String spec) {
	}

	@Override
	public void setPlan(String plan) {
		this.region = plan;
	}

	@Override
	public void setLocation(String location) {
		
	}	
}
