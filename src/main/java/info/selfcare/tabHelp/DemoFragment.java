/*
 * Hosts the tutorial. The inflated layout root is a ViewPager whose pages come from
 * DemoPageAdapter.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

/**
 * Container class for DemoPage fragments.
 */

public class DemoFragment extends BaseFragment {

	private DemoPageAdapter adapter;

	
	ViewPager pager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setTitleFromResourceId(R.string.app_name);


		setBackVisible();

		View view = inflater.inflate(R.layout.frag_demo, container, false);

		// The cast only works while frag_demo's root element is a ViewPager.
		pager = (ViewPager) view;
		// The pages are nested inside this fragment, so the child fragment manager owns them.
		adapter = new DemoPageAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);

		return view;
	}
}
