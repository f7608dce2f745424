package info.selfcare.tabMeds;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.DeleteDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabMeds.adapter.MedListAdapter;
import info.selfcare.tabMeds.adapter.NotesFragment;

import java.util.List;

/**
 * This class provides a view to view the medications list
 * of a specified individual.
 *
 */
public class PersonFragment extends BaseFragment {

	/**
	 * Medication id that indicates a new medication is to be added.
	 */
	public static final int ADD_MED_ID = -1;

	/**
	 * Used to store the ID of the person whose medication are displayed.
	 */
	private long personId = -1;
	
	/**
	 * Used to store the name of the person whose medications are
	 * displayed.
	 */
	private String personName = "";

	/**
	 * Reference to the add-/edit-medication fragment.
	 */
	private MedAddFragment medAddFragment = null;

	/**
	 * Adapter for the medication list.
	 */
	private MedListAdapter medListAdapter = null;

	/* (non-Javadoc)
	 * @see info.selfcare.common.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If the person's name is not set, then set this up.
		if (personName.equals("")) {
			// The title falls back to the resource string only while no name has been set through
			// setPersonId.
			setTitleFromResourceId(R.string.person);
		} 

		// Otherwise, use the User's name.
		else {
			title = personName;
		}
		setBackVisible();

		View root = inflater.inflate(R.layout.frag_person, container, false);

		// Setup the add-medication button.
		root.findViewById(R.id.add_med).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				medAddFragment = new MedAddFragment();
				// ADD_MED_ID (-1) tells MedAddFragment to create a new medication rather than edit
				// an existing one.
				medAddFragment.setPersonId(personId, personName);
				medAddFragment.setMedId(ADD_MED_ID);
				host.showSubFragment(medAddFragment);
			}

		});

		ListView list = (ListView)root.findViewById(R.id.list);

		// Setup the medication list adapter.
		medListAdapter = new MedListAdapter(inflater, personId);
		// The adapter is built with whatever personId is set at this point; setPersonId re-targets
		// it later if it already exists.
		list.setAdapter(medListAdapter);

		// Create a item click listener.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Handle clicking items.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long medId) {

				// Set the medication add fragment's values.	
				medAddFragment = new MedAddFragment();
				medAddFragment.setPersonId(personId, personName);
				medAddFragment.setMedId(medId);

				// Now, call the medication add fragment.
				medAddFragment.hideHints();
				// hideHints runs only on the edit path; the add path above leaves the hints shown.
				host.showSubFragment(medAddFragment);
			}
		});

		/* Handle long clicks on individual items. */
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, final long medId) {

				/* Create an item-delete dialog. */
				DeleteDialog dlg = new DeleteDialog();
				Bundle bundle = new Bundle();
				bundle.putString("title", host.getString(R.string.delete_item));
				String msg = "";
				// If the item is missing, the dialog shows an empty message instead of throwing.
				if (medListAdapter != null && medListAdapter.getItem(position) != null)
					msg = ((Med)medListAdapter.getItem(position)).getName();
				bundle.putString("msg",msg);
				bundle.putLong("id", medId);
				dlg.setArguments(bundle);
				dlg.setOnDeleteItem(new DeleteDialog.OnDeleteItem(){

					@Override
					public void deleteItem(long id) {
						MedDataSource db = new MedDataSource(host);
						db.delete(id);
						if (medListAdapter != null) {
							// Re-applies the current person id before notifying, so the list is
							// shown for the same person after the delete.
							medListAdapter.setPerId(personId);
							medListAdapter.notifyDataSetChanged();
						}
					}

				});
				dlg.show(getFragmentManager(),"Delete Dialog");
				return true;
			}
		});

		/* Create a button setup to open allergy information. */
		root.findViewById(R.id.btn_view_allergy).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showAllergyList();
			}
		});

		/* Set up the email button. */
		Button button = (Button) root.findViewById(R.id.btn_mymeds_email);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showEmailDialog();
			}
		});

		/* Open the person's notes, loaded first as the allergy list is. */
		root.findViewById(R.id.btn_notes).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NotesFragment frag = new NotesFragment();
				frag.updateNotes(personId);
				host.showSubFragment(frag);
			}
		});

		/* Open the printer list to print this person's list. */
		root.findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SelectPrinterFragment frag = new SelectPrinterFragment();
				Bundle args = new Bundle();
				args.putLong("perId", personId);
				frag.setArguments(args);
				host.showSubFragment(frag);
			}
		});

		return root;
	}
	
	/**
	 * Sets the personId for items which may designate a person.
	 *  
	 * @param personId Database reference item for the person.
	 * @param personName Name of the person.
	 */
	public void setPersonId(long personId, String personName) {
		this.personId = personId;
		this.personName = personName;
		// Before onCreateView the adapter is null; the stored id is used when the adapter is
		// built.
		if (medListAdapter != null) medListAdapter.setPerId(personId);
	}
	
	/**
	 * Displays the view for a person's allergy list.
	 */
	private void showAllergyList() {
		// -1 means no person has been set, so the allergy view is not opened.
		if (personId != -1) {
			AllergyFragment frag = new AllergyFragment();
			frag.updateAllergyList(personId);
			host.showSubFragment(frag);
		}
	}

	/**
	 * Formats an email message and passes this to the EmailDialog
	 * class to launch an external e-mail application.
	 * 
	 * @param to The email address of the recipient.
	 */
	public void shareViaEmail(String to) {
		
		if (to == null || to.length() < 6 || !to.contains("@") || !to.contains(".")) {
			Toast.makeText(host, "Invalid email address", Toast.LENGTH_LONG).show();
			return;
		}
		
		/* Read the person's information. */
		Person person = new PersonDataSource(host).getPerson(personId);
		
		/* Read the medication list. */
		MedDataSource medDb = new MedDataSource(host);
		// Both database reads run on the calling thread, before the null check below.
		List<Med> meds = medDb.getAllMeds(personId);
		
		/* Make sure the person's information was read. */
		if (person == null || meds == null)
			return;
		
		/* Compose the subject line. */
		String subject = " " + host.getString(R.string.re) + ": " + person.getName() + " " + host.getString(R.string.medication_and_allergy_information);  
		
		/* Compose the message with proper HTML formatting. */
		StringBuilder body = new StringBuilder();
		body.append("<br/><b>");
		body.append(person.getName());
		body.append("</b><br/>");
		body.append("<br/><u>");
		body.append(host.getString(R.string.current_medications));
		body.append("</u><br/>");
		for (int i = 0; i < meds.size(); i++) {
			Med med = meds.get(i);
			body.append("<br/><b>");
			body.append(host.getString(R.string.medication_name));
			body.append(":</b> ");
			body.append(med.getName());
			body.append("<br/><b>");
			body.append(host.getString(R.string.dosage));
			body.append(":</b> ");
			body.append(med.getDosage());
			body.append("<br/><b>");
			body.append(host.getString(R.string.strength));
			body.append(":</b> ");
			body.append(med.getStrength());
			body.append("<br/><b>");
			body.append(host.getString(R.string.frequency_route));
			body.append(":</b> ");
			body.append(med.getFrequency());
			body.append("<br/><br/>");
		}

		/* Now, add the allergy list. */
		body.append("<br/><br/><u>");
		body.append(host.getString(R.string.allergy_list));
		body.append("</u><br/>");
		// A null allergy leaves the heading with nothing after it. Newlines become <br/> so each
		// line stays separate in the HTML body.
		if (person.getAllergy() != null)
			body.append((person.getAllergy().replace("\n","<br/>")));

		/* Acknowledge this touch in Google Analytics. */
		host.track(host.getString(R.string.ga_event_medication_tracker), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_email), 0);
		
		/* Now, actually invoke the email application. */
		EmailDialog.email(PersonFragment.this, to, subject, body.toString());
	}

	/**
	 * Displays a dialog asking the user if they wish to use their
	 * contact list, address book, or a manually typed email address.
	 */
	private void showEmailDialog() {
		/* Create a dialog to pick the type of recipient. */
		EmailDialog dlg = new EmailDialog();
		dlg.setOnDialogAccept(new BaseDialog.OnDialogAccept(){
			@Override
			public void onAccept(int value) {
				/* Show a text dialog to get the recipient. */
				GetTextDialog getText = new GetTextDialog();
				Bundle b = new Bundle();
				b.putInt("title", R.string.email);
				b.putInt("accept", R.string.send);
				// The input type only shapes the keyboard; shareViaEmail still does its own
				// address check.
				b.putInt("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				getText.setArguments(b);
				getText.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText(){
					@Override
					public void onAcceptText(String text) {
						/* Now, share the information via email. */
						shareViaEmail(text);
					}
				});
				// The contact path below sends to the first address only, while this path lets the
				// user type any address.
				getText.show(getFragmentManager(), "GetEmailAddress");
			}
		});
		dlg.setOnEmailContact(new BaseDialog.OnDialogAccept(){
			@Override
			public void onAccept(int value) {
				host.tryGetContacts(new HostActivity.OnContactDataRetrieved() {
					@Override
					public void dataRetrieved(String name,
							List<String> numbers, List<String> emails) {
						/* If there's at least one email address, use it. */
						if (emails.size() > 0)
							shareViaEmail(emails.get(0));
						
						/* Inform the user that there isn't any email address. */
						else {
							// A contact with no email address gets a toast, and nothing is sent.
							Toast.makeText(host, "No email address for contact", Toast.LENGTH_LONG).show();
						}
					}
				});
			};
		});
		dlg.show(getFragmentManager(), "EmailDialog");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logged on every onStart, so returning to this screen counts as a new view.
		host.trackView(host.getString(R.string.ga_view_mt_medication_and_allergy_list));
	}
}
