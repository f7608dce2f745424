/*
 * Top menu of the meds tab: a medication and allergy lists row plus either one dosage tables row
 * or separate child and adult rows, depending on the setup's peds-only flag. Each row is added
 * with a string resource id, and the click handler treats the tapped row's id as that resource id
 * to pick the sub-fragment to show. Dosage rows open a DosageFragment set to child or adult tables
 * before it is displayed. onStart reports the meds view to analytics.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import info.selfcare.common.Adapter;
import info.selfcare.common.BaseFragment;
import info.selfcare.content.SCDSetup;
import info.selfcare.hshs.R;

public class MedsFragment extends BaseFragment {
	private Adapter adapter;
	/**
	 * Stays true when no setup is available, giving the single dosage tables row.
	 */
	private boolean pedsOnly = true;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
    {
        setTitleFromResourceId(R.string.meds);
        setHelpVisible();

        View v = inflator.inflate(R.layout.frag_meds, container, false);

        adapter = new Adapter(host);

        adapter.addCommandRow(R.string.medication_and_allergy_lists, "", "di_disclosure.png");
        SCDSetup scdSetup = host.getContentProvider().getSetup();


        if(scdSetup != null){
        	pedsOnly = scdSetup.getIsPedsOnly();
        }
        
        // Peds-only setups get one generic dosage row; others get separate child and adult rows.
        if(pedsOnly){
	        adapter.addCommandRow(R.string.dosage_tables, "", "di_disclosure.png");
        }
        else{
        	adapter.addCommandRow(R.string.child_dosage_tables, "", "di_disclosure.png");
        	adapter.addCommandRow(R.string.adult_dosage_tables, "", "di_disclosure.png");
        }
        
        ListView lv = (ListView) v.findViewById(R.id.meds_cmd_lst);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id == R.string.medication_and_allergy_lists)
                {
                    MyMedsFragment medIndex = new MyMedsFragment();
                    host.showSubFragment(medIndex);
                }
                else if (id == R.string.dosage_tables || id == R.string.child_dosage_tables)
                {
                    DosageFragment doseTable = new DosageFragment();
                    // Called before the fragment has a view, so it only stores the flag that
                    // onCreateView will use.
                    doseTable.setPeds(true);
                    host.showSubFragment(doseTable);
                }
                else if (id == R.string.adult_dosage_tables)
                {
                    DosageFragment doseTable = new DosageFragment();
                    doseTable.setPeds(false); 
                    host.showSubFragment(doseTable);
                }
            }
        });
        
		ImageView cmdMedicationtrackerImage = (ImageView) v.findViewById(R.id.image);
		// The header image uses a fixed drawable name.
		host.getContentProvider().setDrawable("cmd_medicationtracker.png", cmdMedicationtrackerImage);
        
        return v;
    }
    
	@Override
	public void onStart() {
		super.onStart();
		
		//GA track view
		host.trackView(host.getString(R.string.ga_view_meds));		
	}
}
