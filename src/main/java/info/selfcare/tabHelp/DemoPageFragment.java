/*
 * Builds one tutorial page from the index in its arguments. The index picks the screenshot
 * tutorial/sshotN.png and a message. The message comes from the demo_str set when the setup is
 * pediatric-only and from the demo_str_a set otherwise. The page indicator N+1 is coloured as
 * current. An index outside 0 to 4 leaves the image, the text and the indicators untouched.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

/**
 * A single page of the demo tutorial.
 */

public class DemoPageFragment extends BaseFragment {

	/**
	 * DemoPageAdapter uses this same key to store the page position.
	 */
	public static String ARG_INDEX = "idx"; 
	/**
	 * The inflated view is kept so setPageSelected can find the indicators. It stays null until
	 * onCreateView has inflated it.
	 */
	private View view = null; 
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		super.onCreateView(inflater, container, savedInstanceState); 
		
		setTitleFromResourceId(R.string.app_long_name); 
		setBackVisible(); 
		
		view = inflater.inflate(R.layout.frag_demo_page, container, false); 
		
		// Get a handle to the screen shot image 
	    ImageView screenShotView = (ImageView) view.findViewById(R.id.screen_shot); 
	    // TextView to display message 
	    TextView tv = (TextView) view.findViewById(R.id.msg_text); 
		
		// Arguments are required. DemoPageAdapter always sets them, but a page created any other
		// way would fail here.
		int index = getArguments().getInt(ARG_INDEX); 
		
		// Set the screen shot
		switch(index) { 
		case 0: 
			host.getContentProvider().setDrawable("tutorial/sshot0.png", screenShotView); 
			break; 
			
		case 1: 
			host.getContentProvider().setDrawable("tutorial/sshot1.png", screenShotView); 
			break; 
			
		case 2: 
			host.getContentProvider().setDrawable("tutorial/sshot2.png", screenShotView); 
			break; 
			
		case 3: 
			host.getContentProvider().setDrawable("tutorial/sshot3.png", screenShotView); 
			break; 
			
		case 4: 
			host.getContentProvider().setDrawable("tutorial/sshot4.png", screenShotView); 
			break; 
			
		} 

		// Set message based on Age
		if (host.getContentProvider().getSetup().getIsPedsOnly())
		{
			// Pediatric-only setups get the demo_str_N messages.
			switch(index) 
			{ 
				case 0: tv.setText(host.getString(R.string.demo_str_0));
					break; 	
				case 1: tv.setText(host.getString(R.string.demo_str_1));
					break; 
				case 2: tv.setText(host.getString(R.string.demo_str_2));
			    	break;
				case 3: tv.setText(host.getString(R.string.demo_str_3));
					break;
				case 4: tv.setText(host.getString(R.string.demo_str_4));
				    break;
			}
		}
		
		else
		{
			// All other setups get the demo_str_a_N messages for the same index.
			switch(index) 
			{ 
				case 0: tv.setText(host.getString(R.string.demo_str_a_0));
					break;
				case 1: tv.setText(host.getString(R.string.demo_str_a_1));
					break;
				case 2: tv.setText(host.getString(R.string.demo_str_a_2));
					break;
				case 3: tv.setText(host.getString(R.string.demo_str_a_3));
				    break;
				case 4: tv.setText(host.getString(R.string.demo_str_a_4));
			    	break; 
			}
		}
		
		// Indicator ids are numbered from 1, so index 2 highlights page_ind_3.
		switch(index) 
		{ 
			case 0: setPageSelected(R.id.page_ind_1);
				break; 
			
			case 1: setPageSelected(R.id.page_ind_2);
				break; 
			
			case 2: setPageSelected(R.id.page_ind_3);
				break; 
			
			case 3: setPageSelected(R.id.page_ind_4);
				break; 
			
			case 4: setPageSelected(R.id.page_ind_5);
				break; 
		} 
		
		return view; 
	}
	/**
	 * Returns without effect before the view exists. Otherwise it recolours only the given
	 * indicator and never resets the others.
	 */
	private void setPageSelected(int id) { 
		if (null == view) { return; } 
		
		TextView tv = (TextView) view.findViewById(id); 
		tv.setTextColor(host.getResources().getColor(R.color.CurrentPageIndicator)); 
	} 
	
	@Override 	
	public void onStop(){
		super.onStop();
		TAG = "trash_flag";
	}
}
