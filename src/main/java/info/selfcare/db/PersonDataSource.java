/*
 * Keeps people in the person table, each with a required name and optional allergy and notes text,
 * and maps rows to Person objects. Each public method opens its own SelfCareDBHelper and closes it
 * before returning. delete removes a person's meds through MedDataSource before removing the
 * person row. The helper drives the static onCreate and onUpgrade.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PersonDataSource
{
	public static final String TABLE_NAME = "person";

	public static final String FIELD_ID = "perid";
	public static final String FIELD_PER_ID = "perid";
	public static final String FIELD_PER_NAME = "pername";
	public static final String FIELD_PER_ALLERGY = "perallergy";
	public static final String FIELD_PER_NOTES = "pernotes";

	private static final String DATABASE_CREATE =
		"create table person (perid integer primary key autoincrement, pername text not null, perallergy text, pernotes text)";

	private SQLiteDatabase db;
	/**
	 * Column subsets for name lists and single-field reads; the cursor indices in each method
	 * follow the order of the array passed to its query.
	 */
	private String[] baseCols = { FIELD_ID, FIELD_PER_NAME };
	private String[] allergyCols = { FIELD_PER_ALLERGY };
	private String[] notesCols = { FIELD_PER_NOTES };
	private String[] allCols = { FIELD_ID, FIELD_PER_NAME, FIELD_PER_ALLERGY, FIELD_PER_NOTES };
	private SelfCareDBHelper helper;

	/**
	 * Kept so delete can build a MedDataSource on the same context.
	 */
	Context context;

	public PersonDataSource(Context cxt)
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

	private void close()
	{
		helper.close();
	}

	public Person createRow(String personName)
	{
		openWrite();

		ContentValues values = new ContentValues();
		values.put(FIELD_PER_NAME, personName);

		// pername is NOT NULL, so a null personName makes insert fail and return -1; the read-back
		// then matches no row and getLong throws.
		long rowid = this.db.insert(TABLE_NAME, null, values);
		Cursor cursor = this.db.query(TABLE_NAME, baseCols, FIELD_ID + "=" + rowid, null, null, null, null);
		cursor.moveToFirst();
		Person person = new Person();
		person.setId(cursor.getLong(0));
		person.setName(cursor.getString(1));

		cursor.close();
		close();

		return person;
	}

	public Person getPerson(long id)
	{
		Person person = null;
		open();

		// allCols puts the name at 1, allergy at 2 and notes at 3; the id must exist, or reading
		// the empty cursor throws.
		Cursor cursor = this.db.query(TABLE_NAME, allCols, FIELD_ID + "=" + id, null, null, null, null);
		cursor.moveToFirst();

		person = new Person();
		person.setId(cursor.getLong(0));
		person.setName(cursor.getString(1));
		person.setAllergy(cursor.getString(2));
		person.setNotes(cursor.getString(3));

		cursor.close();
		close();

		return person;
	}
	
	public List<Person> getPersonNames()
	{
		open();

		List<Person> names = new ArrayList<Person>();
		Cursor cursor = this.db.query(TABLE_NAME, baseCols, null, null, null, null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			Person person = new Person();
			person.setId(cursor.getLong(0));
			person.setName(cursor.getString(1));

			names.add(person);
			cursor.moveToNext();
		}
		
		cursor.close();
		close();

		return names;
	}
	
	public String getAllergy(long id)
	{
		open();

		Cursor cursor = this.db.query(TABLE_NAME, allergyCols, FIELD_ID + "=" + id, null, null, null, null);
		cursor.moveToFirst();
		// The allergy column stays empty until setAllergy or updateRow writes it, since createRow
		// stores only the name.
		String allergy = cursor.getString(0);

		cursor.close();
		close();

		return allergy;
	}

	public void setAllergy(long id, String allergy)
	{
		openWrite();

		ContentValues values = new ContentValues();
		values.put(FIELD_PER_ALLERGY, allergy);

		// Only the allergy column changes, and name and notes stay as they were.
		this.db.update(TABLE_NAME, values, FIELD_ID + "=" + id, null);
		close();
	}

	public String getNotes(long id)
	{
		open();

		Cursor cursor = this.db.query(TABLE_NAME, notesCols, FIELD_ID + "=" + id, null, null, null, null);
		cursor.moveToFirst();
		String notes = cursor.getString(0);

		cursor.close();
		close();

		return notes;
	}

	public void setNotes(long id, String note)
	{
		openWrite();

		ContentValues values = new ContentValues();
		values.put(FIELD_PER_NOTES, note);

		this.db.update(TABLE_NAME, values, FIELD_ID + "=" + id, null);
		close();
	}

	/**
	 * Overwrites name, allergy and notes together, so the Person passed in must carry all three
	 * current values; a null name breaks the NOT NULL rule on pername.
	 */
	public void updateRow(Person person)
	{
		ContentValues values = new ContentValues();
		openWrite();

		values.put(FIELD_PER_NAME, person.getName());
		values.put(FIELD_PER_ALLERGY, person.getAllergy());
		values.put(FIELD_PER_NOTES, person.getNotes());

		this.db.update(TABLE_NAME, values, FIELD_ID + "=" + person.getId(), null);
		close();
	}

	public void delete(long perid)
	{
		// Get a list of meds that match this person and delete them
		MedDataSource medDataSource = new MedDataSource(context);
	    // Runs before openWrite, so the person row is removed only after every med in the list has
	    // been deleted.
	    List<Med> medList = medDataSource.getMedNames(perid);

	    for (int i = 0; i < medList.size(); i++)
	    {
	    	medDataSource.delete(medList.get(i).getId());
	    }

		openWrite();

		this.db.delete(TABLE_NAME, FIELD_ID + "=" + perid, null);

		close();
	}

	public static void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		switch (oldVersion)
		{
		case 15:
			// Going from 15 to 16 keeps the rows, and every other case, including 15 to any later
			// version, falls through to the drop; for example, an upgrade from 14 empties the
			// table.
			if (newVersion == 16)
				break;
		
		default:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
