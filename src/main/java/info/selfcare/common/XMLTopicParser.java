/*
 * Base for reading XML topic lists into RowData rows: a subclass supplies fillRows, and the two
 * parse methods feed it a pull parser over either an asset file or a byte array. Parse and IO
 * errors are logged, not thrown, so rows may end up empty or only partly filled. sort orders rows
 * by text without regard to case, and alphaSection then inserts one upper-case header row per
 * leading letter, which relies on that order.
 */
package info.selfcare.common;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//@formatter:off
public abstract class  XMLTopicParser
{
	/**
	 * getClass uses the runtime type, so log lines carry the concrete subclass's name.
	 */
	protected String TAG = getClass().getName();

	protected abstract void fillRows(XmlPullParser parser, List<RowData> rows)
			throws XmlPullParserException, IOException;

	protected Context context;

	public void parse(Context context, List<RowData> rows, String path)
	{
		// The context is kept in a field before parsing so fillRows can reach it while reading.
		this.context = context;
		InputStream input = null;
		try
		{
			XmlPullParser parser = Xml.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			input = context.getAssets().open(path);
			// A null encoding lets the parser detect the encoding from the XML declaration or byte
			// order mark.
			parser.setInput(input, null);
			fillRows(parser, rows);

		}
		catch (XmlPullParserException e)
		{
			Log.e(TAG, e.toString());
		}
		catch (IOException e)
		{
			Log.e(TAG, e.toString());
		}
		finally
		{
			if (input != null)
			{
				try
				{
					// The stream is closed in finally whether or not parsing failed.
					input.close();
				}
				catch (IOException e)
				{
					Log.e(TAG, e.toString());
				}

			}
		}
	}

	public void parse(Context context, List<RowData> rows, byte[] data)
	{
		this.context = context;
		InputStream input = null;
		try
		{
			XmlPullParser parser = Xml.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			input = new ByteArrayInputStream(data);
			parser.setInput(input, null);
			fillRows(parser, rows);
		}
		catch (XmlPullParserException e)
		{
			Log.e(TAG, e.toString());
		}
		catch (IOException e)
		{
			Log.e(TAG, e.toString());
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					Log.e(TAG, e.toString());
				}

			}
		}
	}

	public void sort(final List<? extends RowData> rows)
	{
		Collections.sort(rows, new Comparator<RowData>()
		{
			@Override
			public int compare(RowData lhs, RowData rhs)
			{
				return (lhs.getText().compareToIgnoreCase(rhs.getText()));
			}
		});
	}

	/***
	 * Inserts an upper-case header row before each run of rows whose text starts with a
	 * different first character than the previous row.
	 *
	 * @param rows
	 */
	public void alphaSection(List<RowData> rows)
	{
		// Each insert bumps idx, and the loop's own increment then skips the row after the header,
		// which already matched; e.g. apple, avocado, banana becomes A, apple, avocado, B, banana.
		// Unsorted input produces repeated headers for the same letter.
		if (rows != null)
		{
			int idx;
			String section = "";
			for (idx = 0; idx < rows.size(); idx++)
			{
				if (!section.equalsIgnoreCase(rows.get(idx).getText().substring(0, 1)))
				{
					section = rows.get(idx).getText().substring(0, 1).toUpperCase();
					// The header uses the letter's hash as its second argument and true as its
					// third.
					RowData rd = new RowData(section, section.hashCode(), true);
					rows.add(idx++, rd);
				}

			}
		}
	}

}
