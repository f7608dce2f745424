/*
 * Lists body areas for the current child or adult audience and turns a tap into a fresh topic-list
 * sub-fragment for that area. Each tap logs a view and a touch event tagged with the category id,
 * looks up the area's topics by title, and pushes the topic list. Topics in that list are routed
 * by id: ids of 990 and above go to AlphaFragment.showAdviceTopic, and all other ids open a
 * self-care guide.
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
import info.selfcare.content.Category;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.CategoryAdapter;

import java.util.List;

public class BodyAreaFragment extends BaseFragment {
	private CategoryAdapter adapter = null;
	private TopicListFragment topicFragment = null;
	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.body_area_index);
		setBackVisible();
		View v = inflater.inflate(R.layout.frag_body_area, container, false);
		
		ListView listNav = (ListView) v.findViewById(R.id.lst_bodyarea_cmd);
		adapter = new CategoryAdapter(inflater, host);
		adapter.setBodyAreaList(host.getContentProvider().getBodyAreaIndex(host.isPeds()));
		listNav.setAdapter(adapter);
			
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
				// A new fragment is made on each tap, so no title or rows carry over from an
				// earlier area.
				topicFragment = new TopicListFragment();
				if (adapter != null) {
					
					/* Get category title */
					String areaTitle = adapter.getRowData(position).getText();
					// Stays empty when the row is null, so the event label then holds only the
					// audience suffix.
					String categoryId = "";
					RowData row = adapter.getRowData(position);
					if (row != null) {
						Category category = (Category)row.getObject();
						categoryId = category.getId();
					}
					// Any title containing "tras" is replaced by "Otro" before it is used as the
					// list title and as the lookup key.
					if (areaTitle.contains("tras")) {
						areaTitle = "Otro";
					}
					
					/* Track Google Analytics */
					host.trackView(host.isPeds() ? host.getString(R.string.ga_view_sc_bodyarea_child) : host.getString(R.string.ga_view_sc_bodyarea_adult));
					host.track(host.getString(R.string.ga_event_body_area_index), host.getString(R.string.ga_event_touch), categoryId + (host.isPeds() ? host.getString(R.string.ga_event_child_colon_suf) : host.getString(R.string.ga_event_adult_colon_suf)), 0);
					
					/* Format topic list pretty */
					topicFragment.setTitle(areaTitle);
					// The value "A" goes to the provider unchanged; when the result is null, no
					// rows or click handler are set, but the fragment is still shown.
					List<RowData> topics = host.getContentProvider().getBodyAreaTopicList(areaTitle, host.isPeds(),"A");
					if (topics != null) {
						topicFragment.setListRows(topics, new AdapterView.OnItemClickListener()  {
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								// For example id 990 opens special topic 990, while any id below
								// 990 opens the self-care guide with that id.
								if (id >= 990) {
									AlphaFragment.showAdviceTopic(host,(int)id);
								} else {
									SelfCareFragment fragment = new SelfCareFragment();
									fragment.setGuideId(id);
									host.setSCButtonId(R.id.btn_selfcare_def);
									host.showSubFragment(fragment);
								}
							}
						});
					}
				}
				// The topic fragment is pushed only after its title and rows are set, so it opens
				// already filled.
				host.showSubFragment(topicFragment);	
			}
		});

		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.isPeds() ? host.getString(R.string.ga_view_sc_bodyarea_index_child) : host.getString(R.string.ga_view_sc_bodyarea_index_adult));
	}
}
