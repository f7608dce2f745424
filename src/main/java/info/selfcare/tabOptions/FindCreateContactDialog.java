/*
 * Dialog that offers two choices, finding an existing contact or creating a new one. It reports
 * the choice through BaseDialog.accept, passing the chosen button's view id. An alternate title
 * can be set before or after the view exists: setAltTitle stores it and updates txtTitle once that
 * view is bound, and onCreateView applies any stored value.
 */
package info.selfcare.tabOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.dialogs.BaseDialog;
import info.selfcare.hshs.R;

public class FindCreateContactDialog extends BaseDialog {
    
    private String altTitle = null;
    private TextView txtTitle = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_find_create_contact, container, false);
        Button btnFind = (Button) view.findViewById(R.id.btn_find_contact);
        btnFind.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                accept(R.id.btn_find_contact);
            }
            
        });
        Button btnNew = (Button) view.findViewById(R.id.btn_create_contact);
        btnNew.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                accept(R.id.btn_create_contact);
            }
            
        });
        
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        // With no alternate title, the layout's own title text stays.
        if (altTitle != null) {
            txtTitle.setText(altTitle);
        }
        
        // Runs after the two choice buttons are wired and leaves any further button setup to the
        // BaseDialog base class.
        setupButtons(view);
        return view;
    }

    public void setAltTitle(String title) {
        altTitle = title;
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }
    
}
