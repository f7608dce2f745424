/*
 * Shows either one directory entry or a whole directory section on a Google map inside a fragment.
 * A caller first picks the content with setDirectorySection or setDirectoryEntry, and each of
 * these clears the other. onCreateView then inflates the layout and asks the child map fragment
 * for its map. Once the map is ready, the callback draws the single entry with an info box, or the
 * section's markers with a popup adapter. The use_detail flag is shared by the marker builders,
 * the popup adapter and the info-window click listener; it decides whether marker snippets hold
 * row indices that open a detail screen or plain addresses.
 */
package info.selfcare.common;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import info.selfcare.content.DirectoryEntry;
import info.selfcare.content.DirectorySection;
import info.selfcare.hshs.R;
import info.selfcare.tabHospital.DirectoryDetailFragment;

public class SCMapFragment extends BaseFragment {
	private GoogleMap map ;
	private DirectorySection ds = null;
	private DirectoryEntry directoryEntry = null;
	/**
	 * Camera zoom for section maps; only setDirectorySection changes it, and only with a positive
	 * value.
	 */
	private float zoom = 8.0f;
	private View view = null;
	/**
	 * True when marker snippets carry the entry's row index instead of its address; the addMarker
	 * overloads rewrite it as they run.
	 */
	private boolean use_detail = true;
	LayoutInflater inflater = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		
		this.inflater = inflater;
		this.setBackVisible();
		
		this.setTitleFromResourceId(R.string.map);
		
