/*
 * Supplies the tutorial pages to the ViewPager. It creates a page for each position on demand and
 * passes that position in the page's arguments.
 */
package info.selfcare.tabHelp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Adapter for a group of DemoPage fragments.
 */

public class DemoPageAdapter extends FragmentStatePagerAdapter {

    public DemoPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
    	// A fresh page is built on each call. Its position is stored under ARG_INDEX, which
    	// DemoPageFragment reads back.
    	DemoPageFragment page = new DemoPageFragment();
		Bundle args = new Bundle();
		args.putInt(DemoPageFragment.ARG_INDEX, pos);
		page.setArguments(args);

		return page;
    }

    @Override
    public int getCount() {
        // The page count is 5, which matches the cases 0 to 4 in DemoPageFragment.
        return 5; //# of tutorial pages
       
    }
}
