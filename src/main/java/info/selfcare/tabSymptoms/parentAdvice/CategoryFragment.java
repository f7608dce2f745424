/*
 * Lists the parent-advice categories and opens a topic list for the one the user picks. A click
 * builds a new TopicListFragment titled with the row text. It fills that fragment with the
 * category's topics and passes it to host.showSubFragment. The fragment gets its own click
 * listener, which opens a chosen PAMTopic's HTML in the host's web view. Screen views are tracked
 * through the host both when the index starts and when a category is picked.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Category;
import info.selfcare.content.PAMTopic;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.TopicListFragment;
import info.selfcare.tabSymptoms.adapters.CategoryAdapter;

import java.util.List;

public class CategoryFragment extends BaseFragment 
{
	private CategoryAdapter adapter	= null;

	private TopicListFragment topicFragment = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		setTitleFromResourceId(R.string.category_index);
		setBackVisible();
		
		View view = inflater.inflate(R.layout.frag_body_area, container, false); 
		
		ListView listNav	= (ListView)view.findViewById(R.id.lst_bodyarea_cmd);
		
		// The adapter is created on each onCreateView and then filled from the content provider's
		// category index.
		adapter	= new CategoryAdapter(inflater, host);
		
		adapter.setPAMCatList(host.getContentProvider().getCategoryIndex());
		
		listNav.setAdapter(adapter);
		
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
			{
				// A new topic fragment is made per click and kept in the field, which the inner
				// listener reads later when a topic row is tapped.
				topicFragment	= new TopicListFragment();
				
				if(adapter != null)
				{
					// The row text is the displayed title and is also the key passed to
					// getCategoryTopicList.
					String catTitle	= adapter.getRowData(position).getText();

					topicFragment.setTitle(catTitle);
					
					// The row's attached object is cast to Category, so every row in this adapter
					// must carry one.
					Category category	= (Category)adapter.getRowData(position).getObject();
					
					String categoryId = category.getBodyAreaId();
					
					// The tracked view name is the prefix string followed by the title that the
					// provider resolves from the body-area id.
					String categoryTitle	= host.getContentProvider().getCategoryFromId(categoryId);
					
					host.trackView(host.getString(R.string.ga_view_pam_cat_pre) + categoryTitle);
					
					List<RowData> topics	= host.getContentProvider().getCategoryTopicList(catTitle);
					
					// When no topic list comes back, the fragment is still shown, just without
					// rows set.
					if(topics != null)
					{
						topicFragment.setListRows(topics, new AdapterView.OnItemClickListener()
						{
							public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
							{
								RowData row	= (RowData)topicFragment.getTopicListAdapter().getItem(position);
								
								if(row != null)
								{
									Object obj	= row.getObject();
									
									// Rows whose object is not a PAMTopic are only logged and open
									// nothing.
									if(obj instanceof PAMTopic)
									{
										PAMTopic topic	= (PAMTopic)obj;
										
										host.showWebViewFragmentContent(topic.getHTML(), host.getString(R.string.parent_advice), "file://", host.getString(R.string.ga_view_pam_pre) + topic.getGaTitle());
									}
									else
									{
										Log.e("category", "this isn't a PAM topic");
									}
								}
							}
						});
					}
				}
				
				
				host.showSubFragment(topicFragment);
			}
		});
		
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		// This runs on every start, so returning to this screen tracks the index view again.
		host.trackView(host.getString(R.string.ga_view_pam_category_index));
	}
}
