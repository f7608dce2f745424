/*
 * Shows one provider's detail screen: name, specialties, photo and a list of offices fetched from
 * a directory service, plus a button that saves the provider to local favorites. The provider must
 * be handed in through setProviderResult before onCreateView runs. If it is null, no fetch, text,
 * photo or tracking happens, and only the empty list and the button listeners are set up. Office
 * bytes from ProviderFindAsyncTask go into OfficeAdapter, which parses them with PFOfficeParser.
 * Tapping an office opens a call-or-map dialog, and the map path geocodes the office address
 * before showing a map.
 */
package info.selfcare.ProviderFinder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvDetailFragment extends BaseFragment {
	/**
	 * Set only by setProviderResult; null means the screen shows nothing about a provider.
	 */
	private Provider provResult = null;  
	private OfficeAdapter items = null;
	private ProviderFindAsyncTask provAsync = null;
	private View progBar = null;
	private boolean isProvider = true;
	/**
	 * Kept in a field so the dialog listener and the geocode callback can read it after the click
	 * handler returns; a later tap replaces it, so a slow geocode reply uses whichever office was
	 * tapped last.
	 */
	private Office office = null;
	/**
	 * Sent as the analytics action; the favorites list passes "favorites", the search results pass
	 * "search".
	 */
	private String trackAction = "search";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "";
		setBackVisible();
		
		// Created before the fetch task so the finish callback always has an adapter to fill.
		items = new OfficeAdapter(inflater, new PFOfficeParser());
		View v = inflater.inflate(R.layout.frag_prov_detail, container, false);
		progBar = v.findViewById(R.id.progress);
		
		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished() {
			
			@Override
			public void allDone(byte[] result) {
				// The raw response bytes go straight to the adapter, which parses them into office
				// rows; the progress bar is hidden only here.
				items.setBytes(result);
				progBar.setVisibility(View.GONE);
			}
		});

		// fetch the provider's offices
		if (this.provResult != null) {
			// Offices are looked up by the provider's server id, not its local id.
			String origUrl = "http://directory-host.example:22221/UHC/DataServices/Offices/" + provResult.getServerId();
		
			// An AsyncTask can execute only once, so each onCreateView builds a new task and
			// recreating the view fetches the offices again.
			provAsync.execute(origUrl);
			((TextView)v.findViewById(R.id.prov_name)).setText(this.provResult.getDisplayName());
			((TextView)v.findViewById(R.id.prov_specialty)) .setText(this.provResult.getSpecialties());
			// The provider's distance is handed to the adapter so office rows can show it.
			items.setDistance(this.provResult.getDistance());
			
			// The photo loads on its own task; if it fails, the layout's default image stays.
			new DownloadImageTask((ImageView) v.findViewById(R.id.doc_pic))
	         .execute("http://photo-host.example/" + provResult.getPrimaryPhoto());
			
			// The event label joins display name, server id and local id, e.g. "Jane Doe - 123 -
			// 7".
			host.track(host.getString(R.string.ga_event_pf_detail_view), 
					trackAction, 
					this.provResult.getDisplayName() + " - " + provResult.getServerId() + " - " + provResult.getId(), 
					0);
		}
		
		Button b =  (Button)v.findViewById(R.id.btn_favorite);		
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (provResult != null) {
					ProviderDataSource pds;
					// A new data source is opened on every click, and createRow writes the
					// provider as a favorite row.
					pds = new ProviderDataSource(host);
					pds.createRow(provResult);
					
					MessageDialog md = new MessageDialog();
					md.setDialogText(host.getString(R.string.plus_favorites), provResult.getFirstName() + " " + provResult.getLastName() + " " + host.getString(R.string.has_been_added_to_favorites));
					md.show(getFragmentManager(), "Added");
				}
			}
		});
		
		
		ListView lv = (ListView) v.findViewById(R.id.lst_offices);
		lv.setAdapter(items);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows carry their Office as the RowData object; a null row or object means the
				// tap does nothing.
				RowData row = (RowData)items.getItem(position);
				if (row != null) {
					office = (Office) row.getObject();
					if (office != null) {

						CallOrMapDialog dialog = new CallOrMapDialog();
						dialog.setOnDialogAccept(new BaseDialog.OnDialogAccept() {

							@Override
							public void onAccept(int buttonId) {
								// Only the call and map buttons act; any other button id does
								// nothing.
								if (buttonId == R.id.btn_call) {
									host.tryCall(host, office.getPhone());
								} else if (buttonId == R.id.btn_map) {
									RetrieveLatLngTask geocode = new RetrieveLatLngTask() {
										@Override
										protected void onPostExecute(JSONObject json) {
											super.onPostExecute(json);

											try {
												// Reads results[0].geometry.location; a missing key
												// or an empty results array throws JSONException,
												// which sends control to the address-query fallback
												// below.
												double lat = ((JSONArray) json
														.get("results"))
														.getJSONObject(0)
														.getJSONObject(
																"geometry")
														.getJSONObject(
																"location")
														.getDouble("lat");
												double lng = ((JSONArray) json
														.get("results"))
														.getJSONObject(0)
														.getJSONObject(
																"geometry")
														.getJSONObject(
																"location")
														.getDouble("lng");
												// Coordinates are passed as strings, with a two-line
												// address such as "12 Main St\nSpringfield, IL
												// 62701".
												host.showGoogleMap(new DirectoryEntry(
														Double.toString(lat),
														Double.toString(lng),
														office.getName(),
														office.getAddress()
																+ "\n"
																+ office.getCity()
																+ ", "
																+ office.getState()
																+ " "
																+ office.getZip(),
														office.getPhone()));
											} catch (JSONException e) {
												// Fallback when the geocode reply lacks a location:
												// a "?q=" query of address, city and state joined
												// with '+'.
												host.showMap(
														"?q="
																+ Uri.encode(office
																		.getAddress())
																+ "+"
																+ office.getCity()
																+ "+"
																+ office.getState(),
														null, false, 13,
														office.getPhone());
												Log.e("retrievelatlngtask",
														e.toString());
											}
										}
									};
									// Each part is encoded separately and joined with '+', e.g.
									// "12 Main St", "Springfield", "IL" gives
									// address=12%20Main%20St+Springfield+IL.
									geocode.execute("https://maps.googleapis.com/maps/api/geocode/json?address="
											+ Uri.encode(office.getAddress())
											+ "+"
											+ Uri.encode(office.getCity())
											+ "+"
											+ Uri.encode(office
													.getState()));
								}
							}
						});

						dialog.show(getFragmentManager(), "location");						
					}
				}
			}
        });
		
		return v;
	}
	
	/**
	 * Must be called before the view is created, since onCreateView reads these fields only once.
	 */
	public void setProviderResult(Provider p, boolean isProv, String trackAct) {
		provResult = p;
		isProvider = isProv;
		trackAction = trackAct;
	}

	/**
	 * Downloads one image from the first URL given and puts it into the ImageView given at
	 * construction.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	   ImageView bmImage;

	   public DownloadImageTask(ImageView bmImage) {
	       this.bmImage = bmImage;
	   }

	   protected Bitmap doInBackground(String... urls) {
	       Bitmap bitmap = null;
	       // Any exception, including a bad URL or network failure, is logged and leaves the
	       // result null.
	       try {
	           InputStream in = new URL(urls[0]).openStream();
	           // decodeStream returns null when the bytes are not a decodable image.
	           bitmap = BitmapFactory.decodeStream(in);
	           in.close();
	       } catch (Exception e) {
	           Log.e("Error", e.getMessage());
	           e.printStackTrace();
	       }
	       return bitmap;
	   }

	   protected void onPostExecute(Bitmap result) {
		   
		   // Narrow bitmaps are ignored and keep the placeholder: at 4 bytes per pixel a
		   // 12-pixel-wide image has 48 row bytes and is skipped, while a 13-pixel-wide one (52)
		   // is shown.
		   if ((result != null) && (result.getRowBytes() > 48))
			   bmImage.setImageBitmap(result);
	   }
}

	/**
	 * Needs both a created view and a non-null provider; it writes "first last degree" into the
	 * name field.
	 */
	protected void refreshView() {
		Provider p = this.provResult;
		
		TextView prov_name = (TextView) getView().findViewById(R.id.prov_name);
		
		if (prov_name != null)
			prov_name.setText(p.getFirstName() + " " + p.getLastName() + " " +  p.getDegree());
		
	}
	
}
