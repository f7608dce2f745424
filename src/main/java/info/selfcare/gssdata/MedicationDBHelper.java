package info.selfcare.gssdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import grit.model.app.GIDBBaseClass;

import java.util.ArrayList;

/**
 * Reads gss medications. It also creates and rebuilds their table.
 */
public class MedicationDBHelper extends GIDBBaseClass {
	
private static String TAG = "MedicationDBHelper";	

	/**
	 * Every instance makes its own open helper on the same database file.
	 */
	public MedicationDBHelper(Context context) {
	    gDBOpenHelper = new SelfCareDecisionsDBOpenHelper(context);
	}
	
	/**
	 * Creates all the necessary tables in the database
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		Log.d(TAG, "Entered onCreate");
		createDBTable(new Medication(), database);
		Log.d(TAG, "Exiting onCreate");
	}

	/**
	* Upgrades the db tables
	*/
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.d(TAG, "Entered onUpgrade");
		deleteTableFromDB(new Medication(), database);
		createDBTable(new Medication(), database);
		Log.d(TAG, "Exiting onUpgrade");
	}
	
	/**
	 * Gets all of the medications for a person
	 * @return always 0
	 */
	public int getMedicationsForAPerson(long personId, ArrayList<Medication> medicationList) {
		int retVal = 0;
		
		open();
		
		retVal = getMedicationsForAPerson(personId, medicationList, gDatabase);
		
		close();
		
		return retVal;
	}
	
	
	/**
	 * Gets all of the medications for a person
	 * @return always 0; errors are only logged
	 */
	public int getMedicationsForAPerson(long personId, ArrayList<Medication> medicationList, SQLiteDatabase db) {
		String tableName;
		StringBuilder whereClause = new StringBuilder();
		int retVal = 0;
		
		Log.d(TAG, "Entered getMedicationsForAPerson");

		try{	
			tableName = super.getTableName(new Medication());
			
			if(null == medicationList) {
				//initialize the list
				medicationList = new ArrayList<Medication>();
			}
			else {
				//clear out the given list
				medicationList.clear();
			}

			//set the initial portion of the WHERE clause statement
			whereClause.append(Medication.DB_COL_NAME_MED_PERSON_ID);
			whereClause.append("=");
			// personId is a long, so it goes into the WHERE clause without quotes.
			whereClause.append(personId);
			
			Log.d(TAG, "tableName : " + tableName);
			Log.d(TAG, "whereClause : " + whereClause.toString());
			
			Cursor cursor = db.query(tableName, null, whereClause.toString(), null, null, null, null);
		
			Log.d(TAG, "Number of rows in cursor : " + Integer.toString(cursor.getCount()));
			
			//if cursor has data for us we will parse it off
			if (cursor.moveToFirst()) {
				do {
					Medication medication = new Medication();
					fillModelFromCursor(medication, cursor);
								     
					medicationList.add(medication);
				} while (cursor.moveToNext());
			}
			
			// Close the cursor
			cursor.close();
		}
		catch(SQLiteException exp) {
			Log.e(TAG, exp.getMessage());
		}
		catch(Exception exp) {
			Log.e(TAG, exp.getMessage());
		}
		
		Log.d(TAG, "Exiting getMedicationsForAPerson");
		
		return retVal;
	}

}
