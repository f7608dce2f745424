/*
 * Keeps an ordered list of RowData and answers the list view's count, item and id queries from it.
 * Every position lookup is bounds-checked, returning null or 0 instead of throwing for a position
 * outside the list. Subclasses add rows and supply the row views.
 */
package info.selfcare.common;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * RowDataBaseAdapter.java
 */
public abstract class RowDataBaseAdapter extends BaseAdapter {

	protected LayoutInflater inflater = null;
	protected ArrayList<RowData> rows = new ArrayList<RowData>();
	
	public RowDataBaseAdapter(LayoutInflater inflater){
		super();
		this.inflater = inflater;
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		if(position >=0 && position<rows.size()){
			return rows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the row's stored id, either a string resource id or a text hash depending on
		// which RowData constructor built the row.
		if(position >=0 && position<rows.size()){
			return rows.get(position).id;
		}
		return 0;
	}

	//get obj in row based on list position
	public Object getRowDataObject(int position) {
		if(position >=0 && position<rows.size()){
			return rows.get(position).getObject();
		}
		return null;
	}

	public RowData getRowData(int position) {
		if(position >=0 && position<rows.size()){
			return rows.get(position);
		}
		return null;
	}
	
	/**
	 * Notifies observers so an attached list view redraws empty.
	 */
	public void clear() {
		rows.clear();
		this.notifyDataSetChanged();
	}




}
