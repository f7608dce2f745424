/*
 * Holds a category's title, id, image name and body-area id; any value a constructor is not given
 * stays an empty string.
 */
package info.selfcare.content;

public class Category {
  String id = "";
  String title = "";
  String imageName = "";
  String bodyAreaId = "";

  /**
   * Parameters come as title then id, the reverse of the field order.
   */
  public Category(String title, String id) {
    this.id = id;
    this.title = title;
  }

  public Category(String title, String id, String imageName) {
    this(title, id);
    this.imageName = imageName;
  }

  public Category(String title, String id, String imageName, String bodyAreaId) {
    this(title, id);
    this.imageName = imageName;
    this.bodyAreaId = bodyAreaId;
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getImageName() {
    return imageName;
  }

  public String getBodyAreaId() {
    return bodyAreaId;
  }
}
