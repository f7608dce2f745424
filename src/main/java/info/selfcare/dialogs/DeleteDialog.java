/*
 * Asks the user to confirm deleting one item whose long id comes from the arguments; pressing
 * delete passes that id to an OnDeleteItem listener. The title and msg arguments are plain
 * strings, unlike CallDialog's resource ids.
 */
package info.selfcare.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.selfcare.hshs.R;

public class DeleteDialog  extends BaseDialog {

    protected OnDeleteItem deleter = null;
    /**
     * Stays 0 when there are no arguments, and getLong also returns 0 when the "id" key is absent.
     */
    protected long id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_delete, container, false);
        TextView title = (TextView) v.findViewById(R.id.title);
        Bundle args = getArguments();
        String msg;
        if (args != null){
            title.setText(args.getString("title"));
            msg = args.getString("msg");
            TextView msgText = (TextView) v.findViewById(R.id.msg);
            if (msgText != null && msg != null) {
                msgText.setText(msg);
            }
            id = args.getLong("id");
        }
        // The base wiring handles accept and cancel first; the delete button then gets its own
        // listener.
        setupButtons(v);
        Button del = (Button) v.findViewById(R.id.btn_delete);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, pressing delete does nothing and the dialog stays open.
                if (deleter != null){
                    deleter.deleteItem(id);
                    dismiss();
                }
            }
        });
        return v;
    }

    public void setOnDeleteItem(OnDeleteItem d){
        deleter = d;
    }

    public interface OnDeleteItem {
        void deleteItem(long id);
    }
}
