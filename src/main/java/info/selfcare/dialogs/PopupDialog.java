/*
 * Shows a content Popup with a title, text, an optional image, a dismiss button and up to four
 * SeekHelp buttons, and records the user's choice. A press is tracked under typeName and handed to
 * the action handler. The popup is then marked dismissed, later or never through the host, and the
 * completion listener receives the button text. When no popup is set, or its type is NONE, only a
 * plain cancel button is shown. The setters chain and must run before the view is created.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.selfcare.common.SeekHelpActionHandler;
import info.selfcare.content.Popup;
import info.selfcare.content.SeekHelp;
import info.selfcare.hshs.R;

import java.util.List;

public class PopupDialog extends BaseDialog {

    protected Popup popup = null;
    protected SeekHelpActionHandler actionHandler = null;
    protected ICompleteListener completeListener = null;
    /**
     * Tracking category, which stays "Popup" until setPopup supplies the popup's own type name.
     */
    protected String typeName = "Popup";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_popup, container, false);
        Button btn;
        if (popup != null && popup.getType() != Popup.PopupType.NONE) {
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(popup.getTitle());
            TextView msg = (TextView) v.findViewById(R.id.text);
            msg.setText(popup.getText());
            ImageView image = (ImageView) v.findViewById(R.id.image);
            // An empty image name hides the image; any other name is loaded into the view by the
            // host's content provider.
            if ("".equals(popup.getImageName())){
                image.setVisibility(View.GONE);
            } else {
                host.getContentProvider().setDrawable(popup.getImageName(),image);
            }
            btn = (Button) v.findViewById(R.id.btn_cancel);
            btn.setText(popup.getDismiss().getTitle());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View btnView) {
                    // Cancel always tracks and marks the popup dismissed. It passes the localized
                    // cancel string, not the button's own label, to the listener.
                    host.track(typeName, host.getString(R.string.ga_event_touch),
                            host.getString(R.string.ga_event_cancel), 0);
                    popup.setDismiss(host);
                    if (completeListener != null) {
                        completeListener.onComplete(host.getString(R.string.cancel));
                    }
                    dismiss();
                }
            });
            List<SeekHelp> buttons = popup.getButtons();
            if (buttons != null){
                int btnCount = buttons.size();
                // Only four slots exist, so extra buttons are dropped.
                if (btnCount > 4){
                    btnCount = 4;
                }
                for(int ii=0;ii < btnCount;ii++){
                    // button ids are numbered from 1
                    btn = (Button) v.findViewById(getButtonIdByNumber(ii + 1));
                    btn.setText(buttons.get(ii).getTitle());
                    btn.setVisibility(View.VISIBLE);
                    btn.setTag(buttons.get(ii));
                    btn.setTag(R.string.ga_tag, buttons.get(ii).getGaTitle());
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both values are read first from the clicked view; "" + turns a null
                            // text or tag into a string.
                            String activeBtnText = "" + ((Button) v).getText();
                            String gaBtnTitle = "" + ((Button) v).getTag(R.string.ga_tag);
                            if (actionHandler != null) {
                                host.track(typeName, host.getString(R.string.ga_event_touch),
                                        "" + gaBtnTitle, 0);
                                SeekHelp sh = (SeekHelp) v.getTag();
                                // doSeekHelpAction returns whether it handled the action. If it
                                // did, the popup is marked dismissed. If not, type RemindLater
                                // sets later and Never sets never, with case ignored, so "never"
                                // also calls setNever; any other type leaves the popup state
                                // unchanged.
                                boolean actionHandled = actionHandler.doSeekHelpAction(sh);
                                if (!actionHandled) {
                                    if ("RemindLater".equalsIgnoreCase(sh.getType())) {
                                        popup.setLater(host);
                                    } else if ("Never".equalsIgnoreCase(sh.getType())) {
                                        popup.setNever(host);
                                    }
                                } else {
                                    popup.setDismiss(host);
                                }
                            }
                            // The listener and dismissal run even without an action handler; in
                            // that case nothing is tracked and the popup state is untouched.
                            if (completeListener != null) {
                                completeListener.onComplete(activeBtnText);
                            }
                            dismiss();
                        }
                    });
                }
            }
        } else {
            btn = (Button) v.findViewById(R.id.btn_cancel);
            // Even this fallback branch reads the label through host.
            btn.setText(host.getText(R.string.cancel));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return v;
    }

     /**
      * typeName is updated only for a non-null popup, so setting null keeps the previous name.
      */
     public PopupDialog setPopup(Popup newPopup){
         popup = newPopup;
         if (newPopup != null) {
             typeName = popup.getTypeName();
         }
         return this;
     }

     public PopupDialog setActionHandler(SeekHelpActionHandler sah){
        actionHandler = sah;
        return this;
     }

     public PopupDialog setCompleteListener(ICompleteListener listener){
         completeListener = listener;
         return this;
     }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Unlike the other dialogs, this maps 1 to 4 onto btn_1 to btn_4, which is why the loop passes
     * ii + 1; any other value returns 0.
     */
    public int getButtonIdByNumber(int button) {
        switch (button) {
            case 1:
                return R.id.btn_1;
            case 2:
                return R.id.btn_2;
            case 3:
                return R.id.btn_3;
            case 4:
                return R.id.btn_4;
            default:
                return 0;
        }
    }

    /**
     * onComplete receives either the pressed button's label or the cancel string.
     */
    public interface ICompleteListener {
        void onComplete(String text);
    }
}
