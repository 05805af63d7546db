/*
 * Collects the nested include elements of an Ant build element; each include becomes a NameEntry
 * whose name Ant sets afterward, and the entries are read back as a count or as the list.
 */
package com.norlalix.ant.tasks;

import org.apache.tools.ant.types.DataType;

import system.Collections.ArrayList;

   public class VaultFileSet extends DataType
   {
      private ArrayList _paths = new ArrayList();

      /**
       * Ant calls this once per nested include; the entry is stored before its name is set, so the
       * list holds the name once Ant sets it.
       */
      public NameEntry createInclude()
      {
         NameEntry entry = new NameEntry();
         _paths.Add(entry);
         return entry;
      }
      
      public int getCount()
      {
          return _paths.get_Count();
      }
      
      /**
       * Returns the field itself, so changes made by callers alter this set.
       */
      public ArrayList getPaths()
      {
          return _paths;
      }

      public class NameEntry extends DataType
      {
         private String _name;

         public String getName()
         {
            return _name;
         }

         public void setName(String name)
         {
            _name = name;
         }
      }
   }
