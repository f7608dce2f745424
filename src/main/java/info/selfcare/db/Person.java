package info.selfcare.db;

/**
 * One row of the "person" table. Text fields stay null until set.
 */
public class Person {
	private long id = -1;		//!< perid; -1 until stored
	private String name;
	private String allergy;
	private String notes;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAllergy() {
		return allergy;
	}
	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
}
