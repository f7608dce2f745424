/*
 * Lists regions loaded from the provider directory service and reports the picked one to an
 * IPickerTarget. onCreateView shows the progress view and starts a ProviderFindAsyncTask whose
 * callback loads the bytes into the AlphaAdapter and hides the progress view. A second list of
 * letters scrolls the main list to the first row for that letter. Picking an entry passes its text
 * to the target and leaves through leftButtonClick. The right button, labelled clear, first
 * empties both plan and region on the target.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.AlphaLetterAdapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.adapters.AlphaAdapter;

public class RegionSelectFragment extends BaseFragment {
	private ListView listNav = null;
	private ListView listLetter = null;
	private AlphaAdapter items = null;
	private AlphaLetterAdapter alphabet = null;
	private ProviderFindAsyncTask provAsync = null;
	private IPickerTarget target = null;
	private View progBar = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.region);
		setBackVisible();
		this.rightBtnText = host.getString(R.string.clear);
		
		View v = inflater.inflate(R.layout.frag_alpha, container, false);
		this.progBar = v.findViewById(R.id.progress);
		this.progBar.setVisibility(View.VISIBLE);
		
		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished() {
			@Override
			public void allDone(byte[] result) { 
				items.setBytes(result); 
				if (progBar != null)
					progBar.setVisibility(View.GONE);
			}});
		// The callback uses items, which is assigned on the next line; this holds because
		// onPostExecute runs on the UI thread only after this method has returned.
		provAsync.execute("http://provider-directory.example:22221/Plan/DataServices/Regions");
		items = new AlphaAdapter(host, new PFStringParser()); 
		listNav = (ListView) v.findViewById(R.id.lst_alpha_nav);
		listNav.setAdapter(this.items);
		
		listNav.setOnItemClickListener(
				new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { 
						RowData row = null; 
						// Any exception from getItem is logged and handled like a missing row.
						try 
						{ 
							row = (RowData) items.getItem(pos); 
						}
						catch (Exception e) { Log.e("RegionSelect Item Click", e.getMessage()); } 
						// Section rows are skipped, so only real entries reach the target.
						if (row == null || row.isSection()) 
							return; 
						
						// The picked text is also kept in the text field.
						text = row.getText();
						if (target != null) 
							target.setRegion(text);
						leftButtonClick();
					} 
				}); 
		listLetter = (ListView) v.findViewById(R.id.lst_alpha_lett);
		this.alphabet = new AlphaLetterAdapter(inflater);
		listLetter.setAdapter(this.alphabet);

		listLetter.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
				@Override 
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					// positionOf maps the tapped letter to a row index in the main list.
					listNav.setSelection(items.positionOf((String) alphabet.getItem(pos)));
				}
			});		
		return v;
	}
	
	String text = "";

	@Override
	protected void rightButtonClick() // reset
	{
		// Without a target, clearing only leaves the screen.
		if (target != null) {
			target.setPlan("");
			target.setRegion("");
		}
		leftButtonClick();
	}
	
	/**
	 * Must be called before a pick for the choice to be reported.
	 */
	public void setPickerTarget(IPickerTarget target)
	{
		this.target = target;
	}
}
