/*
 * Loads a Directory by file name from the host's content provider and shows it as a sectioned list
 * through DirectoryAdapter. Tapping an entry row first tracks the tap. An entry with a non-empty
 * type then goes to actionHandler; any other entry opens a DirectoryDetailFragment for it.
 * setDirectory has to be called before the view is created to load a file other than the default.
 */
package info.selfcare.tabHospital;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import info.selfcare.common.BaseFragment;
import info.selfcare.content.Directory;
import info.selfcare.content.DirectoryEntry;
import info.selfcare.hshs.R;

public class DirectoryFragment extends BaseFragment {
	private DirectoryAdapter adapter = null;
    private LayoutInflater inflater = null;
    private ListView list = null;
    /**
     * The default file name, used unless setDirectory replaces it.
     */
    private String directoryName = "directory.json";
    private Directory directory = null;

    public DirectoryFragment() {
    }
  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // The directory is looked up on every view creation. When it is null, the title comes from
        // a resource and the adapter has no rows.
        directory = host.getContentProvider().getDirectory(directoryName);
        if ( directory != null ) {
        	title = directory.getTitle();
        	gaTitle = directory.getGaTitle(); 
        } else {
            setTitleFromResourceId(R.string.organization_name);
        }
        setBackVisible();
        View rootView = inflater.inflate(R.layout.frag_directory, container, false);
        this.inflater = inflater;
        adapter = new DirectoryAdapter(host,directory );
        list = (ListView) rootView.findViewById(R.id.dir_list);  
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	DirectoryEntry entry = null;
				try {
				// Header rows hold a DirectorySection, so the cast fails. Both that case and a
				// null object make the tap do nothing.
				entry = (DirectoryEntry) adapter.getRowDataObject(position);
				} catch ( ClassCastException cce ) {
					entry = null;
				}
				if ( entry == null ) return;
            	// A non-empty type sends the entry to the action handler. An empty type opens the
            	// detail screen instead.
            	if ( ! "".equals(entry.getType())) {
            		host.track(host.getString(R.string.ga_event_directory),entry.getGaHeading(),entry.getGaTitle(), 0L);
                	actionHandler.doSeekHelpAction(entry);
            	} else {
            	  DirectoryDetailFragment detail = new DirectoryDetailFragment();
            	  detail.setDirectoryEntry(entry);
            	  host.track(host.getString(R.string.ga_event_directory),entry.getGaHeading(),entry.getGaTitle(), 0L);
                  host.showSubFragment(detail);
            	}
            }
        });
        ImageView img = (ImageView)rootView.findViewById(R.id.image);
        // The header image is always the same named drawable, whichever directory is shown.
        host.getContentProvider().setDrawable("cust_onetime.png", img);
        return rootView;
    }
    
    public void setDirectory(String n) {
    	directoryName = n;
    }
    
    @Override  
    public void onStart() { 
      super.onStart();
      // onStart runs after onCreateView has loaded the directory, and nothing is tracked when that
      // load gave null.
      if ( directory != null )
        host.trackView(host.getString(R.string.ga_view_directory_pre)+directory.getGaTitle());
    }

}
