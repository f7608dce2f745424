/*
 * Presents an alphabetical topic index for the child or adult audience, chosen by host.isPeds(),
 * beside a letter bar that scrolls the main list. A tap on a topic is routed by its row id: ids of
 * 990 and above open a special topic as HTML, and positive ids below that open a self-care guide
 * as a sub-fragment. showAdviceTopic is static so that BodyAreaFragment reuses the same
 * special-topic path.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.HostActivity;
import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.SpecialTopic;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class AlphaFragment extends BaseFragment {
	private ListView 			listNav 	= null;
	private AlphaAdapter 		adapter 	= null;
	private AlphaLetterAdapter 	alphabet 	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.alphabetical_index);
		setBackVisible();
		View v = inflater.inflate(R.layout.frag_alpha, container, false);

		adapter = new AlphaAdapter(host);
		ContentProvider provider = host.getContentProvider();
		
		// The audience flag chooses which title set fills the adapter; onStart reads the same flag
		// to label the logged view.
		if (host.isPeds() == true) {
			adapter.setRows(provider.getPedTitles());
		} else {
			adapter.setRows(provider.getAdultTitles());
		}

		listNav = (ListView) v.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(adapter);
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id picks the action, for example id 992 calls showAdviceTopic(host,
				// 992), id 45 opens guide 45, and an id of 0 or less does nothing.
				if (id >= 990) {
					AlphaFragment.showAdviceTopic(host, (int)id);
				} else if (id > 0) {			
					SelfCareFragment fragment = new SelfCareFragment();
					fragment.setGuideId(id);
					// The host's self-care button id is set before the guide fragment is pushed.
					host.setSCButtonId(R.id.btn_selfcare_def);
					host.showSubFragment(fragment);
				}
			}
		});

		/* Add Alphabet Side Bar */
		ListView letterList = (ListView) v.findViewById(R.id.lst_alpha_lett);
		alphabet = new AlphaLetterAdapter(inflater);
		letterList.setAdapter(alphabet);
		letterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positionOf turns the tapped letter into a position in the topic list, and
				// setSelection scrolls the list to it.
				listNav.setSelection(adapter.positionOf(alphabet.getItem(position)));
			}
		});
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.isPeds() ? host.getString(R.string.ga_view_sc_alpha_index_child) : host.getString(R.string.ga_view_sc_alpha_index_adult));
	}
	
	public static void showAdviceTopic(HostActivity host, int topicId) {
		SpecialTopic content = host.getContentProvider().getSpecialTopic(topicId);
		
		// An unknown topic id yields null and nothing is shown.
		if (content != null) {
	    	host.showWebViewFragmentContent(content.getHTML(), content.getTitle(), "file://", host.getString(R.string.ga_view_special_topic_pre) + content.getGaTitle() + (host.isPeds() ? host.getString(R.string.ga_view_child_semicolon_suf) : host.getString(R.string.ga_view_adult_semicolon_suf)) );			
		}
	}
}
