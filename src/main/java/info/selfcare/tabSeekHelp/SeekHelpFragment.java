/*
 * Lists the seek-help entries that the host's content provider supplies. A tap on an entry becomes
 * a logged touch event, and the entry then goes to the shared action handler. When the provider
 * returns null, the list shows a single error section in place of entries, so the screen still
 * renders. Each start of the fragment logs one screen view.
 */
package info.selfcare.tabSeekHelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.SeekHelp;
import info.selfcare.content.SeekHelpBase;
import info.selfcare.hshs.R;

import java.util.List;

public class SeekHelpFragment extends BaseFragment {
	protected ListView listNav = null;
	protected Adapter adapter;
	
	public SeekHelpFragment() {
		// Empty constructor required for fragment subclasses
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitleFromResourceId(R.string.seek_help);
		View v = inflater.inflate(R.layout.frag_seek_help, container, false);

		listNav = (ListView) v.findViewById(R.id.seekhelp_lst_nav);
		List<SeekHelpBase> seekhelp = host.getContentProvider().getSeekHelps();
		
		// A null list means the seek-help data could not be read; the adapter then holds only one
		// section row carrying the error text.
		if (seekhelp == null) {
			adapter = new Adapter(host);
			adapter.addSection("Error in seekhelp.json File...");
		} else {
			adapter = new Adapter(host, seekhelp);	
		}
		
		// If the layout has no list view, the adapter is built but never attached and no taps are
		// handled.
		if (listNav != null) {
			listNav.setAdapter(adapter);
			listNav.setOnItemClickListener(new AdapterView.OnItemClickListener()  {	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position maps back to the row's data object; when that object is null,
					// the tap is neither logged nor acted on.
					SeekHelp entry = (SeekHelp)adapter.getRowDataObject(position);
					if (entry != null) {
						host.track(host.getString(R.string.ga_event_seek_help), 
								   host.getString(R.string.ga_event_touch), 
								   entry.getGaTitle(), 
								   0);
						
						if (!actionHandler.doSeekHelpAction(entry)) {
							if ("CustomType".equalsIgnoreCase(entry.getType())) {
								// fragment created switch logic here, if necessary.
							}
						}
					}
				}
			});
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		host.trackView(host.getString(R.string.ga_view_seek_help));
	}
}
