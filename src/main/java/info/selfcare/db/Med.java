/*
 * Holds one stored medication as plain fields, each with a getter and setter that assign the given
 * value without checks.
 */
package info.selfcare.db;

/**
 * One row of the "medication" table, owned by a person through perId.
 */
public class Med {
	private long id = -1;		//!< medid; -1 until stored
	private long perId = -1;	//!< medperid, the owning person's id
	/**
	 * The text fields have no default and read as null until their setters run, unlike the id
	 * fields, which start at -1.
	 */
	private String name;
	private String dosage;
	private String strength;
	private String frequency;
	private String rxNumber;
	private String pharmcyPh;	//!< pharmacy phone
	private String notes;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getPerId() {
		return perId;
	}
	/**
	 * The owner id is taken as given; nothing here checks that a person with that id exists.
	 */
	public void setPerId(long perId) {
		this.perId = perId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDosage() {
		return dosage;
	}
	public void setDosage(String dosage) {
		this.dosage = dosage;
	}
	public String getStrength() {
		return strength;
	}
	public void setStrength(String strength) {
		this.strength = strength;
	}
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public String getRxNumber() {
		return rxNumber;
	}
	public void setRxNumber(String rxNumber) {
		this.rxNumber = rxNumber;
	}
	public String getPharmcyPh() {
		return pharmcyPh;
	}
	public void setPharmcyPh(String pharmcyPh) {
		this.pharmcyPh = pharmcyPh;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
}
