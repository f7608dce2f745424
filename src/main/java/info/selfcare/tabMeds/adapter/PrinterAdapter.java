/*
 * Lists saved printer addresses from NetInfoDataSource, followed by one extra entry for adding a
 * printer. setRows builds the list and appends that entry with id ADD_PRINTER_ID (-1) instead of a
 * stored id, and the count, item, id and view methods read the result.
 */
package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.selfcare.db.NetInfo;
import info.selfcare.db.NetInfoDataSource;
import info.selfcare.hshs.R;

import java.util.ArrayList;
import java.util.List;

public class PrinterAdapter extends BaseAdapter {
	
	public static final int ADD_PRINTER_ID = -1;
	List<NetInfo> rows;
	LayoutInflater inflater;

	public PrinterAdapter(LayoutInflater inf) {
		inflater = inf;
		NetInfoDataSource datasource = new NetInfoDataSource(inflater.getContext());
		setRows(datasource.getNetInfoIpAddrs());
	}

	/**
	 * Shows the given printers (a copy), then the "add printer" entry. Observers are not notified.
	 */
	public void setRows(List<NetInfo> printers) {
		// With an empty input the adapter still holds one row, the add entry, so getCount is never
		// zero.
		rows = new ArrayList<NetInfo>(printers);
		NetInfo ni = new NetInfo();
		ni.setId(ADD_PRINTER_ID); // Add printer item
		// The add entry's label is stored in the address field, so getView shows it like any
		// printer.
		ni.setIpAddr(inflater.getContext().getString(R.string.add_printer));
		rows.add(ni);
	}

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int p) {
        if (p < 0 || p >= rows.size()) {
            return null;
        }
        return rows.get(p);
    }

    @Override
    public long getItemId(int p) {
        // Out-of-range positions return 0, not the add entry's -1.
        if (p < 0 || p >= rows.size()) {
            return 0;
        }
        return rows.get(p).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_command, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        NetInfo ni = rows.get(position);
        text.setText(ni.getIpAddr());
        return convertView;
    }
}
