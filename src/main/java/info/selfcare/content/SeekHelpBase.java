/*
 * Holds the fields shared by help items and popup menu entries: titles, type, resource names and
 * indexes, a disclosure image and an optional nested sheet or alert. Subclasses fill the protected
 * fields directly; the setters return this so calls can be chained, though the chain is typed as
 * SeekHelpBase.
 */
package info.selfcare.content;

public class SeekHelpBase {

	protected String title = "";
	protected String gaTitle = "";
	protected String type = "";
	
	protected String resourceName = "";
	
	protected String resourceName2 = "";
	
	protected int resourceIndex = 0;
	
	protected int resourceIndex2 = 0;
	
	protected String disclosureindicator = "";
	/**
	 * actionSheet and alertView are null unless set, so callers must check before use.
	 */
	protected ActionSheet actionSheet = null;
	
	/**
	 * Set only through the setters below; the SeekHelp JSON constructor does not read these two.
	 */
	protected String erWaitTimeURL = "";
	
	protected String erWaitTimeDisplay = "";
	
	protected SeekHelpAlertView alertView = null;
	protected String subTitle = "";
	protected String imageName = "";
	protected boolean redLabel = false;

	public SeekHelpBase() {}
	
	/**
	 * Builds a simple entry, as Popup does for its default Dismiss item; gaTitle stays empty here,
	 * unlike in SeekHelp, which falls back to the title.
	 */
	public SeekHelpBase(String title, String type) {
		this.title = title;
		this.type = type;
		this.disclosureindicator = "di_disclosure.png";
	}
	
	public String getGaTitle() { return gaTitle; }
	public String getTitle() { return title; }
	public String getType() { return type; }
	public String getResourceName() { return resourceName; }
	public String getResourceName2() { return resourceName2; }
	public int getResourceIndex() { return resourceIndex; }
	public int getResourceIndex2() { return resourceIndex2; }
	public String getDisclosureindicator() { return disclosureindicator; }
	public ActionSheet getActionSheet() { return actionSheet; }
	public String getErWaitTimeURL() { return erWaitTimeURL; }
	public String getErWaitTimeDisplay() { return erWaitTimeDisplay; }
	public SeekHelpAlertView getAlertView() { return alertView; }
	public String getSubTitle() { return subTitle; }
	public String getImageName() { return imageName; }
	public boolean isRedLabel() { return redLabel; }
	/**
	 * No setter exists for resourceName, title or type, so those change only through subclasses or
	 * the constructors.
	 */
	public SeekHelpBase setResourceName2(String resourceName2) {
		this.resourceName2 = resourceName2; return this; }
	public SeekHelpBase setResourceIndex(int resourceIndex) {
		this.resourceIndex = resourceIndex; return this; }
	public SeekHelpBase setResourceIndex2(int resourceIndex2) {
		this.resourceIndex2 = resourceIndex2; return this; }
	public SeekHelpBase setActionSheet(ActionSheet actionSheet) {
		this.actionSheet = actionSheet; return this; }
	public SeekHelpBase setDisclosureIndicator(String disclosureindicator) {
		this.disclosureindicator = disclosureindicator; return this; }
	public SeekHelpBase setErWaitTimeURL(String erWaitTimeURL) {
		this.erWaitTimeURL = erWaitTimeURL; return this; }
	public SeekHelpBase setErWaitTimeDisplay(String erWaitTimeDisplay) {
		this.erWaitTimeDisplay = erWaitTimeDisplay; return this; }
	public SeekHelpBase setAlertView(SeekHelpAlertView alertView) {
		this.alertView = alertView; return this; }
}
