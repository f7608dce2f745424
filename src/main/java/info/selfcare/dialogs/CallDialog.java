/*
 * Shows a call prompt whose title and message come from the fragment arguments and relies on
 * BaseDialog's accept and cancel buttons. ARG_TITLE and ARG_MSG hold string resource ids, read
 * with getInt, while ARG_NAME holds plain text that is appended to the message.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class CallDialog extends BaseDialog {

    public final static String ARG_NAME = "name";
    public final static String ARG_TITLE = "title";
    public final static String ARG_MSG = "msg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_call, container, false);
        TextView title = (TextView) v.findViewById(R.id.title_dialog_call);
        TextView msg;
        String msgTxt = "";
        String txtName = "";
        Bundle b = getArguments();
        if (b != null){
            if (b.containsKey(ARG_TITLE)){
                title.setText(inflater.getContext().getString(b.getInt(ARG_TITLE)));
            }
            if (b.containsKey(ARG_MSG)) {
                msgTxt = inflater.getContext().getString(b.getInt(ARG_MSG));
            }
            if (b.containsKey(ARG_NAME)){
                txtName = b.getString(ARG_NAME);
            }
            // The name is added after a space: the message "Call" with the name "Clinic" gives
            // "Call Clinic", and an empty message with a name gives " Clinic".
            if (txtName != null && !"".equals(txtName)) {
                msgTxt = msgTxt + " " + txtName;
            }
            msg = (TextView) v.findViewById(R.id.msg_dialog_call);
            // The message view is hidden only when both message and name are empty; without
            // arguments the layout text is left untouched.
            if (msg != null && "".equals(msgTxt)) {
                msg.setVisibility(View.GONE);
            } else if (msg != null) {
                msg.setText(msgTxt);
            }
        }
        setupButtons(v);
        return v;
    }
}
