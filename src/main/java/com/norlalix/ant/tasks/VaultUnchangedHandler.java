package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.UnchangedHandler;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * Enumerated attribute with the values for the UnchangedHandler
 */
public class VaultUnchangedHandler extends EnumeratedAttribute {
    // Valid Values
    //   'LeaveCheckedOut'
    //   'Checkin'
    //   'UndoCheckout'
    //
    public VaultUnchangedHandler() {
    }

    /**
     * Initializes an instance with the value of the constant specified.
     * Values that are not valid for this attribute are ignored.
     * @param value - the value to use
     */
    public VaultUnchangedHandler ( String value ) {
        // An invalid value leaves the attribute unset rather than throwing.
        if ( containsValue ( value ) )
            setValue( value );
    }

   /**
     * Sets the value from the name of the constant specified.
     * Values that are not valid for this attribute are ignored.
     * @param value - the value to use
     * @exception BuildException if the name of the value cannot be resolved
     */
	public void setValue ( UnchangedHandler value) throws BuildException {
        try
        {
            // Uses the enum constant's name; a name not listed in getValues is silently ignored.
            String s = system.Enum.GetName ( value._GetType(), value );

            if ( containsValue ( s ) )
            {
                setValue( s );
            }
        }
        catch(ClassNotFoundException e)
        {
            // Raised when the type of value cannot be resolved.
            throw new BuildException(value + " is not a legal value for this attribute");
        }
    }


    public int getVaultInt() {

        // Codes follow the order of getValues: LeaveCheckedOut 0, Checkin 1, UndoCheckout 2; any
        // other value gives -1.
        if ("LeaveCheckedOut".equals(this.getValue()))
            return 0;
        else if ("Checkin".equals(this.getValue()))
            return 1;
        else if ("UndoCheckout".equals(this.getValue()))
            return 2;
        else
            return -1;
    }

    public String[] getValues() {

        // Names must match the strings tested in getVaultInt exactly, case included.
        return new String[] { "LeaveCheckedOut",  "Checkin",  "UndoCheckout"  };
    }
}
