/*
 * Base for data objects whose values live in one Hashtable keyed by each GIVarProp's hashKey
 * instead of in Java fields. A subclass fills propList, describing each value's key, column, type
 * and constraint, and initDataMembers then seeds every key with a type default; the typed getters
 * and setters read and write that same table. GIDBBaseClass reads the table directly through
 * getValueHash and uses the -1 integer defaults to tell unsaved models from stored rows.
 */
package grit.model.app;

import android.util.Log;

import java.util.Hashtable;

public abstract class GIModel 
{
	public final String TAG = "GIModel";
	/**
	 * Hashtable rejects null keys and values; the setters check for null before putting.
	 */
	private Hashtable<String, Object> valuesHash = null;
	
	/**
	 * Must be set by the subclass before initDataMembers, printModelObj or any GIDBBaseClass call,
	 * since each of them iterates it.
	 */
	protected GIVarProp[] propList = null;
	
	/******************************** Constructor Functions ************************/

	public GIModel ()
	{
		valuesHash = new Hashtable<String, Object>();
	}
	
	/**
	 * Package-private so GIDBBaseClass can read and change the live table; the same object is
	 * returned, not a copy.
	 */
	Hashtable<String, Object> getValueHash()
	{
		return valuesHash;
	}
	
	/**
	 * Values go into this object's table while keys and types come from modelObj's propList,
	 * normally this same object; an unknown type name is logged and gets no entry.
	 */
	public void initDataMembers (GIModel modelObj)
	{
		try
		{
			for (GIVarProp varProp : modelObj.propList)
			{
				// store the default value of each known data type
				if (varProp.dataType.equalsIgnoreCase(JDT_SHORT))
				{
					valuesHash.put(varProp.hashKey, new Short(DEFAULT_VAL_SHORT));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_INT))
				{
					valuesHash.put(varProp.hashKey, new Integer(DEFAULT_VAL_INT));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_LONG))
				{
					valuesHash.put(varProp.hashKey, new Long(DEFAULT_VAL_LONG));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_FLOAT))
				{
					valuesHash.put(varProp.hashKey, new Float(DEFAULT_VAL_FLOAT));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_DOUBLE))
				{
					valuesHash.put(varProp.hashKey, new Double(DEFAULT_VAL_DOUBLE));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_BOOLEAN))
				{
					valuesHash.put(varProp.hashKey, new Boolean(DEFAULT_VAL_BOOLEAN));
				}
				else if (varProp.dataType.equalsIgnoreCase(JDT_STRING))
				{
					valuesHash.put(varProp.hashKey, new String(DEFAULT_VAL_STRING));
				}
				else
				{
					Log.e(TAG, "Unknown data type");
					Log.e(TAG, "Error !!! varProp.dataType : " + varProp.dataType);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}
	
	/*************************** Getter Setters **********************/
	
	public int getIntVal (String hashKey)
	{
		// Returns -1 both for a missing key and for a value of another type, such as the Short
		// default of a short field, so it can't be told apart from DEFAULT_VAL_INT.
		int retVal = INVALID_INT_VAL;
		if (valuesHash != null)
		{
			Object obj = valuesHash.get(hashKey);
			if (obj instanceof Integer )
			{
				retVal = ((Integer) obj).intValue();
			}	
		}
		return retVal;
	}
	
	public long getLongVal (String hashKey)
	{
		// Only a stored Long counts; an Integer is not widened and gives -1.
		long retVal = INVALID_INT_VAL;
		if (valuesHash != null)
		{
			Object obj = valuesHash.get(hashKey);
			if (obj instanceof Long )
			{
				retVal = ((Long) obj).longValue();
			}
		}
		return retVal;
	}
	
	// double values are not kept by this class
	public double getDoubleVal (String hashKey)
	{
		return 0.0;
	}
	
	// float values are not kept by this class
	public float getFloatVal (String hashKey)
	{
		return 0.0f;
	}
	
	/**
	 * 
	 * @param hashKey
	 * @return the stored string value, or null if there is none
	 */
	public String getStringVal (String hashKey)
	{
		String retVal = INVALID_STR_VAL;
		if (valuesHash != null)
		{
			Object obj = valuesHash.get(hashKey);
			if (obj instanceof String)
			{
				retVal = obj.toString();
			}
		}
		return retVal;
	}
	
	public void setIntval(String hashKey, int value)
	{
		if (hashKey !=null && valuesHash != null)
		{
			valuesHash.put(hashKey, new Integer(value));
		}	
	}
	
	public void setLongval(String hashKey, long value)
	{
		if (hashKey !=null && valuesHash != null)
		{
			valuesHash.put(hashKey, new Long(value));
		}	
	}
	
	public void setDoubleVal (String hashKey, double value)
	{
	}
	
	public void setFloatVal (String hashKey, float value)
	{
	}
	
	public void setStringVal (String hashKey, String value)
	{
		// A null value is ignored, leaving any earlier string in place.
		if (hashKey !=null && valuesHash != null && value != null )
		{
			valuesHash.put(hashKey, new String(value));
		}
	}
	
	/**
	 * Logs the whole table, then each property's key with its value, or a note when the key is
	 * absent or its type is unhandled; nothing is changed.
	 */
	public void printModelObj()
	{
		Log.d(TAG, "Entered printModelObj");
		try
		{			
			// print out data members of the object
			Log.d(TAG, "String representation of hash table : ");
			Log.d(TAG, valuesHash.toString());
			for (GIVarProp varProp : propList)
			{
				String hashValueStr = "Data type not handled";
				if(valuesHash.containsKey(varProp.hashKey))
				{
					Object obj = valuesHash.get(varProp.hashKey);
					if (obj instanceof Short)
					{
						hashValueStr = Short.toString(((Short) obj).shortValue());	
					}
					else if (obj instanceof Integer)
					{
						hashValueStr = Integer.toString((((Integer) obj).intValue()));
					}
					else if (obj instanceof Long)
					{
						hashValueStr = Long.toString(((Long) obj).longValue());	
					}
					else if (obj instanceof String)
					{
						hashValueStr = ((String) obj);
					}
					else if (obj instanceof Float)
					{
						hashValueStr = Float.toString(((Float) obj).floatValue());	
					}
					else if (obj instanceof Double)
					{
						hashValueStr = Double.toString(((Double) obj).doubleValue());
					}
					else if (obj instanceof Boolean)
					{
						hashValueStr = Boolean.toString(((Boolean) obj).booleanValue());
					}
				}
				else
				{
					hashValueStr = "Hash doesn't have specified key";
				}
				Log.d(TAG, varProp.hashKey + ":" + hashValueStr);
			}			
		}
		catch (Exception e)
		{
			Log.d(TAG, e.getMessage());
		}
		Log.d(TAG, "Exiting printModelObj");
	}	
	
	/**************************** Constants used by the class **************************************************/
	
	public static final int INVALID_INT_VAL		= -1;
	public static final String INVALID_STR_VAL	= null;
	
	/**
	 * The -1 integer defaults mark a model whose key has not been stored; GIDBBaseClass inserts
	 * whenever the key is 0 or below.
	 */
	public static final int DEFAULT_VAL_INT		= -1;
	public static final short DEFAULT_VAL_SHORT = -1;
	public static final long DEFAULT_VAL_LONG	= -1L;
	public static final float DEFAULT_VAL_FLOAT = 0.0f;
	public static final double DEFAULT_VAL_DOUBLE = 0;
	public static final boolean DEFAULT_VAL_BOOLEAN = false;
	public static final String DEFAULT_VAL_STRING = "";
	
	/**
	 * Type names matched case-insensitively against GIVarProp.dataType.
	 */
	public static final String JDT_LONG = "long";
	public static final String JDT_INT = "int";
	public static final String JDT_SHORT = "short";
	public static final String JDT_STRING = "String";
	public static final String JDT_DOUBLE = "double";
	public static final String JDT_FLOAT = "float";
	public static final String JDT_BOOLEAN = "boolean";
	
	/**
	 * Table-level constraint text appended after the column list by createDBTable; null means
	 * none.
	 */
	public String modelDBConstraint = null;
}
