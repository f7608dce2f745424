/*
 * Parses one directory location from JSON into contact, address, web, map and display fields. It
 * also fills fields inherited from SeekHelpBase, such as title, gaTitle, type and the resource
 * names. Each key has its own try block, so a missing key leaves its default: mostly empty
 * strings, and a zoom of 16. Order matters: title must be read before gaTitle's fallback, type
 * before the resourceName choice, and website before the web view fallback. The heading getters
 * read their values from the owning DirectorySection.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryEntry extends SeekHelpBase {
  private String detailText = "";
  private String phone = "";
  private String phone2 = "";
  private String phoneDisplay = "";
  private String phone2Display = "";
  private boolean phoneCustomLabel = false;
  private boolean phone2CustomLabel = false;
  private String email = "";
  private String address = "";
  private String addressRet = "";
  private String imageName = "";
  private String mapUrl = "";
  private String erWaitTime = "";
  private String erWaitTimeDisplay = "";
  private String website = "";
  private String websiteDisplay = "";
  private String shortName = "";
  private String latitude = "";
  private String longitude = "";
  private String message ="";
  private String notes = "";
  /**
   * Used when the JSON has no "zoom" value.
   */
  private int zoom = 16;

  /**
   * Null for entries built by the five-argument constructor, which makes the heading getters
   * return an empty string.
   */
  private DirectorySection section = null;
  
  public DirectoryEntry(JSONObject js, DirectorySection section) {
    super();
    this.section = section;
    
    try {
      title = js.getString("title");
    } catch (Exception e) {

    }

    try {
      gaTitle = js.getString("ga_title");
    } catch (Exception e) {
      Log.e("DirectoryEntry", e.getMessage() + ". Using default title: " + title);
      // Because title was read first, a missing "ga_title" copies the parsed title, or its default
      // if that failed too.
      gaTitle = title;
    }
    try {
      detailText = js.getString("detailtext");
    } catch (Exception e) {
    }
    try {
      phone = js.getString("phone");
    } catch (Exception e) {
    }
    try {
      phoneDisplay = js.getString("phonedisplay");
    } catch (Exception e) {
    }
    try {
      phoneCustomLabel = js.getBoolean("phonecustomlabel");
    } catch (Exception e) {
    }
    try {
      phone2 = js.getString("phone2");
    } catch (Exception e) {
    }
    try {
      phone2Display = js.getString("phone2display");
    } catch (Exception e) {
    }
    try {
      phone2CustomLabel = js.getBoolean("phone2customlabel");
    } catch (Exception e) {
    }

    try {
      email = js.getString("email");
    } catch (Exception e) {
    }
    try {
      address = js.getString("address");
    } catch (Exception e) {
    }
    try {
      // The five-argument constructor instead copies address into this field.
      addressRet = js.getString("addressreturns");
    } catch (Exception e) {
    }
    try {
      imageName = js.getString("image");
    } catch (Exception e) {
    }
    try {
      // Read before the resourceName choice below, which depends on it.
      type = js.getString("type");
    } catch (Exception e) {
    }
    try {
      erWaitTime = js.getString("erwaittime");
    } catch (Exception e) {
    }
    try {
      erWaitTimeDisplay = js.getString("erwaittimedisplay");
    } catch (Exception e) {
    }
    try {
      website = js.getString("website");
    } catch (Exception e) {
    }
    try {
      websiteDisplay = js.getString("websitedisplay");
    } catch (Exception e) {
    }
    try {
      mapUrl = js.getString("mapurl");
    } catch (Exception e) {
    }
    try {
      shortName = js.getString("shortname");
    } catch (Exception e) {
    }
    try {
      latitude = js.getString("latitude");
    } catch (Exception e) {
    }
    try {
      longitude = js.getString("longitude");
    } catch (Exception e) {
    }
    try {
      message = js.getString("message");
    } catch (Exception e) {
    }
    try {
      notes = js.getString("notes");
    } catch (Exception e) {
    }
    try {
      zoom = js.getInt("zoom");
    } catch (Exception e) {
    }

    try {
      if (js.has("seekHelpActionSheet")) {
        // Built only when the key is present; otherwise actionSheet keeps its inherited value.
        actionSheet = new ActionSheet(js.getJSONObject("seekHelpActionSheet"));
      }
    } catch (JSONException e) {
      // Ignore
    }

    try {
      // Phone entries use "phoneNumber"; otherwise "andResourceName" wins over "resourceName"
      if ("DialPhoneNumber".equalsIgnoreCase(type)) {
        // The check ignores case, so a type of "dialphonenumber" also reads "phoneNumber".
        resourceName = js.getString("phoneNumber");
      } else if (js.has("andResourceName")) {
        resourceName = js.getString("andResourceName");
      } else {
        resourceName = js.getString("resourceName");
      }
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }
    // Fall back to the website when a web view entry has no resource name
    if ("ShowWebView".equals(type) && "".equals(resourceName) ) {
      // This check is case-sensitive, unlike the DialPhoneNumber one. It applies only when
      // resourceName is still the empty string, e.g. when the JSON gave "resourceName": "".
      resourceName = website;
    }

    try {
      // "andResourceName2" wins over "resourceName2"
      if (js.has("andResourceName2")) {
        resourceName2 = js.getString("andResourceName2");
      } else {
        // If neither key exists, the exception is logged and resourceName2 keeps its inherited
        // value.
        resourceName2 = js.getString("resourceName2");
      }
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }

    try {
      resourceIndex = js.getInt("resourceIndex");
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }

    try {
      resourceIndex2 = js.getInt("resourceIndex2");
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }

    try {
      disclosureindicator = js.getString("disclosureindicator");
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }
    
    try {
      redLabel = js.getBoolean("redLabel");
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }

    try {
      if (js.has("seekHelpAlertView")) {
        // Built only when the key is present.
        alertView = new SeekHelpAlertView(js.getJSONObject("seekHelpAlertView"));
      }
    } catch (JSONException e) {
      Log.i("SeekHelp", e.getMessage());
    }    
  }
  
  /**
   * Builds an entry without JSON: section stays null, addressRet copies address, and all other
   * fields keep their defaults.
   */
  public DirectoryEntry(String lat, String lon, String title, String address, String phone) {
    this.latitude = lat;
    this.longitude = lon;
    this.title = title;
    this.address = address;
    this.addressRet = address;
    this.phone = phone;
  }

  public int getHash() {
    // Entries with equal titles give equal values.
    return title.hashCode();
  }

  public String getAddress() {
    return address;
  }
  public String getAddressRet() {
    return addressRet;
  }
  @Override
  public String getImageName() {
    return imageName;
  }
  public String getMapUrl() {
    return mapUrl;
  }
  public String getERWaitTime() {
    return erWaitTime;
  }
  public String getERWaitTimeDisplay() {
    return erWaitTimeDisplay;
  }
  public String getWebsite() {
    return website;
  }
  public String getWebsiteDisplay() {
    return websiteDisplay;
  }
  public String getShortName() {
    return shortName;
  }
  public String getMobileTitle() {
    // Falls back to the full title when the short name is empty. Example: shortName "" returns the
    // title, while shortName "ER" returns "ER".
    String mobileTitle = getShortName();
    if (mobileTitle.length() < 1) {
      mobileTitle = getTitle();
    }
    return mobileTitle;
  }
  public String getLatitude() {
    return latitude;
  }
  public String getLongitude() {
    return longitude;
  }
  public String getPhone() {
    return phone;
  }
  public String getPhoneDisplay() {
    return phoneDisplay;
  }
  public boolean getPhoneCustomLabel() {
    return phoneCustomLabel;
  }
  public String getPhone2() {
    return phone2;
  }
  public String getPhone2Display() {
    return phone2Display;
  }
  public boolean getPhone2CustomLabel() {
    return phone2CustomLabel;
  }
  public String getEmail() {
    return email;
  }
  public String getDetailText() {
    return detailText;
  }
  public String getMessage() {
    return message;
  }
  public String getNotes() {
    return notes;
  }
  public int getZoom() {
    return zoom;
  }
  public DirectorySection getSection() {
    return section;
  }
  /**
   * Returns the owning section's title, or an empty string when the entry has no section.
   */
  public String getHeading() {
    if (section != null) {
      if ("".equals(section.getTitle()) && (section.getDirectory() != null)) {
        return section.getTitle();
      }
      return section.getTitle();
    } else {
      return "";
    }
  }
  /**
   * Returns the owning section's ga title, or an empty string when the entry has no section.
   */
  public String getGaHeading() {
    if (section != null) {
      if ("".equals(section.getGaTitle()) && (section.getDirectory() != null)) {
        return section.getGaTitle();
      }
      return section.getGaTitle();
    } else {
      return "";
    }
  }
}
