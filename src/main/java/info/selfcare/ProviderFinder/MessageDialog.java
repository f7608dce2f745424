/*
 * Shows a title and a message in a simple dialog. The strings are kept in fields and copied into
 * the views only when onCreateView runs, so setDialogText or setDialogTextIds must be called
 * before the view is created; later calls do not change a view already shown.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

public class MessageDialog extends BaseDialog
{
	private String title = "";
	private String msg = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.dialog_message, container, false);

		TextView txt = (TextView) v.findViewById(R.id.txt_title);
		txt.setText(title);
		txt = (TextView) v.findViewById(R.id.txt_msg);
		txt.setText(msg);

		setupButtons(v);

		return v;
	}

	public void setDialogText(String title, String text)
	{
		this.title = title;
		msg = text;
	}

	/**
	 * Resolves both resource ids against the given context, which must not be null, then stores
	 * the strings as setDialogText does.
	 */
	public void setDialogTextIds(Context host, int titleId, int textId)
	{
		setDialogText(host.getString(titleId), host.getString(textId));
	}
}
