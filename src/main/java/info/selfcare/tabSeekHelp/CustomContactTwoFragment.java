/*
 * Shows a second contact screen whose call button logs a contact, touch and call event and then
 * asks the host activity to call the number held in the phone field. Each start of the fragment
 * logs one screen view under its own label.
 */
package info.selfcare.tabSeekHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

public class CustomContactTwoFragment extends BaseFragment{
	/**
	 * Passed unchanged to host.tryCall on every tap; the layout, not this field, supplies what the
	 * button displays.
	 */
	private String phone = "(555) 010-0200";
	
	public CustomContactTwoFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		setBackVisible();
		View v = inflater.inflate(R.layout.frag_custom_contact_two, container, false);
		
		TextView contact = (TextView) v.findViewById(R.id.btn_call);
		contact.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				host.track(host.getString(R.string.ga_event_contact), 
						   host.getString(R.string.ga_event_touch), 
						   host.getString(R.string.ga_event_call), 
						   0);
				host.tryCall(host,phone);
			}
		});
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		host.trackView("Contact : Call a Personal Birth Consultant");
	}
}
