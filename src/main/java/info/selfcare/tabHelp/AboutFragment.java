/*
 * Shows the About screen, with a title, a back button and the app's version name read from the
 * PackageManager. Each time the fragment starts, an analytics view is tracked.
 */
package info.selfcare.tabHelp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

public class AboutFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setTitleFromResourceId(R.string.about);
		setBackVisible();

		View view = inflater.inflate(R.layout.frag_help_about, container, false);

		// The label text is followed by a space and the installed versionName.
		try {
			((TextView) view.findViewById(R.id.version)).setText(host.getString(R.string.version) + " " + host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the version cannot be read, a toast is shown, the label keeps its layout text and
			// the view is still returned.
			Toast.makeText(host, "Unable to get version", Toast.LENGTH_SHORT).show();
		}

		return view;
	}


	@Override
	public void onStart() {
		super.onStart();

		// Tracking only happens once host is set.
		if(null != host)
		{
			host.trackView(host.getString(R.string.ga_view_mi_about));
		}
	}	
}
