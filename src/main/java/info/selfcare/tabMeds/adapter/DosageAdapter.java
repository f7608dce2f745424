/*
 * Shows each RowData item as one text row, using the row list and inflater from the
 * RowDataBaseAdapter base class. setRows swaps in a new list, and getView reuses or inflates
 * row_common.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.hshs.R;

import java.util.ArrayList;

public class DosageAdapter extends RowDataBaseAdapter {

	public DosageAdapter(LayoutInflater inflater) {
		super(inflater);
	}
	
	public void setRows(ArrayList<RowData> rows){
		this.rows = rows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_common, null);
		}
        TextView text = (TextView) convertView.findViewById(R.id.text);
        RowData rd = rows.get(position);
        // A null entry or a layout without the text view leaves a reused row's earlier text on
        // screen.
        if (text != null && rd != null) {
	        text.setText(rd.getText());
        }
        return convertView;
	}
}
