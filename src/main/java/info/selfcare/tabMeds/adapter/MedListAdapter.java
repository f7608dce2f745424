/*
 * Lists one person's medications by name for an AdapterView. setPerId, which the constructor also
 * calls, loads the names from MedDataSource, and the count, item, id and view methods read that
 * list. Each row shows only the medication name in row_common.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.hshs.R;

import java.util.ArrayList;
import java.util.List;

public class MedListAdapter extends BaseAdapter {
	private List<Med> rows = new ArrayList<Med>();
	private LayoutInflater inflater;

	public static final int ADD_MED_ID = -1;

	public MedListAdapter(LayoutInflater inflater, long perId) {
		this.inflater = inflater;
		setPerId(perId);
	}

	/**
	 * Empties the current list first, so a perId of -1 leaves the adapter with zero rows, while
	 * any other id replaces the list with the data source's result. Observers are not notified
	 * here, so callers must refresh the view themselves.
	 */
	public void setPerId(long perId) {
		if (rows != null) {
			rows.clear();
		}
		if (perId != -1) {
			MedDataSource datasource = new MedDataSource(inflater.getContext());
			rows = datasource.getMedNames(perId);
		}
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Med med = rows.get(position);
		String medName = "";
		// A null entry shows as an empty name rather than a reused row's old text.
		if (med != null) {
			medName = med.getName();
		}
        if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_common, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		if (text != null) {
			text.setText(medName);
		}
		return convertView;
	}
	
    public void clear(){
    	if (rows != null) {
    		rows.clear();
    	}
    }
}
