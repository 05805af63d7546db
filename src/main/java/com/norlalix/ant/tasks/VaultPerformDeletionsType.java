/*
 * Ant attribute type that allows three working-copy removal choices and converts the chosen name
 * to an integer code, 0 to 2 in list order, through getVaultInt.
 */
package com.norlalix.ant.tasks;

import VaultClientOperationsLib.PerformDeletionsType;

public class VaultPerformDeletionsType extends  org.apache.tools.ant.types.EnumeratedAttribute
{
	public VaultPerformDeletionsType ()
	{
		super ();
	}

	public VaultPerformDeletionsType (String strValue)
	{
		super ();

		// Checking containsValue first means an invalid string never reaches the base setValue
		// check, so nothing is thrown and the value stays unset.
		if (containsValue(strValue))
		{
			setValue(strValue);
		}
	}

	public void setValue(PerformDeletionsType value) throws org.apache.tools.ant.BuildException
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
	    if ("RemoveWorkingCopy".equals(this.getValue()))
		{
	        return 0;
		}
        if ("DoNotRemoveWorkingCopy".equals(this.getValue()))
		{
	        return 1;
		}
        if ("RemoveWorkingCopyIfUnmodified".equals(this.getValue()))
		{
	        return 2;
		}
        // An unset or unknown value gives -1.
        return -1;
    }


	public String[] getValues()
	{
		return new String[] {"RemoveWorkingCopy", "DoNotRemoveWorkingCopy", "RemoveWorkingCopyIfUnmodified"};
	}
}
