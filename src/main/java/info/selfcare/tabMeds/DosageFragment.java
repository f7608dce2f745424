/*
 * Lists dosage table rows for either children or adults and opens a table's HTML in the host's web
 * view when tapped. The isPeds flag chooses both the rows loaded from the content provider and the
 * analytics names used. setPeds can run before the view exists, when it only stores the flag for
 * onCreateView, or after, when it reloads and refreshes the adapter.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.Dosage;
import info.selfcare.hshs.R;
import info.selfcare.tabMeds.adapter.DosageAdapter;

public class DosageFragment extends BaseFragment {
	
    DosageAdapter adapter = null;
    /**
     * True by default, so child tables are shown unless setPeds(false) is called.
     */
    boolean isPeds = true;

	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
	{
		setTitleFromResourceId(R.string.dosage_tables);
		setBackVisible();

		View v = inflator.inflate(R.layout.frag_dosage, container, false);

        ListView lv = (ListView) v.findViewById(R.id.lst_dosage);

        adapter = new DosageAdapter(inflator);
        // Rows are loaded with the flag as it stands at view creation, so a flag set beforehand
        // takes effect here.
        adapter.setRows(host.getContentProvider().getDosageRows(isPeds));
        if (lv != null)
        {
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The row id supplied by the adapter is cast to int and used as the dosage key
                    // for the chosen age group.
                    Dosage content = host.getContentProvider().getCompleteDosage((int)id, isPeds);
                    if (content != null)
                    {
                        // The analytics name joins the dosage-table prefix, the dosage's long
                        // analytics title and a child or adult suffix.
                        host.showWebViewFragmentContent(content.getHTML(), content.getShortTitle(), 
                            host.getString(R.string.ga_view_dt_pre) + content.getGaLongTitle() + (isPeds?host.getString(R.string.ga_view_child_semicolon_suf):host.getString(R.string.ga_view_adult_semicolon_suf))
                                );
                    }
                    else
                    {
                        Log.e("DosageFragment", "onCreateView no dosage found for: " + id);
                    }
                }});
        }
        
		return v;
	}
	
    public void setPeds(boolean isPedsDosages){
        this.isPeds = isPedsDosages;
        // Before onCreateView the adapter is null, so only the flag is stored.
        if(adapter != null){
	        adapter.setRows(host.getContentProvider().getDosageRows(isPeds));
	        adapter.notifyDataSetChanged();
        }
    }
    
	@Override
	public void onStart() {
		super.onStart();
		
		//GA track view
		host.trackView((isPeds)?host.getString(R.string.ga_view_dt_index_child):host.getString(R.string.ga_view_dt_index_adult));		
	}

}
