/*
 * Shows name, degree, specialties and board certification for one provider. The provider must be
 * given through setProviderResult before the view is created; if it is null, the layout shows
 * unfilled.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Provider;
import info.selfcare.hshs.R;

public class ProvMoreInfoFragment extends BaseFragment  {
	private Provider provResult = null;  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "";
		setBackVisible();
		
		View v = inflater.inflate(R.layout.frag_prov_more_info, container, false);
		if (provResult != null) {
			((TextView)v.findViewById(R.id.prov_name)).setText(provResult.getFirstName() + " " + provResult.getLastName() +  " " + provResult.getDegree());
			((TextView)v.findViewById(R.id.prov_specialty)).setText(provResult.getSpecialties());
			TextView tv = (TextView)v.findViewById(R.id.tv_board_cert);

			// Any casing of "yes" is replaced by the app's localized yes text; other values, such
			// as "No", are shown as they come.
			if (provResult.getBoardCertified().equalsIgnoreCase("YES"))
				tv.setText(host.getString(R.string.yes_caps));				
			else 
				tv.setText(provResult.getBoardCertified());
		}
		
		return v;
	}
	
	public void setProviderResult(Provider p) {
		provResult = p;
	}
}
