/*
 * Turns a Directory into a flat list of rows for a sectioned list and binds each recycled row view
 * to its RowData. The constructor walks every section once, adding a header row for each titled
 * section and then one row per entry. Header rows carry their DirectorySection as the row object,
 * and entry rows carry their DirectoryEntry. getView reads the entry back to fill the detail line
 * and the disclosure image. The rows list and getConvertView come from SectionBaseAdapter.
 */
package info.selfcare.tabHospital;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.hshs.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;

public class DirectoryAdapter extends SectionBaseAdapter {
    /**
     * Rows are built once, here, from the directory given at construction. A null directory adds
     * no rows.
     */
    public DirectoryAdapter(HostActivity host, Directory dir) {
        super(host);
        fillRows(dir);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(position, convertView, parent);

        // The row may be null, so each use below checks rd first.
        RowData rd = rows.get(position);
        // rows with empty text are hidden
        if (rd != null && rd.getText().length() == 0)
            convertView.setVisibility(View.GONE);
        else
            convertView.setVisibility(View.VISIBLE);

        // Any exception while binding is logged, and the view is still returned, possibly only
        // partly bound.
        try {
            TextView convTextView = (TextView) convertView.findViewById(R.id.text);
            if (convTextView == null) {
                Log.e("DirectoryAdapter", "Error!! Could not find text view");
                return convertView;
            }
            if (rd != null) {
                convTextView.setText(rd.getText());
                // Only entry rows are cast to DirectoryEntry. Header rows hold a DirectorySection,
                // so casting one would throw.
                if (!rd.isSection()) {
                    DirectoryEntry e = (DirectoryEntry) (rd.getObject());
                    if ( e != null ) {
					   TextView subTextView = (TextView) convertView.findViewById(info.selfcare.hshs.R.id.sub_text);
					   if ( subTextView != null ) {
					    String detailText = e.getDetailText();
					    // Views are recycled, so the sub line's visibility is set in both
					    // branches. Empty detail text hides the line instead of showing a blank
					    // one.
					    if ( detailText.length() > 0 ) {
							subTextView.setText(detailText);
							subTextView.setVisibility(View.VISIBLE);
					    } else {
							subTextView.setVisibility(View.GONE);
						}
					   }
					   // A non-empty indicator is a drawable name that setDrawableByName resolves.
					   // An empty one hides the disclosure image.
					   if ( ! "".equals(e.getDisclosureindicator())) {
 					   ImageView disclosureView = (ImageView) convertView.findViewById(info.selfcare.hshs.R.id.disclosure);
					   if ( disclosureView != null ) {
					    setDrawableByName ( e.getDisclosureindicator(), disclosureView );
					   }
					   } else {
					   View disc = convertView.findViewById(info.selfcare.hshs.R.id.disclosure);
					   if ( disc != null ) disc.setVisibility(View.GONE);
					   }
                    }
                }
            } 
		} catch (Exception e ) {
            Log.e("Directory Adapter", "getView: " + e.getMessage());
          }
        return convertView;
    }

    /**
     * Adds rows in display order. For example, a section titled "A" with two entries yields a
     * header row with index 0 and the section flag, then entry rows with indices 0 and 1. The
     * index is the position within the section, not within the list. An untitled section adds only
     * its entry rows.
     */
    private void fillRows(Directory d) {
        if (d == null)
            return;
        try {
            for (int j = 0; j < d.getSections().size(); j++) {
                DirectorySection s = d.getSections().get(j);
                if (s != null) {
                    if (s.getTitle().length() > 0) {
                        RowData r = new RowData(s.getTitle(), j, true);
                        r.setObject(s);
                        rows.add(r);
                    }
                    for (int i = 0; i < s.size(); i++) {
                        DirectoryEntry e = s.get(i);
                        // Entry rows are labelled with the mobile title. An entry whose mobile
                        // title is empty becomes a row that getView hides.
                        RowData r = new RowData(e.getMobileTitle(), i);
                        r.setObject(e);
                        rows.add(r);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception stops the walk, but rows added before it stay in the list.
            ex.printStackTrace();
        }
    }
}
