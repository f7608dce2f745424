/*
 * Lays out a topic's dispositions as a sectioned list. The constructor adds one header row per
 * disposition, followed by a row for each of its questions, and tags every row with the
 * disposition's call level. getView renders the text as HTML after stripHtml rewrites the list
 * markup, and uses the call level to colour headers and pick each question's icon. Disposition
 * texts are also kept by call level for getRecommend, and clear resets rows, texts and title
 * together.
 */
package info.selfcare.tabSymptoms.adapters;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.HostActivity;
import info.selfcare.common.RowData;
import info.selfcare.common.SectionBaseAdapter;
import info.selfcare.content.Topic;
import info.selfcare.content.Topic_Disposition;
import info.selfcare.content.Topic_Disposition_Q;
import info.selfcare.hshs.R;

import java.util.Hashtable;
import java.util.List;

/**
 * Builds row data and UI for a topic's dispositions and their questions.
 */

public class SelfcareCallAdapter extends SectionBaseAdapter {

    private RowData titleRow = null;
    /**
     * Maps call level to disposition text; if two dispositions share a level, the later one wins.
     */
    private Hashtable<Integer, String> recommendations = new Hashtable<Integer, String>();

    public SelfcareCallAdapter (HostActivity h, Topic topic)
    {
        super(h);

        List<Topic_Disposition> dispositions = topic.getDispositions();
        if (dispositions != null) {
            for (int i = 0, n = dispositions.size(); i < n; i++) {
                Topic_Disposition curDisp = dispositions.get(i);

                int callLevel = curDisp.getLevel();
                // Header ids are the text's hash code, so two dispositions with the same text get
                // the same id.
                int id = curDisp.getText().hashCode();

                // Create a RowData object for every Question.  Create a section RowData for every Disposition.
                RowData row = new RowData(curDisp.getText(), id, 0, callLevel);
                row.setSection(true);
                rows.add(row);
                recommendations.put(callLevel, curDisp.getText());

                List<Topic_Disposition_Q> questions = curDisp.getQuestions();
                if (questions != null) {
                    for (int j = 0; j < questions.size(); j++) {
                        Topic_Disposition_Q curQ = questions.get(j);

                        // Question ids must be numeric strings, since parseInt here has no
                        // fallback.
                        RowData rowQ = new RowData(curQ.getText(), Integer.parseInt(curQ.getId()), 0, callLevel);
                        // Each question row keeps its Topic_Disposition_Q as the row object.
                        rowQ.setObject(curQ);
                        rows.add (rowQ);


                    }
                }

            }
        }
    }

    @Override
    protected View getConvertView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled view is returned as is, relying on the list
        // recycling views by the type from getItemViewType.
        int type =  getItemViewType(position);
        if (convertView == null) {
            // Type 0 is a section row.
            if (type != TYPE_SECTION) {
               convertView = inflater.inflate(R.layout.row_content, null);
            } else {
                convertView = inflater.inflate(R.layout.row_section_wtc, null);
            }
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = getConvertView(position, convertView, parent);

        RowData currentItem = rows.get(position);
        if (convertView != null && currentItem != null) {
            TextView tv = (TextView) convertView.findViewById(R.id.text);
            if (tv == null) {
                return convertView;
            }
            // List markup becomes a line break, indentation and a bullet. "<ul><li>Rest</li></ul>"
            // yields "\n<br>&nbsp;&nbsp;&nbsp;&nbsp;• Rest".
            tv.setText(Html.fromHtml (stripHtml(currentItem.getText())));

            if (currentItem.isSection()) {
                // Headers carry no icon, and their shadow is drawn in a transparent colour.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                tv.setShadowLayer(0.0f, 0.0f, 0.0f, inflater.getContext().getResources().getColor(R.color.transparent));

                // Section background colour by call level.
                switch (currentItem.getLevel()) {
                    case 10:
                        tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_green));
                        break;
                    case 19:
                    case 20:
                    case 64:
                    case 65:
                        tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_yellow));
                        break;
                    case 85:
                    case 89:
                    case 90:
                    case 93:
                    case 94:
                    case 95:
                    case 100:
                        tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.call_red));
                        break;
                    // Levels not listed get the header background the layout sets.
                    default:
                        tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.HeaderBackground));
                        break;
                }

            } else {
                // Only on SDK 15 and lower is the content background set explicitly; on newer
                // versions the view keeps the background it already has.
                if (Build.VERSION.SDK_INT <= 15) {
                    tv.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.ContentBackground));
                }
                // Question icon by call level.
                switch (currentItem.getLevel()) {
                        case 10:
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selfcare, 0, 0, 0);
                            break;
                        case 19:
                        case 20:
                        case 64:
                        case 65:
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_phone, 0, 0, 0);
                            break;
                        case 85:
                        case 89:
                        case 90:
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_phone_red, 0, 0, 0);
                            break;
                        case 94:
                        case 95:
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_red_car, 0, 0, 0);
                            break;
                        default:
                            // Levels without their own case, such as 93 and 100, get the bus icon
                            // even though their headers are red.
                            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_bus, 0, 0, 0);
                            break;
                    }
            }

        }
        return convertView;
    }

    public String getTitle() {
        // Returns an empty string while titleRow is null; clear() sets it back to null.
        if (titleRow != null) {
            return titleRow.getText();
        }
        return "";
    }

    public String stripHtml (String src) {
        // replaceAll takes regular expressions, but these tags have no special characters, so they
        // match literally and case-sensitively, and "<LI>" is left alone.
        String s = src.replaceAll("<li>", "\n<br>&nbsp;&nbsp;&nbsp;&nbsp;\u2022 ");
        return s.replaceAll("</li>","").replaceAll("<ul>","").replaceAll("</ul>","");
    }
    public String getRecommend(int i) {
        if (recommendations != null) {
            // Hashtable.get gives null, not "", for a level that no disposition used, such as
            // getRecommend(42) when only levels 10 and 90 are stored.
            return recommendations.get(i);
        }
        return "";
    }

    @Override
    public void clear() {
        // The list is not notified here.
        rows.clear();
        recommendations.clear();
        titleRow = null;
    }
}
