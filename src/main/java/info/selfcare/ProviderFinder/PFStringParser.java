/*
 * Reads an ArrayOfstring XML document into one row per string element, with the text's hashCode as
 * the row id, then sorts the rows and adds alphabetical sections with the inherited helpers. An
 * entry is dropped when checkNoSpaceDupes finds that it matches a row already in the list.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFStringParser extends XMLTopicParser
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
				if (checkNoSpaceDupes(rows, entry))
					rows.add(new RowData(entry, entry.hashCode(), 0,0));
			}
		}
	}
	
	/**
	 * Returns false when any existing row's text equals the entry once plain spaces are removed
	 * and case is ignored; for example "Gold Plan" is rejected when "goldplan" is already present.
	 * The scan is linear, so adding n entries costs O(n²) comparisons.
	 */
	protected boolean checkNoSpaceDupes(List<RowData> rows, String entry)
	{
		String noSpaces = entry.replaceAll(" ", "");
		for (int i = 0 ; i < rows.size() ; ++i)
		{
			if (rows.get(i).getText().replaceAll(" ","").equalsIgnoreCase(noSpaces))
				return false;
		}
		return true;
	}
}
