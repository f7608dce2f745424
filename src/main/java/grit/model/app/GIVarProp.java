/*
 * Plain holder describing one model value: its hash key, column name, Java type name and column
 * constraint text.
 */
package grit.model.app;

public class GIVarProp
{	
	public String hashKey = null;
	public String colNameInDB = null;
	public String dataType = null;
	public String varDBConstraint = null;	
	
	public GIVarProp (String hashKey, String colNameInDB, String dataType, String varDBConstraint)
	{
		this.hashKey = hashKey;
		this.colNameInDB = colNameInDB;
		this.dataType = dataType;
		this.varDBConstraint = varDBConstraint;
	}
}
