/*
 * Holds one scenario case: a name, a numeric id, an active flag, a weight and free text, and is
 * serializable. Every constructor bumps a static counter shared by all instances, which supplies
 * the default name "Case[n]" and the fallback id. The copy methods build new cases through the
 * full constructor, so they advance the counter too.
 */
package no.lorlalor.stochutils.scenario.casedef;

import java.io.Serializable;

/**
 * CaseDef is a class representing a case and associated info within a scenario context.
 */

public class CaseDef implements Serializable
{
    private static final long serialVersionUID = 5315344667571903070L;

    private String caseName;
    private int caseID;
    private boolean active;
    private double weight;
    private String info;

    /**
     * Incremented by every constructor call, even when an explicit name and id are given, so it
     * counts created objects rather than ids in use.
     */
    private static int CASE_COUNTER = 0;

    public CaseDef() {
        CASE_COUNTER++;
        caseName = "Case["+CASE_COUNTER+"]";
        caseID = CASE_COUNTER;
        active = true;
        weight = 1.0;
        info = "";
    }

    public CaseDef(String name) {
        CASE_COUNTER++;
        if ( name != null ) {
            caseName = name;
        }
        else {
            caseName = "Case["+CASE_COUNTER+"]";
        }
        caseID = CASE_COUNTER;
        active = true;
        weight = 1.0;
        info = "";
    }

    public CaseDef(String name, int caseID) {
        CASE_COUNTER++;
        if ( name != null ) {
            caseName = name;
        }
        else {
            caseName = "Case["+CASE_COUNTER+"]";
        }

        // Only a positive id is kept; with id 0 and the counter at 7, the case gets id 7.
        this.caseID = caseID > 0 ? caseID : CASE_COUNTER;
        active = true;
        weight = 1.0;
        info = "";
    }

    public CaseDef(String name, int caseID, boolean active, double weight, String info) {
        CASE_COUNTER++;
        if ( name != null ) {
            caseName = name;
        }
        else {
            caseName = "Case["+CASE_COUNTER+"]";
        }

        this.caseID = caseID > 0 ? caseID : CASE_COUNTER;
        this.active = active;
        this.weight = weight;
        if ( info != null ) {
            this.info = info;
        }
        else {
            this.info = "";
        }
    }

    public CaseDef copyCaseDef() {
        return copyCaseDef( 0 );
    }

    public CaseDef copyCaseDef(int newCaseID) {
        // A positive id yields the name "Case[id]". Zero or less passes null, so the constructor
        // names and numbers the copy from the counter. The original name is not carried over.
        String cn = newCaseID > 0 ? "Case["+newCaseID+"]" : null;

        CaseDef cd = new CaseDef( cn, newCaseID, active, weight, new String(info) );

        return cd;
    }

    public void setName(String name) {
        caseName = name;
    }

    public String getName() {
        return caseName;
    }

    public void setID(int id) {
        caseID = id;
    }

    public int getID() {
        return caseID;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void setWeight(double weight) {
        // Zero or negative weights are ignored here, but the five-argument constructor stores any
        // weight. For such a stored value, such as a constructed weight of -2, getWeight reports
        // 1.
        if ( weight > 0 ) {
            this.weight = weight;
        }
    }

    public double getWeight() {
        if ( weight > 0 ) {
            return weight;
        }
        else {
            return 1;
        }
    }

    public void setInfo(String info) {
        if ( info != null ) {
            this.info = info;
        }
        else {
            this.info = "";
        }
    }

    public String getInfo() {
        return info;
    }

}
