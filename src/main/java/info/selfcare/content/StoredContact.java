/*
 * Wraps one contact record kept as a JSONObject and reads and writes its tag, name, phone, title
 * and flags through small helpers that log and swallow any error. Getters return null for a
 * missing string and false for a missing flag. The record is held by reference, so setters change
 * the JSON the object was built from. makeUserCopy and copyTo move selected fields into other JSON
 * for a user-editable store.
 */
package info.selfcare.content;

import android.util.Log;

import org.json.JSONObject;

public class StoredContact {

	final static private String TAG = "StoredContact";
	final static public String TAG_PROP = "tag";
	final static public String TITLE = "title";
	final static public String NAME = "name";
	final static public String PHONE = "phone";
	final static public String IS_USER = "is_user";
	final static public String READONLY = "readonly";
	
	
	private JSONObject json = null;
	
	/**
	 * Sets tag, name, phone and is_user only; title and readonly stay absent, so isReadOnly
	 * reports false.
	 */
	public StoredContact(String tag, String name, String phone, boolean user) {
		json = new JSONObject();
		try {
			json.put(TAG_PROP, tag);
			json.put(NAME, name);
			json.put(PHONE, phone);
			json.put(IS_USER, user);
			
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	public StoredContact(JSONObject json) {
		this.json = json;
	}
	
	public String getTag() {
		return getString(TAG_PROP); 
	}
	
	public boolean isReadOnly() {
		return getBool(READONLY);
	}
	
	public String getTitle() {
		return getString(TITLE);
	}
	
	public boolean isUser() {
		return getBool(IS_USER);
	}
	
	public StoredContact setIsUser(boolean user) {
		setBool(IS_USER, user);
		return this;
	}
	
	public  String getName() {
		return getString(NAME);
	}

	public  StoredContact  setName(String val) {
		setString(NAME, val);
		return this;
	}	
	
	public  String getPhone() {
		return getString(PHONE);
	}
	
	public  StoredContact setPhone(String val) {
		setString(PHONE, val);
		return this;
	}
	
	public JSONObject getJSONObject() {
		return this.json;
	}
	
	// Create Copy for Write to user Contact store
	public StoredContact makeUserCopy() {
		JSONObject copy = new JSONObject();
		try {
			if(isReadOnly()) {
				throw new Exception("Cannot Copy readonly contact");
			}
			copy.put(TAG_PROP, this.getTag());
			copy.put(NAME, this.getName());
			copy.put(PHONE, this.getPhone());			
			return new StoredContact(copy);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}
	
	@Override
	public boolean equals(Object c) {
		if(c instanceof StoredContact) {
			return this.getTag().equals(((StoredContact)c).getTag());
 		}
		return false;
	}
	
	// Does not copy tag or title
	public void copyTo(JSONObject target) {
		try {
			if(this.getName() != null) {
				target.put(NAME, this.getName());
			}
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}	
		
		try {
			if(this.getPhone() != null) {
				target.put(PHONE, this.getPhone());
			}
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}	
		
		try {
			target.put(IS_USER, this.isUser());
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}	
	}
	
	protected String getString(String property) {
		try {
			return json.getString(property);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}		
		return null;
	}	
	
	protected void setString(String property, String value) { 
		try {
			json.put(property,value);
			
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	protected boolean getBool(String property) {
		try {
			return json.getBoolean(property);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}		
		
		return false;
	}	
	
	protected void setBool(String property, boolean value) {
		try {
			json.put(property,value);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}		
	}
}
