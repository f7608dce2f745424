/*
 * Lists the providers saved as favorites and opens the detail screen for a tapped one. The adapter
 * gets the host as its data-source context instead of being filled from a download, so the
 * progress bar is hidden as soon as the view is built. Each tap builds a fresh ProvDetailFragment
 * and hands it the row's Provider, tagged "favorites" for tracking.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.db.Provider;
import info.selfcare.hshs.R;

public class ProvFavoritesFragment extends BaseFragment {
	private ListView listNav = null;
	private ProvAdapter items = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.provider_favorites);
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_prov_results, container, false);
		ProgressBar pb = (ProgressBar) v.findViewById(R.id.progress);
		pb.setVisibility(View.GONE);
		// Uses the same parser type as the search results, so rows carry Provider objects either
		// way.
		items = new ProvAdapter(inflater, new PFProviderParser());
		items.setDataSourceContext(host);
		listNav = (ListView) v.findViewById(R.id.lst_nav);
		listNav.setAdapter(items);
		
		listNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				RowData row = (RowData)items.getItem(position);
				row.getText();
				
				// A null row or a row without a Provider makes the tap do nothing.
				if (row != null) {
					Provider provider = (Provider) row.getObject();
					if (provider != null) {
						ProvDetailFragment detail = new ProvDetailFragment();
						// The "favorites" action lets analytics tell detail views opened from here
						// apart from those opened from a search.
						detail.setProviderResult(provider, true,"favorites");
						host.showSubFragment(detail);
					}
				}
            }
        });
		return v;
	}
	
	

}
