/*
 * Shows first-aid topics as one list with two headed groups: life-threatening items from
 * getFirstAidList(true), then all topics from getFirstAidList(false). Both groups are loaded into
 * a FirstAidAdapter in onCreateView. Tapping a row looks up an Image by the row id, records a
 * tracking event and opens the image's HTML in the host's web view under a shortened title.
 * onStart records a page view, and gotoTop scrolls back to the first row once the list exists.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.Image;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.FirstAidAdapter;

public class FirstAidFragment extends BaseFragment {
	private FirstAidAdapter adapter = null;
	private ListView list = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When first aid is not its own tab, this screen is reached from another one, so it shows
		// a back button and sets its own title.
		if (!host.getContentProvider().getSetup().isFirstAidTab()) {
			setBackVisible();
			setTitleFromResourceId(R.string.first_aid);
		}
		
		View v = inflater.inflate(R.layout.frag_first_aid, container, false);
		this.adapter = new FirstAidAdapter(this.host);
		// Sections and lists are added in this order, so the life-threatening group comes before
		// all topics.
		this.adapter.addSection(host.getString(R.string.life_threatening_issues));
		this.adapter.addList(this.host.getContentProvider().getFirstAidList(true));
		this.adapter.addSection(host.getString(R.string.all_first_aid_topics));
		this.adapter.addList(this.host.getContentProvider().getFirstAidList(false));
		
		this.list = (ListView)v.findViewById(R.id.list);
			
		this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, written as a decimal string, is the image key: id 42 looks up "42".
				// A row with no matching image or no title does nothing.
				Image image = FirstAidFragment.this.host.getContentProvider().getImage(""+id);
				if (image != null) {
					String imageTitle = image.getTitle();
					if (imageTitle != null) {
						String popUpTitle = imageTitle;
						// "First Aid - " is 12 characters, so substring(12) removes exactly that
						// prefix: "First Aid - Burns" becomes "Burns".
						if (imageTitle.startsWith("First Aid - ")) {
							popUpTitle = imageTitle.substring(12);
						}
						
						host.track(host.getString(R.string.ga_event_image_first_aid), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_fa_pre) + image.getGaTitle(), 0L);
						host.showWebViewFragmentContent(image.getHTMLData(), 
								popUpTitle, 
								"file://",
								host.getString(R.string.ga_view_image_pre) + image.getGaTitle());
					}
				}
			}
		});
		this.list.setAdapter(this.adapter);
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_first_aid_index));
	}

	public void gotoTop() {
		// list stays null until onCreateView has run.
		if (this.list != null) {
			this.list.setSelection(0);
		}
	}

}
