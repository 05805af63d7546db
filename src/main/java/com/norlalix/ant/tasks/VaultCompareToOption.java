package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.CompareToOption;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * This is the Ant attribute for a compare-to choice. getVaultInt turns the chosen name into its
 * position in getValues.
 */
public class VaultCompareToOption extends EnumeratedAttribute
{
    public VaultCompareToOption()
    {
    }

    public VaultCompareToOption(String value)
    {
		// A value that is not in getValues is ignored and the attribute is left unset.
		if(this.containsValue(value))
		{
			setValue(value);
		}
	}

    public void setValue(CompareToOption enumType) throws BuildException
	{
		try
		{
			// The enum constant name must match an entry in getValues exactly. Otherwise the value
			// stays unchanged without any error.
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
		// The numbers follow the order in getValues, so "lastget" gives 2 and "repository" gives
		// 4.
		int ret = -1;
		if(getValue().equals("current"))
		{
			ret = 0;
		}
		else if(getValue().equals("label"))
		{
			ret = 1;
		}
		else if(getValue().equals("lastget"))
		{
			ret = 2;
		}
		else if(getValue().equals("local"))
		{
			ret = 3;
		}
		else if(getValue().equals("repository"))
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
