/*
 * Shows the stored doctor contacts in a list. The setup's peds-only flag picks the screen title,
 * and the content provider's stored contact list is wrapped in a StoredContactAdapter. When no
 * contacts are stored, the list gets no adapter.
 */
package info.selfcare.tabOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.StoredContactAdapter;
import info.selfcare.content.SCDSetup;
import info.selfcare.content.StoredContactList;
import info.selfcare.hshs.R;

public class CallEditFragment extends BaseFragment {

    private ListView listView = null;
    private boolean peds = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCDSetup setup = host.getContentProvider().getSetup();
        // Without a setup, peds stays false and the adult doctor title is used.
        if (setup != null) {
            peds = setup.getIsPedsOnly();
        }
        setBackVisible();
        if (peds) {
            setTitleFromResourceId(R.string.your_childs_doctor);
        } else {
            setTitleFromResourceId(R.string.your_doctor);
        }
        View view = inflater.inflate(R.layout.frag_calledit_new, container, false);
        listView = (ListView) view.findViewById(R.id.doctor_list);

        StoredContactList sc = host.getContentProvider().getStoredContacts();
        System.out.println(sc);
        if (sc != null) {
            StoredContactAdapter sca = new StoredContactAdapter(host, sc);
            listView.setAdapter(sca);
        }
        return view;
    }
    
	@Override
	public void onStart() {
		super.onStart();
		// The screen view is reported on every start, not only the first creation.
		host.trackView(host.getString(R.string.ga_view_select_your_doctor));
	}

}
