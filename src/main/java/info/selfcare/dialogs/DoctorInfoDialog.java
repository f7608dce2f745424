/*
 * Shows the doctor-info layout with the base accept and cancel buttons. Calling setIsDentist(true)
 * before the view is created swaps the tagline and the accept label for dentist text.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class DoctorInfoDialog extends BaseDialog {
    private boolean isDentist = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_selfcare_doc_info, container, false);
        // The texts are fetched through host, so this branch needs an attached HostActivity.
        if (isDentist) {
            ((TextView) v.findViewById(R.id.tagline)).setText(host.getString(R.string.you_need_to_select_a_primary_dentist_and_phone_number));
            ((Button) v.findViewById(R.id.btn_accept)).setText(host.getString(R.string.select_dentist));
        }
        setupButtons(v);
        return v;
    }

    /**
     * Read only in onCreateView, so a change has no effect until the view is recreated.
     */
    public void setIsDentist(boolean val){
        isDentist = val;
    }
}
