/*
 * Lists the person names returned by PersonDataSource.getPersonNames for an AdapterView, one name
 * per row_common row. The constructor and refresh load the list, and the count, item, id and view
 * methods read it.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.hshs.R;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends BaseAdapter {
	List<Person> rows = new ArrayList<Person>();
	LayoutInflater inflater;
	
	public static final int ADD_PERSON_ID = -1;

	public PersonListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		this.refresh();
	}

	/**
	 * Replaces the list with a fresh query result instead of editing it in place. Observers are
	 * not notified, so a caller that changes the data must notify the list itself.
	 */
	public void refresh() {
		PersonDataSource datasource = new PersonDataSource(inflater.getContext());
		rows = datasource.getPersonNames();
	}

	@Override
	public int getCount() {
		if (rows != null) {
			return rows.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int p) {
		if (p >= 0 && p < rows.size()) {
			if (rows != null) {
				return rows.get(p);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int p) {
		if (p >= 0 && p < rows.size()) {
			if (rows != null) {
				return rows.get(p).getId();
			}
		}
		// Positions outside the list get id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Person person = rows.get(position);
		// A null entry shows as an empty name rather than a reused row's old text.
		String persName = "";
		if (person != null) {
			persName = person.getName();
		} 
        if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_common, null);
		}
    	TextView text = (TextView) convertView.findViewById(R.id.text);
		if (text != null) {
			text.setText(persName);
		}
		return convertView;
	}
	
	/**
	 * Clear rows without notifying any observers.
	 */
    public void clear() {
    	if (rows != null) {
    		rows.clear();
    	}
    }

}
