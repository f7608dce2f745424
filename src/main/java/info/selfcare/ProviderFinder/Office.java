package info.selfcare.ProviderFinder;

/**
 * One office (Location) of a provider. Fields a Location leaves out stay "".
 */
public class Office {
	private String id = "";
	private String providerId = "";		//!< PhysId
	private String groupId = "";
	private String name = "";
	private String address1 = "";
	private String address2 = "";
	private String city = "";
	private String state = "";
	private String zip = "";
	private String phone = "";
	private String fax = "";
	private String officeHours = "";

	public void setId(String id) {
		this.id = id;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}

	/**
	 * The street part on one line: address1, then address2 when there is one. Callers add city,
	 * state and zip themselves.
	 */
	public String getAddress() {
		if ("".equals(address2)) {
			return address1;
		}
		return address1 + " " + address2;
	}
}
