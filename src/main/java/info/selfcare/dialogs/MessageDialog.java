/*
 * Shows the title and message passed through setMessage, with the base accept and cancel buttons.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class MessageDialog extends BaseDialog {

    private String message = "";
    /**
     * An empty title shows an empty title view; only a null title hides it.
     */
    private String titleStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_msg, container, false);
        TextView title = (TextView) v.findViewById(R.id.title);
        if (titleStr != null) {
            title.setText(titleStr);
        } else {
            title.setVisibility(View.GONE);
        }
        TextView msg = (TextView) v.findViewById(R.id.text);
        msg.setText(message);
        setupButtons(v);
        return v;
    }

    /**
     * Must be called before the view is created, and returns this for chaining. The values live in
     * fields rather than in the arguments bundle.
     */
    public MessageDialog setMessage(String msg, String title){
        message = msg;
        titleStr = title;
        return this;
    }
}
