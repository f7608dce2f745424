/*
 * Start screen offering a choice between symptoms and parent advice. One button pushes a
 * SymptomFragment as a sub-fragment. The other switches the host's navigation to the "pam" action.
 * The header image is loaded through the content provider, and onStart records a page view.
 */
package info.selfcare.tabSymptoms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import info.selfcare.common.FirstScreenBaseFragment;
import info.selfcare.hshs.R;

public class SelectFragment extends FirstScreenBaseFragment {
    
    private static final int[] commands = {R.string.symptoms, R.string.parent_advice, };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        setTitleFromResourceId(R.string.select);
        setHelpVisible();
        
        View v = inflater.inflate(R.layout.frag_select, container, false);
        View b = v.findViewById(R.id.symptom_select);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
            	host.showSubFragment(new SymptomFragment());
            }
        });
        // Unlike the symptom button, this one changes the host's navigation by action name rather
        // than pushing a fragment.
        b = v.findViewById(R.id.pam_select);
        b.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View b) {
        		host.setNavByActionName("pam");
        	}
        });
        // The id comes from the app's R class, so the image view in frag_select must carry
        // that id.
        ImageView iv = (ImageView)v.findViewById(R.id.image);
        // The content provider loads the named image into iv.
        this.host.getContentProvider().setDrawable("cmd_symptomchecker.png", iv);
        
        return v;
        
    }
    
    @Override
    public void onStart() {
	    super.onStart();
	    this.host.trackView(this.host.getString(R.string.ga_view_select));
    }

}
