package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.DeleteDialog;
import info.selfcare.hshs.R;
import info.selfcare.tabMeds.adapter.PersonListAdapter;

/**
 * This class provides a view for showing the names of people for
 * whom medication is stored.
 */
public class MyMedsFragment extends BaseFragment {

	/**
	 * Reference to the person/medication list.
	 */
	private PersonFragment personFrag = null;
	
	/**
	 * Reference to the person list adapter.
	 */
	private PersonListAdapter adapter = null;

	/* (non-Javadoc)
	 * @see info.selfcare.common.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.meds);
		setBackVisible();
		
		View root = inflater.inflate(R.layout.frag_mymeds, container, false);

		root.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				host.showSubFragment(new PersonAddFragment());
			}
			
		});
		
		ListView list = (ListView)root.findViewById(R.id.list);
		adapter = new PersonListAdapter(inflater);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Handle clicking items.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long personId) {
				
				/* Respond to a click on the add item button. */
				if (personId == PersonListAdapter.ADD_PERSON_ID) {
					// A row id of -1 is treated as the add row rather than a stored person.
					host.showSubFragment(new PersonAddFragment());
				} 
				
				/* Respond to a click on an existing item. */
				else {
					// One PersonFragment is reused for every person. setPersonId must run before
					// it is shown so the title and list match the clicked row.
					if (personFrag == null) personFrag = new PersonFragment();
					// Every row other than the add row is cast to Person; any other item type here
					// would throw ClassCastException.
					personFrag.setPersonId(personId, ((Person)adapter.getItem(position)).getName());
					host.showSubFragment(personFrag);
				}
			}
		});
		
		/* Handle long clicks on individual items. */
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, final long personId) {
				
				/* Create an item-delete dialog. */
				DeleteDialog dlg = new DeleteDialog();
				Bundle bundle = new Bundle();
				bundle.putString("title", host.getString(R.string.delete_item));
				bundle.putString("msg", ((Person)adapter.getItem(position)).getName());
				// This row id is the one deleteItem later receives and passes to
				// PersonDataSource.delete.
				bundle.putLong("id", personId);
				dlg.setArguments(bundle);
				dlg.setOnDeleteItem(new DeleteDialog.OnDeleteItem(){

					@Override
					public void deleteItem(long id) {
						PersonDataSource db = new PersonDataSource(host);
						db.delete(id);
						if (adapter != null) {
							adapter.refresh();
							// Refresh comes before notifyDataSetChanged so the list redraws from
							// the data left after the delete.
							adapter.notifyDataSetChanged();
						}
					}
					
				});
				dlg.show(getFragmentManager(),"Delete Dialog");
				// Consumed, so the press does not also open the person.
				return true;
			}
		});
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_mt_list_of_names));
	}
	
}
