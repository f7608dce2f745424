/*
 * Reads an ArrayOfstring XML document into one row per string element's text, then sorts the rows
 * and adds alphabetical sections with the inherited sort and alphaSection. Each row's id is the
 * text's hashCode, so equal strings share an id, and duplicates are kept.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFServerParser extends XMLTopicParser
{
	@Override
	public void parse(Context host, List<RowData> rows, byte[] data)
	{
		super.parse(host, rows, data);
		sort(rows);
		alphaSection(rows);
	}

	@Override
	protected void fillRows(XmlPullParser parser, List<RowData> rows) throws XmlPullParserException, IOException
	{
		// tag remembers the last start tag, so only text inside string elements becomes a row.
		String tag = null;
		String entry;

		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfstring");
		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				tag = parser.getName();
			}
			if (parser.getEventType() == XmlPullParser.TEXT && "string".equals(tag))
			{
				entry = parser.getText();
				rows.add(new RowData(entry, entry.hashCode(), 0,0));
			}
		}
	}
}
