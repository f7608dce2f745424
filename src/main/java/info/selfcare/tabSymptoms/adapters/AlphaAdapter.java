package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.hshs.R;

import info.selfcare.HostActivity;
import info.selfcare.ProviderFinder.PFStringParser;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;

import java.util.List;

/**
 * Maintains a data source for an alphabetical ListView with letter section headers.
 */
public class AlphaAdapter extends SectionBaseAdapter {
	protected String TAG = "AlphaAdapter";
	protected PFStringParser pfs;

	public AlphaAdapter(HostActivity host) {
		super(host);

	}

	public AlphaAdapter(HostActivity host, PFStringParser pfs) {
		this(host);
		this.pfs = pfs;
	}

	/**
	 * Set a list of rows to be added to the ListView.  Uses RowData objects.
	 * A section header is inserted before each run of rows sharing a first letter.
	 * 
	 * @param newRows
	 *            the rows to add.
	 */

	public void setRows(List<RowData> newRows) {
		// When rows is null nothing is added and no refresh is signalled.
		if (rows != null) {
			rows.addAll(newRows);
			int n = rows.size();
			// Headers are inserted only when the first row's text is longer than one character. A
			// list that already starts with a one-letter header is left as is.
			if (n > 0 && rows.get(0).getText().length() > 1) {
				char lastC = '\0';
				for (int i = 0; i < n; i++) {
					char testC = rows.get(i).getText().charAt(0);
					if (testC != lastC) {
						// Inserting at i shifts the current row to i+1, and n++ keeps that shifted
						// tail in the loop. The next pass then meets the same row, whose letter
						// now equals lastC. For example, ["Ache","Arm","Back"] becomes
						// ["A","Ache","Arm","B","Back"].
						rows.add(i, new RowData("" + testC, 0, true));
						n++;
						lastC = testC;
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setBytes(byte[] bytes) {
		// Needs the two-argument constructor, since pfs is otherwise unset. Parsed rows go into
		// the same rows list.
		pfs.parse(inflater.getContext(), rows, bytes);
		notifyDataSetChanged();
	}

	/**
	 * Gets a view for the display of an individual row in the ListView.
	 * 
	 * @param position
	 * @param convertView
	 *            a row to reuse if available.
	 * @param parent
	 *            the parent ViewGroup containing the Adapter.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(position, convertView, parent);
		if (convertView != null && rows != null) {
			RowData currentItem = rows.get(position);
			if (currentItem != null) {
				TextView tv = (TextView) convertView.findViewById(R.id.text);
				if (tv != null) {
					tv.setText((currentItem).getText());
					// Row backgrounds are set explicitly only on API 15 and below.
					if (Build.VERSION.SDK_INT <= 15) {
						if (currentItem.isSection()) {
							tv.setBackgroundColor(inflater
									.getContext()
									.getResources()
									.getColor(
											info.selfcare.hshs.R.color.HeaderBackground));
						} else {
							tv.setBackgroundColor(inflater
									.getContext()
									.getResources()
									.getColor(
											info.selfcare.hshs.R.color.CellBackground));
						}
					}
				}
			}
		}

		return convertView;
	}

	/**
	 * Finds the breakpoint among headers and content items in a group.
	 * 
	 * @param compareTo
	 *            the string that is the desired breakpoint.
	 * @return the row number of the first section header not before the
	 *         breakpoint, the row count if there is none, or -1.
	 */

	public int positionOf(String compareTo) {
		if (rows != null && compareTo != null) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).isSection()) {

					// The comparison ignores case. With headers A, B and D, "C" returns the index
					// of D.
					if (compareTo.compareToIgnoreCase(rows.get(i).getText()) <= 0) {
						return i;
					}
				}
			}

			return rows.size();
		}
		return -1;
	}

}
