package com.zalrelio.objects;

import com.zalrelio.text.FormatUtils;

import java.awt.Point;
import java.text.NumberFormat;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.IconOwner;

/**
 * This is the super class for nodes that has a numeric value; e.g. variable or
 * property.
 * 
 */
public abstract class NumberNode extends GraphNode {

    /**
     * Fixed serial UID keeps earlier serialized nodes readable; change it only if the serialized
     * form stops being compatible.
     */
    private static final long serialVersionUID = -2080234048416951780L;

    /**
     * Property names passed to firePropertyChange; listeners compare against these strings, so
     * renaming one breaks them.
     */
    public static final String ITS_UNIT = "itsUnit";
    public static final String ITS_FORMAT_PATTERN = "itsFormatPattern";
    public static final String ITS_STORE_FLAG = "itsStoreFlag";
    public static final String ITS_INFO = "itsInfo";
    
    /**
     * For an alias these fields are not used: reads and writes go through ego, so only the ego's
     * values count.
     */
    protected String itsUnit = null;
    /**
     * Null only for placeholder or alias nodes; getFormatPattern falls back to the default pattern
     * on null.
     */
    protected String itsFormatPattern;
    /**
     * Not routed through ego, unlike unit, info and pattern, so each alias keeps its own flag.
     */
    protected boolean itsStoreFlag = true;
    protected String itsInfo = null;

    /**
     *  Creates a new NumberNode with default constructor parameters.
     */
    public NumberNode() {
        super();
        // Each non-alias constructor starts with the default pattern so getFormat never sees null
        // on an ego node.
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }

    /**
     * Creates a new NumberNode with the specified name and
     * default constructor properties.
     * 
     * @param name
     *            the name of the new NumberNode.
     */
    public NumberNode(String name) {
        super(name);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }

