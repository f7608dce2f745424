/*
 * Parses one section of a directory: a title, a ga title that falls back to the title, and the
 * "locations" array. Each location becomes a DirectoryEntry that keeps a reference back to this
 * section. The owning directory is stored before anything else is parsed.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorySection {
  
  private ArrayList<DirectoryEntry> list = new ArrayList<DirectoryEntry>();
  private String title = "";
  private String gaTitle = "";
  private Directory directory = null;
  
  public DirectorySection(JSONObject js, Directory directory) {
    this.directory = directory;
    
    try {
      title = js.getString("title");
    } catch (JSONException e) {
      Log.e("DirectorySection", e.getMessage());
    }
    
    try {
      gaTitle = js.getString("ga_title");
    } catch (JSONException e) {
      Log.e("DirectorySection", e.getMessage() + ". Using default title: " + title);
      gaTitle = title;
    }
    
    try {
      JSONArray locations = js.getJSONArray("locations");
      final int size = locations.length();
      list = new ArrayList<DirectoryEntry>(size);
      for (int i = 0; i < size; i++) {
        // Exception is caught, so a failing location stops the loop but keeps earlier entries. If
        // "locations" is missing, the list stays empty.
        list.add(new DirectoryEntry(locations.getJSONObject(i), this));
      }
    } catch (Exception e) {
      Log.e("DirectorySection" , e.getMessage());
    }
  }

  public List<DirectoryEntry> getEntries() {
    // Returns the live internal list, so changes made through it affect this section.
    return list;
  }

  public String getTitle() {
    return title;
  }
  
  public String getGaTitle() {
    return gaTitle;
  }
  
  public DirectoryEntry get(int idx) {
    // An index out of range throws.
    return list.get(idx);
  }
  
  public Directory getDirectory() {
    return directory;
  }
  
  public int size() {
    return list.size();
  }
}
