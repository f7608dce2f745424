/*
 * Shows the parent-advice menu with three command rows, plus a header image. Each row opens the
 * alphabetical index, the category index or the keyword search as a sub-fragment. The click
 * handler compares the row id with the same string resource ids that the rows were added with. The
 * Adapter must therefore report each command row's resource id as its item id.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.ContentProvider;
import info.selfcare.hshs.R;

public class ParentAdviceFragment extends BaseFragment
{
	private Adapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setTitleFromResourceId(R.string.parent_advice);
		
		View view	= inflater.inflate(R.layout.frag_parent_advice, container, false);

		setBackVisible();
		
		ListView listNav	= (ListView)view.findViewById(R.id.lst_nav);

		adapter	= new Adapter(host);
		
		// The empty second argument and the disclosure image are the same for all three rows; the
		// string resource id is what identifies each one.
		adapter.addCommandRow(R.string.alphabetical_index, "", "di_disclosure.png");
		adapter.addCommandRow(R.string.category_index, "", "di_disclosure.png");
		adapter.addCommandRow(R.string.keyword_search, "", "di_disclosure.png");
		
		listNav.setAdapter(adapter);
		
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
			{
				// A row id that matches none of the three resource ids does nothing.
				if(id == R.string.alphabetical_index)
				{
					host.showSubFragment(new PamAlphaFragment());
				}
				else if(id == R.string.category_index)
				{
					host.showSubFragment(new CategoryFragment());
				}
				else if(id == R.string.keyword_search)
				{
					host.showSubFragment(new PamKeywordFragment());
				}
			}
		});
		
		ImageView button	= (ImageView)view.findViewById(R.id.image);
		
		ContentProvider provider	= host.getContentProvider();
		
		// The content provider loads the named image into the header ImageView.
		provider.setDrawable("cmd_parentadvice.png", button);
		
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		// Tracked on every start, so returning from a sub-fragment counts another view of this
		// menu.
		host.trackView(host.getString(R.string.ga_view_parent_advice));
	}
}
