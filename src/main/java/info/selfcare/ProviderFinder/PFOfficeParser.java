/*
 * Parses an XML document with root ArrayOfLocation into rows, one per Location element, each
 * labelled with the office name and carrying an Office as its object. The inherited parse calls
 * fillRows with a pull parser. fillRows hands each Location start tag to getOfficeResult, which
 * reads child text up to the matching end tag. Other start tags and other event types are logged
 * and skipped.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.util.Log;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFOfficeParser extends XMLTopicParser
{
	@Override
	public void parse(Context host, List<RowData> rows, byte[] data)
	{
		super.parse(host, rows, data);

	}

	@Override
	protected void fillRows(XmlPullParser parser, List<RowData> rows) throws XmlPullParserException, IOException
	{
		parser.nextTag();
		// Throws XmlPullParserException when the first tag is not ArrayOfLocation, which stops
		// filling before any row is added.
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfLocation");
		Log.e("PFOFFICEPARSER", "fillRows called...");

		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				if ("Location".equals(parser.getName()))
				{
					// getOfficeResult consumes events through the Location end tag, so the outer
					// loop resumes after that element.
					Office entry = getOfficeResult(parser);
					RowData row = new RowData(entry.getName());
					row.setObject(entry);
					Log.e("PFOFFICEPARSER", entry.getName());
					rows.add(row);
				}
				else
				{
					Log.e("PFOFFICEPARSER", "unknown entitiy:" + parser.getName());
				}
			}
			else
			{
				Log.e("PFOFFICEPARSER", "unknown type:" + parser.getEventType());
			}
		}
	}

	protected Office getOfficeResult(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// tag holds the name of the most recent start tag, and each TEXT event is routed by it;
		// text under tags not listed below leaves the Office unchanged.
		String tag = "";
		Office entry = new Office();

		int ev = parser.next();
		while (ev != XmlPullParser.END_DOCUMENT)
		{
			// Only the closing Location tag ends the loop; end tags of the field elements do not.
			// If the document ends first, the partly filled entry is returned.
			if (ev == XmlPullParser.END_TAG && "Location".equals(parser.getName()))
			{
				break;
			}
			if (ev == XmlPullParser.START_TAG)
			{
				tag = parser.getName();
			}
			else if (ev == XmlPullParser.TEXT)
			{
				if ("Address1".equals(tag))
				{
					entry.setAddress1(parser.getText());
				}
				else if ("Address2".equals(tag))
				{
					entry.setAddress2(parser.getText());
				}
				else if ("City".equals(tag))
				{
					entry.setCity(parser.getText());
				}
				else if ("Fax".equals(tag))
				{
					entry.setFax(parser.getText());
				}
				else if ("GroupId".equals(tag))
				{
					entry.setGroupId(parser.getText());
				}
				else if ("Id".equals(tag))
				{
					entry.setId(parser.getText());
				}
				else if ("Name".equals(tag))
				{
					entry.setName(parser.getText());
				}
				else if ("OfficeHours".equals(tag))
				{
					entry.setOfficeHours(parser.getText());
				}
				else if ("Phone".equals(tag))
				{
					entry.setPhone(parser.getText());
				}
				else if ("PhysId".equals(tag))
				{
					// PhysId is stored as the office's provider id.
					entry.setProviderId(parser.getText());
				}
				else if ("State".equals(tag))
				{
					entry.setState(parser.getText());
				}
				else if ("PostalCode".equals(tag))
				{
					// PostalCode is stored as the zip.
					entry.setZip(parser.getText());
				}
			}
			ev = parser.next();
		}
		return entry;
	}
}
