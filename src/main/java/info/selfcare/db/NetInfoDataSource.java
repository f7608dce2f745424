/*
 * Stores network records in the netinfo table of the shared SQLite database and maps rows to
 * NetInfo objects. Each public method opens the database through its own SelfCareDBHelper, runs
 * one insert, query, update or delete, and closes the helper before returning, so no connection
 * outlives a call. createRow inserts only an IP address and returns it with the new id, and
 * updateRow fills in the other columns by id. The helper calls the static onCreate when the
 * database file is created and onUpgrade when its version rises.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NetInfoDataSource
{
	public static final String TABLE_NAME = "netinfo";

	public static final String FIELD_ID = "netinfoid";
	/**
	 * Same column name as FIELD_ID, and the queries below use the two interchangeably.
	 */
	public static final String FIELD_NETINFO_ID = "netinfoid";
	public static final String FIELD_NETINFO_BSSID = "bssid";
	public static final String FIELD_NETINFO_SSID = "ssid";
	public static final String FIELD_NETINFO_GROUP_CIPHERS = "groupciphers";
	public static final String FIELD_NETINFO_KEY_MANAGEMENT = "keymanagement";
	public static final String FIELD_NETINFO_PAIRWISE_CIPHERS = "pairwiseciphers";
	public static final String FIELD_NETINFO_ALLOWED_PROTOCOLS = "allowedprotocols";
	public static final String FIELD_NETINFO_HIDDEN_SSID = "hiddenssid";
	public static final String FIELD_NETINFO_NETWORK_ID = "networkid";
	public static final String FIELD_NETINFO_PRE_SHARED_KEY = "presharedkey";
	public static final String FIELD_NETINFO_STATUS = "status";
	public static final String FIELD_NETINFO_IP_ADDR = "ipaddr";
	public static final String FIELD_NETINFO_DEVICE_TYPE = "devicetype";

	/**
	 * Every column except the key is nullable, so a row made by createRow holds only netinfoid and
	 * ipaddr until updateRow runs.
	 */
	private static final String DATABASE_CREATE =
		"create table netinfo (netinfoid integer primary key autoincrement, bssid text, ssid text, groupciphers text, keymanagement text, pairwiseciphers text, allowedprotocols text, hiddenssid text, networkid text, presharedkey text, status text, ipaddr text, devicetype integer)";

	/**
	 * Reassigned by open or openWrite at the start of each public method, and no longer usable
	 * once close runs at its end.
	 */
	private SQLiteDatabase db;
	private String[] baseCols = { FIELD_ID, FIELD_NETINFO_IP_ADDR };
	/**
	 * getNetInfo and getNetInfoList read the cursor by position, from index 0 for the id through
	 * 12 for devicetype, so reordering this array means changing those indices too.
	 */
	private String[] allCols = { FIELD_ID, FIELD_NETINFO_BSSID, FIELD_NETINFO_SSID, FIELD_NETINFO_GROUP_CIPHERS, FIELD_NETINFO_KEY_MANAGEMENT, FIELD_NETINFO_PAIRWISE_CIPHERS, FIELD_NETINFO_ALLOWED_PROTOCOLS, FIELD_NETINFO_HIDDEN_SSID, FIELD_NETINFO_NETWORK_ID, FIELD_NETINFO_PRE_SHARED_KEY, FIELD_NETINFO_STATUS, FIELD_NETINFO_IP_ADDR, FIELD_NETINFO_DEVICE_TYPE };
	private SelfCareDBHelper helper;

	Context context;

	public NetInfoDataSource(Context cxt)
	{
		context = cxt;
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

	/**
	 * Closing the helper closes the database it opened, which is why each method calls this only
	 * after its cursor is closed.
	 */
	private void close()
	{
		helper.close();
	}

	public NetInfo createRow(String ip)
	{
		openWrite();

		ContentValues values = new ContentValues();
		values.put(FIELD_NETINFO_IP_ADDR, ip);

		// The query reads the row back by the id that insert returned, so the result carries the
		// generated key; for example, if the largest id ever issued is 4, autoincrement gives 5
		// and the query selects netinfoid=5.
		long rowid = this.db.insert(TABLE_NAME, null, values);
		Cursor cursor = this.db.query(TABLE_NAME, baseCols, FIELD_NETINFO_ID + "=" + rowid, null, null, null, null);
		cursor.moveToFirst();
		NetInfo netinfo = new NetInfo();
		netinfo.setId(cursor.getLong(0));
		netinfo.setIpAddr(cursor.getString(1));

		cursor.close();
		close();

		return netinfo;
	}

	public NetInfo getNetInfo(long id)
	{
		NetInfo netinfo = null;
		
		open();

		// The id must exist: with no matching row the cursor is empty and the first getLong
		// throws.
		Cursor cursor = this.db.query(TABLE_NAME, allCols, FIELD_NETINFO_ID + "=" + id, null, null, null, null);
		cursor.moveToFirst();
	
		netinfo = new NetInfo();
		netinfo.setId(cursor.getLong(0));
		netinfo.setBssid(cursor.getString(1));
		netinfo.setSsid(cursor.getString(2));
		netinfo.setGroupCiphers(cursor.getString(3));
		netinfo.setKeyManagement(cursor.getString(4));
		netinfo.setPairwiseCiphers(cursor.getString(5));
		netinfo.setAllowedProtocols(cursor.getString(6));
		netinfo.setHiddenSsid(cursor.getString(7));
		netinfo.setNetworkId(cursor.getString(8));
		netinfo.setPreSharedKey(cursor.getString(9));
		netinfo.setStatus(cursor.getString(10));
		netinfo.setIpAddr(cursor.getString(11));
		// devicetype is the only integer column, so it is read with getInt while every other field
		// is read as a string.
		netinfo.setDeviceType(cursor.getInt(12));

		cursor.close();
		close();

		return netinfo;
	}
	
	public List<NetInfo> getNetInfoIpAddrs()
	{
		open();

		List<NetInfo> netinfoList = new ArrayList<NetInfo>();
		// A null selection returns every row; on an empty table moveToFirst fails, isAfterLast is
		// already true, and the list comes back empty.
		Cursor cursor = this.db.query(TABLE_NAME, baseCols, null, null, null, null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			NetInfo netinfo = new NetInfo();
			netinfo.setId(cursor.getLong(0));
			netinfo.setIpAddr(cursor.getString(1));

			netinfoList.add(netinfo);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();

		return netinfoList;
	}

	public List<NetInfo> getNetInfoList()
	{
		open();

		List<NetInfo> netinfoList = new ArrayList<NetInfo>();
		// Same loop as getNetInfoIpAddrs but over allCols, filling every field of each NetInfo in
		// the order the query returns the rows.
		Cursor cursor = this.db.query(TABLE_NAME, allCols, null, null, null, null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			NetInfo netinfo = new NetInfo();
			netinfo.setId(cursor.getLong(0));
			netinfo.setBssid(cursor.getString(1));
			netinfo.setSsid(cursor.getString(2));
			netinfo.setGroupCiphers(cursor.getString(3));
			netinfo.setKeyManagement(cursor.getString(4));
			netinfo.setPairwiseCiphers(cursor.getString(5));
			netinfo.setAllowedProtocols(cursor.getString(6));
			netinfo.setHiddenSsid(cursor.getString(7));
			netinfo.setNetworkId(cursor.getString(8));
			netinfo.setPreSharedKey(cursor.getString(9));
			netinfo.setStatus(cursor.getString(10));
			netinfo.setIpAddr(cursor.getString(11));
			netinfo.setDeviceType(cursor.getInt(12));

			netinfoList.add(netinfo);

			cursor.moveToNext();
		}
		
		cursor.close();
		close();

		return netinfoList;
	}

	public void updateRow(NetInfo netinfo)
	{
		// Writes every column but the key, so a null getter stores NULL over the old value; the
		// row is chosen by netinfo.getId(), and an id with no row leaves the table unchanged
		// without raising an error.
		ContentValues values = new ContentValues();
		openWrite();

		values.put(FIELD_NETINFO_BSSID, netinfo.getBssid());
		values.put(FIELD_NETINFO_SSID, netinfo.getSsid());
		values.put(FIELD_NETINFO_GROUP_CIPHERS, netinfo.getGroupCiphers());
		values.put(FIELD_NETINFO_KEY_MANAGEMENT, netinfo.getKeyManagement());
		values.put(FIELD_NETINFO_PAIRWISE_CIPHERS, netinfo.getPairwiseCiphers());
		values.put(FIELD_NETINFO_ALLOWED_PROTOCOLS, netinfo.getAllowedProtocols());
		values.put(FIELD_NETINFO_HIDDEN_SSID, netinfo.getHiddenSsid());
		values.put(FIELD_NETINFO_NETWORK_ID, netinfo.getNetworkId());
		values.put(FIELD_NETINFO_PRE_SHARED_KEY, netinfo.getPreSharedKey());
		values.put(FIELD_NETINFO_STATUS, netinfo.getStatus());
		values.put(FIELD_NETINFO_IP_ADDR, netinfo.getIpAddr());
		values.put(FIELD_NETINFO_DEVICE_TYPE, netinfo.getDeviceType());

		this.db.update(TABLE_NAME, values, FIELD_NETINFO_ID + "=" + netinfo.getId(), null);
		close();
	}

	public void delete(long id)
	{
		openWrite();

		// Removes at most one row, since netinfoid is the primary key, and an unknown id deletes
		// nothing.
		this.db.delete(TABLE_NAME, FIELD_NETINFO_ID + "=" + id, null);

		close();
	}

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DATABASE_CREATE);
	}

	/**
	 * Only 15 to 16 keeps the rows. Any other old version (such as 9, which had no netinfo table)
	 * drops the table and creates it empty.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		switch (oldVersion)
		{
		case 15:
			// 15 -> 16 keeps the data; any other target falls through and recreates the table
			if (newVersion == 16)
				break;

		// Reached from any other old version, or by falling through from 15. It drops the table
		// with its rows and creates it empty.
		default:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
			break;
		}
	}
}
