/*
 * Keeps named uncertainty groups in a Hashtable keyed by group name and answers, per group,
 * whether a stochastic value should be used. Lookups for unknown or null names default to
 * stochastic. Helper methods copy the whole set, list the keys in hash or sorted order, and invent
 * unused keys, either random ones or ones derived from a given object with separator characters
 * replaced.
 */
package no.lorlalor.stochutils.params;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.StringArray;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.UncertGroupManager;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * Represents the collection of all uncertainty groups of a system
 * of parameters.
 * 
 */
public class ParamUGManager 
   implements UncertGroupManager,Serializable
{
   private static final long serialVersionUID = 2773025196003674774L;
   
   private Hashtable uncertGroups = new Hashtable();          
     
   public ParamUGManager() { }

   /**
    * Builds a new manager with each group duplicated through copyParamUncertGroup, so changes to
    * groups in the copy do not affect this manager.
    */
   public ParamUGManager copyParamUGManager()
   {
      ParamUGManager pug = new ParamUGManager();
      Enumeration ugKeys = uncertGroupKeys();
      while (ugKeys.hasMoreElements()) {
         String ugKey = (String)ugKeys.nextElement();
         ParamUncertGroup ug = getUncertGroup(ugKey);
         pug.addUncertGroup(new String(ugKey),ug.copyParamUncertGroup());
      }
      return pug;
   }

   //
   // Implementation of UncertGroupManager
   //
   
   public boolean useStochasticValue(String group)
   {
      // A null name, or a name with no registered group, counts as stochastic.
      if (group == null) 
         return true;
      
      Object pug = uncertGroups.get(group);
      if (pug != null)
         return ((ParamUncertGroup)pug).useStochasticValue();
      else
         return true;
   }

   //
   // ParamUGManager
   //
   
   public void addUncertGroup(String groupKey,ParamUncertGroup pug)
   {
      // A Hashtable rejects null values anyway; this check gives a clearer message. A null key
      // makes put throw NullPointerException, and an existing key has its group replaced.
      if (pug == null)
         throw new IllegalArgumentException("Unc. group is null");
      uncertGroups.put(groupKey,pug);
   }
   
   public ParamUncertGroup removeUncertGroup(String groupKey)
   {
      return (ParamUncertGroup)uncertGroups.remove(groupKey);
   }
   
   public void clearUncertGroups()
   {
      uncertGroups.clear();
   }
   
   public int getUncertGroupCount()
   {
      return uncertGroups.size();
   }
   
   public Enumeration uncertGroupKeys()
   {
      return uncertGroups.keys();
   }
   
   public Enumeration sortedUncertGroupKeys()
      throws CollectionException 
   {
      StringArray sa = new StringArray(uncertGroups.keys(),uncertGroups.size(),true);
      sa.sortAscending();
      return sa.elements();
   }
   
   public Enumeration uncertGroupElements()
   {
      return uncertGroups.elements();
   }

   /**
    * Hashtable.contains searches the values using equals, which ParamUncertGroup does not
    * override, so this tests for the same instance.
    */
   public boolean containsUncertGroup(ParamUncertGroup uncertGroup)
   {
      return uncertGroups.contains(uncertGroup);
   }
   
   public boolean containsGroupKey(String key)
   {
      return uncertGroups.containsKey(key);
   }
   
   public ParamUncertGroup getUncertGroup(String key)
   {
      return (ParamUncertGroup)uncertGroups.get(key);
   }

   /**
    * Tries up to 65535 random keys of the form g_N, with N masked to 0..65535. It returns the
    * first key not present and throws FormulaParsingException if every try collides.
    */
   public String getUnusedGroupKey()
   {
      // Generate a random key
      RGen.INIT_RANDOM_SEED();
      for (int i=0; i<65535; i++) {
         int r = RGen.randInt() & 65535;
         String newkey = "g_" + r;
         if (!containsGroupKey(newkey)) return newkey;
      }
      throw new FormulaParsingException("Failed to find unused group key");
   }
   
   public String getUnusedGroupKey(Object key)
   {
      String newKey = key.toString();
      int n = newKey.length();
      if (n == 0) 
         return getUnusedGroupKey();
      // Replace invalid characters (space = ( ) ;) in key with '$'
      StringBuffer buf = new StringBuffer();
      for (int i=0; i<n; i++) {
         char c = newKey.charAt(i);
         // Each space, '=', '(', ')' and ';' becomes '$', so the key "a (b)" turns into "a$$b$".
         if (" =();".indexOf(c) < 0)
            buf.append(c);
         else
            buf.append('$');
      }
      newKey = buf.toString();
      // Use the key if it's unused 
      if (!containsGroupKey(newKey)) 
         return newKey;
      // Key is used, generate a random key
      RGen.INIT_RANDOM_SEED();
      // A cleaned key that is already in use gets a random suffix, such as "a$$b$_417", under the
      // same retry limit and failure as the keyless version.
      for (int i=0; i<65535; i++) {
         int r = RGen.randInt() & 65535;
         String newkey = newKey + "_" + r;
         if (!containsGroupKey(newkey)) return newkey;
      }
      throw new FormulaParsingException("Failed to find unused group key");
   }
}
