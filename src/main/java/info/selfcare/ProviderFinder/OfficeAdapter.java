/*
 * Turns result rows into header or office views for a list. Rows come either from the injected
 * parser, given bytes or a uri, or from every provider in the local database, each wrapped as an
 * Office. Every fill ends with notifyDataSetChanged so the list redraws. The one distance field
 * applies to all rows, and its default sits above the display threshold, so distances stay hidden
 * until setDistance passes a value below 9999.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;
import info.selfcare.hshs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for office results. Each non-section row is cast to Office in getView, and a single
 * distance (the provider's) is shown on every office row.
 */
public class OfficeAdapter extends BaseAdapter
{
	protected ArrayList<RowData> rows = new ArrayList<RowData>();

	protected XMLTopicParser parser = null;

	protected double distance = 9999.99;

	protected String TAG = this.getClass().getName();

	protected LayoutInflater inflater;

	public OfficeAdapter(LayoutInflater inflater, XMLTopicParser parser)
	{
		this.inflater = inflater;
		this.parser = parser;
	}

	public void setBytes(byte[] data)
	{
		parser.parse(inflater.getContext(), rows, data);
		// After parsing, a section header asking the user to select a location goes in at index 0,
		// ahead of the parsed rows; setUri adds no such header.
		rows.add(0, new RowData(inflater.getContext().getString(R.string.select_a_location),0,true));
		notifyDataSetChanged();
	}

	public void setUri(String uri)
	{
		parser.parse(inflater.getContext(), rows, uri);
		notifyDataSetChanged();
	}

	public void setDataSourceContext(Context host)
	{
		// Existing rows are cleared first, so the database list replaces earlier contents rather
		// than adding to them.
		if (rows != null)
			rows.clear();

		if (host != null)
		{
			ProviderDataSource datasource = new ProviderDataSource(host);
			List<Provider> values = datasource.getAllProviders();

			for (int i = 0; i < values.size(); i++)
			{
				// Each provider becomes a row labelled with its last name, whose object is a new
				// Office with only name and phone set; address, city, state and zip are not filled
				// in here.
				RowData entry = new RowData(values.get(i).getLastName());
				Office office = new Office();
				office.setName(values.get(i).getDisplayName());
				office.setPhone(values.get(i).getPhone());
				entry.setObject(office);
				rows.add(entry);
			}
		}
		notifyDataSetChanged();
	}

	public void setDistance(double distance)
	{
		this.distance = distance;
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		Object ret = null;

		if (position >= 0 && position < rows.size())
			ret = rows.get(position);

		return ret;
	}

	@Override
	public long getItemId(int position)
	{
		long id = 0;

		if (position >= 0 && position < rows.size())
		{
			// Section headers report id -1, and positions out of range report 0.
			if (rows.get(position).isSection())
				id = -1;
			else
				id = rows.get(position).getId();
		}
		return id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		// The recycled row argument is ignored and a new view is inflated on every call; header
		// rows and office rows use different layouts.
		View view = null;
		RowData data = rows.get(position);

		if (data.isSection())
		{
			view = inflater.inflate(R.layout.row_white_header, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(data.getText());
		}
		else
		{
			view = inflater.inflate(R.layout.row_office_result, null);

			Office office = (Office) data.getObject();
			Log.e("OFFICEADAPTER", office.getName());
			TextView text = (TextView) view.findViewById(R.id.name);
			// The name view is hidden, so an office row shows only address, city line, phone and
			// distance.
			text.setVisibility(View.GONE);
			text = (TextView) view.findViewById(R.id.address);
			text.setText(office.getAddress());
			text = (TextView) view.findViewById(R.id.address_city);
			// The second address line is built as city, a comma, state, a space, then zip.
			text.setText(office.getCity() + ", " + office.getState() + " " + office.getZip());
			text = (TextView) view.findViewById(R.id.phone);
			text.setText(office.getPhone());
			// Example: a distance of 3.25 shows as "3.3 " plus the miles string, because the
			// format rounds to one decimal and groups thousands (1234.5 becomes "1,234.5"). The
			// default of 9999.99 hides the view.
			if (distance < 9999)
			{
				text = (TextView) view.findViewById(R.id.dist);
				text.setText(String.format("%1$,.1f ", distance) + inflater.getContext().getString(R.string.miles));
			}
			else
			{
				text = (TextView) view.findViewById(R.id.dist);
				text.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
