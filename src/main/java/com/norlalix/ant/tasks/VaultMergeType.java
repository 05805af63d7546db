/*
 * Ant attribute type accepting one of four merge choices and mapping it to an integer code, where
 * the codes follow the order of getValues.
 */
package com.norlalix.ant.tasks;

import VaultClientOperationsLib.MergeType;

public class VaultMergeType extends  org.apache.tools.ant.types.EnumeratedAttribute
{
	public VaultMergeType ()
	{
		super ();
	}

	public VaultMergeType (String strValue)
	{
		super ();

		if (containsValue(strValue))
		{
			setValue(strValue);
		}
	}

	public void setValue(MergeType value) throws org.apache.tools.ant.BuildException
	{
		try {
            // A failing type lookup raises ClassNotFoundException, which is rethrown as a
            // BuildException naming the value.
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
	    if ("OverwriteWorkingCopy".equals(this.getValue()))
		{
	        return 0;
		}
        if ("MergeLater".equals(this.getValue()))
		{
	        return 1;
		}
        if ("AttemptAutomaticMerge".equals(this.getValue()))
		{
	        return 2;
		}
        // Unspecified maps to 3; any other text, or no value at all, falls through to -1.
        if ("Unspecified".equals(this.getValue()))
		{
	        return 3;
		}
        return -1;
    }


	public String[] getValues()
	{
		return new String[] {"OverwriteWorkingCopy", "MergeLater", "AttemptAutomaticMerge", "Unspecified"};
	}
}
