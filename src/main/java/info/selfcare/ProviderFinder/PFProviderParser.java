/*
 * Parses an XML document with root ArrayOfPhysician into rows, one per Physician element, each
 * labelled with the last name and carrying a Provider. The inherited parse drives fillRows, which
 * hands each Physician start tag to getProviderResult. That method routes child text, by the most
 * recent start tag, into Provider setters until the Physician end tag is reached. Other elements
 * are skipped without logging.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFProviderParser extends XMLTopicParser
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
		// Throws XmlPullParserException when the root start tag is not ArrayOfPhysician.
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfPhysician");
		while (parser.next() != XmlPullParser.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				if ("Physician".equals(parser.getName()))
				{
					Provider entry = getProviderResult(parser);
					RowData row = new RowData(entry.getLastName());
					row.setObject(entry);
					rows.add(row);
				}
			}
		}
	}

	protected Provider getProviderResult(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String tag = "";
		Provider entry = new Provider();

		int ev = parser.next();
		while (ev != XmlPullParser.END_DOCUMENT)
		{
			if (ev == XmlPullParser.END_TAG && "Physician".equals(parser.getName()))
			{
				// An empty last name is replaced by a single space before returning, so the row
				// label built from it is not empty.
				if ("".equals(entry.getLastName()))
				{
					entry.setLastName(" ");
				}
				break;
			}
			if (ev == XmlPullParser.START_TAG)
			{
				tag = parser.getName();
			}
			else if (ev == XmlPullParser.TEXT)
			{
				if ("AcceptsNewPatients".equals(tag))
				{
					// The comparison ignores case: "True" or "TRUE" give true, and any other text,
					// such as "yes", gives false.
					entry.setAcptsNewPatients("true".equals(parser.getText().toLowerCase()));
				}
				else if ("BoardCertified".equals(tag))
				{
					entry.setBoardCertified(parser.getText());
				}
				else if ("Degree".equals(tag) || "Suffix".equals(tag))
				{
					entry.setDegree(parser.getText());
				}
				else if ("Disclaimer".equals(tag))
				{
					entry.setDisclaimer(parser.getText());
				}
				else if ("Distance".equals(tag))
				{
					// Example: "2.5" gives 2.5. Text that is not a number throws
					// NumberFormatException, which is not an XmlPullParserException.
					entry.setDistance(Double.parseDouble(parser.getText()));
				}
				else if ("Fax".equals(tag))
				{
					entry.setFax(parser.getText());
				}
				else if ("FirstName".equals(tag))
				{
					entry.setFirstName(parser.getText());
				}
				else if ("Gender".equals(tag))
				{
					entry.setGender(parser.getText());
				}
				else if ("GroupProviderId".equals(tag))
				{
					entry.setGroupProvId(parser.getText());
				}
				else if ("Id".equals(tag))
				{
					// The XML Id goes into the server id, while ProviderId (below) goes into the
					// provider id.
					entry.setServerId(parser.getText());
				}
				else if ("LastName".equals(tag))
				{
					entry.setLastName(parser.getText());
				}
				else if ("MiddleInitial".equals(tag))
				{
					entry.setMiddleName(parser.getText());
				}
				else if ("Phone".equals(tag))
				{
					entry.setPhone(parser.getText());
				}
				else if ("ProductID".equals(tag))
				{
					entry.setProductId(parser.getText());
				}
				else if ("ProviderId".equals(tag))
				{
					entry.setProviderId(parser.getText());
				}
				else if ("Specialties".equals(tag))
				{
					entry.setSpecialties(parser.getText());
				}
				else if ("PrimaryPhoto".equals(tag))
				{
					entry.setPrimaryPhoto(parser.getText());
				}
				else if ("PhysicianURL".equals(tag))
				{
					entry.setUrl(parser.getText());
				}
			}
			ev = parser.next();
		}
		return entry;
	}
}
