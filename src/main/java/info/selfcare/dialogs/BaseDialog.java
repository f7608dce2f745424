/*
 * Base class for the app's dialog fragments. It keeps the hosting activity, applies a frameless
 * style and a background drawable, and wires the standard accept and cancel buttons for
 * subclasses. Subclasses inflate their layout and pass it to setupButtons. An accept press sends
 * the button id to the OnDialogAccept caller and then dismisses the dialog. host and caller are
 * both cleared in onDetach.
 */
package info.selfcare.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import info.selfcare.HostActivity;
import info.selfcare.hshs.R;

public class BaseDialog extends DialogFragment {

    protected OnDialogAccept caller = null;
    /**
     * Stays null when the activity is not a HostActivity, yet makeTransparent and several
     * subclasses use it without a check.
     */
    protected HostActivity host = null;
    /**
     * Both flags are read when setupButtons runs, so setShowAccept and setShowCancel must be
     * called before the view is created.
     */
    protected boolean showCancel = true;
    protected boolean showAccept = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HostActivity) {
            host = (HostActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base style of every dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_base);
    }

    public void setOnDialogAccept(OnDialogAccept caller){
        this.caller = caller;
    }

    /**
     * Each button is optional in the layout, and a missing id is skipped. Accept notifies the
     * caller, if one is set, with R.id.btn_accept; cancel only dismisses.
     */
    protected void setupButtons(View v){
        if (v == null) {
            return;
        }
        Button btn = (Button) v.findViewById(R.id.btn_accept);
        if (btn != null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (caller != null) {
                        caller.onAccept(R.id.btn_accept);
                    }
                    dismiss();
                }
            });
            if (showAccept){
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
        btn = (Button) v.findViewById(R.id.btn_cancel);
        if (btn != null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (showCancel) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, once getDialog has a window whose background can be replaced.
        makeTransparent();
    }

    private void makeTransparent(){
        Dialog d = getDialog();
        Drawable backgroundDrawable = host.getResources().getDrawable(R.drawable.def_dialog);
        d.getWindow().setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Lets subclasses report a custom button id through the same callback; the caller is notified
     * before the dialog is dismissed.
     */
    protected void accept(int btn){
        if (caller != null){
            caller.onAccept(btn);
        }
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the references to the activity and the listener; after a reattach there is no
        // caller until setOnDialogAccept is called again.
        host = null;
        caller = null;
    }

    public interface OnDialogAccept {
        void onAccept(int btnPressed);
    }

    /**
     * Both setters return this so calls can be chained.
     */
    public BaseDialog setShowAccept(boolean value){
        showAccept = value;
        return this;
    }

    public BaseDialog setShowCancel(boolean value){
        showCancel = value;
        return this;
    }
}
