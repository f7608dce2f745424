/*
 * Base list adapter that sorts its rows into section headers, command rows and ordinary rows, each
 * with its own layout. getItemViewType reads the inherited rows list, and getConvertView inflates
 * the matching layout when no view is recycled. Subclasses then fill in the views.
 */
package info.selfcare.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import info.selfcare.HostActivity;
import info.selfcare.hshs.R;

public abstract class SectionBaseAdapter extends RowDataBaseAdapter {
	public static final int TYPE_SECTION = 0;
	public static final int TYPE_ROW = 1;
	public static final int TYPE_COMMAND = 2;
	public static final int TYPE_COUNT = 3;
	
	protected HostActivity host = null;
	protected Context ctx = null;
	
	public SectionBaseAdapter(HostActivity hostActivity) {
		super(hostActivity.getLayoutInflater());
		host = hostActivity;
		if(host!=null){
			ctx=host.getApplicationContext();
		}
	}
	
	@Override
    public int getViewTypeCount() {
        // The list keeps a pool of recycled views for each type, so this count must match the
        // three type constants.
        return TYPE_COUNT;
    }

	@Override
    public int getItemViewType(int position) {
        // Section is checked before command, so a row marked as both is a section; a null row
        // counts as an ordinary row.
        RowData row = rows.get(position);
        if(row!=null&&row.isSection()) {
            return TYPE_SECTION;
        }
        if(row!=null&&row.isCommand()) {
        	return TYPE_COMMAND;
        }
        return TYPE_ROW;
    }
	
	protected View getConvertView(int position, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(position);
        
        // A recycled view is returned as it is; the list only hands back views of the same type.
        if (convertView == null) {
            switch (rowType) {
            case TYPE_SECTION:
                convertView = inflater.inflate(R.layout.row_section, null);
                break;
            case TYPE_COMMAND:
            	convertView = inflater.inflate(R.layout.row_command_main, null);
                break;
            default:
            	convertView = inflater.inflate(R.layout.row_common, null);
            }
        }
        
        return convertView;
	}
	
	public void addSection(String title){
		if(title!=null){
			// The title's hash code serves as the row id, and a null title adds no row.
			rows.add(new RowData(title, title.hashCode(), true));
		}
	}
	
	protected void setDrawableByName(String filename, ImageView iv){
		if(host!=null&&iv!=null){
			// The image is shown only when the content provider reports success; otherwise its
			// visibility is left unchanged.
			if(host.getContentProvider().setDrawable(filename, iv)){
				iv.setVisibility(View.VISIBLE);
			};
		}
	}
}
