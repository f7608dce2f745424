/*
 * Shows a feedback form with name, phone, email and message fields. The Send button builds an HTML
 * body from those fields plus device, OS and app version details. It hands the body to
 * EmailDialog.email together with a fixed support address and a subject built from the app name
 * and the word feedback.
 */
package info.selfcare.tabHelp;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import info.selfcare.common.BaseFragment;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.hshs.R;

public class FeedbackFragment extends BaseFragment {

	private EditText name;
	private EditText phone;
	private EditText email;
	private EditText msg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

			setTitleFromResourceId(R.string.send_feedback);

		setBackVisible();

		View view = inflater.inflate(R.layout.frag_help_feedback, container, false);

		// The fields are kept so sendEmail can read their current text when the button is clicked.
		name = (EditText) view.findViewById(R.id.name);
		phone = (EditText) view.findViewById(R.id.phone);
		email = (EditText) view.findViewById(R.id.email);
		msg = (EditText) view.findViewById(R.id.message);

		Button send = (Button) view.findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmail();
			}
		});

		return view;
	}

	/**
	 * If the package lookup fails, the exception is swallowed and the VERSION line ends up empty.
	 */
	private void sendEmail() {
		String version = "";

		try { version = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName; } catch (Exception exp) {}

		// Each label string is followed directly by the field text in bold. For example, a name
		// field holding x gives "<br/><b>" + label + "x</b><br/>". The device, manufacturer and
		// model follow, then the OS release and SDK, then the app version.
		EmailDialog.email(this,
							"support@feedback.example",
							host.getString(R.string.app_long_name) + " " + host.getString(R.string.feedback),
							new StringBuilder()
					    		.append("<br/><b>" + host.getString(R.string.name)).append(name.getText()).append("</b><br/>")
					    		.append("<br/><b>" + host.getString(R.string.phone)).append(phone.getText()).append("</b><br/>")
					    		.append("<br/><b>" + host.getString(R.string.email)).append(email.getText()).append("</b><br/>")
					    		.append("<br/><b>" + host.getString(R.string.message)).append(msg.getText()).append("</b><br/>")
					    		.append("<br/>DEVICE: ").append(Build.DEVICE).append(" ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
					    		.append("<br/>SYSTEM: ").append(Build.VERSION.RELEASE).append(" - ").append(Build.VERSION.SDK)
					    		.append("<br/>VERSION: ").append(version)
					    		.toString());
	}

}
