/*
 * Ant attribute type accepting "asc" or "desc", which turns the choice into the integer sort code
 * 0 or 1.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.DateSortOption;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.EnumeratedAttribute;

public class VaultDateSortOption extends EnumeratedAttribute
{
    public VaultDateSortOption()
    {
    }

    public VaultDateSortOption(String value)
    {
		if(this.containsValue(value))
		{
			setValue(value);
		}
	}

    public void setValue(DateSortOption enumType) throws BuildException
	{
		try
		{
			// The library enum is matched by its name, so only a value named asc or desc is
			// stored.
			String name = system.Enum.GetName(enumType._GetType(), enumType);
			if(this.containsValue(name))
			{
				setValue(name);
			}
		}
		catch (ClassNotFoundException e)
		{
			throw new BuildException(enumType + " is not a legal value for this attribute");
		}
	}
	public int getVaultInt()
	{
		// Stays -1 when no value has been set, because getValue then returns null.
		int ret = -1;
		if("asc".equals(getValue()))
		{
			ret = 0;
		}
		else if("desc".equals(getValue()))
		{
			ret = 1;
		}
		return(ret);
	}
    public String[] getValues()
    {
        return new String[] {"asc", "desc"};
    }
}
