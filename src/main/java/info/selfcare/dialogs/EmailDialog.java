/*
 * Offers an email-contact button alongside the base accept and cancel buttons, and provides static
 * helpers that open a mail chooser with a prefilled mailto URI. The contact button reports
 * R.id.btn_email_contact to its own listener, separate from the base caller, so both listeners can
 * be set.
 */
package info.selfcare.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.selfcare.hshs.R;

public class EmailDialog extends BaseDialog {

    /**
     * Unlike the base caller, this field is not cleared in onDetach.
     */
    protected OnDialogAccept callerEmailContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_email, container, false);
        Button btn = (Button) v.findViewById(R.id.btn_email_contact);
        if (btn != null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callerEmailContact != null) {
                        callerEmailContact.onAccept(R.id.btn_email_contact);
                    }
                    dismiss();
                }
            });
        }
        setupButtons(v);
        return v;
    }

    public void setOnEmailContact(OnDialogAccept caller){
        callerEmailContact = caller;
    }

    /**
     * Uses the fragment's context, which is null while the fragment is not attached.
     */
    public static void email(Fragment fragment, String to, String subject, String message){
        email(fragment.getContext(),to,subject,message);
    }

    public static void email(Context context, String to, String subject, String message){
        // The message is parsed as HTML and reduced to plain text before encoding, so markup does
        // not reach the body. The subject and body are percent-encoded but the address is inserted
        // as given; for example, the subject "A & B" becomes "A%20%26%20B", so its & cannot split
        // the query.
        String mailto = "mailto:" + to +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(Html.fromHtml(message).toString());
        Uri uri = Uri.parse(mailto);
        // ACTION_SENDTO with a mailto URI lets apps that handle mailto answer, and the chooser
        // lets the user pick one of them.
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "Send Mail..."));
    }

}
