/*
 * Collects a new person's name and stores it when the host's right-hand button is pressed.
 * onCreateView sets the title, relabels that button as save and keeps the name field, and
 * rightButtonClick reads that field, trims it, logs an analytics event, inserts a row and leaves
 * the screen.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.PersonDataSource;
import info.selfcare.hshs.R;

/**
 * This class provides a view that is used to enter the name of someone
 * whose medications are being tracked.
 *
 */
public class PersonAddFragment extends BaseFragment {

	/**
	 * Reference to the editable name.
	 */
	EditText editName = null;
	
	/* (non-Javadoc)
	 * @see info.selfcare.common.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.add_person);
		setBackVisible();
		rightBtnText = host.getString(R.string.save);
		TextView v = (TextView) host.findViewById(R.id.right_button);
		    // A non-empty locale from the content provider gets the smaller 12 text size on the
		    // save button, and an empty one gets 15.
		    if(!"".equals(host.getContentProvider().getLocale()))
		    	v.setTextSize(12);
		    else
				v.setTextSize(15);
		
		View root = inflater.inflate(R.layout.frag_person_add, container, false);
		editName = (EditText)root.findViewById(R.id.edit_person_name);
		return root;
	}
	
	/* (non-Javadoc)
	 * @see info.selfcare.common.BaseFragment#rightButtonClick()
	 */
	@Override
	public void rightButtonClick() {
		// Stays empty when the field is missing or holds only whitespace, such as "   ", so
		// nothing is saved and the screen stays open.
		String userName = "";
		if (editName != null  && editName.getText() != null)
			userName = editName.getText().toString().trim();
		if (userName.length() > 0) {
			host.track(host.getString(R.string.ga_event_medication_tracker), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_new_person_saved), 0);
			PersonDataSource db = new PersonDataSource(host);
			db.createRow(userName);
			// Runs only after the row is created, returning the user to the previous screen.
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_mt_add_person));
	}
}
