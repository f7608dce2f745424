/*
 * Builds a list of Category objects either from a JSON array of category records or from a
 * BodyAreaList filtered by age group.
 */
package info.selfcare.content;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryIndex {

  private List<Category> list = new ArrayList<Category>();

  public CategoryIndex(JSONArray array) throws JSONException {
    if (array != null) {
      list = new ArrayList<Category>(array.length());
      for (int i = 0; i < array.length(); i++) {
        // Each element needs "category" and "id" strings, or a JSONException leaves the
        // constructor. The Category id is the element's position as text, e.g. "0" for the first
        // element, and the JSON "id" becomes the body-area id.
        list.add(new Category(array.getJSONObject(i).getString("category"), "" + i , "", array.getJSONObject(i).getString("id")));
      }
    }
  }

  public CategoryIndex(boolean isPeds, BodyAreaList bodyAreaList) {
    if (bodyAreaList != null) {
      for (int i = 0; i < bodyAreaList.size(); i++) {
        BodyArea bodyArea = bodyAreaList.get(i);
        if (bodyArea != null) {
          // With isPeds true it keeps child and both-age areas; otherwise it keeps adult and
          // both-age ones.
          if ((isPeds && bodyArea.showForPeds()) ||
              (!isPeds && bodyArea.showForAdults())) {
            list.add(new Category(bodyArea.getTitle(), bodyArea.getId(), bodyArea.getImgName()));
          }
        }
      }
    }
  }

  public int size() {
    return list.size();
  }

  public Category get(int idx) {
    // Unlike BodyAreaList.get, an index out of range throws.
    return list.get(idx);
  }

}
