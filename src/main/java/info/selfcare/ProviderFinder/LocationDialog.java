/*
 * Inflates a three-button location dialog and passes each button's view id to the inherited accept
 * call: one for the current location, one for typing a zip code, and one for cancel. Cancel goes
 * through accept like the other two, so whatever handles the result must treat that id as a cancel
 * rather than as a location choice.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

public class LocationDialog extends BaseDialog
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_location, container, false);

		Button but = (Button) v.findViewById(R.id.btn_curr_location);
		but.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accept(R.id.btn_curr_location);
			}
		});

		but = (Button) v.findViewById(R.id.btn_input_zip);
		but.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accept(R.id.btn_input_zip);
			}
		});

		but = (Button) v.findViewById(R.id.btn_cancel);
		but.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accept(R.id.btn_cancel);
			}
		});

		setupButtons(v);
		return v;
	}
}
