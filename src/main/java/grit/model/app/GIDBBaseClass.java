/*
 * Maps GIModel objects onto SQLite tables: each model class gets a table named after its simple
 * class name, with one column per GIVarProp that has both a column name and a data type. A
 * subclass must assign gDBOpenHelper; open() then puts a writable database with foreign keys
 * enabled into gDatabase, and close() releases it. Each one-argument insert, read and delete
 * method wraps its two-argument form in open() and close(), while the two-argument forms work on
 * whatever database is passed in. Rows are matched on the column whose constraint text contains
 * "PRIMARY", and exceptions are caught and logged, with several methods reporting failure as -1.
 */
package grit.model.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Hashtable;

public abstract class GIDBBaseClass 
{
	private static String TAG = "DBBaseClass";
	
	/**
	 * Must be assigned by a subclass; while it is null, open() leaves gDatabase untouched, so the
	 * one-argument methods pass a null or closed database on.
	 */
	protected SQLiteOpenHelper gDBOpenHelper = null;
	/**
	 * Shared handle filled by open() and set to null by close(); the one-argument methods rely on
	 * this open, use, close order.
	 */
	public SQLiteDatabase gDatabase = null;
	
	public GIDBBaseClass()
	{
		
	}
	
	public void open() throws SQLException
	{
		try
		{
			// Reopens only when there is no handle or the previous one was closed, so repeated
			// open() calls reuse the same connection.
			if (gDatabase == null || ((gDatabase != null) && (!gDatabase.isOpen())))
			{
				if (gDBOpenHelper != null)
				{
					// Create/get a writable db ref
					gDatabase = gDBOpenHelper.getWritableDatabase();
					// Foreign key enforcement is off by default in SQLite and is a per-connection
					// setting, so it is switched on each time a new handle is obtained.
					if (!gDatabase.isReadOnly())
					{
						// Enable foreign key constraints
						gDatabase.execSQL("PRAGMA foreign_keys = ON;");						
					}
				}
			}			
		}
		catch (SQLException e)
		{
			// The exception is swallowed, so callers see a failed open only as gDatabase keeping
			// its previous null or closed value.
			Log.e(TAG, e.getMessage());			
		}
	}
	
	public void close() 
	{
		if (gDBOpenHelper != null)
		{
			gDBOpenHelper.close();
		}
		// Cleared so the next open() asks the helper for a fresh handle instead of reusing the one
		// the helper just closed.
		gDatabase = null;
	}
	
