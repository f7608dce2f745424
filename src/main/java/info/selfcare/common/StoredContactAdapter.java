/*
 * Binds a StoredContactList to list rows, each showing a title, a name, an edit button and a call
 * button whose labels follow the contact's tag: pharmacy, dentist, or doctor for every other tag.
 * Buttons are dimmed by masking the alpha of the button colors when the contact is read-only or
 * has no usable phone. The edit listener opens FindCreateContactDialog, which leads either to
 * EditDoctorFragment or to the host's contact picker and, for several numbers, PhoneSelectDialog.
 * Every path writes into the same StoredContact object held in the list, then calls
 * saveStoredContacts, which persists the whole list through the host and redraws the rows.
 */
package info.selfcare.common;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.selfcare.HostActivity;
import info.selfcare.content.StoredContact;
import info.selfcare.content.StoredContactList;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.PhoneSelectDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabOptions.EditDoctorFragment;
import info.selfcare.tabOptions.FindCreateContactDialog;

import java.util.List;

public class StoredContactAdapter extends BaseAdapter
{
	/**
	 * A null list makes the adapter behave as empty: getCount returns 0, getItem returns null and
	 * getView returns null.
	 */
	private StoredContactList contacts = null;
	private static final String TAG = "StoredContactAdapter";

	private HostActivity host;
	private LayoutInflater inflater;

	public StoredContactAdapter(HostActivity host, StoredContactList contacts)
	{
		this.contacts = contacts;
		this.host = host;
		// getView inflates rows with this inflater, so the adapter needs a non-null host before
		// any row is drawn.
		if (host != null)
		{
			inflater = LayoutInflater.from(host);
		}
	}

	@Override
	public int getCount()
	{
		if (contacts == null)
		{
			return 0;
		}
		return contacts.size();
	}

