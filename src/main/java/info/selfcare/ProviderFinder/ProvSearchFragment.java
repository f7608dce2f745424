/*
 * Gathers search criteria (region, specialty, location and name) and opens the results screen with
 * them. The region and specialty pickers are kept as fields and report back through setRegion and
 * setSpecialty, which only store text; onCreateView copies that text into the labels when the view
 * is rebuilt after a picker closes. The location field is driven by a dialog with three outcomes:
 * current location, typed zip, or cleared. On search, the location text becomes either coordinates
 * from host.location or a zip string.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class ProvSearchFragment extends BaseFragment implements IPickerTarget {
	/**
	 * Created once and reused, so each picker keeps its own state across openings.
	 */
	private RegionSelectFragment citySelect = new RegionSelectFragment();
	private SpecialtySelectFragment specSelect = new SpecialtySelectFragment();
	private TextView cityTv = null;
	private TextView specTv = null;
	private EditText locEd = null;
	/**
	 * Kept in the fragment rather than the view, so picked values survive the view being rebuilt.
	 */
	private String city = "";
	private String spec = "";
	private String name = "";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setTitleFromResourceId(R.string.provider_finder);
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_provider_search, container, false);
		
		cityTv = (TextView)v.findViewById(R.id.txt_city);
		cityTv.setText(city);
		citySelect.setPickerTarget(this);

		cityTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				host.showSubFragment(citySelect);
			}
		});
		
		specTv = (TextView)v.findViewById(R.id.specialty);
		specTv.setText(spec);
		specSelect.setPickerTarget(this);
		specTv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				host.showSubFragment(specSelect);			
			}
		});
		
		locEd = (EditText)v.findViewById(R.id.ed_location);
		locEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// Returning false leaves the editor action to the default handling.
            	return false;
            }
        });
		
		locEd.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				LocationDialog dialog = new LocationDialog();
				dialog.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
					@Override
					public void onAccept(int buttonId) {
						if (buttonId == R.id.btn_curr_location) {
							// The field shows the localized "current location" text and typing is
							// blocked; the search click matches this exact text to decide to use
							// coordinates.
							locEd.setText(host.getString(R.string.current_location));
							locEd.setFocusableInTouchMode(false);
						} else if (buttonId == R.id.btn_input_zip) {
							// Focus and the soft keyboard are requested 100 ms later, on the
							// view's queue, after this accept callback has returned.
							locEd.postDelayed(new Runnable() {
								@Override
								public void run() {
									locEd.setFocusableInTouchMode(true);
									locEd.setText("");
									locEd.requestFocus();
									final InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
					                imm.showSoftInput(locEd,  InputMethodManager.SHOW_IMPLICIT);
								}
							}, 100);
						} else {
							// Any other button clears the field and leaves it non-typable.
							locEd.setText("");
							locEd.setFocusableInTouchMode(false);
						}
					}
				});
				dialog.show(getFragmentManager(), "location");
			}
		});
		
		
		EditText editName = (EditText)v.findViewById(R.id.ed_last_name);
		editName.setText(name);
		
		Button b = (Button)v.findViewById(R.id.btn_search);
		b.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				String lat = null;
				String lon = null;
				String zip = null;
				
				String loc = locEd.getText().toString().trim();
				
				// If the device location is unknown, lat and lon stay null and the search runs
				// with no location.
				if (host.getString(R.string.current_location).equals(loc)) {
					Log.e("ProvSearchFragment", "curr location");
					if (host.location != null) {
						lat = "" + host.location.getLatitude();
						lon = "" + host.location.getLongitude();
					}
				} else if (!"".equals(loc)) {
					Log.e("ProvSearchFragment", "use zip");
					zip = loc;
				}
				
				// The name is read from the current view at click time, not from the name field.
				EditText ed = (EditText)getView().findViewById(R.id.ed_last_name);
				String name = ed.getText().toString();

				// Missing values are passed as null or empty, and the results screen skips a
				// filter when it is null or empty.
				ProvSearchResultFragment results = ProvSearchResultFragment.newInstance(city, name, spec, lat, lon, zip);
				host.showSubFragment(results);
			}
		});
		
		Button favBtn = (Button)v.findViewById(R.id.btn_favorites);
		favBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				host.showSubFragment(new ProvFavoritesFragment());
			}
		});
		ImageView iv_pf = (ImageView)v.findViewById(R.id.image);
		// The header image is loaded through the host's content provider by file name.
		host.getContentProvider().setDrawable("cmd_symptomchecker.png", iv_pf); 

		
		return v;
	}

	@Override
	public void setSpecialty(String spec) {
		this.spec = spec;
	}

	@Override
	public void setRegion(String region) {
		this.city = region;
	}


	/**
	 * Plan and location picks are ignored here.
	 */
	@Override
	public void setPlan(String plan) {
	}

	@Override
	public void setLocation(String location) {
	}

}
