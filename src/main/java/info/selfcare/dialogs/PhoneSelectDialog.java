/*
 * Lets the user pick one of up to four phone numbers for a name, reusing the action-sheet layout.
 * Each number fills one slot, and a press passes the name and the chosen number to the
 * IPhoneSelectResponder, then closes the dialog. The list and the responder are set through
 * chained setters before the view is created. BaseDialog.setupButtons is not called, so only the
 * cancel and number buttons are wired.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.hshs.R;

import java.util.List;

public class PhoneSelectDialog extends BaseDialog {

    private IPhoneSelectResponder responder = null;
    private List<String> phones = null;
    private String name = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.dialog_action_sheet, container, false);
        TextView title;
        Button b;
        // Without a list only the bare layout is shown, and even cancel is not wired.
        if (phones != null) {
            // A null name leaves the layout's title text in place and is passed to the responder
            // as null.
            if (name != null) {
                title = (TextView) v.findViewById(R.id.title);
                title.setText(name);
            }
            b = (Button) v.findViewById(R.id.btn_cancel);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            int btns = phones.size();
            // Only four slots exist, so five numbers show only the first four.
            if (btns > 4){
                btns = 4;
            }
            for(int ii=0;ii < btns;ii++){
                b = (Button) v.findViewById(getButtonIdByNumber(ii));
                b.setText(phones.get(ii));
                // The tag carries the number so each listener can read which number was pressed.
                b.setTag(phones.get(ii));
                b.setVisibility(View.VISIBLE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a responder a press does nothing and the dialog stays open.
                        if (responder != null){
                            responder.numberSelected(name,(String) v.getTag());
                            dismiss();
                        }
                    }
                });
            }
        }
        return v;
    }

    public PhoneSelectDialog setResponder(IPhoneSelectResponder resp){
        responder = resp;
        return this;
    }

    /**
     * The list is stored as given and read only when the view is created.
     */
    public PhoneSelectDialog setPhoneList(String name, List<String> phones){
        this.name = name;
        this.phones = phones;
        return this;
    }

    /**
     * Maps 0 to 3 onto btn_1 to btn_4, like ActionSheetDialog; the loop caps the index at 3.
     */
    protected int getButtonIdByNumber(int value){
        switch(value) {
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

    public interface IPhoneSelectResponder {
        void numberSelected(String name, String phone);
    }
}
