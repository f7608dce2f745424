/*
 * Searches parent-advice titles by keyword as the user types. Each text change passes the whole
 * current text to the adapter as its filter string. The first touch on the box clears its starting
 * text and switches it to the normal cell style. Choosing a result records an event with the title
 * and the search text, then opens the topic whose id is the row id. When the view is destroyed,
 * the soft keyboard is hidden.
 */
package info.selfcare.tabSymptoms.parentAdvice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.ContentProvider;
import info.selfcare.content.PAMTitle;
import info.selfcare.content.PAMTopic;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.KeywordAdapter;

public class PamKeywordFragment extends BaseFragment
{
	ListView lstResults		= null;
	EditText edit			= null;
	KeywordAdapter adapter	= null;
	
	/**
	 * This starts false for each fragment instance, so the box is cleared only on the first touch.
	 */
	private boolean tapped	= false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setTitleFromResourceId(R.string.keyword_search);
		setBackVisible();
		
		View view = inflater.inflate(R.layout.frag_keyword, container, false);

		lstResults	= (ListView)view.findViewById(R.id.lst_keyword_results);
		adapter		= new KeywordAdapter(inflater);
		
		adapter.setList(host.getContentProvider().getPAMTitles());

		lstResults.setAdapter(adapter);
		
		lstResults.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
			{
				// If no row comes back, title stays empty, and the event label becomes " : "
				// followed by the search text.
				RowData item	= (RowData)adapter.getItem(position);
				
				String title	= "";
				
				if(item != null)
				{
					// The row object is cast to PAMTitle, so every row the adapter returns must
					// carry one.
					PAMTitle pamTitle	= (PAMTitle)item.getObject();
					
					title	= pamTitle.getGaTitle();
				}
				
				// edit is assigned further down in onCreateView, but a click can only happen after
				// the view has been returned, so it is set by then.
				String searchString	= edit.getText().toString();
				
				// Records a keyword-search event whose label joins the GA title and the raw search
				// text, with a value of 0.
				host.track(host.getString(R.string.ga_event_keyword_search_pam), host.getString(R.string.ga_event_topic_selected), title + " : " + searchString, 0);
				
				ContentProvider provider	= host.getContentProvider();
				
				// The row id, narrowed to int, is used as the topic id; a null topic opens
				// nothing.
				PAMTopic topic	= provider.getPAMTopic((int)id);
				
				if(topic != null)
				{
					host.showWebViewFragmentContent(topic.getHTML(), host.getString(R.string.parent_advice), "file://", host.getString(R.string.ga_view_pam_pre) + topic.getGaTitle());
				}
			}
		});

		edit	= (EditText)view.findViewById(R.id.edit_keyword_search);
		
		edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The whole current text is passed on each change, not the changed range, so the
				// filter always matches what is in the box.
				if((edit != null) && (edit.getText() != null))
				{
					adapter.setFilterString(edit.getText().toString());
				}
			}
		});
		
		edit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View touched, MotionEvent event)
			{
				if(tapped == false)
				{
					if(edit != null)
					{
						edit.setText("");
						// A null typeface with NORMAL style clears any styled starting text back
						// to the default face.
						edit.setTypeface(null, Typeface.NORMAL);
						edit.setTextColor(host.getResources().getColor(R.color.CellText));
						tapped	= true;
					}
				}
				
				// Returning false leaves the touch unconsumed, so the EditText still gets focus,
				// places the cursor and raises the keyboard.
				return false;
			}
		});
		
		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Hide the soft keyboard explicitly when this view goes away.
		if(edit != null)
		{
			InputMethodManager imm	= (InputMethodManager)host.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(imm != null)
			{
				// The window token of edit tells the input manager which window's keyboard to
				// hide; flags are 0.
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			}
		}
		
		super.onDestroyView();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		host.trackView(host.getString(R.string.ga_view_pam_keyword_search));
	}
}
