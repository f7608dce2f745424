/*
 * Parses a directory: a title, a ga title that falls back to the title, and its sections. Each
 * section receives a reference back to this directory.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Directory {

  private String title = "";
  private String gaTitle = "";
  private List<DirectorySection> sections = new ArrayList<DirectorySection>();
  
  public Directory(JSONObject js) {
    try {
      title = js.getString("title");
    } catch (JSONException e) {
      Log.e("Directory", e.getMessage());
    }
    
    try {
      gaTitle = js.getString("ga_title");
    } catch (JSONException e) {
      Log.e("Directory", e.getMessage() + ". Using default title: " + title);
      gaTitle = title;
    }

    try {
      JSONArray array = js.getJSONArray("sections");
      sections = new ArrayList<DirectorySection>(array.length());
      for (int i = 0; i < array.length(); i++) {
        // The directory passes this while it is still being built, so at that point its sections
        // list is only partly filled. Exception is caught, so a failing section stops the loop and
        // keeps the sections already added.
        sections.add(new DirectorySection(array.getJSONObject(i), this));
      }
    } catch (Exception e) {
      Log.e("Directory" , e.getMessage());
    }
  }

  public String getTitle() {
    return title;
  }
  
  public String getGaTitle() {
    return gaTitle;
  }

  public List<DirectorySection> getSections() {
    return sections;
  }

}
