/*
 * Carries one physician's details as plain fields, each set and read through its own accessor with
 * no checks, and builds a one-line display name from the name parts and degree in getDisplayName.
 * Nothing is computed ahead of time, so the display name reflects the field values at the moment
 * it is asked for.
 */
package info.selfcare.db;

/**
 * A physician from a finder search, or a saved favourite (a "prov" row). Text fields default to
 * "" because the parser only sets tags that carry text.
 */
public class Provider {
	private long id = -1;				//!< favid; -1 until stored
	private String boardCertified = "";	//!< "YES" when certified
	private String lastName = "";
	private String firstName = "";
	private String middleName = "";
	/**
	 * Defaults to false, so a provider whose flag is never set reads as not accepting new
	 * patients.
	 */
	private boolean acptsNewPatients = false;
	private String degree = "";
	private String disclaimer = "";
	/**
	 * The default 9999.99 lies in the unknown range, so a provider whose distance is never set
	 * shows as unknown.
	 */
	private double distance = 9999.99;	//!< miles; 9999 or more means unknown
	private String fax = "";
	private String gender = "";
	private String groupProvId = "";
	private String serverId = "";		//!< the finder's Id, used to fetch offices
	private String phone = "";
	private String productId = "";
	private String providerId = "";
	private String specialties = "";
	private String primaryPhoto = "";	//!< photo path on the photo host
	private String url = "";

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getBoardCertified() {
		return boardCertified;
	}
	public void setBoardCertified(String boardCertified) {
		this.boardCertified = boardCertified;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	/**
	 * The middle name has no getter; inside this class only getDisplayName reads it.
	 */
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public boolean isAcptsNewPatients() {
		return acptsNewPatients;
	}
	public void setAcptsNewPatients(boolean acptsNewPatients) {
		this.acptsNewPatients = acptsNewPatients;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getDisclaimer() {
		return disclaimer;
	}
	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGroupProvId() {
		return groupProvId;
	}
	public void setGroupProvId(String groupProvId) {
		this.groupProvId = groupProvId;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getSpecialties() {
		return specialties;
	}
	public void setSpecialties(String specialties) {
		this.specialties = specialties;
	}
	public String getPrimaryPhoto() {
		return primaryPhoto;
	}
	public void setPrimaryPhoto(String primaryPhoto) {
		this.primaryPhoto = primaryPhoto;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * "First M Last, Degree", leaving out empty or blank parts (a blank last name is " ").
	 */
	public String getDisplayName() {
		StringBuilder name = new StringBuilder();
		// Parts go in first, middle, last order; each is trimmed, and one that is null or only
		// whitespace is skipped, so a blank middle name leaves no double space.
		for (String part : new String[] {firstName, middleName, lastName}) {
			if (part != null && part.trim().length() > 0) {
				// A separating space is added only once something is already written; for example
				// first "Ann", middle " ", last "Lee" gives "Ann Lee".
				if (name.length() > 0) {
					name.append(' ');
				}
				name.append(part.trim());
			}
		}
		// The degree follows a comma only when it has text, so "Ann Lee" with degree "MD" becomes
		// "Ann Lee, MD"; with no name parts the result starts with ", MD".
		if (degree != null && degree.trim().length() > 0) {
			name.append(", ").append(degree.trim());
		}
		return name.toString();
	}
}
