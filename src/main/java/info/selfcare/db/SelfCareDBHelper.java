/*
 * Opens selfcare.db and hands creation and upgrades to each table class's static onCreate and
 * onUpgrade, in person, med, netinfo, prov order.
 */
package info.selfcare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SelfCareDBHelper extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "selfcare.db";
	/**
	 * Raising this runs onUpgrade; person and netinfo keep their rows only for 15 to 16, so any
	 * other step empties them.
	 */
	public static final int DATABASE_VERSION = 16;

	public SelfCareDBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		PersonDataSource.onCreate(db);
		MedDataSource.onCreate(db);
		NetInfoDataSource.onCreate(db);
		ProviderDataSource.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		PersonDataSource.onUpgrade(db, oldVersion, newVersion);
		MedDataSource.onUpgrade(db, oldVersion, newVersion);
		NetInfoDataSource.onUpgrade(db, oldVersion, newVersion);
		ProviderDataSource.onUpgrade(db, oldVersion, newVersion);
	}
}