	@Override
	public Object getItem(int index)
	{
		if (contacts == null)
		{
			return null;
		}
		return contacts.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		if (contacts == null)
		{
			return 0;
		}
		// The id is the tag's hash, so it stays the same if the list is reordered, but two
		// contacts with the same tag get the same id.
		return contacts.get(index).getTag().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (contacts == null)
		{
			return null;
		}
		// A recycled row keeps its old text and colors; everything below is set again on each call
		// so nothing from another contact shows.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.row_doctor, null);
		}
		try
		{
			StoredContact sc = contacts.get(position);
			if (sc != null)
			{
				TextView edit = (TextView) convertView.findViewById(R.id.btn_edit);
				TextView call = (TextView) convertView.findViewById(R.id.btn_call);
				// Tags match without regard to case, and the pharmacy test wins first; these first
				// labels are the select wording, replaced further down when a phone exists.
				boolean isPharmacy = "YourPharmacy".equalsIgnoreCase(sc.getTag());
				boolean isDentist =
						"YourDentist".equalsIgnoreCase(sc.getTag()) || "YourChildsDentist".equalsIgnoreCase(sc.getTag());

				if (isPharmacy)
				{
					edit.setText(host.getString(R.string.select_pharmacy));
					call.setText(host.getString(R.string.call_pharmacy));
				}
				else if (isDentist)
				{
					edit.setText(host.getString(R.string.select_dentist));
					call.setText(host.getString(R.string.call_dentist));
				}
				else
				{
					edit.setText(host.getString(R.string.select_doctor));
					call.setText(host.getString(R.string.call_doctor));
				}

				TextView txt = (TextView) convertView.findViewById(R.id.title);
				txt.setText(sc.getTitle());
				txt = (TextView) convertView.findViewById(R.id.txt_name);
				txt.setText((sc.getName() == null) ? "" : (sc.getName()));

				int btnColor = host.getResources().getColor(R.color.ButtonBackground);
				int btnTextColor = host.getResources().getColor(R.color.ButtonText);
				// The mask keeps the RGB bits and ANDs the alpha byte with 0x77, e.g. opaque
				// 0xFF3366CC becomes 0x773366CC, about 47% opacity.
				int btnColorInvis = btnColor & 0x77FFFFFF;
				int btnTextColorInvis = btnTextColor & 0x77FFFFFF;

				//set color of buttons based on read only state
				boolean bHasPriv = !sc.isReadOnly();
				edit.setBackgroundColor((bHasPriv) ? btnColor : btnColorInvis);
				edit.setTextColor((bHasPriv) ? btnTextColor : btnTextColorInvis);
				// The listener is attached even to read-only rows; EditClickListener itself
				// ignores the click in that case, since dimming only changes colors.
				edit.setOnClickListener(new EditClickListener(host, this, sc));

				boolean bHasPhone = true;
				// A phone shorter than three characters counts as missing, the same threshold
				// CallClickListener checks before dialing, so the two must change together.
				if ((sc.getPhone() == null) || (sc.getPhone().length() < 3))
				{
					bHasPhone = false;
				}

				//set color of buttons based on if contact is currently populated
				call.setBackgroundColor((bHasPhone) ? btnColor : btnColorInvis);
				call.setTextColor((bHasPhone) ? btnTextColor : btnTextColorInvis);
				call.setOnClickListener(new CallClickListener(host, sc));

				// Once a phone is stored, the edit label switches from the select wording to the
				// edit wording for the same contact type.
				if (bHasPhone)
				{
					if (isPharmacy)
					{
						edit.setText(host.getString(R.string.edit_pharmacy));
					}
					else if (isDentist)
					{
						edit.setText(host.getString(R.string.edit_dentist));
					}
					else
					{
						edit.setText(host.getString(R.string.edit_doctor));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure while binding is logged and the partly filled row is still returned, so
			// the list keeps drawing.
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		return convertView;
	}

	public StoredContact getStoredContact(int pos)
	{
		// Returns null when the list is absent or pos is at or past its end.
		if ((contacts != null) && (contacts.size() > pos))
		{
			return (StoredContact) getItem(pos);
		}
		return null;
	}

	/**
	 * Static, so it holds no adapter; it needs only the host to place the call and the contact to
	 * read the number from at click time.
	 */
	public static class CallClickListener implements View.OnClickListener
	{
		private StoredContact sc = null;
		private HostActivity host;

		public CallClickListener(HostActivity host, StoredContact sc)
		{
			this.host = host;
			this.sc = sc;
		}

		@Override
		public void onClick(View arg0)
		{
			if (sc != null)
			{
				String phone = sc.getPhone();
				if ((phone != null) && (phone.length() >= 3))
				{
					Log.e(TAG, "Calling : " + sc.getTag());
					host.tryCall(host, phone);
				}
			}
		}
	}

	public void saveStoredContacts()
	{
		// The whole list is written, not just the changed contact; the refresh comes after the
		// write so the redrawn rows show the saved labels and colors.
		host.getContentProvider().writeStoredContacts(contacts);
		notifyDataSetChanged();
	}

	public static class EditClickListener implements View.OnClickListener
	{

		private StoredContact sc = null;
		private StoredContactAdapter adapter;
		private HostActivity host;

		public EditClickListener(HostActivity host, StoredContactAdapter adapter, StoredContact sc)
		{
			this.host = host;
			this.sc = sc;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View arg0)
		{
			// Read-only is checked again here because the row's dimmed colors do not stop clicks.
			if ((sc != null) && !sc.isReadOnly())
			{
				Log.e(TAG, "Editing : " + sc.getTag());
				selectContact();
			}
		}

		private void selectContact()
		{
			FindCreateContactDialog dialog = new FindCreateContactDialog();
			dialog.setAltTitle(sc.getTitle());

			// The accept callback receives the id of the pressed button; only the create and find
			// ids are handled, any other id does nothing.
			dialog.setOnDialogAccept(new BaseDialog.OnDialogAccept() {
				@Override
				public void onAccept(int button)
				{
					if (button == R.id.btn_create_contact)
					{
						EditDoctorFragment frag = new EditDoctorFragment();
						// The editor starts with an empty name and phone and uses the contact's
						// title as its heading.
						frag.setData("", "", sc.getTitle(), new EditDoctorFragment.EditResponder()
						{
							@Override
							public void sendResponse(String name, String phone)
							{
								try
								{
									// Mutating sc changes the object inside the adapter's list, so
									// saveStoredContacts persists and redraws the new values.
									sc.setName(name).setPhone(phone).setIsUser(true);
									adapter.saveStoredContacts();
								}

								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						});
						host.showSubFragment(frag);

					}
					else if (button == R.id.btn_find_contact)
					{
						host.tryGetContacts(new HostActivity.OnContactDataRetrieved()
						{

							@Override
							public void dataRetrieved(String name, List<String> phones,
									List<String> emails)
							{
								// With several numbers the user picks one; with one or none, the
								// first number or an empty string is saved directly, and an empty
								// phone leaves the row on the select label with a dimmed call
								// button.
								if (phones.size() > 1)
								{
									PhoneSelectDialog psd = new PhoneSelectDialog();

									psd.setPhoneList(name, phones)
											.setResponder(new PhoneSelectDialog.IPhoneSelectResponder()
											{

												@Override
												public void numberSelected(String name, String number)
												{
													try
													{
														sc.setName(name).setPhone(number).setIsUser(true);
														adapter.saveStoredContacts();
													}

													catch (Exception e)
													{
														e.printStackTrace();
													}

												}
											});

									psd.show(host.getSupportFragmentManager(), "Select Phone");
								}
								else
								{
									try
									{
										sc.setName(name)
												.setPhone((phones.size() > 0) ? phones.get(0) : "")
												.setIsUser(true);
										adapter.saveStoredContacts();
									}

									catch (Exception e)
									{
										e.printStackTrace();
									}

								}
							}
						});
					}
				}
			});

			dialog.show(host.getSupportFragmentManager(), "find create dialog");
		}
	}
}
