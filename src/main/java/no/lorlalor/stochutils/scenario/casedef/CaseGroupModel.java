package no.lorlalor.stochutils.scenario.casedef;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Indices in this interface are positions in the group's case list. Add and remove events report
 * those positions.
 */
public interface CaseGroupModel {
    /**
     * Returnerer navnet på gruppa
     * @return Group name
     */
    public String getGroupName();

    /**
     * Setter navn på gruppa
     * @param name Nytt navn
     */
    public void setGroupName(String name);

    /**
     * Returnerer gruppens id
     * @return Group id.
     */
    public int getGroupID();

    /**
     * Setter gruppa id.
     * @param id Ny id.
     */
    public void setGroupID(int id);

    /**
     * Legger til en case definisjon
     * @param c Ny case.
     */
    public void addCase(CaseDef c);

    /**
     * Insert a case at the specific position
     * @param c Case definisjon for å bli statt inn
     * @param index Plasseringen. Må ikke være større enn antallet cases allerede som er inne.
     */
    public void insertCaseAt(CaseDef c, int index);

    /**
     * Remove a case from the list
     * @param c Case som skal fjernes.
     * @return True hvis metoden har funnet og fjernet casen, false hvis casedef ikke er med i listen.
     */
    public boolean removeCase(CaseDef c);

    /**
     * Fjerner en case fra lista
     * @param index Indeksen til posisjon
     * @return True hvis metoden har funnet og fjernet en case fra gruppa,
     * false hvis index var ute av bånd.
     */
    public boolean removeCaseAt(int index);

    /**
     * Returnerer antallt av cases i lista
     */
    public int getCaseCount();

    /**
     * Returnerer en case definisjon på valgt posisjon
     * @param caseIndex Posisjonen på casen
     * @return en case definisjon
     */
    public CaseDef getCaseAt(int caseIndex);

    /**
     * returnerer den første casen i lista.
     * @return First case in group
     */
    public CaseDef getFirstCase();

    /**
     * returnerer den siste casen i lista.
     * @return Last case in a group
     */
    public CaseDef getLastCase();

    /**
     * Returnerer indexen til en case i en lista.
     * @param c case som en er ute etter
     * @return indexen til casen. -1 Om casen ikke er med i en lista.
     */
    public int getCaseIndex(CaseDef c);

    /**
     * Returnerer en casedef lista som vektor
     */
    public Vector getCaseList();

    /**
     * Returnerer en casedef lista som enumeration
     */
    public Enumeration getCases();

    /**
     * Setter navn til en case på spesifisert posisjon
     * @param newName Nytt navn.
     * @param caseIndex Posisjonen til casen.
     */
    public void setCaseNameAt(String newName, int caseIndex);

    /**
     * Henter navn fra en case på spesifisert plass
     * @param caseIndex Posisjonen til casen.
     * @return Case navn
     */
    public String getCaseNameAt(int caseIndex);

    /**
     * Setter id til en case på gitt plass
     * @param newID ny id som int
     * @param caseIndex posisjon på casen.
     */
    public void setCaseIdAt(int newID, int caseIndex);

    /**
     * Setter id til en case på gitt plass
     * @param strID ny id som string
     * @param caseIndex posisjon på casen.
     */
    public void setCaseIdAt(String strID, int caseIndex);

    /**
     * Henter id til en case
     * @param caseIndex posisjon på casen.
     */
    public int getCaseIdAt(int caseIndex);

    /**
     * Setter aktiv field til en case på gitt plass
     * @param newActive active status som boolean.
     * @param caseIndex posisjon på casen
     */
    public void setCaseActiveAt(boolean newActive, int caseIndex);

    /**
     * Henter aktiv status fra en case på gitt plass.
     * @param caseIndex posisjon
     * @return aktiv statusen som boolean.
     */
    public boolean getCaseActiveAt(int caseIndex);

    /**
     * Setter leveranse vekt i en case
     * @param newWeight Vekt på leveransen for denne casen.
     */
    public void setCaseWeightAt(double newWeight, int caseIndex);

    /**
     * Returnerer vekt for en case på gitt plass.
     * @return Vekten av casen.
     */
    public double getCaseWeightAt(int caseIndex);

    /**
     * Setter case informasjon til en case på gitt plass
     * @param newInfo ny info for casen.
     * @param caseIndex posisjon for casen.
     */
    public void setCaseInfoAt(String newInfo, int caseIndex);

    /**
     * Returnerer informasjon om en givet case.
     * @param caseIndex posisjon på casen.
     * @return info i casen.
     */
    public String getCaseInfoAt(int caseIndex);

    /**
     * Henter aktivert caser og retunerer deres id som int array.
     * @return Array av id til aktivert caser.
     */
    public int[] getActiveCaseIDs();

    /**
     * Henter aktivert caser og retunerer deres id som string
     * @return Som an string.
     */
    public String getActiveCaseList();

    /**
     * Henter aktivert caser og retunerer deres vekter som et double array.
     * @return Vektene til aktivert caser som en array.
     */
    public double[] getActiveCaseWeights();
}
