/*
 * Copies every person and their medications from the gss tables into the info.selfcare.db tables.
 * PersonDBHelper and MedicationDBHelper read through SelfCareDecisionsDBOpenHelper, and each of
 * their calls opens and then closes the database. PersonDataSource and MedDataSource write the
 * copies. All reads finish before any row is written, and the medication lists are held in a map
 * keyed by the gss person id until they are needed.
 */
package info.selfcare.gssdata;

import android.content.Context;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.PersonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

public class GssDataConvert extends Object {
	
	/**
	 * Nothing is deleted from the gss tables, so each call creates a new set of persons and
	 * medications.
	 */
	public static void convert(final Context context) {
		PersonDBHelper personDBHelper = new PersonDBHelper(context);
		ArrayList<Person> personList = new ArrayList<Person>();
		HashMap<Long, ArrayList<Medication> > personMedMap = new HashMap<Long, ArrayList<Medication> >();
				
		// Read errors are only logged, so a failed read leaves the list empty and nothing is
		// converted.
		personDBHelper.getAllRowsFromTable(new Person(), personList);
		
		//populate the gss medications for each person
		for(int i = 0; i < personList.size(); i++) {
			MedicationDBHelper medicationDBHelper = new MedicationDBHelper(context);
			ArrayList<Medication> medicationList = new ArrayList<Medication>();
			long personId = personList.get(i).getLongVal(Person.HASH_KEY_PERSON_ID);
			
			// The helper clears and refills the list it is given, so every person id in the map
			// points to a non-null list, which may be empty.
			medicationDBHelper.getMedicationsForAPerson(personId, medicationList);
			personMedMap.put(personId, medicationList);
		}
				
		PersonDataSource personDataSource = new PersonDataSource(context);
		MedDataSource medDataSource = new MedDataSource(context);
		
		for(int i = 0 ; i < personList.size(); i++) {
			Medication medication = null;
			// The gss personId is the primary key, so each id has exactly one list in the map.
			ArrayList<Medication> medicationList = personMedMap.get(personList.get(i).getLongVal(Person.HASH_KEY_PERSON_ID));
			
			//create a new person in our database
			info.selfcare.db.Person newPerson = personDataSource.createRow(personList.get(i).getStringVal(Person.HASH_KEY_PERSON_NAME));			
			// createRow only takes the name, so the allergy is set afterwards and saved by the
			// separate updateRow call.
			newPerson.setAllergy(personList.get(i).getStringVal(Person.HASH_KEY_PERSON_ALLERGY));
			personDataSource.updateRow(newPerson);
				
			//put the person's medications
			for (int j = 0; j < medicationList.size(); j++) {
				medication = medicationList.get(j);
				Med med = new Med();
				
				// Each med is linked to the id of the row just created, not to the gss personId.
				med.setPerId(newPerson.getId());
				med.setName(medication.getStringVal(Medication.HASH_KEY_MED_NAME));
				med.setDosage(medication.getStringVal(Medication.HASH_KEY_MED_DOSAGE));
				med.setFrequency(medication.getStringVal(Medication.HASH_KEY_MED_FREQUENCY));
				med.setNotes(medication.getStringVal(Medication.HASH_KEY_MED_NOTES));
				med.setPharmcyPh(medication.getStringVal(Medication.HASH_KEY_PHARMACY_NUM));
				med.setRxNumber(medication.getStringVal(Medication.HASH_KEY_RX_NUM));
				med.setStrength(medication.getStringVal(Medication.HASH_KEY_MED_STRENGTH));
				
				medDataSource.createRow(med);
			}							
		}
		
	}
	

}
