/*
 * Event object reporting a change to a parameter set option. It carries the source, an integer
 * type code, and the option's old and new values as plain objects whose meaning depends on the
 * type.
 */
package no.lorlalor.stochutils.params;

import java.util.EventObject;

/**
 * Used to signal that some of the parameter set options has changed.
 * 
 */

public class ParamSetOptionEvent extends EventObject
{
   private static final long serialVersionUID = -2415248950269690820L;
   
   public static final int VARIATION_CHANGE = 0;
   
   private int type;
   private Object oldValue = null;
   private Object newValue = null;

   public ParamSetOptionEvent(Object source,int type,Object oldValue,Object newValue) {
      super(source);
      this.type = type;
      this.oldValue = oldValue;
      this.newValue = newValue;
   }

   public int getType() {
      return type;
   }

   public Object getOldValue() {
      return oldValue;
   }

   public Object getNewValue() {
      return newValue;
   }
}
