/*
 * Keeps contacts in memory and answers the app's contact queries from them: raw-contact inserts
 * only hand out ids, other inserts and the add helpers append data rows, and query filters those
 * rows by contact id and mimetype. delete, update and getType do nothing.
 */
package info.selfcare;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts store, which Robolectric lacks (test-only): raw contacts and their data
 * rows in memory; a contact's id is its raw contact's id. It answers the picker's queries.
 */
public class Contacts extends ContentProvider {
	/**
	 * Data rows in insertion order, so values returns matches in that same order.
	 */
	final List<ContentValues> data = new ArrayList<>();
	/**
	 * Last raw contact id handed out; it starts at 0, so the first contact gets id 1.
	 */
	long raw;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores nothing; for example, after two contacts the reply ends in /raw_contacts/3.
		if (uri.getPath().startsWith("/raw_contacts"))
			return ContentUris.withAppendedId(uri, ++raw);
		data.add(new ContentValues(values));
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (uri.getPath().startsWith("/contacts/")) {
			long id = ContentUris.parseId(uri);
			MatrixCursor c = new MatrixCursor(new String[] {"_id", ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			// The display name is the contact's first name row, which must exist because get(0) on
			// an empty list throws; HAS_PHONE_NUMBER is 1 when any phone row exists, else 0.
			c.addRow(new Object[] {id, values(id, StructuredName.CONTENT_ITEM_TYPE).get(0), values(id, Phone.CONTENT_ITEM_TYPE).isEmpty() ? 0 : 1});
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] {"data1"});
		// args[0] must hold the contact id; a path ending in /phones reads phone rows, and any
		// other path reads e-mail rows.
		for (String v : values(Long.parseLong(args[0]), uri.getPath().endsWith("/phones") ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE))
			c.addRow(new Object[] {v});
		return c;
	}

	/** A contact with e-mail addresses. */
	long addWithEmails(String name, String... emails) {
		long id = add(name);
		for (String e : emails)
			row(Email.CONTENT_ITEM_TYPE, e);
		return id;
	}

	/** A contact in the phone book. */
	long add(String name, String... phones) {
		// Incremented first, because row() stamps each new row with the current raw value.
		raw++;
		row(StructuredName.CONTENT_ITEM_TYPE, name);
		for (String p : phones)
			row(Phone.CONTENT_ITEM_TYPE, p);
		return raw;
	}

	private void row(String kind, String value) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, kind);
		v.put("data1", value);
		data.add(v);
	}

	/** The data1 values (name, number, address) of one kind for a contact. */
	List<String> values(long id, String kind) {
		List<String> out = new ArrayList<>();
		for (ContentValues v : data)
			if (v.getAsLong(Data.RAW_CONTACT_ID) == id && kind.equals(v.getAsString(Data.MIMETYPE)))
				out.add(v.getAsString("data1"));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
