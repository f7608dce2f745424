/*
 * Runs a provider search against a directory service and lists the matches. newInstance stores the
 * criteria in the fragment's arguments and onCreate reads them back, so the fragment must be built
 * through newInstance. onCreateView builds the query URL, records an analytics event for each
 * filter, starts the fetch and installs the adapter; the finish callback feeds the bytes to the
 * adapter and leaves the screen when nothing matched. onDestroyView cancels the fetch.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.db.Provider;
import info.selfcare.hshs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProvSearchResultFragment extends BaseFragment {
	private ListView listNav = null;
	private ProvAdapter items = null;
	private ProviderFindAsyncTask provAsync = null;
	private View progBar = null;
	private View noResults = null;
	
	private String product = null;
	private String name = null;
	private String spec = null;
	private String lon = null;
	private String lat = null;
	private String zip = null;
	private String city = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // getArguments is null unless newInstance was used, and this line would then fail.
	    Bundle args = getArguments();
        city = args.getString("City");
        name = args.getString("Name");
        spec = args.getString("Specialty");
        lat = args.getString("Latitude");
        lon = args.getString("Longitude");
        zip = args.getString("Zip");
	}

	/**
	 * Keys written here must match those read in onCreate.
	 */
	static ProvSearchResultFragment newInstance(String city, String name, String spec, String lat, String lon, String zip) {
		ProvSearchResultFragment f = new ProvSearchResultFragment();
		        Bundle args = new Bundle();
		        args.putString("City", city);
		        args.putString("Name", name);
		        args.putString("Specialty", spec);
		        args.putString("Latitude", lat);
		        args.putString("Longitude", lon);
		        args.putString("Zip", zip);
		        f.setArguments(args);

		        return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setTitleFromResourceId(R.string.provider_finder);
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_prov_results, container, false);

		progBar = v.findViewById(R.id.progress);
		this.noResults = v.findViewById(R.id.no_results);
		
		provAsync = new ProviderFindAsyncTask();
		// items is assigned only further down, after the fetch starts, so it must stay assigned
		// before any finish callback can run.
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished() {
			@Override
			public void allDone(byte[] result) {

				items.setBytes(result);
				progBar.setVisibility(View.GONE);
				// With no matches the list is hidden, a notice and a toast are shown, and the
				// screen goes back to the search form.
				if (items.getCount()==0) {
					if (noResults!=null)
						noResults.setVisibility(View.VISIBLE);
					if (listNav != null)
					listNav.setVisibility(View.GONE);
					Toast.makeText(host, host.getString(R.string.zero_results_found_), Toast.LENGTH_LONG).show();
					host.goBack();
				}
			}
		});
		
		
		// origUrl is the full request, while params collects only the filter part, for the
		// analytics event.
		StringBuilder origUrl = new StringBuilder("http://directory-host.example:22789/stp/stpservice/physicians/search");
		final StringBuilder params = new StringBuilder();
		try {
			// Makes sure exactly one "?Sort=" opens the query: a location sorts by distance,
			// otherwise lastname is added after the location checks. For example, zip 10001 and
			// name Smith give ...search?Sort=distance&Location=10001&Name=Smith, and name Smith
			// alone gives ...search?Sort=lastname&Name=Smith.
			boolean lastNameSort = true;
			
			if ((zip != null) && (!"".equals(zip))) {
				origUrl.append("?Sort=").append("distance");
				lastNameSort = false;
				origUrl.append("&Location=").append(URLEncoder.encode(zip, "UTF-8"));
				params.append("&Location=").append(URLEncoder.encode(zip, "UTF-8"));
				host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_location), zip , 0);
			} 
			
			// Both latitude and longitude must be non-empty; with a zip as well, both are sent and
			// the sort is not added again.
			if ((lat != null) && (!"".equals(lat))) {
				if ((lon != null) && (!"".equals(lon))) {
					if (lastNameSort) {
						origUrl.append("?Sort=").append("distance");
						lastNameSort = false;
					}
					origUrl.append("&Latitude=").append(URLEncoder.encode(lat, "UTF-8"));
					params.append("&Latitude=").append(URLEncoder.encode(lat, "UTF-8"));
					host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_location), host.getString(R.string.ga_event_current_location) , 0);

					origUrl.append("&Longitude=").append(URLEncoder.encode(lon, "UTF-8"));
					params.append("&Longitude=").append(URLEncoder.encode(lon, "UTF-8"));
				}
			}
			
			if (lastNameSort)
				origUrl.append("?Sort=").append("lastname");
			
			if ((product != null) && (!"".equals(product))) {
				origUrl.append("&Product=").append(URLEncoder.encode(product, "UTF-8"));
				params.append("&Product=").append(URLEncoder.encode(product, "UTF-8"));
				host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_product), product , 0);
			}
			if ((name != null) && (!"".equals(name))) {
				// The name is trimmed before encoding, but the untrimmed name is tracked.
				origUrl.append("&Name=").append(URLEncoder.encode(name.trim(), "UTF-8"));
				params.append("&Name=").append(URLEncoder.encode(name.trim(), "UTF-8"));
				host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_name), name , 0);
			}
			
			if ((spec != null) && (!"".equals(spec))) {
				origUrl.append("&Specialty=").append(URLEncoder.encode(spec, "UTF-8"));
				params.append("&Specialty=").append(URLEncoder.encode(spec, "UTF-8"));
				host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_specialty), spec , 0);
			}
			
			if ((city != null) && (!"".equals(city))) {
				origUrl.append("&City=").append(URLEncoder.encode(city, "UTF-8"));
				params.append("&City=").append(URLEncoder.encode(city, "UTF-8"));
				host.track(host.getString(R.string.ga_event_pf_search_params), host.getString(R.string.ga_event_city), city , 0);
			}
		} catch (UnsupportedEncodingException e){
			Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		
		
		// A "?" is always present, since one of the sort branches always appends it, so only the
		// base URL is logged.
		Log.e("ProvSearchResult", ">>>> " + origUrl.substring(0, origUrl.indexOf("?")));
		// Tracks the text "no filters" when no filter was added.
		if (params.length()==0)
			params.append("no filters");
		
		host.track(host.getString(R.string.ga_event_pf_searches), host.getString(R.string.ga_event_touch), params.toString(), 0);
		provAsync.execute(origUrl.toString());
		// ProvAdapter parses the response bytes into rows with PFProviderParser.
		items = new ProvAdapter(inflater, new PFProviderParser());
		
		listNav = (ListView) v.findViewById(R.id.lst_nav);
		listNav.setAdapter(items);		
		
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				RowData row = (RowData)items.getItem(position);
				if (row != null) {
					Provider provider = (Provider) row.getObject();
					if (provider != null) {
						ProvDetailFragment detail = new ProvDetailFragment();
						// Opened from a search, so the detail screen tracks with the "search"
						// action.
						detail.setProviderResult(provider,true,"search");
						host.showSubFragment(detail);
					} 
				}
            }
        });
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		provAsync.cancel(true);	// a late answer must not go back from another screen; onCreateView asks again
	}

}
