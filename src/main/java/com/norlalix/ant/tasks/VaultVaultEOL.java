/*
 * Ant enumerated attribute for an end-of-line mode, accepting the five names listed by getValues.
 * getVaultInt turns the chosen name into the integer code the Vault calls take.
 */
package com.norlalix.ant.tasks;

import VaultClientOperationsLib.VaultEOL;

import org.apache.tools.ant.types.EnumeratedAttribute;


public class VaultVaultEOL extends EnumeratedAttribute
{


    public VaultVaultEOL()
    {
    }

    /**
     * A name outside the list is ignored, leaving the value unset.
     */
    public VaultVaultEOL(String nValue)
    {
        if (containsValue(nValue))
        {
            setValue(nValue);
        }
    }


    public void setValue(VaultEOL eol) throws org.apache.tools.ant.BuildException
    {
        try
        {
            // Uses the enum constant's name. If that name is not in the list, the current value is
            // kept.
            if (containsValue(system.Enum.GetName(eol._GetType(), eol)))
            {
                setValue(system.Enum.GetName(eol._GetType(), eol));
            }
        }
        catch (ClassNotFoundException ex)
        {
            // A ClassNotFoundException from the type lookup is reported as a build failure naming
            // the value.
            throw new org.apache.tools.ant.BuildException(eol + " is not a legal value for this attribute");
        }
    }


    public int getVaultInt()
    {
        // Codes follow list order plus one, for example "LF" at index 3 gives 4. An unset value
        // gives -1.
        if ("None".equals(this.getValue()))
        {
            return 1;
        }
        if ("Native".equals(this.getValue()))
        {
            return 2;
        }
        if ("CR".equals(this.getValue()))
        {
            return 3;
        }
        if ("LF".equals(this.getValue()))
        {
            return 4;
        }
        if ("CRLF".equals(this.getValue()))
        {
            return 5;
        }

        // Should never reach here.
        return -1;
    }


    public String[] getValues()
    {
        String retVal[] = new String[5];
        retVal[0] = "None";
        retVal[1] = "Native";
        retVal[2] = "CR";
        retVal[3] = "LF";
        retVal[4] = "CRLF";
        return retVal;
    }

}
