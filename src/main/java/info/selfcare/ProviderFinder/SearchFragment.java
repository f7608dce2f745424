/*
 * Provider search screen whose specialty field opens a SpecialtySelectFragment. The field is
 * handed to that picker as its text view target, so a chosen specialty is written back into it.
 * One picker instance lives as long as this fragment and is shown again on each tap.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

public class SearchFragment extends BaseFragment {

	protected SpecialtySelectFragment specSelect = new SpecialtySelectFragment();
	protected long personId; 
	protected String allergyText;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.provider_finder);
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_provider_search, container, false);
		TextView specialtyTv = (TextView) v.findViewById(R.id.specialty);
		// Set again on every onCreateView so the picker writes into the newly inflated view.
		specSelect.setTextViewTarget(specialtyTv);
		specialtyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.showSubFragment(specSelect);			
			}
		});
		
		return v;
	}

	@Override
	public void rightButtonClick() { }
}
