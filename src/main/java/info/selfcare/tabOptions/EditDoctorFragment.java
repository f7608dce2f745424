/*
 * Edits a doctor's name and phone number. The caller supplies them through setData before the
 * fragment is shown, and onCreateView puts them into the fields and wires the Save button. save
 * then passes the edited text to the EditResponder and goes back. The responder is the only way
 * results leave this fragment, since nothing is stored here.
 */
package info.selfcare.tabOptions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import info.selfcare.common.BaseFragment;
import info.selfcare.hshs.R;

public class EditDoctorFragment extends BaseFragment {

    private EditText edName = null;
    private EditText edPhone = null;
    private TextView edTitle = null;
    private String phone = null;
    private String name = null;
    private String pharmTitle = null;
    private boolean isPeds = false;
    /**
     * Receives the edited values on save. If it is null, Save only navigates back.
     */
    private EditResponder responder = null;

    public interface EditResponder {
        public void sendResponse(String name, String phone);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // title comes from the pharmTitle given to setData, so setData must run before the view is
        // created or title is null.
        title = pharmTitle;
        setBackVisible();
        View view = inflater.inflate(R.layout.frag_editdoctor, container, false);
        edName = (EditText) view.findViewById(R.id.edt_name);
        edPhone = (EditText) view.findViewById(R.id.edt_phone);
        edTitle = (TextView) view.findViewById(R.id.title);
        View btnSave = view.findViewById(R.id.btn_save);
        
        btnSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the screen is left.
                InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                save();
            }
            
        });
        
        refresh();

        return view;
    }

    public void setPediatric(boolean peds) {
        isPeds = peds;
    }
    
    public void setData(String pharmName, String pharmPhone, 
            String pharmTitle, EditResponder msgResponder) {
        name = pharmName;
        phone = pharmPhone;
        this.pharmTitle = pharmTitle;
        responder = msgResponder;
    }
    
    /**
     * Null values become empty fields, and fields not yet created are skipped.
     */
    private void refresh() {
        if (edName != null) {
            edName.setText( (name != null) ? name : "" );
        }
        if (edPhone != null) {
            edPhone.setText( (phone != null) ? phone : "" );
        }
    }

    private void save() {
        if (responder != null) {
            responder.sendResponse(edName.getText().toString(), edPhone.getText().toString());
        }
        // Leaves through the back-button handler after the values are sent.
        leftButtonClick();
    }
    
	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_select_your_doctor));
	}

}
