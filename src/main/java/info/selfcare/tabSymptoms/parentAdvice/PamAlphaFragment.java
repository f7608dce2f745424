/*
 * Shows all parent-advice titles in alphabetical order, with a letter column beside them. Tapping
 * a letter asks the title adapter for that letter's position and scrolls the title list there.
 * Tapping a title with a positive id opens that topic through showAdviceTopic. The static method
 * can also be called from elsewhere with any HostActivity. The two list listeners share the
 * adapter fields set up here.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.HostActivity;
import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.PAMTopic;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class PamAlphaFragment extends BaseFragment
{
	private ListView listNav			= null;
	private ListView listLetter			= null;
	private AlphaAdapter adapter		= null;
	private AlphaLetterAdapter alphabet	= null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setTitleFromResourceId(R.string.alphabetical_index);

		setBackVisible();
		
		View frag	= inflater.inflate(R.layout.frag_alpha, container, false);

		listNav	= (ListView)frag.findViewById(R.id.lst_alpha_nav);
		
		adapter	= new AlphaAdapter(host);
		
		ContentProvider provider	= host.getContentProvider();
		
		adapter.setRows(provider.getPAMTitles());

		listNav.setAdapter(adapter);
		
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// Rows with an id of zero or less open nothing; otherwise the row id is the topic
				// id.
				if(id > 0)
				{
					RowData row	= (RowData)adapter.getItem(position);
					String title	= row.getText();
					// The long row id is narrowed to int because getPAMTopic takes an int.
					int topicId	= (int)id;
					
					showAdviceTopic(host, topicId, title);
				}
			}
		});
		
		listLetter	= (ListView)frag.findViewById(R.id.lst_alpha_lett);

		alphabet	= new AlphaLetterAdapter(inflater);
		
		listLetter.setAdapter(alphabet);
		
		listLetter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				String letter	= alphabet.getItem(position);
				
				// The letter string from the letter adapter is mapped by the title adapter to a
				// row index in the title list.
				int pos	= adapter.positionOf(letter);

				listNav.setSelection(pos);
			}
		});
		
		return frag;
	}
	
	/**
	 * Looks the topic up by id and shows its HTML in the host's web view; if the provider returns
	 * null, nothing is shown.
	 */
	public static void showAdviceTopic(HostActivity host, int id, String title)
	{
		ContentProvider provider	= host.getContentProvider();
		
		PAMTopic topic	= provider.getPAMTopic(id);
		
		if(topic != null)
		{
			host.showWebViewFragmentContent(topic.getHTML(), host.getString(R.string.parent_advice), "file://", host.getString(R.string.ga_view_pam_pre) + topic.getGaTitle());
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		// Tracked on every start, including when the user comes back from a topic.
		host.trackView(host.getString(R.string.ga_view_pam_alpha_index));
	}
}