	/**
	 * Builds and runs a CREATE TABLE IF NOT EXISTS statement from the model's property list,
	 * returning 0 on success and -1 if building or running it throws. Example: class Note with
	 * props (id, _id, int, PRIMARY KEY AUTOINCREMENT) and (name, name, String, null) gives CREATE
	 * TABLE IF NOT EXISTS Note (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);
	 */
	public static int createDBTable(GIModel modelTemplete, SQLiteDatabase db)
	{
		int res = 0;
		StringBuilder query = new StringBuilder();		
		String tableName = getTableName(modelTemplete);
		Log.d(TAG, "Entered createDBTable");
		
		try
		{			
			query.append("CREATE TABLE IF NOT EXISTS");
			query.append(" ");
			query.append(tableName);
			query.append(" ");
			query.append("(");
			int count = 0;
			for (GIVarProp varProp : modelTemplete.propList)
			{
				// Properties lacking a column name or data type live only in the model's hash and
				// get no column.
				if (varProp.colNameInDB != null && varProp.dataType != null)
				{
					// A comma goes before every column but the first.
					if (count > 0)
					{
						query.append(",");
					}
					query.append(varProp.colNameInDB);
					query.append(" ");
					query.append(getDBDataType(varProp.dataType));
					if (varProp.varDBConstraint != null)
					{
						query.append(" ");
						query.append(varProp.varDBConstraint);				
					}
					count++;
				}
			}
			// The model-level constraint follows the columns after a comma, so it must be a
			// complete table constraint clause.
			if (modelTemplete.modelDBConstraint != null)
			{
				query.append(",");
				query.append(modelTemplete.modelDBConstraint);	
			}
			query.append(");");
			Log.d(TAG, "query : " + query.toString());
			// With a null db the statement is only built and logged, and 0 is still returned.
			if (db != null)
			{
				db.execSQL(query.toString());
			}			
		}
		catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());
			res = -1;
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
			res = -1;
		}
		Log.d(TAG, "Exiting createDBTable");
		return res;
	}
	
	/**
	 * Drops the model's table if it exists; returns 0 in every case, with any exception only
	 * logged.
	 */
	public static int deleteTableFromDB(GIModel modelTemplete, SQLiteDatabase db)
	{
		Log.d(TAG, "Entered deleteTableFromDB");
		try
		{
			StringBuilder query = new StringBuilder();			
			String tableName = getTableName(modelTemplete);
			
			// drop table query
			query.append("DROP TABLE IF EXISTS");
			query.append(" ");
			query.append(tableName);
			Log.d(TAG, "query : " + query);
			if (db != null)
			{
				db.execSQL(query.toString());
			}
		}
		catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());			
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());				
		}
		Log.d(TAG, "Exiting deleteTableFromDB");
		return 0;
	}
	
	public long insertOrUpdateModelInDB(GIModel model)
	{
		// With no database opened, db is null in the two-argument form, so nothing is written and
		// -1 comes back.
		long ret = -1;
		open();
		ret = insertOrUpdateModelInDB(model, gDatabase);
		close();
		return ret;
	}
	
	/**
	 * 
	 * @param model
	 * @return : if insert query was success, ret_value will contain row_id of
	 * inserted row, on update the number of rows affected, failure => ret_value == -1
	 */
	public long insertOrUpdateModelInDB(GIModel model, SQLiteDatabase db)
	{			
		// Every hashed property except the primary key is copied into ContentValues by its runtime
		// type, and the key value picks the action: above 0 updates that row, 0 or below (such as
		// the -1 default) inserts. A model with no PRIMARY column makes pkProp null, which throws
		// at the first hashed property and leaves -1.
		long ret = -1;
		ContentValues values = new ContentValues();
		String tableName = getTableName(model);
		try
		{
			Hashtable<String, Object> valueHash = model.getValueHash();
			GIVarProp pkProp = whichColumnHasPrimaryKeyConstraint(model);
			Object propValue = null;
			long pk = -1;
			for (GIVarProp varProp : model.propList)
			{
				if(valueHash.containsKey(varProp.hashKey))
				{
					propValue = valueHash.get(varProp.hashKey);
					// Matched by hash key, ignoring case, so only the key column itself is left
					// out of the written values.
					if (!varProp.hashKey.equalsIgnoreCase(pkProp.hashKey)) // ignore primary key column
					{
						// 2 ) Collect the data to be inserted.
						if (propValue instanceof Short)
						{
							values.put(varProp.colNameInDB, ((Short) propValue));	
						}
						else if (propValue instanceof Integer)
						{
							values.put(varProp.colNameInDB, ((Integer) propValue) );	
						}
						else if (propValue instanceof Long)
						{
							values.put(varProp.colNameInDB, ((Long) propValue));	
						}
						else if (propValue instanceof String)
						{
							values.put(varProp.colNameInDB, ((String) propValue));	
						}
						else if (propValue instanceof Float)
						{
							values.put(varProp.colNameInDB, ((Float) propValue));	
						}
						else if (propValue instanceof Double)
						{
							values.put(varProp.colNameInDB, ((Double) propValue));	
						}
						else if (propValue instanceof Boolean)
						{
							values.put(varProp.colNameInDB, ((Boolean) propValue));	
						}						
					} // ignore
					else
					{
						// 1 ) Collect primary key value of this model obj
						if (propValue instanceof Short)
						{
							if (((Short) propValue) != GIModel.DEFAULT_VAL_SHORT)
							{
								pk = ((Short) propValue);	
							}							
						}
						else if (propValue instanceof Integer)
						{
							if (((Integer) propValue) != GIModel.DEFAULT_VAL_INT)
							{
								pk = ((Integer) propValue);	
							}							
						}
						else if (propValue instanceof Long)
						{
							if (((Long) propValue) != GIModel.DEFAULT_VAL_LONG)
							{
								pk = ((Long) propValue);	
							}
						}
						else if (propValue instanceof String)
						{
							
						}
						else if (propValue instanceof Float)
						{
							
						}
						else if (propValue instanceof Boolean)
						{
							
						}						
					}
				}
			}
			if (db != null)
			{
				// Example: a new model with id -1 is inserted; if SQLite assigns row id 7, that 7
				// is written back into the model, so the next call updates row 7 instead.
				if (pk <= 0)
				{
					Log.d(TAG, "Inserting a row in table " + tableName);
					// 3) Insert a row in the table.
					ret = db.insertOrThrow(tableName, null, values);
					Log.d(TAG, "primary_key aasigned to inserted row is " + (Long.toString(ret)));
					// 4) Store primary key value in model obj, as an Integer for an int or short key
					if (pkProp.dataType.equalsIgnoreCase(GIModel.JDT_INT) || pkProp.dataType.equalsIgnoreCase(GIModel.JDT_SHORT))
					{
						model.setIntval(pkProp.hashKey, (int) ret);
					}
					else
					{
						model.setLongval(pkProp.hashKey, ret);
					}
				}
				else
				{
					Log.d(TAG, "In table " + tableName + " updating row with " + "primary_key " + (Long.toString(pk)));
					// 3) Update a row corresponding to the "pk"
					ret = db.update(tableName, 
							   values, 
							   pkProp.colNameInDB + "=" + Long.toString(pk), 
							   null);
					// ret == Number of rows affected. 
					Log.d(TAG, "Number of rows affected " + (Long.toString(ret)));
				}				
			}
		}
		catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());			
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		return ret;
	}
		
	public int getModelFromTable(GIModel templeteModel)
	{
		int ret = -1;
		open();
		ret = getModelFromTable(templeteModel, gDatabase);
		close();
		return ret;
	}
		
	// Get a row from table which has this templete model.
	public int getModelFromTable(GIModel templateModel, SQLiteDatabase db)
	{
		// Looks the row up by the template's current key value, turned into text for the ?
		// placeholder (Integer 7 becomes "7"), then copies the first row into the same template.
		// Returns fillModelFromCursor's 0 or -1, or -1 when the query throws, including for a null
		// db.
		int ret = -1;
		StringBuilder whereClause = new StringBuilder();		
		try
		{
			String tableName = getTableName(templateModel);
			GIVarProp pkVarProp = whichColumnHasPrimaryKeyConstraint(templateModel);
			Hashtable<String, Object> valueHash = templateModel.getValueHash();
			whereClause.append(pkVarProp.colNameInDB);
			whereClause.append("=?");
			String[] whereArgs = { String.valueOf(valueHash.get(pkVarProp.hashKey)) };
			Log.d(TAG, "tableName : " + tableName);
			Log.d(TAG, "whereClause : " + whereClause.toString());
			Cursor cursor = db.query(tableName,
									 null,
									 whereClause.toString(),
									 whereArgs,
									 null,
									 null,
									 null);
			Log.d(TAG, "Number of rows in cursor : " + (Integer.toString(cursor.getCount())));
			// Update cursor
			cursor.moveToFirst();
			// Fetch the data from cursor
			ret = fillModelFromCursor(templateModel, cursor);
			cursor.close();			
		}
		catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());			
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		return ret;
	}
	
	public int deleteModelFromDB(GIModel model)
	{
		int ret = -1;
		open();
		ret = deleteModelFromDB(model, gDatabase);
		close();
		return ret;
	}
	
	public int deleteModelFromDB(GIModel model, SQLiteDatabase db)
	{
		// Deletes the row whose key column equals the model's key, read with the getter for the
		// key's declared type and bound to the single ? argument; returns 0 whatever happens, with
		// failures only logged.
		int res = 0;
		try
		{
			StringBuilder query = new StringBuilder();
			String tableName = getTableName(model);
			GIVarProp pkVarProp = whichColumnHasPrimaryKeyConstraint(model);
			Object pkValue = null;
			query.append("Delete FROM");
			query.append(" ");
			query.append(tableName);
			query.append(" ");
			query.append("WHERE");
			query.append(" ");
			query.append(pkVarProp.colNameInDB);
			query.append("=?");
			if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_INT))
			{
				pkValue = model.getIntVal(pkVarProp.hashKey);	
			}
			else if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_LONG))
			{
				pkValue = model.getLongVal(pkVarProp.hashKey);	
			}
			else if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_SHORT))
			{
				// A short key is read as an int because inserts and reads store short keys as
				// Integer.
				pkValue = model.getIntVal(pkVarProp.hashKey);	
			}
			else if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_FLOAT))
			{
				pkValue = model.getFloatVal(pkVarProp.hashKey);	
			}
			else if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_DOUBLE))
			{
				pkValue = model.getDoubleVal(pkVarProp.hashKey);	
			}
			else if (pkVarProp.dataType.equalsIgnoreCase(GIModel.JDT_STRING))
			{
				pkValue = model.getStringVal(pkVarProp.hashKey);	
			}
			else
			{
				Log.e(TAG, "unknown datatype");
			}
			Log.d(TAG, "query : " + query);
			if (db != null)
			{
				db.execSQL(query.toString(), new Object[] { pkValue });
			}
		}
		catch (SQLException e)
		{
			Log.e(TAG, e.getMessage());			
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());				
		}
		return res;
	}
	
	/**
	 * @param templateModel, this object will be filled with the data read
	 * 						 from the cursor.
	 */
	public int fillModelFromCursor(GIModel templateModel, Cursor cursor)
	{
		// Walks every property, finds the column of the same name in the current cursor row and
		// stores it under the property's hash key with the setter for its declared type. Returns
		// 0, or -1 if any read throws, in which case properties handled before the failure are
		// already overwritten.
		int ret = 0;
		try
		{			
			for (GIVarProp varProp : templateModel.propList)
			{
				// get index of the column for which we are looking for value.
				int columnIndex = cursor.getColumnIndex(varProp.colNameInDB);
				
				/* 3 ) Copy the column data from DB in to model, using setter methods */
				
				// Fetch value from cursor, one at a time.						
				if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_LONG))
				{
					templateModel.setLongval(varProp.hashKey, cursor.getLong(columnIndex));	
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_INT))
				{
					templateModel.setIntval(varProp.hashKey, cursor.getInt(columnIndex));
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_SHORT))
				{
					templateModel.setIntval(varProp.hashKey, cursor.getShort(columnIndex));
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_FLOAT))
				{
					templateModel.setFloatVal(varProp.hashKey, cursor.getFloat(columnIndex));
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_DOUBLE))
				{
					templateModel.setDoubleVal(varProp.hashKey, cursor.getDouble(columnIndex));
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_STRING))
				{
					// A NULL column yields null, which setStringVal ignores, so the template keeps
					// its earlier string.
					templateModel.setStringVal(varProp.hashKey, cursor.getString(columnIndex));
				}
				else if (varProp.dataType.equalsIgnoreCase(GIModel.JDT_BOOLEAN))
				{
					// Stored as 1 or 0.
					templateModel.getValueHash().put(varProp.hashKey, cursor.getInt(columnIndex) != 0);
				}
				else
				{
					Log.e(TAG, "unknown datatype : " + varProp.dataType);
				}	
			}
		}
		catch (Exception e)
		{
			ret = -1;
			Log.e(TAG, e.getMessage());			
		}
		return ret;
	}
	
	/**
	 * Table name is the model's simple class name, e.g. Note for grit.model.app.Note, so two model
	 * classes with the same simple name share one table; null for a null model.
	 */
	protected static String getTableName(GIModel templeteModel)
	{
		String table_name = null;
		if (templeteModel != null)
		{
			Class mdlClsType = templeteModel.getClass();
			if (mdlClsType != null)
			{
				table_name = mdlClsType.getSimpleName();
			}	
		}
		return table_name;
	}
	
	/*********************************** Private Methods *********************************/
	
	private GIVarProp whichColumnHasPrimaryKeyConstraint(GIModel m)
	{
		// Returns the first property whose constraint text contains PRIMARY, matched
		// case-sensitively, or null when there is none.
		GIVarProp ret = null;
		if (m != null && m.propList != null)
		{
			for(GIVarProp varProp : m.propList)
			{
				if (varProp.varDBConstraint != null)
				{
					if (varProp.varDBConstraint.contains("PRIMARY"))
					{
						ret = varProp;
						break;
					}					
				}				
			}	
		}
		return ret;
	}
	
	/**
	 * Maps a Java type name to a SQLite column type: int and long to INTEGER, float and double to
	 * REAL, String to TEXT, and anything else, short and boolean included, to BLOB.
	 */
	private static String getDBDataType(String jdt)
	{
		String dbType = "BLOB";
		if (jdt.equalsIgnoreCase(GIModel.JDT_INT) || jdt.equalsIgnoreCase(GIModel.JDT_LONG))
		{
			dbType = "INTEGER";
		}
		else if (jdt.equalsIgnoreCase(GIModel.JDT_FLOAT) || jdt.equalsIgnoreCase(GIModel.JDT_DOUBLE))
		{
			dbType = "REAL";
		}
		else if (jdt.equalsIgnoreCase(GIModel.JDT_STRING))
		{
			dbType = "TEXT";
		}
		return dbType;
	}
}
