/*
 * Ant attribute type limited to five comparison names, which turns the chosen name into an integer
 * code for the Vault client library.
 */
package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.CompareToOption;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.EnumeratedAttribute;

public class VaultCompareToOption extends EnumeratedAttribute
{
    public VaultCompareToOption()
    {
    }

    public VaultCompareToOption(String value)
    {
		// An unlisted value is ignored, leaving the attribute unset instead of failing the build.
		if(this.containsValue(value))
		{
			setValue(value);
		}
	}

    public void setValue(CompareToOption enumType) throws BuildException
	{
		try
		{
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
		int ret = -1;
		// Codes follow the order of getValues, so "lastget" gives 2; -1 means no value was ever
		// set.
		if("current".equals(getValue()))
		{
			ret = 0;
		}
		else if("label".equals(getValue()))
		{
			ret = 1;
		}
		else if("lastget".equals(getValue()))
		{
			ret = 2;
		}
		else if("local".equals(getValue()))
		{
			ret = 3;
		}
		else if("repository".equals(getValue()))
		{
			ret = 4;
		}
		return(ret);
	}
    public String[] getValues()
    {
        return new String[] {"current", "label", "lastget", "local", "repository"};
    }
}
