/*
 * Stores provider records (names, degree, specialties, phone and fax, server and product ids, and
 * similar fields) in the prov table and maps them to Provider objects. Each public method opens
 * its own SelfCareDBHelper, runs one statement and closes it. Two values are converted on the way:
 * the accepts-new-patients flag is stored as 1 or 0 and read back as true only for 1, and distance
 * is kept in a text column and parsed back into a double. createRow inserts a row and then
 * re-reads it through getAll, and the helper drives the static onCreate and onUpgrade.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProviderDataSource
{
	public static final String TABLE_NAME = "prov";

	/**
	 * Same column name as FIELD_PROV_ID, which is the one the queries use.
	 */
	public static final String FIELD_ID = "favid";
	public static final String FIELD_PROV_ID = "favid";
	public static final String FIELD_PROV_LAST_NAME = "favlname";
	public static final String FIELD_PROV_FIRST_NAME = "favfname";
	public static final String FIELD_PROV_NEW_PATIENTS = "newpatients";
	public static final String FIELD_PROV_DEGREE = "degree";
	public static final String FIELD_PROV_DISCLAIMER = "disclaimer";
	public static final String FIELD_PROV_DISTANCE = "distance";
	public static final String FIELD_PROV_FAX = "fax";
	public static final String FIELD_PROV_GENDER = "gender";
	public static final String FIELD_PROV_GROUP_PROV_ID = "groupprovid";
	public static final String FIELD_PROV_SERVER_ID = "serverid";
	public static final String FIELD_PROV_PHONE = "phone";
	public static final String FIELD_PROV_PRODUCT_ID = "productid";
	public static final String FIELD_PROV_PROVIDER_ID = "providerid";
	public static final String FIELD_PROV_BOARD_CERTIFIED = "boardcertified";
	public static final String FIELD_PROV_SPECIALTIES = "specialties";

	/**
	 * Columns appear here in a different order from allCols, with boardcertified before the names;
	 * the cursor indices follow allCols, not this statement.
	 */
	private static final String DATABASE_CREATE =
		"create table prov ( favid integer primary key autoincrement, boardcertified text, favlname text, favfname text, newpatients integer, degree text, disclaimer text, distance text, fax text, gender text, groupprovid text, serverid text, phone text, productid text, providerid text, specialties text )";

	private SQLiteDatabase db;
	private String[] baseCols = { FIELD_PROV_ID, FIELD_PROV_LAST_NAME, FIELD_PROV_FIRST_NAME };
	/**
	 * Indices 0 to 15 in getAll and getAllProviders follow this order, so reordering it means
	 * changing those reads.
	 */
	private String[] allCols = { FIELD_PROV_ID, FIELD_PROV_BOARD_CERTIFIED, FIELD_PROV_LAST_NAME, FIELD_PROV_FIRST_NAME, FIELD_PROV_NEW_PATIENTS, FIELD_PROV_DEGREE, FIELD_PROV_DISCLAIMER, FIELD_PROV_DISTANCE, FIELD_PROV_FAX, FIELD_PROV_GENDER, FIELD_PROV_GROUP_PROV_ID, FIELD_PROV_SERVER_ID, FIELD_PROV_PHONE, FIELD_PROV_PRODUCT_ID, FIELD_PROV_PROVIDER_ID, FIELD_PROV_SPECIALTIES };
	private SelfCareDBHelper helper;
	

	/**
	 * No Context is kept, since nothing here builds another data source.
	 */
	public ProviderDataSource(Context context)
	{
		helper = new SelfCareDBHelper(context);
	}
		
	private void open()
	{
		db = helper.getReadableDatabase();
	}
		
	private void openWrite()
	{
		db = helper.getWritableDatabase();
	}

	private void close()
	{
		helper.close();
	}

	public Provider createRow(Provider provider)
	{
		openWrite();

		ContentValues values = new ContentValues();
		values.put(FIELD_PROV_BOARD_CERTIFIED, provider.getBoardCertified());
		values.put(FIELD_PROV_LAST_NAME, provider.getLastName());
		values.put(FIELD_PROV_FIRST_NAME, provider.getFirstName());
		// The boolean goes in as 1 or 0, and getAll turns only 1 back into true.
		values.put(FIELD_PROV_NEW_PATIENTS, (provider.isAcptsNewPatients() ? 1 : 0));
		values.put(FIELD_PROV_DEGREE, provider.getDegree());
		values.put(FIELD_PROV_DISCLAIMER, provider.getDisclaimer());
		values.put(FIELD_PROV_DISTANCE, provider.getDistance());
		values.put(FIELD_PROV_FAX, provider.getFax());
		values.put(FIELD_PROV_GENDER, provider.getGender());
		values.put(FIELD_PROV_GROUP_PROV_ID, provider.getGroupProvId());
		values.put(FIELD_PROV_SERVER_ID, provider.getServerId());
		values.put(FIELD_PROV_PHONE, provider.getPhone());
		values.put(FIELD_PROV_PRODUCT_ID, provider.getProductId());
		values.put(FIELD_PROV_PROVIDER_ID, provider.getProviderId());
		values.put(FIELD_PROV_SPECIALTIES, provider.getSpecialties());

		// The helper is closed before getAll because getAll opens and closes the database itself;
		// the returned Provider is the stored row, id included.
		long rowid = this.db.insert(TABLE_NAME, null, values);

		close();

		return getAll(rowid);
	}

	public List<Provider> getProviderNameList()
	{
		open();
		List<Provider> providerList = new ArrayList<Provider>();

		// An empty selection string adds no WHERE clause, so every row is read, and an empty table
		// gives an empty list.
		Cursor cursor = this.db.query(TABLE_NAME, baseCols, "", null, null, null, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			Provider provider = new Provider();
			provider.setId(cursor.getLong(0));
			provider.setLastName(cursor.getString(1));
			provider.setFirstName(cursor.getString(2));

			providerList.add(provider);
			cursor.moveToNext();
		}

		cursor.close();
		close();

		return providerList;
	}

	public Provider getAll(long id)
	{
		open();
		Provider provider = new Provider();

		// The id must exist; with no matching row the cursor is empty and the first getLong
		// throws.
		Cursor cursor = this.db.query(TABLE_NAME, allCols, FIELD_PROV_ID + "=" + id, null, null, null, null);
		cursor.moveToFirst();

		provider.setId(cursor.getLong(0));
		provider.setBoardCertified(cursor.getString(1));
		provider.setLastName(cursor.getString(2));
		provider.setFirstName(cursor.getString(3));
		provider.setAcptsNewPatients(cursor.getInt(4) == 1 ? true : false);
		provider.setDegree(cursor.getString(5));
		provider.setDisclaimer(cursor.getString(6));
		// distance sits in a text column, so it comes back as a string and is parsed; a stored 2.5
		// reads as "2.5" and parses to 2.5, while a NULL or non-numeric value makes parseDouble
		// throw.
		provider.setDistance(Double.parseDouble(cursor.getString(7)));
		provider.setFax(cursor.getString(8));
		provider.setGender(cursor.getString(9));
		provider.setGroupProvId(cursor.getString(10));
		provider.setServerId(cursor.getString(11));
		provider.setPhone(cursor.getString(12));
		provider.setProductId(cursor.getString(13));
		provider.setProviderId(cursor.getString(14));
		provider.setSpecialties(cursor.getString(15));

		cursor.close();
		close();

		return provider;
	}

	public List<Provider> getAllProviders()
	{
		List<Provider> providerList = new ArrayList<Provider>();
		open();
		// Reads every row with the same per-column conversions as getAll, so one row with an
		// unparsable distance stops the whole list with an exception.
		Cursor cursor = this.db.query(TABLE_NAME, allCols, "", null, null, null, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			Provider provider = new Provider();
			provider.setId(cursor.getLong(0));
			provider.setBoardCertified(cursor.getString(1));
			provider.setLastName(cursor.getString(2));
			provider.setFirstName(cursor.getString(3));
			provider.setAcptsNewPatients(cursor.getInt(4) == 1 ? true : false);
			provider.setDegree(cursor.getString(5));
			provider.setDisclaimer(cursor.getString(6));
			provider.setDistance(Double.parseDouble(cursor.getString(7)));
			provider.setFax(cursor.getString(8));
			provider.setGender(cursor.getString(9));
			provider.setGroupProvId(cursor.getString(10));
			provider.setServerId(cursor.getString(11));
			provider.setPhone(cursor.getString(12));
			provider.setProductId(cursor.getString(13));
			provider.setProviderId(cursor.getString(14));
			provider.setSpecialties(cursor.getString(15));

			providerList.add(provider);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();

		return providerList;
	}

	public void updateRow(Provider provider)
	{
		// Writes every column but the key, matched on provider.getId(); an id with no row changes
		// nothing.
		ContentValues values = new ContentValues();
		openWrite();

		values.put(FIELD_PROV_BOARD_CERTIFIED, provider.getBoardCertified());
		values.put(FIELD_PROV_LAST_NAME, provider.getLastName());
		values.put(FIELD_PROV_FIRST_NAME, provider.getFirstName());
		values.put(FIELD_PROV_NEW_PATIENTS, (provider.isAcptsNewPatients() ? 1 : 0));
		values.put(FIELD_PROV_DEGREE, provider.getDegree());
		values.put(FIELD_PROV_DISCLAIMER, provider.getDisclaimer());
		values.put(FIELD_PROV_DISTANCE, provider.getDistance());
		values.put(FIELD_PROV_FAX, provider.getFax());
		values.put(FIELD_PROV_GENDER, provider.getGender());
		values.put(FIELD_PROV_GROUP_PROV_ID, provider.getGroupProvId());
		values.put(FIELD_PROV_SERVER_ID, provider.getServerId());
		values.put(FIELD_PROV_PHONE, provider.getPhone());
		values.put(FIELD_PROV_PRODUCT_ID, provider.getProductId());
		values.put(FIELD_PROV_PROVIDER_ID, provider.getProviderId());
		values.put(FIELD_PROV_SPECIALTIES, provider.getSpecialties());

		this.db.update(TABLE_NAME, values, FIELD_PROV_ID + "=" + provider.getId(), null);
		close();
	}

	public void delete(long id)
	{
		openWrite();
		// favid is the primary key, so at most one row goes.
		this.db.delete(TABLE_NAME, FIELD_PROV_ID + "=" + id, null);
		close();
	}

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DATABASE_CREATE);
	}

	/**
	 * This table is dropped and recreated on every upgrade, including 15 to 16, unlike person and
	 * netinfo, so stored providers are lost whenever the version rises.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		onCreate(db);
	}
}
