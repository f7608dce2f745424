/*
 * Holds first-aid rows for a sectioned list. addList appends the given rows to the inherited rows
 * without notifying the list, and getView gets a row view from the base class and fills its text
 * view with the row's caption.
 */
package info.selfcare.tabSymptoms.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.hshs.R;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;

import java.util.List;

public class FirstAidAdapter extends SectionBaseAdapter {

    public FirstAidAdapter (HostActivity h)
    {
        super (h);
    }

    public void addList(List<RowData> faList) {
        rows.addAll(faList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(position, convertView, parent);
        RowData item = rows.get(position);
        if (item != null && convertView != null) {

            TextView caption = (TextView) convertView.findViewById(R.id.text);
            if (caption != null) {
                caption.setText(item.getText());
            }
        }
        return convertView;
    }

}
