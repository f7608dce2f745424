/*
 * Shows a fixed list of rows as plain captions. The constructor copies the given list, which must
 * not be null, into the inherited rows. getView inflates row_common when no view is offered and
 * sets its text from the row at that position.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.RowData;
import info.selfcare.common.RowDataBaseAdapter;
import info.selfcare.hshs.R;

import java.util.List;

public class TopicListAdapter extends RowDataBaseAdapter {
    public TopicListAdapter (LayoutInflater inf, List<RowData> items)
    {
        super (inf);
        if (rows != null) {
            rows.addAll(items);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_common, null);
        }
        if (convertView != null && rows != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.text);
            if (tv != null) {
                tv.setText ((rows.get(position)).getText());
            }
        }
        return convertView;
    }
}
