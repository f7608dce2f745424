/*
 * Asks the user for text. The arguments give the title and the accept label as string resource
 * ids, plus an optional input type. The dialog installs its own OnDialogAccept on the base class,
 * so BaseDialog's accept handler forwards the edited text to OnDialogAcceptText.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class GetTextDialog extends BaseDialog {

    protected OnDialogAcceptText callerText;
    protected EditText edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_gettext, container, false);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        edit = (EditText) v.findViewById(R.id.dialog_text);
        Button btn = (Button) v.findViewById(R.id.btn_accept);
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, both "title" and "accept" must be present, because getInt
            // returns 0 for a missing key and getString(0) throws.
            String txt = inflater.getContext().getString(args.getInt("title"));
            title.setText(txt);
            txt = inflater.getContext().getString(args.getInt("accept"));
            btn.setText(txt);
            // The value is passed straight to setInputType, so it takes InputType flag values.
            if (args.containsKey("inputType")){
                edit.setInputType(args.getInt("inputType"));
            }
        }
        setupButtons(v);
        // Setting this after setupButtons works because the listener reads caller at click time.
        // It replaces any caller set from outside, and callerText must be set before accept is
        // pressed, since it is called without a null check.
        setOnDialogAccept(new OnDialogAccept() {
            @Override
            public void onAccept(int btnPressed) {
                callerText.onAcceptText(edit.getText().toString());
            }
        });
        return v;
    }

    public void setOnDialogAcceptText(OnDialogAcceptText caller){
        callerText = caller;
    }

    public interface OnDialogAcceptText {
        void onAcceptText(String text);
    }
}
