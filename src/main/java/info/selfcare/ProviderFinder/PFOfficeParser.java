package info.selfcare.ProviderFinder;

import android.content.Context;
import android.util.Log;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an ArrayOfLocation document into one row per Location element, each labelled by name and
 * carrying an Office.
 */
public class PFOfficeParser extends XMLTopicParser
{
	@Override
	public void parse(Context host, List<RowData> rows, byte[] data)
	{
		super.parse(host, rows, data);

	}

	@Override
	protected void fillRows(XmlPullParser getter, List<RowData> rows) throws XmlPullParserException, IOException
	{
		getter.nextTag();
		// Fails with XmlPullParserException if the first element is not ArrayOfLocation.
		getter.require(XmlPullParser.START_TAG, null, "ArrayOfLocation");
		Log.e("PFOFFICEPARSER", "fillRows called...");

		// Unknown elements and other event types are only logged and skipped, never treated as
		// errors.
		while (getter.next() != XmlPullParser.END_DOCUMENT)
		{
			if (getter.getEventType() == XmlPullParser.START_TAG)
			{
				if ("Location".equals(getter.getName()))
				{
					Office entry = getOfficeResult(getter);
					RowData row = new RowData(entry.getName());
					row.setObject(entry);
					Log.e("PFOFFICEPARSER", entry.getName());
					rows.add(row);
				}
				else
				{
					Log.e("PFOFFICEPARSER", "unknown entitiy:" + getter.getName());
				}
			}
			else
			{
				Log.e("PFOFFICEPARSER", "unknown type:" + getter.getEventType());
			}
		}
	}

	/**
	 * Consumes events up to the closing Location tag, assigning each text event to the most recent
	 * start tag. Fields that never appear keep the Office defaults.
	 */
	protected Office getOfficeResult(XmlPullParser getter) throws XmlPullParserException, IOException
	{
		String tag = "";
		Office entry = new Office();

		int ev = getter.next();
		while (ev != XmlPullParser.END_DOCUMENT)
		{
			// Stops at the matching end tag so fillRows resumes with the next sibling element.
			if (ev == XmlPullParser.END_TAG && "Location".equals(getter.getName()))
			{
				break;
			}
			if (ev == XmlPullParser.START_TAG)
			{
				tag = getter.getName();
			}
			else if (ev == XmlPullParser.TEXT)
			{
				if ("Address1".equals(tag))
				{
					entry.setAddress1(getter.getText());
				}
				else if ("Address2".equals(tag))
				{
					entry.setAddress2(getter.getText());
				}
				else if ("City".equals(tag))
				{
					entry.setCity(getter.getText());
				}
				else if ("Fax".equals(tag))
				{
					entry.setFax(getter.getText());
				}
				else if ("GroupId".equals(tag))
				{
					entry.setGroupId(getter.getText());
				}
				else if ("Id".equals(tag))
				{
					entry.setId(getter.getText());
				}
				else if ("Name".equals(tag))
				{
					entry.setName(getter.getText());
				}
				else if ("OfficeHours".equals(tag))
				{
					entry.setOfficeHours(getter.getText());
				}
				else if ("Phone".equals(tag))
				{
					entry.setPhone(getter.getText());
				}
				else if ("PhysId".equals(tag))
				{
					// The PhysId element is stored as the provider id.
					entry.setProviderId(getter.getText());
				}
				else if ("State".equals(tag))
				{
					entry.setState(getter.getText());
				}
				else if ("PostalCode".equals(tag))
				{
					entry.setZip(getter.getText());
				}
			}
			ev = getter.next();
		}
		return entry;
	}
}
