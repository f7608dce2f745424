/*
 * Shows a caller-supplied list of topic rows and passes taps to a caller-supplied listener.
 * setListRows may be called before or after onCreateView: before, the rows and listener are stored
 * and applied when the view is built; after, the adapter is rebuilt at once. A title that is empty
 * is replaced by the topics string, and every view creation reports an analytics view made of a
 * prefix, gaTitle and an adult or child suffix.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.TopicListAdapter;

import java.util.List;

public class TopicListFragment extends BaseFragment {

    private TopicListAdapter adapter = null;
    /**
     * Kept so that setListRows can build an adapter after the view exists; it stays null until
     * onCreateView runs.
     */
    private LayoutInflater inflater = null;

    private List<RowData> rows = null;
    private ListView lstCmd = null;
    AdapterView.OnItemClickListener itemClickListener = null;

    public TopicListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Only an empty title is replaced; a null title is left as it is.
        if ("".equals(title))
            setTitleFromResourceId(R.string.topics);
        setBackVisible();
        View view = inflater.inflate(R.layout.frag_topic_list, container, false);

        // create the adapter
        lstCmd = (ListView) view.findViewById(R.id.lst_topic_cmd);

        // If no rows have been given yet, the list stays without an adapter until setListRows is
        // called.
        if (rows != null) {
            adapter = new TopicListAdapter(inflater, rows);
            // apply the new adapter
            lstCmd.setAdapter(adapter);
        }

        if (itemClickListener != null)
            lstCmd.setOnItemClickListener(itemClickListener);

        // Built from a prefix, then gaTitle, then the child suffix when host.isPeds() is true and
        // the adult suffix otherwise.
        host.trackView(host.getString(R.string.ga_view_sc_bodyarea_pre) + gaTitle + (host.isPeds() ? host.getString(R.string.ga_view_child_semicolon_suf) : host.getString(R.string.ga_view_adult_semicolon_suf)));

        return view;
    }

    public void setListRows(List<RowData> rows, AdapterView.OnItemClickListener itemClickListener) {
        this.rows = rows;
        this.itemClickListener = itemClickListener;

        // Both are set only once onCreateView has run, so before that the call just stores the
        // rows and listener.
        if (inflater != null && lstCmd != null) {

            adapter = new TopicListAdapter(inflater, rows);
            lstCmd.setAdapter(adapter);

            lstCmd.setOnItemClickListener(itemClickListener);
        }
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setGaTitle(String gaTitle){
        this.gaTitle = gaTitle;
    }

    /**
     * Returns null until rows have been applied to a created view.
     */
    public TopicListAdapter getTopicListAdapter(){
        return adapter;
    }
}
