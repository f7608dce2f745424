/*
 * Shows and saves the allergy text for one person. A caller chooses the person through
 * updateAllergyList, which stores the id and, once the host is attached, loads the person's name
 * as title and the allergy text into the field if it exists. onCreateView repeats that load for
 * the stored id. The Save button in the host's title bar writes the field's text through
 * PersonDataSource and pops the back stack.
 */
package info.selfcare.tabMeds;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.hshs.R;

public class AllergyFragment extends BaseFragment {

	protected TextView allergyList = null;
	/**
	 * Defaults to 0, which passes the pId >= 0 check, so person 0 is loaded if no other id is set.
	 */
	protected long personId = 0;
	protected String allergyText = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setBackVisible();
		rightBtnText = host.getString(R.string.save);
		
		//locale required this code
		TextView rightBtn = (TextView)host.findViewById(R.id.right_button);
		// An empty locale gives the Save button 15 sp text, any other locale 12 sp.
		if("".equals(host.getContentProvider().getLocale())){
			rightBtn.setTextSize(15);
		}
		else{
			rightBtn.setTextSize(12);
		}
		rightBtn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		

		View v = inflater.inflate(R.layout.frag_allergy, container, false);
		allergyList = (TextView)v.findViewById(R.id.text_allergy_list);

		updateAllergyList(personId);
		
		return v;
	}
	
	/**
	 * Before the host is attached only the id is stored; a negative id is stored but nothing is
	 * loaded.
	 */
	public void updateAllergyList(Long pId){
		personId = pId;
		if(host != null && pId >=0){
			PersonDataSource pds = new PersonDataSource(host);
			Person person = pds.getPerson(pId);
			if(person != null){
				title = person.getName();
			}
			allergyText = pds.getAllergy(pId);
			if(allergyList != null){
				allergyList.setText(allergyText);
			}
			
		}
		
	}

	@Override
	public void rightButtonClick() {
		// The field's current contents win over the loaded text; if the field was never found the
		// last loaded text is saved.
		if(allergyList != null && allergyList.getText()!= null){
			allergyText = allergyList.getText().toString();
		}
		//save allergy list to db
		PersonDataSource pds = new PersonDataSource(host);
		pds.setAllergy(personId, allergyText);
	    //GA:: Allergy list saved
		host.track(host.getString(R.string.ga_event_medication_tracker), 
				host.getString(R.string.ga_event_touch), 
				host.getString(R.string.ga_event_allergy_list_saved), 
				0);
	
		// Returns to the previous screen right after the save.
		host.getSupportFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onDestroyView() {
	    //Dismiss the keyboard
	    if(allergyList != null){
		    // Hides the soft keyboard using the field's window token before the view is torn down.
		    InputMethodManager imm = (InputMethodManager)host.getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(allergyList.getWindowToken(), 0);
		}
		super.onDestroyView();
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
		//GA track view
		host.trackView(host.getString(R.string.ga_view_mt_allergy_list));		
	}

}
