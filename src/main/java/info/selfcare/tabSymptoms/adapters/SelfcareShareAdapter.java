/*
 * Shows a fixed six-row summary for sharing: headers for the selected guideline, the symptom and
 * the recommendation, each followed by its value row. getView fills the caption and marks
 * placeholder values in grey italics. On SDK 15 or lower it also sets the header and cell
 * backgrounds.
 */
package info.selfcare.tabSymptoms.adapters;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;
import info.selfcare.hshs.R;

public class SelfcareShareAdapter extends SectionBaseAdapter  {

    /**
     * Rows go guideline, symptom, recommendation, which differs from the argument order, where the
     * recommendation comes before the symptom.
     */
    public SelfcareShareAdapter (HostActivity h, String guidelineString, String recommendationString, String symptomString) {
        super(h);
        if (rows != null) {
            rows.add(new RowData(inflater.getContext().getString(R.string.selected_guideline), R.string.selected_guideline, true));
            // Value rows use the one-argument constructor, while header rows use their string
            // resource id as the row id.
            rows.add(new RowData(guidelineString));
            rows.add(new RowData(inflater.getContext().getString(R.string.symptom), R.string.symptom, true));
            rows.add(new RowData(symptomString));
            rows.add(new RowData(inflater.getContext().getString(R.string.recommendation), R.string.recommendation, true));
            rows.add(new RowData(recommendationString));
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(position, convertView, parent);
        RowData item;
        if (rows != null) {
            item = rows.get(position);
        } else {
            item = null;
        }
        if (item != null && convertView != null) {
            TextView caption = (TextView) convertView.findViewById(R.id.text);
            String text = item.getText();
            if (caption != null) {

                caption.setText(text);
                // Placeholder texts are shown greyed and in italics.
                if ( !item.isSection()) {
                    // Value text must not be null, as equals is called on it; only text exactly
                    // equal to the no-symptoms or no-recommendations string counts as a
                    // placeholder.
                    if (text.equals(inflater.getContext().getString(R.string.no_symptoms))
                            || text.equals(inflater.getContext().getString(R.string.no_recommendations))){
                        caption.setTextColor(inflater.getContext().getResources().getColor(R.color.Placeholder));
                        caption.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
                    } else {
                        caption.setTextColor(inflater.getContext().getResources().getColor(R.color.CellText));
                        caption.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                    }
                } 
                if (Build.VERSION.SDK_INT <= 15) {
                    if (item.isSection()) {
                        caption.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));
                    } else {
                        caption.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.CellBackground));
                    }
                }
            }

        }
        return convertView;
    }
}