		// The view is kept across calls, so a view still attached to an earlier container is
		// detached first, before it is handed back again.
		if (view != null) {
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null)
	            parent.removeView(view);
	    }
		// If inflating fails, the earlier view is kept and returned as it is.
		try {
			view = inflater.inflate(R.layout.frag_map, container, false);
	    } catch (InflateException e) {
	        /* map is already there, just return view as it is */
	    }
		
		// The map lives in a child fragment declared by the layout, so it is looked up through the
		// child fragment manager after inflation.
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		if(mapFragment!=null){
			mapFragment.getMapAsync( new OnMapReadyCallback(){
				
					@Override
					public void onMapReady(GoogleMap gmap) {
						map = gmap;
						
						if(map !=null){
							// A single entry takes precedence; the setters clear the other field,
							// so normally at most one of the two is set.
							if(directoryEntry!=null){
								setupDirectoryEntry();
							} else if(ds!=null) {
								setupDirectory();
							}		
						}else {
							Log.e("SCMapFragment", "Map was null");
							Toast toast = Toast.makeText(host, "Unable to create Map, please install Google Play Services",  Toast.LENGTH_LONG);
							toast.show();
						}
					}
					
				}
			);
		}else{
			Log.e("SCMapFragment", "Map Fragment was null");
			Toast toast = Toast.makeText(host, "Unable to create Map Fragment",  Toast.LENGTH_LONG);
			toast.show();
		}
		
		return view;
	}
		
	
	private void setupDirectoryEntry() {
		try{
			// Coordinates are stored as strings; a non-numeric value throws here and the catch
			// below logs it, leaving the map without a marker or info box.
			double lat = Double.parseDouble(directoryEntry.getLatitude());
			double lon = Double.parseDouble(directoryEntry.getLongitude());
			MarkerOptions mo = new MarkerOptions();
			mo.title(directoryEntry.getTitle());
			mo.position(new LatLng(lat, lon));
			map.addMarker(mo);
			// A single entry uses its own zoom rather than the fragment's zoom field.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), directoryEntry.getZoom()));
			
			view.findViewById(R.id.info_box).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.header)).setText(directoryEntry.getTitle());
			String snip = directoryEntry.getAddressRet();
			ImageView callButton = (ImageView)view.findViewById(R.id.info_phone);
			// An empty phone hides the call button; otherwise the number is appended on a new line
			// under the address in the info text.
			if("".equals(directoryEntry.getPhone())){
				callButton.setVisibility(View.GONE);
			}else{
				callButton.setVisibility(View.VISIBLE);
				callButton.setOnClickListener( new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						host.track(host.getString(R.string.ga_event_map), host.getString(R.string.ga_event_touch), host.getString(R.string.ga_event_call), 0);
						host.tryCall(host, directoryEntry.getPhone());
					}
					
				});
				snip = snip + "\n" + directoryEntry.getPhone();
			}
			((TextView)view.findViewById(R.id.info_text)).setText(snip);
		
		}catch(Exception e){
			Log.e("SCMapFragment", "setupDirectoryEntry: " + e.getMessage());
		}
	}

	private void setupDirectory() {
		try{
			// The custom adapter supplies marker popups here, since the single-entry info box is
			// hidden in this mode.
			map.setInfoWindowAdapter(new PopupAdapter(inflater));
			view.findViewById(R.id.info_box).setVisibility(View.GONE);
			view.findViewById(R.id.header).setVisibility(View.GONE);
			
			if(ds==null) {return;}
			
	        	double lat_total = 0;
	        	double lon_total = 0;
	        	int placed = 0;
	        
	        for(int i = 0; i < ds.size(); i++){
	        	DirectoryEntry de = ds.get(i);
	        	double lat, lon;
	        	// An entry without numeric coordinates gets no marker; the others still do.
	        	try{
	        		lat = Double.parseDouble(de.getLatitude());
	        		lon = Double.parseDouble(de.getLongitude());
	        	}catch(RuntimeException e){
	        		continue;
	        	}
	        	// placed counts only entries whose coordinates parsed, so the average below covers
	        	// just the markers drawn.
	        	placed++;
	        	if(use_detail){
	        		// The row index becomes the snippet so a click can find the entry again; entry
	        		// 3, for example, gets the snippet "3".
	        		addMarker(lat, lon, de.getTitle(), i);
		        	
	        	}else{
	        		addMarker(lat, lon, de.getTitle(), de.getAddressRet());
	        	}
	        	lat_total = lat_total + lat;
	        	lon_total = lon_total + lon;
	        }
	        
	        // center the camera on the average position of all entries
	        	double lat_avg = lat_total / placed;
	        	double lon_avg = lon_total / placed;
	    	
	        	// Zoom is 8.0 unless setDirectorySection supplied a positive zoom.
	        	map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_avg ,lon_avg ), zoom));
	        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener(){
				@Override
				public void onInfoWindowClick(Marker marker) {
					if(use_detail){
						if(ds!=null){
							DirectoryDetailFragment ddf = new DirectoryDetailFragment();
							// The snippet written by addMarker is parsed back into the entry's row
							// index in the section.
							ddf.setDirectoryEntry(ds.get(Integer.parseInt(marker.getSnippet())));
							host.track(host.getString(R.string.ga_event_multi_map), host.getString(R.string.ga_event_touch), ddf.getDirectoryEntry().getGaTitle(), 0);
							host.showSubFragment(ddf);
						}	
					}
					}
			});
		}catch(Exception e){
			Log.e("SCMapFragment", "setupDirectory: " + e.getMessage());
		}
	}
	
	/**
	 * Selects a section for the map and clears any single entry; detail chooses whether markers
	 * open a detail screen or show the address in their popup.
	 */
	public void setDirectorySection(DirectorySection dirSec, float newZoom, boolean detail){
		ds = dirSec;
		// A zoom of zero or less keeps the previous one.
		if(newZoom > 0){
			zoom = newZoom;
		}
		use_detail = detail;
		directoryEntry = null;
	}
	
	/**
	 * Selects a single entry and clears any section, so onMapReady draws just this one.
	 */
	public void setDirectoryEntry(DirectoryEntry dirEntry){
		directoryEntry = dirEntry;
		ds = null;
	}
	
	private void addMarker(double lat, double lon, String name, String addr){
		if(map!=null){
			MarkerOptions mo = new MarkerOptions();
			mo.position(new LatLng(lat, lon));
			mo.title(name);
			mo.snippet(addr);
			// Setting use_detail here makes the popup adapter show this address snippet.
			use_detail = false;
			map.addMarker(mo);
		}
	}
	
	/**
	 * Stores the row index as the snippet and sets use_detail, so the popup shows the tap prompt
	 * and a click opens the entry.
	 */
	private void addMarker(double lat, double lon, String name, int i){
		if(map!=null){
			MarkerOptions mo = new MarkerOptions();
			mo.position(new LatLng(lat, lon));
			mo.title(name);
			mo.snippet("" + i);
			use_detail = true;
			map.addMarker(mo);
		}
	}
	@Override
	public void onStart(){
		super.onStart();
		// With neither content set, an empty page name is tracked.
		String pageName = "";
		if(this.directoryEntry!=null){
			pageName = host.getString(R.string.ga_view_map_pre)+ directoryEntry.getTitle();
		}else if(ds !=null){
			pageName = host.getString(R.string.ga_view_multi_map_pre) + ds.getTitle();
		}
		if(host!=null){
			host.trackView(pageName);
		}
		
	}
	
	/**
	 * Fills marker popups from the map_popup layout, which is inflated once and reused for every
	 * marker.
	 */
	private class PopupAdapter implements GoogleMap.InfoWindowAdapter {
		  private View popup = null;
		  private LayoutInflater inflater = null;

		  PopupAdapter(LayoutInflater inflater) {
		    this.inflater = inflater;
		  }

		  @Override
		  public View getInfoWindow(Marker marker) {
		    // Returning null keeps the map's default window frame and makes it ask getInfoContents
		    // for the inner view.
		    return(null);
		  }

		  @Override
		  public View getInfoContents(Marker marker) {
		    if (popup == null) {
		      popup = inflater.inflate(R.layout.map_popup, null);
		    }

		    TextView tv = (TextView) popup.findViewById(R.id.title);
		    
		    tv.setText(marker.getTitle());
		    tv = (TextView) popup.findViewById(R.id.snippet);
		    // In detail mode the snippet holds only an index, so a fixed prompt is shown instead.
		    if(use_detail){
		    	tv.setText(host.getString(R.string.tap_for_more_information));
		    }else{
		    	tv.setText(marker.getSnippet());
		    }
		    return(popup);
		  }
		}
	
}