    /**
     * Creates a new NumberNode with the specified name, and position and
     * default constructor properties.
     * 
     * @param name
     *            the name of the new NumberNode.
     * @param pos
     *            the position of the new NumberNode.
     */
    public NumberNode(String name, Point pos) {
        super(name, pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }

    /**
     * Creates a new NumberNode with the specified name, iconKey, and position
     * and default constructor properties.
     * 
     * @param name
     *            the name of the new NumberNode.
     * @param iconKey
     *            the iconKey for the new NumberNode.
     * @param pos
     *            the position of the new NumberNode.
     */
    public NumberNode(String name, String iconKey, Point pos) {
        super(name, iconKey, pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }

    /**
     * Creates a new NumberNode with specified constructor properties.
     * 
     * @param name
     *            the name of the new NumberNode.
     * @param shape
     *            the shape of the new NumberNode.
     * @param colorID
     *            the colorID of the new NumberNode.
     * @param iconKey
     *            the iconKey of the new NumberNode.
     * @param pos
     *            the position of the new NumberNode.
     */
    public NumberNode(String name, int shape, int colorID, String iconKey,
            Point pos) {
        super(name, shape, colorID, iconKey, pos);
        itsFormatPattern = FormatUtils.getDefaultPattern();
    }

    /**
     * Creates a new NumberNode with specified constructor and initialisation
     * parameters.
     * 
     * @param name
     *            the name of the new NumberNode.
     * @param shape
     *            the shape of the new NumberNode.
     * @param colorID
     *            the colorID of the new NumberNode.
     * @param inputSize
     *            the inputSize of the new NumberNode.
     * @param outputSize
     *            the outputSize of the new NumberNode.
     * @param iconKey
     *            the iconKey of the new NumberNode.
     * @param tagKey
     *            the tagKey of the new NumberNode.
     * @param pos
     *            the position of the new NumberNode.
     * @param settings
     *            the Settings object used to create the new NumberNodes
     *            VariationID.
     * @param graph
     *            the GraphModel containing the new NumberNode.
     * @param unit
     *            the Unit String for this NumberNode.
     * @param formatPattern
     *            the format pattern of this NumberNode.
     * @param storeFlag
     *            true if results from this NumberNode should be stored for
     *            multiruns, otherwise false.
     * @param info
     *            an info String for this NumberNode.
     */
    public NumberNode(String name, int shape, int colorID, int inputSize,
            int outputSize, String iconKey, String tagKey, Point pos,
            Settings settings, GraphModel graph, String unit,
            String formatPattern, boolean storeFlag, String info) {

        // The store flag is mapped to variation ID 0 when storing and 1 when not; setStoreFlag
        // keeps the same mapping.
        super(name, shape, colorID, (storeFlag ? 0 : 1), inputSize, outputSize,
                iconKey, tagKey, pos, settings, graph);
        itsUnit = unit;
        // A null pattern falls back to the default; an invalid non-null one is stored as given
        // without validation.
        if (formatPattern == null) {
            itsFormatPattern = FormatUtils.getDefaultPattern();
        } else {
            itsFormatPattern = formatPattern;
        }
        itsStoreFlag = storeFlag;
        itsInfo = info;
    }

    /**
     * Creates new placeholder NumberNode that is not intended to become a part
     * of the model.
     * 
     * @param ego
     *            the IconOwner this NumberNode will point to.
     */
    public NumberNode(IconOwner ego) {
        super(ego);
        // Alias or placeholder: format reads go to ego, so this node keeps no pattern of its own.
        itsFormatPattern = null;
    }

    /**
     * Creates new placeholder NumberNode that is not intended to become a part
     * of the model.
     * 
     * @param ego
     *            the IconOwner this NumberNode will point to.
     * @param pos
     *            the position for the new node.
     */
    public NumberNode(IconOwner ego, Point pos) {
        super(ego, pos);
        itsFormatPattern = null;
    }

    /**
     * Creates a new NumberNode pointing to the specified IconOwner.
     * 
     * @param ego
     *            the IconOwner this NumberNode will point to.
     * @param inputSize
     *            the InputSize of this NumberNode.
     * @param outputSize
     *            the OutputSize of this NumberNode.
     * @param pos
     *            the position for the new node.
     * @param graph
     *            the GraphModel that will contain the new NumberNode.
     * @param storeFlag
     *            true if results from this NumberNode should be stored for
     *            multiruns, otherwise false.
     */
    public NumberNode(IconOwner ego, int inputSize, int outputSize, Point pos,
            GraphModel graph, boolean storeFlag) {
        // Same store-flag to variation-ID mapping as the full constructor.
        super(ego, (storeFlag ? 0 : 1), inputSize, outputSize, pos, graph);
        // An alias reads its pattern from ego; only the store flag is held locally.
        itsFormatPattern = null;
        itsStoreFlag = storeFlag;
    }

    /**
     * Returns the Unit for this NumberNode.
     * 
     * @return the Unit String for this NumberNode, or an empty String if
     *         there is none.
     */
    public String getUnitString() {
        // Never returns null, so callers can concatenate or display it directly.
        String unitStr = getUnit();
        if (unitStr != null) {
            return unitStr;
        } else {
            return "";
        }
    }

    /**
     * Returns the Unit for this NumberNode.
     * 
     * @return the Unit String for this NumberNode.
     */
    private String getUnit() {
        // Through ego, so an alias reports its ego's unit; this assumes ego is a NumberNode.
        return ((NumberNode)ego).itsUnit;
    }

    /**
     * Sets the Unit for this NumberNode to the specified Unit.
     * 
     * @param unitStr the new Unit String for this NumberNode.
     */
    public void setUnitString(String unitStr) {
        // Null and empty are both stored as null, so "" and null count as the same unit and no
        // event fires between them.
        if (unitStr == null) {
            setUnit(null);
        } else if (unitStr.length() > 0) {
            setUnit(unitStr);
        } else {
            setUnit(null);
        }
    }

    /**
     * Sets the Unit for this NumberNode to the specified Unit.
     * 
     * @param newUnit
     *            the new Unit String for this NumberNode.
     */
    private void setUnit(String newUnit) {
        // Aliases forward to ego so the unit lives in one place; ego then notifies its aliases.
        if (isAlias()) {
            ((NumberNode)ego).setUnit(newUnit);
        } else {
            // Assigned before the compare; the method returns early only after the field is set.
            String oldUnit = itsUnit;
            itsUnit = newUnit;
            if (newUnit == null && oldUnit == null) {
                return; // no change
            } else if ((newUnit == null && oldUnit != null)
                    || (newUnit != null && oldUnit == null)) {
                // Unit has been changed
                fireUnitChange(oldUnit, newUnit);
            } else if (!newUnit.equals(oldUnit)) {
                // Unit has been changed
                fireUnitChange(oldUnit, newUnit);
            }
        }
    }

    /**
     * Fires a PropertyChangeEvent with property change info connected to the
     * Unit of this NumberNode. This method also updates property change
     * information for all existing alias nodes of this NumberNode.
     * 
     * @param oldUnit
     *            the Unit String of this NumberNode before the property change.
     * @param newUnit
     *            the new Unit String of this NumberNode after the property
     *            change.
     */
    public void fireUnitChange(String oldUnit, String newUnit) {

        // Checking for listeners first avoids building events nobody receives.
        if (hasPropertyListeners()) {
            firePropertyChange(ITS_UNIT, oldUnit, newUnit);
        }
        // Only the ego re-fires to its aliases; aliases do not recurse further, so there is no
        // loop.
        if (isEgo()) {
            int aliasCount = getAliasCount();
            for (int i = 0; i < aliasCount; i++) {
                ((NumberNode)getAliasAt(i)).fireUnitChange(oldUnit, newUnit);
            }
        }
    }

    /**
     * Checks if the Unit of this NumberNode contains the specified String.
     * 
     * @param subStr
     *            the substring to look for.
     * @return true if the Unit contains the specified substring, otherwise
     *         false.
     */
    public boolean unitContainsString(String subStr) {

        // Aliases always answer false rather than checking ego's unit, so searches match the ego
        // only once.
        if (isAlias()) {
            return false;
        } else {
            if (itsUnit == null) {
                return false;
            }
        }

        // A null subStr throws NullPointerException from indexOf; an empty subStr matches any
        // non-null unit.
        if (itsUnit.indexOf(subStr) != -1) {
            return true;
        }

        return false;
    }

    /**
     * Returns the NumberFormat of this NumberNode.
     * 
     * @return the NumberFormat of this NumberNode.
     */
    public NumberFormat getFormat() {
        // Uses ego's pattern; an invalid stored pattern is left to FormatUtils.getValidFormat.
        return FormatUtils.getValidFormat(((NumberNode)ego).itsFormatPattern);
    }

    /**
     * Returns the format pattern of this NumberNode.
     * 
     * @return the format pattern, or the default pattern if there is
     *         no pattern.
     */
    public String getFormatPattern() {
        String fp = ((NumberNode)ego).itsFormatPattern;
        if (fp != null) {
            return fp;
        } else {
            return FormatUtils.getDefaultPattern();
        }
    }

    /**
     * Sets the Format for this NumberNode. The specified pattern must be a
     * valid pattern for a decimal formatter. If the specified pattern is not
     * valid, the pattern is not set.
     * 
     * @param newPattern
     *            the new format pattern for this NumberNode.
     * @throws IllegalArgumentException
     *             if the specified format pattern is null.
     */
    public void setFormatPattern(String newPattern) {
        if (isAlias()) {
            ((NumberNode)ego).setFormatPattern(newPattern);
        } else {
            // Only the ego rejects null, after the alias has forwarded, so aliases throw the same
            // way.
            if (newPattern == null)
                throw new IllegalArgumentException(
                        "Format pattern can't be null");
            // Taken through the getter, so a null stored pattern is reported as the default.
            String oldPattern = getFormatPattern();
            // An invalid pattern is silently ignored, yet the event below still announces it as
            // the new value.
            if (FormatUtils.isValidPattern(newPattern)) {
                itsFormatPattern = newPattern;
            }
            if (hasPropertyListeners()) {
                firePropertyChange(ITS_FORMAT_PATTERN, oldPattern, newPattern);
            }
        }
    }

    /**
     * Sets the Format for this NumberNode. No check is performed on the
     * validity of the specified pattern.
     * 
     * @param newPattern
     *            the new (and valid!) format pattern for this NumberNode.
     */
    public void setValidFormatPattern(String newPattern) {
        if (isAlias()) {
            ((NumberNode)ego).setValidFormatPattern(newPattern);
        } else {
            String oldPattern = getFormatPattern();
            // Stored without validation; a null here makes getFormatPattern fall back to the
            // default.
            itsFormatPattern = newPattern;
            if (hasPropertyListeners()) {
                firePropertyChange(ITS_FORMAT_PATTERN, oldPattern, newPattern);
            }
        }
    }

    /**
     * Returns the store flag of this NumberNode.
     * 
     * @return true if the results from this NumberNode should be stored,
     *         otherwise false.
     */
    public Boolean getStoreResults() {
        // Boolean wrapper for code that works with object-valued properties.
        return new Boolean(itsStoreFlag);
    }

    /**
     * Returns the store flag of this NumberNode.
     * 
     * @return true if the results from this NumberNode should be stored,
     *         otherwise false.
     */
    public boolean getStoreFlag() {
        return itsStoreFlag;
    }

    /**
     * Sets the StoreFlag of this NumberNode.
     * 
     * @param storeFlag
     *            the new store flag for this variable. If true, the results from
     *            this NumberNode should be stored, otherwise not.
     */
    public void setStoreResults(Boolean storeFlag) {
        // A null argument throws NullPointerException on unboxing.
        setStoreFlag(storeFlag.booleanValue());
    }

    /**
     * Sets the StoreFlag of this NumberNode.
     * 
     * @param newStoreFlag whether the new store flag for this NumberNode.
     *            If true, the results from this NumberNode should be stored,
     *            otherwise not.
     */
    public void setStoreFlag(boolean newStoreFlag) {
        // Not forwarded to ego; sets this node's own flag only.
        boolean oldStoreFlag = itsStoreFlag;
        itsStoreFlag = newStoreFlag;
        // Fires even when the value is unchanged; PropertyChangeSupport drops events whose old and
        // new values are equal.
        if (hasPropertyListeners()) {
            firePropertyChange(ITS_STORE_FLAG, oldStoreFlag, newStoreFlag);
        }
        
        // Keeps the variation ID in step: 0 when storing, 1 when not, the same mapping as the
        // constructors.
        if (newStoreFlag) {
            setVariationID(0);
        } else {
            setVariationID(1);
        }
    }

    /**
     * Returns the Info for this NumberNode.
     * 
     * @return the Info String for this NumberNode, or an empty String if
     *         there is none.
     */
    public String getInfoString() {
        String infoStr = getInfo();
        if (infoStr != null) {
            return infoStr;
        } else {
            return "";
        }
    }

    /**
     * Returns the Info for this NumberNode.
     * 
     * @return the Info string for this NumberNode.
     */
    private String getInfo() {
        return ((NumberNode)ego).itsInfo;
    }

    /**
     * Sets the Info for this NumberNode to the specified Info.
     * 
     * @param infoStr
     *            the new Info String for this NumberNode.
     */
    public void setInfoString(String infoStr) {
        // Null and empty are both stored as null, so no event fires between them.
        if (infoStr == null) {
            setInfo(null);
        } else if (infoStr.length() > 0) {
            setInfo(infoStr);
        } else {
            setInfo(null);
        }
    }

    /**
     * Sets the Info for this NumberNode to the specified Info.
     * 
     * @param newInfo
     *            the new Info String for this NumberNode.
     */
    private void setInfo(String newInfo) {
        // Aliases forward to ego so the note lives in one place.
        if (isAlias()) {
            ((NumberNode)ego).setInfo(newInfo);
        } else {
            String oldInfo = itsInfo;
            itsInfo = newInfo;
            if (newInfo == null && oldInfo == null) {
                return; // no change
                
            } else if ((newInfo == null && oldInfo != null)
                    || (newInfo != null && oldInfo == null)) {
                
                // Info has been changed
                fireInfoChange(oldInfo, newInfo);
                // Only a change between having and not having info adjusts the note tag; editing
                // existing text leaves the tag alone.
                if (newInfo != null) {
                    // Sets the tag on the ego only; aliases are not retagged here.
                    setTagKey("NoteTag");
                } else {
                    setTagKey(null);
                }
                
            } else if (!newInfo.equals(oldInfo)) {
                // Info has been changed
                fireInfoChange(oldInfo, newInfo);
            }
        }
    }

    /**
     * Fires a PropertyChangeEvent with property change info connected to the
     * Info String of this NumberNode. This method also updates property change
     * information for all existing alias nodes of this NumberNode.
     * 
     * @param oldInfo
     *            the Info String of this NumberNode before the property change.
     * @param newInfo
     *            the new Info String of this NumberNode after the property
     *            change.
     */
    protected void fireInfoChange(String oldInfo, String newInfo) {

        if (hasPropertyListeners()) {
            firePropertyChange(ITS_INFO, oldInfo, newInfo);
        }
        // Only the ego re-fires to its aliases, so there is no recursion loop.
        if (isEgo()) {
            int aliasCount = getAliasCount();
            for (int i = 0; i < aliasCount; i++) {
                ((NumberNode)getAliasAt(i)).fireInfoChange(oldInfo, newInfo);
            }
        }
    }

    /**
     * Checks if the Info String of this NumberNode contains the specified
     * substring.
     * 
     * @param subStr
     *            the substring to look for.
     * @return true if the Info String of this NumberNode contains the specified
     *         substring, otherwise false.
     */
    public boolean infoContainsString(String subStr) {

        // Aliases always answer false, so searches match the ego only once.
        if (isAlias()) {
            return false;
        } else {
            if (itsInfo == null) {
                return false;
            }
        }

        // A null subStr throws NullPointerException; an empty subStr matches any non-null info.
        if (itsInfo.indexOf(subStr) != -1) {
            return true;
        }

        return false;
    }
}
