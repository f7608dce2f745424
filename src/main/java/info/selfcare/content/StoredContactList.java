/*
 * Manages a list of contacts stored in the "doctors" array of a JSONObject, with lookup by
 * position or tag, insert or update keyed by tag, merging, and filtering to user-entered entries.
 * Each StoredContact handed out wraps the array element itself, so changing it changes the list's
 * JSON. Errors are logged and answered with null, 0, -1 or no change rather than thrown.
 */
package info.selfcare.content;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoredContactList implements Iterable<StoredContact> {

	
	final static private String TAG = "StoredContactList";
	// List keys
	final static public String DOCTORS = "doctors";
	
	// Contact Tags
	final static public String YOUR_DOCTOR = "YourDoctor";
	final static public String YOUR_CHILDS_DOCTOR = "YourChildsDoctor";

	final static public String YOUR_DENTIST = "YourDentist";
	final static public String YOUR_CHILDS_DENTIST = "YourChildsDentist";
	
	
	private JSONObject json = null;
	
	public StoredContactList (JSONObject json) {
		this.json = json;
	}
	
	public JSONObject getJSONObject() {
		return this.json;
	}
		
	/**
	 * Wraps the element at pos in a new StoredContact, so repeated calls give distinct wrappers
	 * over the same JSON; returns null when the lookup fails.
	 */
	public StoredContact get(int pos) { 
		StoredContact c = null;
		try {
			if(pos > size())  
				throw new Exception("index out of range " + pos + " of " +  size());
	
			c = new StoredContact(json.getJSONArray(DOCTORS).getJSONObject(pos));
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}	
			
		return c;
	}
	
	/**
	 * Copies name, phone and is_user from c into the existing entry, so that entry keeps its own
	 * tag, title and readonly flag.
	 */
	public void replace(int pos, StoredContact c) {
		// Cannot replace readonly property 
		try {
			if(pos > size())  
				throw new Exception("index out of range " + pos + " of " +  size());
	
			JSONObject j = json.getJSONArray(DOCTORS).getJSONObject(pos);
			c.copyTo(j);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}		
	}
	
	public StoredContact getDoctor(boolean pediatric) {
		
		if(pediatric)
		{
			return getByTag(YOUR_CHILDS_DOCTOR);
		}
		return getByTag(YOUR_DOCTOR);
		
	}	
	public StoredContact getDentist(boolean pediatric) {
		
		if(pediatric)
		{
			return getByTag(YOUR_CHILDS_DENTIST);
		}
		return getByTag(YOUR_DENTIST);
		
	}
	
	public void replace(String tag, String name, String phone, boolean user) {
		try {
			int pos = getPosByTag(tag);
			if(pos >= 0) {
				StoredContact c = new StoredContact(tag, name,phone,user);
				replace(pos, c);
			}
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}		
	}
	
	/**
	 * The tag decides the case: a tag already in the list updates that entry in place, and a new
	 * tag appends c's own JSONObject to the array.
	 */
	public void addOrReplace(StoredContact c) {
		int pos = getPosByTag(c.getTag());
		if(pos >= 0) {
			replace(pos,c);
		}
		else {
			add(c);
		}
	}

	public void addOrReplace(String tag, String name, String phone, boolean user) {
		addOrReplace( new StoredContact( tag, name,phone,user));
	}
	
	public void add(StoredContact c) {
		try {
			JSONArray a = this.json.getJSONArray(DOCTORS);
			a.put(c.getJSONObject());
		}		
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}	
	}
	
	/**
	 * Sets every contact of other to the given is_user value, which changes other's JSON too,
	 * before adding or updating it here by tag.
	 */
	public void merge(StoredContactList other, boolean user ) {
		
		for(StoredContact c : other) {
			addOrReplace(c.setIsUser(user));
		}
	}
	
	/**
	 * A wrapper without a "doctors" array counts as empty, which also makes iteration yield
	 * nothing.
	 */
	public int size() {
		try {
			JSONArray a = this.json.getJSONArray(DOCTORS);
			return a.length();
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return 0;
	}
	
	public StoredContact getByTag(String tag) {
		for(StoredContact c : this) {
			if(c.getTag().equals(tag)) {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Linear scan that returns the first index with that tag, or -1 when none matches.
	 */
	public int getPosByTag(String tag) {
		try {
			int sz = size();
			for(int i=0;i<sz;++i) {
				if(get(i).getTag().equals(tag))
					return i;
			}
		}		
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return -1;
	}
	
	// Return collection of user contacts, minus read only contacts
	public StoredContactList getUserContacts() {
		// Keeps only entries that are not readonly and have is_user true; the result shares their
		// JSONObjects, so edits made through it reach this list.
		JSONObject uJson = new JSONObject();
		JSONArray uContacts = new JSONArray();
		try {
			for(StoredContact c : this) {
				if(!c.isReadOnly() && c.isUser()) {
					uContacts.put(c.getJSONObject());
				}
			}
			uJson.put(DOCTORS, uContacts);
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}	
		return new StoredContactList(uJson);
	}
	
	@Override
	public String toString()
	{ 
		StringBuilder b = new StringBuilder(256);
		
		for(StoredContact c : this) {
			b.append(c.getTag());
			b.append(" : ");
			b.append(c.getName());
			b.append(" ");
			b.append(c.getPhone());
			b.append(" RO: [");
			b.append(c.isReadOnly());
			b.append("]");
			b.append(" U: [");
			b.append(c.isUser());
			b.append("]\n");

		}
		
		return b.toString();
	}

	@Override
	public Iterator<StoredContact> iterator() {
		
		return new StoredContactIterator(this);
	}
	
	/**
	 * Reads by index through get and checks size again on each hasNext, so entries appended during
	 * iteration are also visited.
	 */
	public class StoredContactIterator implements Iterator<StoredContact> {

		private StoredContactList list = null;
		private int pos = 0;
		
		public StoredContactIterator(StoredContactList list ) {
			this.list = list;
		}
		
		@Override
		public boolean hasNext() {
			if(list != null && list.size() > pos)
				return true;
			return false;
		}

		@Override
		public StoredContact next() {
			return list.get(pos++);
		}

		
	}
}
