/*
 * Shows a dialog with a title and up to four action buttons plus a cancel button, filled from
 * either an ActionSheet or a SeekHelpAlertView. onCreateView inflates the layout, takes the title
 * from the sheet, or from the alert's message when no sheet is set, and then calls setupButtons.
 * setupButtons wires each button to the action handler and reports each press to the host
 * activity's tracking. All setters must run before the view is created, because onCreateView reads
 * the fields only once.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.ActionSheet;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpAlertView;
import info.selfcare.hshs.R;

import java.util.List;

public class ActionSheetDialog extends BaseDialog {

    /**
     * When both sheet and alert are set, the sheet wins; when neither is set, the title and
     * buttons stay as the layout defines them.
     */
    protected ActionSheet sheet = null;
    protected SeekHelpAlertView alert = null;
    protected SeekHelpActionHandler actionHandler = null;
    protected String launchText = "";
    protected String gaLaunchText = "";
    /**
     * Holds the inflated layout so setupButtons can look up buttons in it; onCreateView assigns it
     * before calling setupButtons.
     */
    protected View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        v = inflater.inflate(R.layout.dialog_action_sheet, container, false);
        TextView title = (TextView) v.findViewById(R.id.title);
        if (sheet != null){
            title.setText(sheet.getTitle());
            setupButtons(sheet.getButtons(),sheet.getCancelTitle(),sheet.getGaCancelTitle());
        } else if (alert != null){
            title.setText(alert.getMessage());
            setupButtons(alert.getButtons(),alert.getCancelTitle(),alert.getGaCancelTitle());
        }
        return v;
    }

    public void setActionSheet(ActionSheet as){
        sheet = as;
    }

    public void setAlertView(SeekHelpAlertView av){
        alert = av;
    }

    /**
     * gaText is sent as the second tracking argument on every button press; launchText is stored
     * but not read in this class.
     */
    public void setLaunchText(String text, String gaText){
        launchText = text;
        gaLaunchText = gaText;
    }

    public void setActionHandler(SeekHelpActionHandler sah){
        actionHandler = sah;
    }

    protected void setupButtons(List<SeekHelp> buttons, String cancelText, String gaCancelText){
        // A null cancel label falls back to the string resource; host is set in
        // BaseDialog.onAttach only when the activity is a HostActivity.
        if (cancelText == null) {
            cancelText = host.getString(R.string.cancel);
        }
        Button cancel = (Button) v.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        // The tracking label is stored as a keyed tag so the shared listener can read it from the
        // clicked view; the "" + concatenation turns a null tag into the text "null".
        cancel.setTag(R.string.ga_tag, gaCancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.track(host.getString(R.string.ga_event_custom_action_sheet),
                        gaLaunchText,
                        "" + ((Button) v).getTag(R.string.ga_tag), 0);
                dismiss();
            }
        });
        // Cancel is wired before this return, so a null list still leaves a working cancel button.
        if (buttons == null) {
            return;
        }
        int numButtons = buttons.size();
        // The layout has four button slots, so six buttons show only the first four.
        if (numButtons > 4){
            numButtons = 4;
        }
        for(int ii=0;ii < numButtons;ii++){
            Button b = (Button) v.findViewById(getButtonIdByNumber(ii));
            b.setText(buttons.get(ii).getTitle());
            // Two tags are used: the unkeyed tag holds the SeekHelp that is passed to the handler,
            // and the keyed tag holds the tracking label.
            b.setTag(buttons.get(ii));
            b.setTag(R.string.ga_tag, buttons.get(ii).getGaTitle());
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an action handler a press neither tracks nor dismisses, so the
                    // dialog stays open.
                    if (actionHandler != null){
                        host.track(host.getString(R.string.ga_event_custom_action_sheet),
                                gaLaunchText,
                                "" + ((Button) v).getTag(R.string.ga_tag), 0);
                        actionHandler.doSeekHelpAction((SeekHelp) v.getTag());
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Maps 0 to 3 onto btn_1 to btn_4; setupButtons caps the index at 3, so it never reaches the
     * default branch.
     */
    protected int getButtonIdByNumber(int value){
        switch (value){
            case 0:
                return R.id.btn_1;
            case 1:
                return R.id.btn_2;
            case 2:
                return R.id.btn_3;
            case 3:
                return R.id.btn_4;
            default:
                return 0;
        }
    }
}
