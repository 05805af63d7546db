/*
 * Builds a list of named entries: each createInclude call appends a new, unnamed NameEntry and
 * returns it for the caller to name.
 */
package com.norlalix.ant.tasks;

/**
 * A list of named include entries.
 */
public class VaultWildcardArray extends org.apache.tools.ant.types.DataType
{
	private system.Collections.ArrayList _paths = new system.Collections.ArrayList();
	
	/**
	 * The entry is stored before any name is set, so it stays in the list with a null name unless
	 * setName is called.
	 */
	public NameEntry createInclude()
	{
		NameEntry nameEntry = new NameEntry();
		_paths.Add(nameEntry);
		return nameEntry;
	}

	public int getCount()
	{
		return _paths.get_Count();
	}

	/**
	 * Returns the internal list itself, so caller changes alter these entries.
	 */
	public system.Collections.ArrayList getPaths()
	{
		return _paths;
	}

	/**
	 * A single named include entry.
	 */
	public class NameEntry extends org.apache.tools.ant.types.DataType
	{
		private String _name;

		public String getName()
		{
			return _name;
		}

		public void setName( String sName ) 
		{
			_name = sName;
		}
	}
}
