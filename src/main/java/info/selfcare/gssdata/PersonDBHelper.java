package info.selfcare.gssdata;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import grit.model.app.GIDBBaseClass;
import grit.model.app.GIModel;

import java.util.ArrayList;

/**
 * Reads gss person rows. It also creates and rebuilds their table.
 */
public class PersonDBHelper extends GIDBBaseClass {

	private String TAG = "PersonDBHelper";

	public PersonDBHelper(Context context) {
		gDBOpenHelper = new SelfCareDecisionsDBOpenHelper(context);
	}

	/**
	 * Creates all the necessary tables in the database
	 * @param database
	 */
	public static void onCreate(SQLiteDatabase database) {
		createDBTable(new Person(), database);
	}

	/**
	* Upgrades the db tables
	*/
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		deleteTableFromDB(new Person(), database);
		createDBTable(new Person(), database);
	}

	/**
	* Gets all of the rows for a specific table from the user defined table associated with the
	* model
	* @return always 0
	*/
	public int getAllRowsFromTable(GIModel model, ArrayList<Person> personList) {
		int retVal = 0;
		
		open();
		
		retVal = getAllRowsFromTable(model, personList, gDatabase);
		
		close();
		
		return retVal;
	}



	/**
	 * Gets all of the rows for a specific table from the user defined table associated with the
	 * model
	 * @return always 0; errors are only logged
	 */
	public int getAllRowsFromTable(GIModel model, ArrayList<Person> personList, SQLiteDatabase db) {
		String tableName;
		int retVal = 0;

		try{	
			tableName = super.getTableName(model);

			if(null == personList) {
				//initialize the list
				personList = new ArrayList<Person>();
			}
			else {
				//clear out the given list
				personList.clear();
			}

			Log.d(TAG, "tableName : " + tableName);

			// No selection, so every row in the table is returned.
			Cursor cursor = db.query(tableName, null, null, null, null, null, null);

			Log.d(TAG, "Number of rows in cursor : " + Integer.toString(cursor.getCount()));

			//if cursor has data for us we will parse it off
			if (cursor.moveToFirst()) {
				do {
					Person person = new Person();
					fillModelFromCursor(person, cursor);

					personList.add(person);
				} while (cursor.moveToNext());
			}

			// Close the cursor
			cursor.close();
		}
		catch(SQLException exp) {
			Log.e(TAG, exp.getMessage());
		}
		catch(Exception exp) {
			Log.e(TAG, exp.getMessage());
		}

		return retVal;
	}


}
