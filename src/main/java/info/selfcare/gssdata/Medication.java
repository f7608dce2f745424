/*
 * Describes the gss medication table for the GIModel framework. The key constants, column names,
 * prop list and foreign-key constraint together define the table. The constructor installs this
 * definition on the base class and then initialises the data members. Key strings and column names
 * have the same values, so a key also names its column.
 */
package info.selfcare.gssdata;

import grit.model.app.GIModel;
import grit.model.app.GIVarProp;

public class Medication extends GIModel {

public static final String HASH_KEY_MED_ID = "medId";
public static final String HASH_KEY_MED_NAME = "medName";
public static final String HASH_KEY_MED_DOSAGE = "medDosage";
public static final String HASH_KEY_MED_STRENGTH = "medStrength";
public static final String HASH_KEY_MED_FREQUENCY = "medFrequency";
public static final String HASH_KEY_RX_NUM = "medRxNum";
public static final String HASH_KEY_PHARMACY_NUM = "medPharmacyNum";
public static final String HASH_KEY_MED_NOTES = "medNotes";
public static final String HASH_KEY_MED_PERSON_ID = "person_id";

//DB Strings
static final String DB_COL_NAME_MED_ID = "medId";
static final String DB_COL_NAME_MED_NAME = "medName";
static final String DB_COL_NAME_MED_DOSAGE = "medDosage";
static final String DB_COL_NAME_MED_STRENGTH = "medStrength";
static final String DB_COL_NAME_MED_FREQUENCY = "medFrequency";
static final String DB_COL_NAME_RX_NUM = "medRxNum";
static final String DB_COL_NAME_PHARMACY_NUM = "medPharmacyNum";
static final String DB_COL_NAME_MED_NOTES = "medNotes";
public static final String DB_COL_NAME_MED_PERSON_ID = "person_id";

/**
 * These constants identify the column numbers of the medication properties list
 *
 */
public enum medPropListIndex {
	/**
	 * The order matches the first eight entries of medPropList, so a constant's ordinal is that
	 * entry's index. For example, INDEX_MED_DOSAGE is 2, which is the medDosage entry. The
	 * trailing person_id entry has no constant.
	 */
	INDEX_MED_ID, INDEX_MED_NAME, INDEX_MED_DOSAGE, INDEX_MED_STRENGTH, INDEX_MED_FREQUENCY, INDEX_RX_NUM, INDEX_PHARMACY_NUM, INDEX_MED_NOTES};

/**
 * Each entry gives the key, the DB column, the data type and the extra column definition. The
 * medId entry is the primary key, and every other column is NOT NULL.
 */
GIVarProp[] medPropList = new GIVarProp[]{
			/*						Key					DB Column Name 			Model Variable Data Type 		Etc. */
			new GIVarProp(HASH_KEY_MED_ID, 				DB_COL_NAME_MED_ID,			"long", "PRIMARY KEY NOT NULL"),
			new GIVarProp(HASH_KEY_MED_NAME, 			DB_COL_NAME_MED_NAME,		"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_MED_DOSAGE, 			DB_COL_NAME_MED_DOSAGE,		"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_MED_STRENGTH, 		DB_COL_NAME_MED_STRENGTH,	"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_MED_FREQUENCY, 		DB_COL_NAME_MED_FREQUENCY,	"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_RX_NUM, 				DB_COL_NAME_RX_NUM,			"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_PHARMACY_NUM, 		DB_COL_NAME_PHARMACY_NUM,	"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_MED_NOTES, 			DB_COL_NAME_MED_NOTES,		"String", "NOT NULL"),
			new GIVarProp(HASH_KEY_MED_PERSON_ID,		DB_COL_NAME_MED_PERSON_ID,	"long", "NOT NULL"),
			};

/**
 * Links person_id to Person(personId). With ON DELETE CASCADE, SQLite removes a person's
 * medication rows when that person row is deleted, provided foreign keys are enforced.
 */
String medicationDBConstraint = "FOREIGN KEY(" + DB_COL_NAME_MED_PERSON_ID + ") REFERENCES Person(personId) " + 
	"ON DELETE CASCADE";

/**
 * Field initialisers run before this body, so medPropList and medicationDBConstraint are already
 * built when they are assigned. They are assigned before initDataMembers(this) runs.
 */
public Medication() {
propList = medPropList;
modelDBConstraint = medicationDBConstraint;
super.initDataMembers(this);
}

}
