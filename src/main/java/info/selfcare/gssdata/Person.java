package info.selfcare.gssdata;

import grit.model.app.GIModel;
import grit.model.app.GIVarProp;

/**
 * A row in the gss person table.
 */
public class Person extends GIModel {

public static final String HASH_KEY_PERSON_ID = "personId";
public static final String HASH_KEY_PERSON_NAME = "personName";
public static final String HASH_KEY_PERSON_ALLERGY = "personAllergy";

/**
 * These constants identify the column numbers of the person properties list
 */
public enum personPropListIndex {
	/**
	 * Covers only the id and name columns, not allergy.
	 */
	PERSON_ID, PERSON_NAME};

//DB Strings
static final String DB_COL_NAME_PERSON_ID = "personId";
static final String DB_COL_NAME_PERSON_NAME = "personName";
static final String DB_COL_NAME_PERSON_ALLERGY = "personAllergy";
	
/**
 * Name and allergy have no constraint, so either can be null.
 */
GIVarProp[] personProp = new GIVarProp[] {
						/*			Key					DB Column Name 			Model Variable Data Type 		Etc. */
		new GIVarProp(HASH_KEY_PERSON_ID,		DB_COL_NAME_PERSON_ID,		"long", "PRIMARY KEY NOT NULL"),
		new GIVarProp(HASH_KEY_PERSON_NAME,		DB_COL_NAME_PERSON_NAME,	"String", null),
		new GIVarProp(HASH_KEY_PERSON_ALLERGY,  DB_COL_NAME_PERSON_ALLERGY,	"String", null),
};

/**
 * No table constraint here. Medication's foreign key points at this table's personId.
 */
String personDBConstraint = null;

	public Person() {
	propList = personProp;
	modelDBConstraint = personDBConstraint;
	super.initDataMembers(this);
	}
}
