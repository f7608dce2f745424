/*
 * Keyword search over topic titles. The adapter starts with child or adult titles, and each text
 * change splits the input on spaces, passes the words through the shared VulgarLibrary's educate,
 * and hands the resulting terms to the adapter's match. Tapping a result opens an advice topic or
 * a self-care guide by id. The first touch clears the placeholder text, and onDestroyView hides
 * the keyboard.
 */
package info.selfcare.tabSymptoms;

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

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.Title;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.KeywordAdapter;

import java.util.ArrayList;
import java.util.List;

public class KeywordFragment extends BaseFragment {
	EditText edit;
	ListView lstResults = null;
	KeywordAdapter adapter = null;
	
	/**
	 * False until the first touch on the search box, so the placeholder is cleared only once.
	 */
	private boolean tapped=false;
	
	/**
	 * Static, so one instance serves every KeywordFragment.
	 */
	static VulgarLibrary vulgarLibrary = new VulgarLibrary();
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.keyword_search);
		setBackVisible();

		View v = inflater.inflate(R.layout.frag_keyword, container, false);
		this.lstResults = (ListView)v.findViewById(R.id.lst_keyword_results);
		this.adapter = new KeywordAdapter(inflater);
		if (host.isPeds()) {
			this.adapter.setList(host.getContentProvider().getPedTitles());
		} else {
			this.adapter.setList(host.getContentProvider().getAdultTitles());
		}
		this.lstResults.setAdapter(adapter);
		this.lstResults.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				RowData titleRowData = (RowData) KeywordFragment.this.adapter.getItem(position);
				 
				if (titleRowData != null ){
					((Title)titleRowData.getObject()).getGaTitle();
				}
				// Ids of 990 and above are advice topics; lower ids open a self-care guide.
				if (id >= 990L) {
					AlphaFragment.showAdviceTopic(KeywordFragment.this.host, (int)id);
				} else {
					SelfCareFragment fragment = new SelfCareFragment();
					fragment.setGuideId(id);
					host.setSCButtonId(R.id.btn_selfcare_def);
					host.showSubFragment(fragment);	
				}

			}
			
		});
		this.edit = (EditText)v.findViewById(R.id.edit_keyword_search);
		this.edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Concatenation turns the Editable into a String. Splitting on single spaces keeps
				// inner empty words ("sore  throat" gives "sore", "", "throat"), and empty text
				// gives one empty word.
				String text = "" + KeywordFragment.this.edit.getText();
				String[] wordArray = text.split(" ");
				List<String> words=new ArrayList<String>(wordArray.length);
				for(String word: wordArray)
				{
					words.add(word);
				}
				List<String> terms= KeywordFragment.vulgarLibrary.educate(words);
				
				KeywordFragment.this.adapter.match(terms);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
			
			edit.setOnTouchListener(new View.OnTouchListener(){		
				@Override
				public boolean onTouch(View v, MotionEvent event){				
					
					// clear the placeholder text on the first touch
					if (!KeywordFragment.this.tapped){
						edit.setText("");
						edit.setTypeface(null,Typeface.NORMAL);
						edit.setTextColor(host.getResources().getColor(R.color.CellText));
						tapped=true;
					}
					
					// Returning false lets the EditText still handle the touch for focus and
					// cursor placement.
					return false;
				}
			});
			
		return v;
	}
	
	@Override
	public void onDestroyView() {
		// edit is null if the view was never created. The keyboard is hidden while the window
		// token is still valid, before the view is torn down.
		if (this.edit != null) {
			InputMethodManager imm = (InputMethodManager)this.host.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.edit.getWindowToken(), 0);
			}
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.isPeds() ? host.getString(R.string.ga_view_sc_keyword_search_child) : host.getString(R.string.ga_view_sc_keyword_search_adult));
	}

}
