/*
 * Describes one body area with an id, title, image name derived from the id, age group and sort
 * order, built either directly or from JSON. The JSON constructor reads each key separately, so a
 * bad key leaves that field's default. The age string selects CHILD or ADULT, and any other value
 * keeps BOTH. showForPeds and showForAdults turn the age into visibility checks, and BOTH passes
 * both.
 */
package info.selfcare.content;

import org.json.JSONException;
import org.json.JSONObject;

public class BodyArea {

  public static final String AGE_KEY   = "age";
  public static final String ID_KEY    = "id";
  public static final String ORDER_KEY = "order";
  public static final String TITLE_KEY = "title";

  /**
   * BOTH makes an area pass both showForPeds and showForAdults.
   */
  public static enum BodyAreaAge {
    CHILD, ADULT, BOTH
  }

  private String id = "";
  private String title = "";
  private String imgName = "";
  private BodyAreaAge age = BodyAreaAge.BOTH;
  private int order = 0;

  /**
   * The direct constructor does not derive imgName, so it stays empty.
   */
  public BodyArea(String id, String title, BodyAreaAge age, int order) {
    this.id = id;
    this.title = title;
    this.age = age;
    this.order = order;
  }

  public BodyArea(JSONObject js) {

    // Image name is "ba_" plus the lower-cased id up to its first space
    try {
      id = js.getString(ID_KEY);
      if (id != null) {
        imgName = "ba_" + id.toLowerCase();
        // Example: id "Head Neck" gives "ba_head neck"; the space at index 7 cuts it to "ba_head".
        // The "ba_" prefix means a space can never sit at index 0.
        int iPos = imgName.indexOf(' ');
        if (iPos > 0) {
          imgName = imgName.substring(0, iPos);
        }
      }
    } catch (JSONException e) {
      // Ignore
    }

    try {
      title = js.getString(TITLE_KEY);
    } catch (JSONException e) {
      // Ignore
    }

    try {
      String tmpAge = js.getString(AGE_KEY);
      if (tmpAge != null) {
        // Matching ignores case, so "Child" maps to CHILD; other values such as "both" keep the
        // default.
        if ("child".equalsIgnoreCase(tmpAge)) {
          age = BodyAreaAge.CHILD;
        } else if ("adult".equalsIgnoreCase(tmpAge)) {
          age = BodyAreaAge.ADULT;
        }
      }
    } catch (JSONException e) {
      // Ignore
    }

    try {
      order = js.getInt(ORDER_KEY);
    } catch (JSONException e) {
      // Ignore
    }
  }

  public String getId() {
    return id;
  }
  public String getTitle() {
    return title;
  }
  public String getImgName() {
    return imgName;
  }
  public BodyAreaAge getAge() {
    return age;
  }
  public int getOrder() {
    return order;
  }

  public boolean showForPeds() {
    return ((age == BodyAreaAge.CHILD) || age == BodyAreaAge.BOTH);
  }

  public boolean showForAdults() {
    return ((age == BodyAreaAge.ADULT) || age == BodyAreaAge.BOTH);
  }
}
