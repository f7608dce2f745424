/*
 * Holds what one list row needs to be drawn and identified: text, sub-text, id, image and
 * disclosure names, level, red, section and command flags, an attached object, sub-rows and search
 * keys. Setters return the row itself so calls can be chained, as the adapters do when building
 * rows.
 */
package info.selfcare.common;

import info.selfcare.content.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * RowData.java
 * simple abstraction to hold row data for list views
 *
 */
public class RowData {

	protected String text = "";
	protected String subText = "";

	protected int id = 0;
	protected int glyphId = 0;
	protected String imageName = null;
	protected String disclosure = null;
	protected int level = 0;
	protected boolean redLabel = false;

	
	// used for search both display text and keywords
	protected ArrayList<RowData> subrows = null;
	protected ArrayList<String> keys = null;

	
	
	protected boolean section = false;
    protected boolean command = false;

	/** Obj is extra object attached to the row*/
	protected Object obj = null;

	public int rank = 0;


    /**
     * The id is derived from the text, for example two rows titled "Help" get the same id; null
     * text leaves the id at 0.
     */
    public RowData(String t) {
		this.text = t;
		if(t!=null)
			this.id = t.hashCode();
	}
	
	/**
	 * Takes the id as given; the adapters pass a string resource id here.
	 */
	public RowData(String t, int i) {
		this.text = t;
		this.id = i;
	}

	public RowData(String t, int i, boolean isSection) {
		this(t, i);
		this.section  =isSection;
	}
	
	public RowData(String t, int i, int g) {
		this(t, i);
		this.glyphId = g;
	}
	public RowData(String t, int i, String pic) {
		this(t, i);
		this.imageName = pic;
	}
	public RowData(String t, int i, Category o) {
		this(t, i);
		this.obj = o;
	}
	public RowData(String t, int i, int g, int v) {
		this(t, i, g);
		this.level = v;
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getText() {
		return this.text;
	}
	
	public RowData setSection(boolean val) {
		this.section = val;
		return this;
	}
	
	public boolean isSection() {
		return this.section;
	}

    public boolean isCommand() { return this.command; }

    public RowData setCommand(boolean val) {
        this.command = val;
        return this;
    }
	
	public RowData setGlyphId(int g) {
		this.glyphId = g;
		return this;
	}
	
	public int getGlyphId() {
		return this.glyphId;
	}
	
	public RowData setImageName(String picture) {
		this.imageName = picture;
		return this;
	}
	
	public String getImageName() {
		return this.imageName;
	}
	
	public RowData setLevel(int v) {
		this.level = v;
		return this;
	}
	public int getLevel() {
		return this.level;
	}
	
	/**
	 * Sub-rows and keys are created on first add, so getSubRows returns null for a row that never
	 * had one added.
	 */
	public void addSubRow(RowData row) {
		if(subrows==null)
			subrows = new ArrayList<RowData>();
		subrows.add(row);
	}
	public List<RowData> getSubRows() { return subrows; }
	
	public void addKey(String k) {
		if(keys==null) keys = new ArrayList<String>();
		keys.add(k);
	}
	
	public boolean hasKey(String k) {
		if(keys==null) return false;
		return keys.contains(k);
	}
	
	/**
	 * Case-sensitive substring search over the keys: key "headache" matches "ache", whereas hasKey
	 * needs an exact key.
	 */
	public boolean matchKey(String match) {
		if(keys==null) return false;
		for(int i=0; i<keys.size(); i++) {
			if(keys.get(i).contains(match)) return true;
		}
		return false;
	}
	
	public RowData setRedLabel(boolean c) {
		this.redLabel = c;
		return this;
	}
	
	public boolean getRedLabel() {
		return this.redLabel;
	}
	
	/**
	 * Accepts null; the adapter treats null and strings shorter than two characters alike and
	 * hides the sub-text.
	 */
	public RowData setSubText(String s) {
		this.subText = s;
		return this;
	}
	
	public String getSubText() {
		return this.subText;
	}
	
	public RowData setDisclosure(String s) {
		this.disclosure = s;
		return this;
	}
	
	public String getDisclosure() {
		return this.disclosure;
	}
	
	public RowData setObject(Object o) {
		this.obj = o;
		return this;
	}
	
	public Object getObject() {
		return this.obj;
	}
	
}
