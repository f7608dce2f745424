/*
 * Shows and edits free-text notes for one person. updateNotes loads the person's name as the title
 * and their notes from PersonDataSource, and rightButtonClick, behind the header's Save button,
 * writes the edited text back and pops the fragment. personId and notesTxt carry state between
 * loading and saving, so updateNotes can run before the view exists, and onCreateView then reloads
 * using the stored id.
 */
package info.selfcare.tabMeds.adapter;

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

public class NotesFragment extends BaseFragment {
	
	protected TextView notesView = null;
	protected long personId = 0;
	protected String notesTxt = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setBackVisible();
		rightBtnText = host.getString(R.string.save);
		TextView tv = (TextView) host.findViewById(R.id.right_button);
		// A non-empty locale setting gets a smaller Save label, size 12 instead of 15.
		if (!"".equals(host.getContentProvider().getLocale())) {
			tv.setTextSize(12);
		} else {
			tv.setTextSize(15);
		}
		tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		View view = inflater.inflate(R.layout.frag_notes, container, false);
		notesView = (TextView) view.findViewById(R.id.text_notes);
		updateNotes(personId);
		return view;
	}

	public void updateNotes(Long perId) {
		personId = perId;
		// Loading needs an attached host and a non-negative id. Otherwise only personId is stored,
		// and a later onCreateView or save uses it.
		if (host != null && perId >= 0) {
			PersonDataSource perDataSrc = new PersonDataSource(host);
			Person p = perDataSrc.getPerson(perId);
			if (p != null) {
				title = p.getName();
			}
			notesTxt = perDataSrc.getNotes(perId);
			if (notesView != null) {
				notesView.setText(notesTxt);
			}
			host.track(host.getString(R.string.ga_event_medication_tracker), 
					host.getString(R.string.ga_event_touch), 
					host.getString(R.string.ga_event_allergy_list_saved), 
					0);
		}
	}
	
	@Override
	public void rightButtonClick() {
		if (notesView != null && notesView.getText() != null) {
			notesTxt = notesView.getText().toString();
		}
		PersonDataSource perDataSrc = new PersonDataSource(host);
		perDataSrc.setNotes(personId, notesTxt);
		host.getSupportFragmentManager().popBackStackImmediate();
	}
	

	@Override
	public void onDestroyView() {
		// Hides the soft keyboard opened for the notes field before the view is torn down.
		if (notesView != null) {
			InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_mt_notes));
	}	

}
