/*
 * List adapter for provider results. Rows come from the injected parser, given bytes or a uri, or,
 * through setDataSourceContext, from every provider in the local database, and each fill calls
 * notifyDataSetChanged. getView renders each row's Provider as display name, specialties and a
 * distance line.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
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

public class ProvAdapter extends BaseAdapter
{
	protected ArrayList<RowData> rows = new ArrayList<RowData>();

	protected XMLTopicParser parser = null;

	protected String TAG = this.getClass().getName();

	protected LayoutInflater inflater;

	public ProvAdapter(LayoutInflater inflater, XMLTopicParser parser)
	{
		this.inflater = inflater;
		this.parser = parser;
	}

	public void setBytes(byte[] data)
	{
		parser.parse(inflater.getContext(), rows, data);
		notifyDataSetChanged();
	}

	public void setUri(String uri)
	{
		parser.parse(inflater.getContext(), rows, uri);
		notifyDataSetChanged();
	}

	public void setDataSourceContext(Context host)
	{
		// Existing rows are cleared first, so the database list replaces any parsed results.
		if (rows != null)
			rows.clear();

		if (host != null)
		{
			ProviderDataSource datasource = new ProviderDataSource(host);
			List<Provider> values = datasource.getAllProviders();

			for (int i = 0; i < values.size(); i++)
			{
				RowData entry = new RowData(values.get(i).getLastName());
				entry.setObject(values.get(i));
				rows.add(entry);
			}
		}
		notifyDataSetChanged();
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
			// Section rows report id -1, and positions out of range report 0.
			if (rows.get(position).isSection())
				id = -1;
			else
				id = rows.get(position).getId();
		}
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		RowData data = rows.get(position);

		// Recycled rows are reused because every row uses the same layout; this is why the
		// distance view's visibility is set in both branches below, so a row once hidden can show
		// again.
		if (view == null)
		{
			view = inflater.inflate(R.layout.row_prov_result, null);
		}

		// Every row's object must be a Provider; section rows are not handled separately here.
		Provider prov = (Provider) data.getObject();

		TextView text = (TextView) view.findViewById(R.id.phy_name);
		text.setText(prov.getDisplayName());

		text = (TextView) view.findViewById(R.id.phy_specialty);
		text.setText(prov.getSpecialties());

		// Distances of 9999 or more are hidden; for example 12.34 shows as "12.3 " followed by the
		// miles-to-nearest string.
		if (prov.getDistance() < 9999)
		{
			text = (TextView) view.findViewById(R.id.phy_dist);
			text.setVisibility(View.VISIBLE);
			text.setText(String.format("%1$,.1f ", prov.getDistance()) + inflater.getContext().getString(R.string.miles_to_nearest));
		}
		else
			view.findViewById(R.id.phy_dist).setVisibility(View.GONE);

		return view;
	}

}
