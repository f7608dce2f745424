/*
 * Shows the self-care layout with only BaseDialog's accept and cancel wiring; accept goes to the
 * caller set through setOnDialogAccept.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.selfcare.hshs.R;

public class ShowSelfcareDialog extends BaseDialog {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_selfcare_self, container, false);
        setupButtons(v);
        return v;
    }
}
