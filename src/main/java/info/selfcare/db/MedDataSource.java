/*
 * Stores medication records per person in a SQLite table and maps rows to Med objects. Every
 * public method opens the helper's database (readable for queries, writable for changes), does one
 * operation and closes the helper before returning, so no connection is held between calls.
 * createRow inserts and then re-reads the new row through getAll. onCreate and onUpgrade build or
 * rebuild the table for the database they are given.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MedDataSource {

    public static final String TABLE_NAME = "medication";
    /**
     * FIELD_ID and FIELD_MED_ID name the same column.
     */
    public static final String FIELD_ID = "medid";
    public static final String FIELD_MED_ID = "medid";
    public static final String FIELD_MED_PERID = "medperid";
    public static final String FIELD_MED_NAME = "medname";
    public static final String FIELD_MED_DOSAGE = "meddosage";
    public static final String FIELD_MED_STRENGTH = "medstrength";
    public static final String FIELD_MED_FREQUENCY = "medfrequency";
    public static final String FIELD_MED_RX_NUMBER = "medrxnumber";
    public static final String FIELD_MED_PHARMACY_PH = "medpharmaph";
    public static final String FIELD_MED_NOTES = "mednotes";


    /**
     * medperid ties each row to a person and, like medname, must be non-null; medid is assigned by
     * SQLite on insert.
     */
    private static final String DATABASE_CREATE = "create table "+
            MedDataSource.TABLE_NAME+" ( "+
            MedDataSource.FIELD_MED_ID+" integer primary key autoincrement, "+
            MedDataSource.FIELD_MED_PERID+" integer not null, "+
            MedDataSource.FIELD_MED_NAME+" text not null, "+
            MedDataSource.FIELD_MED_DOSAGE+" text, "+
            MedDataSource.FIELD_MED_STRENGTH+" text, "+
            MedDataSource.FIELD_MED_FREQUENCY+" text, "+
            MedDataSource.FIELD_MED_RX_NUMBER+" text, "+
            MedDataSource.FIELD_MED_PHARMACY_PH+" text, "+
            MedDataSource.FIELD_MED_NOTES+" text )";

    private SQLiteDatabase db;
    private SelfCareDBHelper helper;

    /**
     * baseCols and allCols fix the column order that the cursor reads by index below; reordering
     * either array means changing those indices.
     */
    private String[] baseCols = {MedDataSource.FIELD_MED_ID, MedDataSource.FIELD_MED_NAME};
    private String[] allCols = {
            MedDataSource.FIELD_MED_ID,
            MedDataSource.FIELD_MED_PERID,
            MedDataSource.FIELD_MED_NAME,
            MedDataSource.FIELD_MED_DOSAGE,
            MedDataSource.FIELD_MED_STRENGTH,
            MedDataSource.FIELD_MED_FREQUENCY,
            MedDataSource.FIELD_MED_RX_NUMBER,
            MedDataSource.FIELD_MED_PHARMACY_PH,
            MedDataSource.FIELD_MED_NOTES
    };

    // constructor
    public MedDataSource(Context context) {
        helper = new SelfCareDBHelper(context);
    }

    private void open() {
        db = helper.getReadableDatabase();
    }

    private void openWrite() {
        db = helper.getWritableDatabase();
    }

    private void close() {
        helper.close();
    }

    // database activities
    public Med createRow(Med med) {
        ContentValues cv = new ContentValues();
        openWrite();

        cv.put(MedDataSource.FIELD_MED_PERID, med.getPerId());
        cv.put(MedDataSource.FIELD_MED_NAME, med.getName());
        cv.put(MedDataSource.FIELD_MED_DOSAGE, med.getDosage());
        cv.put(MedDataSource.FIELD_MED_STRENGTH, med.getStrength());
        cv.put(MedDataSource.FIELD_MED_FREQUENCY, med.getFrequency());
        cv.put(MedDataSource.FIELD_MED_RX_NUMBER, med.getRxNumber());
        cv.put(MedDataSource.FIELD_MED_PHARMACY_PH, med.getPharmcyPh());
        cv.put(MedDataSource.FIELD_MED_NOTES, med.getNotes());

        long insertId = db.insert(
                MedDataSource.TABLE_NAME,
                null, cv);

        close();
        // SQLiteDatabase.insert returns -1 when the insert fails, and getAll then returns a new
        // Med built without any query.
        return getAll(insertId);
    }

    public List<Med> getMedNames(long perId){
        open();
        ArrayList<Med> listMeds = new ArrayList<Med>();
        // The person id is a long appended to the where clause, so only that person's rows are
        // read, and only their id and name.
        Cursor cursor = db.query(MedDataSource.TABLE_NAME, baseCols, MedDataSource.FIELD_MED_PERID+"="+perId, null, null,
                null, null);

        // On an empty result isAfterLast is already true, so the loop body never runs and an empty
        // list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Med med = new Med();
            med.setId(cursor.getLong(0));
            med.setName(cursor.getString(1));
            listMeds.add(med);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return listMeds;
    }

    /**
     * A medId of -1 skips the query and returns a new, unfilled Med; any other id reads that row's
     * columns in allCols order.
     */
    public Med getAll (long medId) {
        open();
        Med med = new Med();
        if (medId != -1) {
            Cursor cursor = db.query(MedDataSource.TABLE_NAME, allCols, MedDataSource.FIELD_MED_ID + "=" + medId,
                    null, null,null, null);
            cursor.moveToFirst();
            med.setId(cursor.getLong(0));
            med.setPerId(cursor.getLong(1));
            med.setName(cursor.getString(2));
            med.setDosage(cursor.getString(3));
            med.setStrength(cursor.getString(4));
            med.setFrequency(cursor.getString(5));
            med.setRxNumber(cursor.getString(6));
            med.setPharmcyPh(cursor.getString(7));
            med.setNotes(cursor.getString(8));
            cursor.close();
        }
        close();
        return med;
    }

    public List<Med> getAllMeds (long perId) {
        List<Med> listMeds = new ArrayList<Med>();
        open();
        // A perId of -1 returns an empty list without querying.
        if (perId != -1) {
            Cursor cursor = db.query(MedDataSource.TABLE_NAME, allCols,
                    MedDataSource.FIELD_MED_PERID + "=" + perId, null, null,
                    null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Med med = new Med();
                med.setId(cursor.getLong(0));
                med.setPerId(cursor.getLong(1));
                med.setName(cursor.getString(2));
                med.setDosage(cursor.getString(3));
                med.setStrength(cursor.getString(4));
                med.setFrequency(cursor.getString(5));
                med.setRxNumber(cursor.getString(6));
                med.setPharmcyPh(cursor.getString(7));
                med.setNotes(cursor.getString(8));
                listMeds.add(med);
                cursor.moveToNext();
            }
            cursor.close();
        }
        close();
        return listMeds;
    }

    public void updateRow(Med med) {
        openWrite();
        ContentValues cv = new ContentValues();
        // The person id is not among the updated columns, so a medication stays with the person it
        // was created for.
        cv.put(MedDataSource.FIELD_MED_NAME, med.getName());
        cv.put(MedDataSource.FIELD_MED_DOSAGE, med.getDosage());
        cv.put(MedDataSource.FIELD_MED_STRENGTH, med.getStrength());
        cv.put(MedDataSource.FIELD_MED_FREQUENCY, med.getFrequency());
        cv.put(MedDataSource.FIELD_MED_RX_NUMBER, med.getRxNumber());
        cv.put(MedDataSource.FIELD_MED_PHARMACY_PH, med.getPharmcyPh());
        cv.put(MedDataSource.FIELD_MED_NOTES, med.getNotes());
        // Only the row whose medid equals med.getId() is changed; an id matching no row changes
        // nothing.
        db.update(MedDataSource.TABLE_NAME, cv, MedDataSource.FIELD_MED_ID + "=" +
                med.getId(), null);
        close();
    }

    public void delete(long medId) {
        openWrite();
        // Deleting an id that matches no row leaves the table unchanged.
        this.db.delete(MedDataSource.TABLE_NAME, MedDataSource.FIELD_MED_ID+"="+medId, null);
        close();
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(MedDataSource.DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Going from version 15 to 16 keeps the table and its rows; any other version change drops
        // the table and recreates it empty, losing stored medications.
        if (oldVersion == 15 && newVersion == 16) {
            // no change to the medicine table
        }
        else {
            db.execSQL("DROP TABLE IF EXISTS " + MedDataSource.TABLE_NAME);
            onCreate(db);
        }
    }

}
