/*
 * Builds a hospital screen from a Hospital content object: list rows, a header image, an optional
 * tagline, a row of social media icons and an optional first aid button. onCreateView loads either
 * the default hospital or the one named through setResourceName, so that call and showFirstAid
 * only take effect if made before the view is created. List taps go through ItemClickListener to
 * the shared actionHandler. Icon taps open the icon's URI as an intent and fall back to the host's
 * web page view. onStart reports the hospital's analytics title when a hospital was loaded.
 */
package info.selfcare.tabHospital;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.Hospital;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.hshs.R;
import info.selfcare.tabSymptoms.FirstAidFragment;

import java.util.List;

/*
 * Display a Hospital type 
 */
public class HospitalFragment extends BaseFragment {

	//Adapter for handling all data and view creation for the list of items
	private Adapter adapter;
	/**
	 * Null selects the default hospital; any other value is passed to getHospitalFromFile when the
	 * view is created.
	 */
	private String resourceName = null;
	/**
	 * Read only inside onCreateView, so changing it after the view exists does not show or hide
	 * the button.
	 */
	private boolean showFirstAid = false;
	/**
	 * Kept as a field so onStart can track its analytics title; if the provider returns null the
	 * list stays empty and the image, tagline and social media steps are skipped.
	 */
	private Hospital hospital = null;
	private View firstaidButton =  null;

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflator, container, savedInstanceState);
		View v = inflator.inflate(R.layout.frag_hospital, container, false);

		setHelpVisible();

        //Create new Adapter and bind to list control
		adapter = new Adapter(host);
		
		if(resourceName == null){
			hospital = host.getContentProvider().getHospital();
		}
		else{
			hospital = host.getContentProvider().getHospitalFromFile(resourceName);
		}
		
		
		if(hospital != null){
			title = hospital.getTitle();
			gaTitle = hospital.getGaTitle();
			String[] secNamesArray = hospital.getSections();
			
			// The section count picks the list shape: zero adds nothing, one adds every cell as a
			// plain row with no header, and two or more add a header before each section's rows,
			// e.g. sections {"A","B"} give header A, A's rows, header B, B's rows.
			switch(secNamesArray.length){
			case 0:
				break;
			case 1:
				List<SeekHelpBase> cellDataList = hospital.getCells();
				for(int i=0; i<cellDataList.size(); i++){
					adapter.addCommandRow(cellDataList.get(i));
				}
				break;
			default:
				for(int i=0; i<secNamesArray.length; i++){
					List<SeekHelpBase> cellsList = hospital.getCells(secNamesArray[i]);
					adapter.addSection(secNamesArray[i]);
					for(int iRow=0; iRow<cellsList.size(); iRow++){
						adapter.addCommandRow(cellsList.get(iRow));	
					}
				}
				break;
			}
			
			String imgName = hospital.getImageName();
			// Only an empty name falls back to the built-in hospital picture; any other name is
			// passed to setDrawable as given.
			if("".equals(imgName)){
				imgName = "cmd_hospital.png";
			}
			
			//Adding image
			ImageView hospitalImage = (ImageView) v.findViewById(R.id.image);
			host.getContentProvider().setDrawable(imgName, hospitalImage);
			
			//Adding tagline
			String tagline = hospital.getTagline();
			// The tagline view is filled and made visible only when there is text; otherwise it
			// keeps the visibility it was inflated with.
			if(tagline.length() > 0){
				TextView tagLineText = (TextView) v.findViewById(R.id.tag_line_text);
				tagLineText.setText( hospital.getTagline() );
				tagLineText.setVisibility(View.VISIBLE);
			}

		}
		
		//Create the list view and bind to the adapter.
		ListView lv = (ListView)v.findViewById(R.id.lst_nav);            
		// The adapter is bound even when no hospital loaded, which leaves an empty list.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ItemClickListener());
		
		
		//Set the social media icons
		if(hospital != null){
			LinearLayout llSocialMedia;
			// Only "aboveTableView", compared ignoring case, puts the icons above the list; every
			// other value puts them below and also shows the lower separator, and in both cases
			// the unused layout is hidden.
			if(hospital.getSocialMediaPos().equalsIgnoreCase("aboveTableView")){
				llSocialMedia = (LinearLayout)v.findViewById(R.id.upper_social_layout);
				llSocialMedia.setVisibility(View.VISIBLE);
				v.findViewById(R.id.lower_social_layout).setVisibility(View.GONE);
			}
			else{
				llSocialMedia = (LinearLayout)v.findViewById(R.id.lower_social_layout);
				llSocialMedia.setVisibility(View.VISIBLE);
				v.findViewById(R.id.upper_social_layout).setVisibility(View.GONE);
				v.findViewById(R.id.lower_separator).setVisibility(View.VISIBLE);
			}
			
			//Screen density for sizing the icons
			float density = host.getResources().getDisplayMetrics().density;
			
			List<SeekHelp> listSocialMedia = hospital.getSocialmedia();
			if(listSocialMedia != null){
				for(int i=0; i < listSocialMedia.size(); i++ ){
					
					//Pull the seekhelp object from the collection
					SeekHelp shDataObject = listSocialMedia.get(i);
					
					//Set the layout parameters
					int iWidthDP = (int)(40f * density);
					// Each icon is a 40 dp square with an 8 dp margin on both sides, converted to
					// pixels by density; at density 2.0 that is 80 by 80 pixels with 16 pixel
					// margins, with the int cast dropping any fraction.
					LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(iWidthDP,iWidthDP);
				    int iSpacer = (int)(8f * density);
				    llParams.leftMargin = iSpacer;
				    llParams.rightMargin = iSpacer;
				    
				    
				    //Create the image view
				    String imageName = shDataObject.getImageName();
				    // A new ImageView is created per item and added to the chosen layout at the
				    // end of the loop, so icons appear in list order.
				    ImageView imageView = new ImageView(host);
				    host.getContentProvider().setDrawable(imageName, imageView);
				    imageView.setLayoutParams(llParams);
				    imageView.setVisibility(View.VISIBLE);
				    
				    //Set the tag for processing 
				    imageView.setTag(shDataObject);
				    
				    //Define OnClickListener for every image
				    imageView.setOnClickListener(new View.OnClickListener() { 
				      @Override
				      public void onClick(View v) { 

				    	  // The item is read from the clicked view's tag rather than the loop
				    	  // variable, so each listener acts on the SeekHelp stored on its own
				    	  // icon.
				    	  SeekHelp shObject = (SeekHelp)v.getTag();
				    	  
						    //GA:: Social media click
							host.track(host.getString(R.string.ga_event_social_media), 
									host.getString(R.string.ga_event_touch), 
									shObject.getTitle(), 
									0);
							
				    	  try {
				    		  // The resource name is parsed as an intent: URI; adding the
				    		  // BROWSABLE category and clearing the component makes the intent
				    		  // resolve to activities that accept browsable links instead of a
				    		  // component named in the URI. A parse failure or a failure to start
				    		  // lands in the catch.
				    		  Intent intent = Intent.parseUri ( 
						    		  shObject.getResourceName(), 
						    		  Intent.URI_INTENT_SCHEME
						    		);
				    		  intent.addCategory(Intent.CATEGORY_BROWSABLE);
				    		  intent.setComponent(null);
				    		  startActivity(intent);
				    	  }
				    	  catch(Exception ex){
				    		  Log.w("HospitalFragment", ex.getMessage());
							  // The fallback page is the secondary URL, or the primary one when
							  // the secondary is null or empty.
							  String url2 = shObject.getResourceName2();
							  if(url2 == null || url2.length()<1){
								  url2 = shObject.getResourceName();
							  }
				    		  host.showWebPage(url2);
				    	  }

				      } 
				    }); 
				    
				    //Add the image to the layout
				    llSocialMedia.addView(imageView);
				}

			}
			
		}

        // The button is looked up whatever the flag, so it is always explicitly shown or hidden.
        firstaidButton = v.findViewById(R.id.btn_first_aid);
		if(showFirstAid){
		    firstaidButton.setVisibility(View.VISIBLE);
		    firstaidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SCDSetup scSetup = host.getContentProvider().getSetup();
                    // With no setup available the app is treated as having no first aid tab.
                    boolean isFATab = false;
                    if(scSetup != null){
                        isFATab = scSetup.isFirstAidTab();
                    }
                    // Without a first aid tab a FirstAidFragment is pushed as a sub-fragment; with
                    // one, navigation switches to the "firstaid" tab and its index is brought to
                    // the top.
                    if(isFATab == false){
	                    FirstAidFragment firstAidFrag = new FirstAidFragment();
	                    host.showSubFragment(firstAidFrag);
                    }
                    else{
                        host.setNavByActionName("firstaid");
                        host.setFirstAidIndexToTop();
                    }
                }

            });
		}
		else{
			firstaidButton.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	/**
	 * Must be called before onCreateView to load a hospital from this file instead of the default.
	 */
	public void setResourceName(String rsrcName){
		resourceName = rsrcName;
	}
	
	private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		//Adapter refers to ways the item view behaves or is displayed
		//List view is a collection of item views

		@Override
		public void onItemClick(AdapterView<?> items, View itemView, int position, long id) {
			
			// A null row object skips both the analytics event and the action.
			SeekHelp item = (SeekHelp) adapter.getRowDataObject(position);

		    //GA:: Hospital item click
			if (item != null) {
				host.track(host.getString(R.string.ga_event_hospital), 
						host.getString(R.string.ga_event_touch), 
						item.getGaTitle(), 
						0);
			}
			
	        //Type will be used to process the seek help object
	        if (item != null)
	        {
	            // When the handler reports the item as not handled, nothing further happens here,
	            // including for CustomType items.
	            boolean bHandled = actionHandler.doSeekHelpAction(item);
	            if (!bHandled)
	            {
	                if ("CustomType".equalsIgnoreCase(item.getType()))
	                {
	                    //Custom types need no further handling here
	                }
	            }
	        }
		}
		
	}

	
    /**
     * Must be set before the view is created; onCreateView reads it once.
     */
    public void showFirstAid(boolean value)
    {
        this.showFirstAid = value;
    }

	@Override
	public void onStart() {
		super.onStart();
		
		//GA track view
		if(hospital != null){
			// Skipped when onCreateView found no hospital.
			host.trackView(hospital.getGaTitle());		
		}
	}

}
