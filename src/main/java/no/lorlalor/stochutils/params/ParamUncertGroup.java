/*
 * Holds the settings of one uncertainty group: either a fixed stochastic flag, or a link to a
 * parameter whose current value in PARFormula's shared table decides the flag. useStochasticValue
 * combines the two, and copyParamUncertGroup gives an independent copy.
 */
package no.lorlalor.stochutils.params;

import java.io.Serializable;

/**
 * Represents a parameter uncertainty group.
 * 
 */

public class ParamUncertGroup implements Serializable
{
   private static final long serialVersionUID = -6892008895309765166L;
   
   private boolean defaultValue;      // Stochastic if true
   private boolean linkToParam;       // If true, stochastic when the parameter value is non-zero
   private int paramID;               // ID of parameter
   private String info;               // Information about the object
     
   /**
    * A paramID of -1 lies outside any parameter table, so enabling the link without setting an ID
    * falls back to defaultValue.
    */
   public ParamUncertGroup()
   {
      defaultValue = true;
      linkToParam = false;
      paramID = -1;
      info = "";
   }

   public ParamUncertGroup(boolean defaultValue,boolean linkToParam,
                           int paramID,String info)
   {
      this.defaultValue = defaultValue;
      this.linkToParam = linkToParam;
      this.paramID = paramID;
      if (info != null)
         this.info = info;
      else
         this.info = "";
   }

   public ParamUncertGroup copyParamUncertGroup()
   {
      return new ParamUncertGroup(defaultValue,linkToParam,
                                  paramID,new String(info));
   }

   public boolean useStochasticValue()
   {
      // When linked, any non-zero parameter value means stochastic. If the lookup throws because
      // no values are installed or the ID is out of range, defaultValue is used instead.
      if (linkToParam) {
         try {
            double p = PARFormula.GET_PARAM_VAL_AT(paramID);
            if (p != 0.0)
               return true;
            else
               return false;
         }
         catch (Exception ex) {
            return defaultValue;
         }
      }
      else
         return defaultValue;
   }

   public boolean getDefaultValue() 
   {
      return defaultValue;
   }
   
   public void setDefaultValue(boolean defaultValue) 
   {
      this.defaultValue = defaultValue;
   }

   public boolean getLinkToParam() 
   {
      return linkToParam;
   }
   
   public void setLinkToParam(boolean linkToParam) 
   {
      this.linkToParam = linkToParam;
   }
   
   public int getParamID() 
   {
      return paramID;
   }
   
   public void setParamID(int paramID) 
   {
      this.paramID = paramID;
   }

   public String getInfo() 
   {
      return info;
   }
   
   /**
    * Null is stored as an empty string, keeping info non-null as the constructors do.
    */
   public void setInfo(String info) 
   {
      if (info != null)
         this.info = info;
      else
         this.info = "";
   }
}
