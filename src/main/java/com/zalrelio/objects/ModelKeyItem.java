/*
 * Holds the text keys of one model type and derives any key left null from the model ID or name.
 * The getNew variants return a new String for stored values. The modelExists flag starts false and
 * changes only through setModelExists.
 */
package com.zalrelio.objects;

/** 
 * Holds the ID, name, icon and button data of a model type
 */
public class ModelKeyItem {

  private String modelID;
  private String modelName;
  private String iconKey;
  private String iconName;
  private String buttonKey;
  private String buttonTip;
  private boolean modelFlag;

  public ModelKeyItem(String modelID, String modelName, String iconKey, 
          String iconName, String buttonKey, String buttonTip) {
    this.modelID = modelID;
    this.modelName = modelName;
    this.iconKey = iconKey;
    this.iconName = iconName;
    this.buttonKey = buttonKey;
    this.buttonTip = buttonTip;
    modelFlag = false;
  }

  public String getModelID() {
    return modelID;
  }

  /**
   * Needs a non-null modelID, because new String throws NullPointerException on a null argument.
   */
  public String getNewModelID() {
    return new String(modelID);
  }

  public String getModelName() {
    if (modelName != null)
      return modelName;
    else
      return modelID;
  }

  public String getNewModelName() {
    if (modelName != null)
      return new String(modelName);
    else
      return new String(modelID);
  }
  
  /**
   * With iconKey null and modelID "Expon1", this returns "Expon1Icon"; getButtonKey likewise gives
   * "NewExpon1".
   */
  public String getIconKey() {
    if (iconKey != null)
      return iconKey;
    else
      return modelID+"Icon";
  }

  public String getNewIconKey() {
    if (iconKey != null)
      return new String(iconKey);
    else
      return modelID+"Icon";
  }

  /**
   * Falls back to the model name, which itself falls back to modelID.
   */
  public String getIconName() {
    if (iconName != null)
      return iconName;
    else
      return getModelName();
  }

  public String getNewIconName() {
    if (iconName != null)
      return new String(iconName);
    else
      return getNewModelName();
  }

  public String getButtonKey() {
    if (buttonKey != null)
      return buttonKey;
    else
      return "New"+modelID;
  }

  public String getNewButtonKey() {
    if (buttonKey != null)
      return new String(buttonKey);
    else
      return "New"+modelID;
  }

  /**
   * With buttonTip and modelName both null and modelID "Expon1", this gives "Create a new Expon1
   * model".
   */
  public String getButtonTip() {
    if (buttonTip != null)
      return buttonTip;
    else
      return "Create a new "+getModelName()+" model";
  }

  public String getNewButtonTip() {
    if (buttonTip != null)
      return new String(buttonTip);
    else
      return "Create a new "+getModelName()+" model";
  }

  public boolean modelExists() {
    return modelFlag;
  }

  public void setModelExists(boolean modelFlag) {
    this.modelFlag = modelFlag;
  }
  
}
