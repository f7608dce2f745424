/*
 * Runs an urgent care provider search and lists what comes back. newInstance puts the criteria
 * into the arguments bundle, and onCreate copies them into fields. onCreateView builds the query
 * with the specialty fixed and each nonempty criterion encoded as UTF-8, then starts a
 * ProviderFindAsyncTask whose callback fills a ProvAdapter. An empty result shows the no-results
 * view, shows a toast and goes back to the form. Tapping a provider opens a ProvDetailFragment for
 * it, and onDestroyView cancels the download.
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

public class UrgentSearchResultFragment extends BaseFragment {

	private ListView listNav = null;
	private ProvAdapter items = null;
	private ProviderFindAsyncTask provAsync = null;
	private View progBar = null, noResults = null;
	private String region = null, name = null, lon = null, lat = null, zip = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.results);
		setBackVisible();
		View v = inflater.inflate(R.layout.frag_prov_results, container, false);
		progBar = v.findViewById(R.id.progress);
		noResults = v.findViewById(R.id.no_results);
		provAsync = new ProviderFindAsyncTask();
		provAsync.setFinishedItem(new ProviderFindAsyncTask.ITaskFinished() {
			@Override
			public void allDone(byte[] result) {
				// setBytes parses the downloaded bytes with the PFProviderParser given to the
				// adapter.
				items.setBytes(result);
				progBar.setVisibility(View.GONE);
				
				// Zero results: the empty view shows, the list hides and host.goBack leaves this
				// screen.
				if (items.getCount() == 0)
				{
					if (noResults != null)
						noResults.setVisibility(View.VISIBLE);
					if (listNav != null)
						listNav.setVisibility(View.GONE);
					Toast.makeText(host, host.getString(R.string.zero_results_found_), Toast.LENGTH_LONG).show();
					host.goBack();
				}
			}});
		StringBuilder src = new StringBuilder(); 
		src.append("http://provider-directory.example:22221/Plan/DataServices/Providers/search?");
		try {
			src.append("Specialty=URGENT%20CARE"); // Urgent care
			// Each criterion is added only when nonempty; for example, a region of "North East" is
			// sent as &Region=North+East, because URLEncoder encodes spaces as plus signs.
			if (region != null && !"".equals(region)) {
				src.append("&Region="); src.append(URLEncoder.encode(region, "UTF-8"));
			} if (name != null && !"".equals(name)) {
				src.append("&Name="); src.append(URLEncoder.encode(name, "UTF-8"));
			} if (lat != null && !"".equals(lat)) {
				src.append("&Latitude="); src.append(URLEncoder.encode(lat, "UTF-8"));
			} if (lon != null && !"".equals(lon)) {
				src.append("&Longitude="); src.append(URLEncoder.encode(lon, "UTF-8"));
			} if (zip != null && !"".equals(zip)) {
				src.append("&Location="); src.append(URLEncoder.encode(zip, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(host, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		// Only the part before '?' is logged, which leaves the search criteria out of the log.
		Log.e("UrgentCareSearchResult", src.substring(0, src.indexOf("?")));
		provAsync.execute(src.toString());
		// Assigned after execute; the callback that uses it runs on the UI thread only after this
		// method returns.
		items = new ProvAdapter(inflater, new PFProviderParser());
		listNav = (ListView) v.findViewById(R.id.lst_nav);
		listNav.setAdapter(items);
		listNav.setOnItemClickListener(
				new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { 
						RowData row = (RowData) items.getItem(pos);
						if (row == null)
							return;
						// Each row carries its Provider as its object; a row with no provider does
						// nothing.
						Provider prov = (Provider) row.getObject();
						if (prov != null) {
							ProvDetailFragment detail = new ProvDetailFragment();
							detail.setProviderResult(prov, false, "search");
							host.showSubFragment(detail);
						}
					}});
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		provAsync.cancel(true);	// a late answer must not go back from another screen; onCreateView asks again
	}

	/**
	 * The bundle keys must match those read in onCreate; the zip is stored under "Zip" and later
	 * sent as the Location parameter.
	 */
	static UrgentSearchResultFragment newInstance(String region, String name, String lat, String lon, String zip) {
		UrgentSearchResultFragment frag = new UrgentSearchResultFragment();

		// Pass the search criteria as arguments.
		Bundle args = new Bundle();
		args.putString("Region", region);
		args.putString("Name", name);
		args.putString("Latitude", lat);
		args.putString("Longitude", lon);
		args.putString("Zip", zip);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be built with newInstance; otherwise there is no arguments bundle to
		// read here.
		Bundle args = getArguments();
		region = args.getString("Region");
		name = args.getString("Name");
		lat = args.getString("Latitude");
		lon = args.getString("Longitude");
		zip = args.getString("Zip");
	}
}
