/*
 * Opens the selfcare.db SQLite database at version 9 and builds its schema. onCreate builds the
 * Person table first and then the Medication table. Any upgrade drops and recreates both tables.
 */
package info.selfcare.gssdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class that creates the database connection
 *
 */
public class SelfCareDecisionsDBOpenHelper extends SQLiteOpenHelper {

	// Database name
	private static final String DATABASE_NAME = "selfcare.db";
	// Version
	private static final int DATABASE_VERSION = 9;

	/**
	 * Lets a caller choose the name, cursor factory and version instead of the fixed values.
	 */
	public SelfCareDecisionsDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public SelfCareDecisionsDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		PersonDBHelper.onCreate(database);
		MedicationDBHelper.onCreate(database);
	}

	/**
	* Drops and recreates the tables
	*/
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The helpers ignore oldVersion and newVersion, so every upgrade discards all stored
		// persons and medications.
		PersonDBHelper.onUpgrade(db, oldVersion, newVersion);
		MedicationDBHelper.onUpgrade(db, oldVersion, newVersion);
	}
}
