package no.lorlalor.stochutils.correlation;

import java.io.Serializable;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.distrib.UncertaintyFactorFormula;

/** This class encapsulates a scaling factor that is used for setting the
 *  uncertainty in a distribution.
 * 
 *  This class is used to encapsulate the user-defined UncertaintyFactors that may be defined for use
 *  in correlation formulas.
 * 
 */
public class UncertaintyFactor implements Serializable {

    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = -2343601679914124682L;

    private String name; 
    private int id;
    private boolean active;
    /**
     * Never null after construction, since a null formula becomes CONST(1.0); setFormula accepts
     * null without checking.
     */
    private Formula f; // expression declaring the way how the uncertainty is defined
    /**
     * Defaults to 1.0 when not supplied.
     */
    private double inactiveValue; // value to use when not active
    private String info;

    // constructors
    public UncertaintyFactor(int id) { // use dummy name
        this.name = "UF_" + id;
        this.id = id;
        this.active = false;
        this.f = new CONST(1.0);
        this.inactiveValue = 1.0;
        this.info = "";
    }

    public UncertaintyFactor(int id, Formula f) { // use dummy name
        this.name = "UF_" + id;
        this.id = id;
        this.active = false;
        if (f != null) {
            this.f = f;
        } else {
            this.f = new CONST(1.0);
        }
        this.inactiveValue = 1.0;
        this.info = "";
    }

    public UncertaintyFactor(int id, boolean active, Formula f) {
        this.name = "UF_" + id;
        this.id = id;
        this.active = active;
        if (f != null) {
            this.f = f;
        } else {
            this.f = new CONST(1.0);
        }
        this.inactiveValue = 1.0;
        this.info = "";
    }

    public UncertaintyFactor(int id, boolean active, Formula f, double inactiveValue) {
        this.name = "UF_" + id;
        this.id = id;
        this.active = active;
        if (f != null) {
            this.f = f;
        } else {
            this.f = new CONST(1.0);
        }
        this.inactiveValue = inactiveValue;
        this.info = "";
    }

    /**
     * Null name and info fall back to the defaults in the same way as the shorter constructors.
     */
    public UncertaintyFactor(String name, int id, boolean active, Formula f, double inactiveValue, String inf) {
        if (name != null) {
            this.name = name;
        } else {
            this.name = "UF_" + id;
        }
        this.id = id;
        this.active = active;
        if (f != null) {
            this.f = f;
        } else {
            this.f = new CONST(1.0);
        }
        this.inactiveValue = inactiveValue;
        if (inf != null) {
            this.info = inf;
        } else {
            this.info = "";
        }
    }

    // (deep) copy
    public UncertaintyFactor copyUncertaintyFactor() {
        return copyUncertaintyFactor(this.id);
    }

    public UncertaintyFactor copyUncertaintyFactor(int newID) {
        // IMPORTANT: The main point with the copy methods is to create a deep copy
        // (the formula is copied as well).
        String cmn = new String(this.name);
        String inf = new String(this.info);
        // The formula is copied so that the copy and the original do not share one formula object.
        Formula cf = this.f.copyFormula();
        return new UncertaintyFactor(cmn, newID, this.active, cf, this.inactiveValue, inf);
    }


    // Set/Get name
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return this.name;
    }

    // get ID
    //
    public int getID() {
        return this.id;
    }

    // Set/Toggle/Get active status
    public void setActive(boolean active) {
       this.active = active;
    }
    public void toggleActive() {
        this.active = !active;
   }
    public boolean isActive() {
        return this.active;
    }

    // Set/Get info
    public void setInfo(String inf) {
        if (inf != null){
            this.info = inf;
        } else {
            this.info = "";
        }
    }
    public String getInfo() {
        return this.info;
    }

    // formula methods

    //  Set / Get formula
    public void setFormula(Formula f) {
        // A null formula here is stored as given, and generateUncertaintyValue would then throw
        // when the factor is active.
        this.f = f;
    }
    public Formula getFormula() {
        return this.f;
    }

    // Set / Get value used when the uncertainty factor is inactive
    public void setInactiveValue(double inactiveValue){
        this.inactiveValue = inactiveValue;
    }
    public double getInactiveValue(){
        return this.inactiveValue;
    }

    // uncertainty factor generation method
    // -- must be called to store the value into the UncertaintyFactorFormula array
    public void generateUncertaintyValue() {
        double x;
        if (active){
           x = f.getFormulaValue(); // this could be an "expensive" operation
        }
        else {
           x = this.inactiveValue; // use constant value when formula is disabled
        }
        UncertaintyFactorFormula.SET_UNCERTAINTY_VAL_AT(x, this.id);
    }
}
