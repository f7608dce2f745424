/*
 * Inflates a two-button dialog and has each button pass its own view id to the inherited accept
 * call, so the handler of the result can tell the call choice from the map choice by that id.
 */
package info.selfcare.ProviderFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

public class CallOrMapDialog extends BaseDialog
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false; the view is returned for the dialog framework to
		// attach.
		View v = inflater.inflate(R.layout.dialog_call_or_map, container, false);

		Button but = (Button) v.findViewById(R.id.btn_call);
		but.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accept(R.id.btn_call);
			}
		});

		but = (Button) v.findViewById(R.id.btn_map);
		but.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				accept(R.id.btn_map);
			}
		});

		setupButtons(v);
		return v;
	}
}
