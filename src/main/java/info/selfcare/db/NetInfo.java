package info.selfcare.db;

/**
 * A network device: a saved printer or access point (a "netinfo" row), or one found on the network.
 * Wifi settings are kept as text, as stored.
 */
public class NetInfo {
	/**
	 * Stored by ordinal. DUMMY comes first, so a NULL devicetype column (read as 0) means dummy.
	 */
	public enum DEVICE_TYPE {
		DEVICE_TYPE_DUMMY,
		DEVICE_TYPE_NETWORK_PRINTER,
		DEVICE_TYPE_ACCESS_POINT
	}

	private long id = -1;		//!< netinfoid; -1 for a device that is not stored
	private int deviceType = DEVICE_TYPE.DEVICE_TYPE_DUMMY.ordinal();
	private String bssid;
	private String ssid;
	private String groupCiphers;
	private String keyManagement;
	private String pairwiseCiphers;
	private String allowedProtocols;
	private String hiddenSsid;
	private String networkId;
	private String preSharedKey;
	private String status;
	private String ipAddr;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public String getBssid() {
		return bssid;
	}
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getGroupCiphers() {
		return groupCiphers;
	}
	public void setGroupCiphers(String groupCiphers) {
		this.groupCiphers = groupCiphers;
	}
	public String getKeyManagement() {
		return keyManagement;
	}
	public void setKeyManagement(String keyManagement) {
		this.keyManagement = keyManagement;
	}
	public String getPairwiseCiphers() {
		return pairwiseCiphers;
	}
	public void setPairwiseCiphers(String pairwiseCiphers) {
		this.pairwiseCiphers = pairwiseCiphers;
	}
	public String getAllowedProtocols() {
		return allowedProtocols;
	}
	public void setAllowedProtocols(String allowedProtocols) {
		this.allowedProtocols = allowedProtocols;
	}
	public String getHiddenSsid() {
		return hiddenSsid;
	}
	public void setHiddenSsid(String hiddenSsid) {
		this.hiddenSsid = hiddenSsid;
	}
	public String getNetworkId() {
		return networkId;
	}
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
	public String getPreSharedKey() {
		return preSharedKey;
	}
	public void setPreSharedKey(String preSharedKey) {
		this.preSharedKey = preSharedKey;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
}
