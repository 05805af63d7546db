package com.norlalix.ant.tasks;

import VaultClientIntegrationLib.GetOptions;

import org.apache.tools.ant.types.DataType;

    /** <summary>
     This is a wrapper class holding the options of a Get operation for passing to the Vault API.
     </summary>
     */
    public class VaultGetOptions extends DataType
    {
        /** <summary>
         Gets or sets how merge conflicts should affect the Get operation.
         </summary>
         */
        private VaultMergeType _Merge = new VaultMergeType("AttemptAutomaticMerge");
        /** <summary>
         Gets or sets a flag indicating whether or not the Get operation results in recursive
         gets of sub-items for a folder Get.
         </summary>
         */
        private  boolean _Recursive = true;
        /** <summary>
         Gets or sets a flag value indicating how to set the file read-only/read-write state on the works.
         </summary>
         */
        private VaultMakeWritableType _MakeWritable = new VaultMakeWritableType("MakeNonMergableFilesReadOnly");
        /** <summary>
         Gets or sets a flag indicating what timestamp to assign to the downloaded file.
         </summary>
         */
        private VaultSetFileTimeType _SetFileTime = new VaultSetFileTimeType("Current");
        /** <summary>
         Gets or sets a flag indicating how to handle deletion operations that are discovered during a Get.
         </summary>
         */
        private VaultPerformDeletionsType _PerformDeletions = new VaultPerformDeletionsType("RemoveWorkingCopyIfUnmodified");
        /** <summary>
         Gets or sets a flag indicating how to handle EOL characters for text files.
         </summary>
         */
        private VaultVaultEOL _OverrideEOL = new VaultVaultEOL("None");
        /**
         * All fields start at a default, so a nested element in the build file only needs to name
         * the options it changes.
         */
        public VaultGetOptions()
        {
        }
        //Access to _Merge
        public void addVaultMergeType(VaultMergeType Value)
        {
            // Ant calls this for each nested element of this type. Each call replaces the whole
            // value, so the last element given wins.
            _Merge = Value;
        }
        public void setMerge(String Value)
        {
            // The attribute form is wrapped and routed through the nested-element setter, so
            // attribute and element both end in the same field.
            addVaultMergeType(new VaultMergeType(Value));
        }
        //Access to _Recursive
        public void setRecursive(boolean Value)
        {
            // The default is true, so a folder Get descends into sub-items unless the attribute
            // turns it off.
            _Recursive = Value;
        }
        //Access to _MakeWritable
        public void addVaultMakeWritableType(VaultMakeWritableType Value)
        {
            _MakeWritable = Value;
        }
        public void setMakeWritable(String Value)
        {
            addVaultMakeWritableType(new VaultMakeWritableType(Value));
        }
        //Access to _SetFileTime
        public void addVaultSetFileTimeType(VaultSetFileTimeType Value)
        {
            _SetFileTime = Value;
        }
        public void setSetFileTime(String Value)
        {
            addVaultSetFileTimeType(new VaultSetFileTimeType(Value));
        }
        //Access to _PerformDeletions
        public void addVaultPerformDeletionsType(VaultPerformDeletionsType Value)
        {
            _PerformDeletions = Value;
        }
        public void setPerformDeletions(String Value)
        {
            addVaultPerformDeletionsType(new VaultPerformDeletionsType(Value));
        }
        //Access to _OverrideEOL
        public void addVaultVaultEOL(VaultVaultEOL Value)
        {
            _OverrideEOL = Value;
        }
        public void setOverrideEOL(String Value)
        {
            addVaultVaultEOL(new VaultVaultEOL(Value));
        }
        /** <summary>
         Returns an GetOptions object to be passed to the API
         </summary>
         */
        public GetOptions GetGetOptions()
        {
            // A new GetOptions is built on every call, so later changes to this object do not
            // reach one already handed to the API.
            GetOptions TempGetOptions = new GetOptions();
            //Set Merge
            TempGetOptions.Merge = _Merge.getVaultInt();
            //Set Recursive
            TempGetOptions.Recursive = _Recursive;
            //Set MakeWritable
            TempGetOptions.MakeWritable = _MakeWritable.getVaultInt();
            //Set SetFileTime
            TempGetOptions.SetFileTime = _SetFileTime.getVaultInt();
            //Set PerformDeletions
            TempGetOptions.PerformDeletions = _PerformDeletions.getVaultInt();
            //Set OverrideEOL
            TempGetOptions.OverrideEOL = _OverrideEOL.getVaultInt();
            // Each option went through getVaultInt above, so the API receives integer codes rather
            // than the strings written in the build file.
            return TempGetOptions;
        }
    }
