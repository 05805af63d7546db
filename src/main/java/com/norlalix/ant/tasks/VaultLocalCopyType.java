/*
 * Ant attribute type limiting a value to Replace, Delete or Leave and turning the chosen name into
 * an integer code through getVaultInt.
 */
package com.norlalix.ant.tasks;

import VaultClientOperationsLib.LocalCopyType;

public class VaultLocalCopyType extends  org.apache.tools.ant.types.EnumeratedAttribute
{
	public VaultLocalCopyType ()
	{
		super ();
	}

	public VaultLocalCopyType (String strValue)
	{
		super ();

		// An unknown string is ignored instead of throwing, leaving the value unset.
		if (containsValue(strValue))
		{
			setValue(strValue);
		}
	}

	public void setValue(LocalCopyType value) throws org.apache.tools.ant.BuildException
	{
		try {
            if (containsValue(system.Enum.GetName(value._GetType(), value)))
			{
                setValue(system.Enum.GetName(value._GetType(), value));
			}
        }
		catch (ClassNotFoundException e) {
            throw new org.apache.tools.ant.BuildException(value + " is not a legal value for this attribute");
		}
	}

	public int getVaultInt()
	{
	    // Codes don't follow list order: Replace is 0, Leave 1, Delete 2; an unset or unknown
	    // value gives -1.
	    if ("Replace".equals(this.getValue()))
		{
	        return 0;
		}
        if ("Delete".equals(this.getValue()))
		{
	        return 2;
		}
        if ("Leave".equals(this.getValue()))
		{
	        return 1;
		}
        return -1;
    }


	public String[] getValues()
	{
		return new String[] {"Replace", "Delete", "Leave"};
	}
}
