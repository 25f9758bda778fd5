package no.lorlalor.stochutils.scenario.casedef;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * <p>Title: CaseGroup.java</p>
 * <p>Description: Modell for en eller flere case definisjoner</p>
 */
public class CaseGroup
    implements CaseGroupModel, Serializable {

    /** Eclipse indentifier */
    private static final long serialVersionUID = 3203276310267616713L;

    /** Navn på group. */
    protected String groupName;

    /** Id til group. */
    protected int groupID;

    /** vektor som inneholder cases i gruppa. */
    protected Vector cases;

    // Listeners
    /** Vektor for CaseGroupListeners. */
    protected transient Vector listenerList = null;

    /** teller */
    private static int GROUP_COUNTER = 0;

    /**
     * Konstruktør
     */
    public CaseGroup() {
        // GROUP_COUNTER is static and shared by every CaseGroup, so each new group gets the next
        // number across all groups, and groupID starts out equal to that number. Example: the
        // third group created gets "Group[3]" and id 3. The counter is not reset after
        // deserialization, and the increment is not synchronized.
        ++GROUP_COUNTER;
        groupName = "Group[" + GROUP_COUNTER + "]";
        groupID = GROUP_COUNTER;
        // The vector must exist before addCase is called. A subclass that overrides addCase runs
        // its override here, before its own field initializers have run.
        cases = new Vector();
        // Ny group inneholder en default case.
        addCase(new CaseDef());
    }
    
    /**
     * Konstruktør
     */
    public CaseGroup(boolean addDefaultCase) {
        // The counter advances even when no default case is added, so ids keep counting up
        // whichever constructor is used.
        ++GROUP_COUNTER;
        groupName = "Group[" + GROUP_COUNTER + "]";
        groupID = GROUP_COUNTER;
        cases = new Vector();
        // Ny group inneholder en default case.
        if (addDefaultCase)
        	addCase(new CaseDef());
    }

    /**
     * Konstruktør
     * @param defaultCaseName Navn på deafult case.
     * @param defaultCaseID ID til default case i gruppa.
     */
    public CaseGroup(String defaultCaseName, int defaultCaseID) {
        // This does the same numbering as the no-argument constructor, but the default case is
        // built from the given name and id.
        ++GROUP_COUNTER;
        groupName = "Group[" + GROUP_COUNTER + "]";
        groupID = GROUP_COUNTER;
        cases = new Vector();
        // Ny group inneholder en default case.
        addCase(new CaseDef(defaultCaseName, defaultCaseID));
    }

    /**
     * Returnerer navnet på gruppa
     * @return Group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Setter navn på gruppa
     * @param name Nytt navn
     */
    public void setGroupName(String name) {
        groupName = name;
    }

    /**
     * Returnerer gruppens id
     * @return Group id.
     */
    public int getGroupID() {
        return groupID;
    }

    /**
     * Setter gruppa id.
     * @param id Ny id.
     */
    public void setGroupID(int id) {
        groupID = id;
    }

    /**
     * Legger til en case definisjon
     * @param c Ny case.
     */
    public void addCase(CaseDef c) {
        // Null cases are rejected so that the casts in getCaseAt and the getActive calls in the
        // active-case methods never meet a null element.
        if (c == null) {
            throw new IllegalArgumentException();
        }
        // Sender melding til listeners
        int index = cases.size();
        // The index is the size before the add, so the event reports the position of the new last
        // element. Example: with 2 cases, the new case is at index 2.
        cases.addElement(c);
        // Listeners are notified only after the vector holds the new case, so they can read it at
        // the reported index.
        fireCaseDefAdded(this, index, index);
    }

    /**
     * Insert a case at the specific position
     * @param c Case definisjon for å bli statt inn
     * @param index Plasseringen. Må ikke være større enn antallet cases allerede som er inne.
     */
    public void insertCaseAt(CaseDef c, int index) {
        // Vector.insertElementAt throws ArrayIndexOutOfBoundsException when index is below 0 or
        // above the size. In that case nothing is inserted and no event is fired.
        if (c == null) {
            throw new IllegalArgumentException();
        }
        // Inset the case in the vector
        cases.insertElementAt(c, index);
        // Sender melding til listeners
        fireCaseDefAdded(this, index, index);
    }

    /**
     * Remove a case from the list
     * @param c Case som skal fjernes.
     * @return True hvis metoden har funnet og fjernet casen, false hvis casedef ikke er med i listen.
     */
    public boolean removeCase(CaseDef c) {
        // indexOf matches with equals, so only the first equal case is removed, even if the same
        // case is in the list more than once.
        int index = cases.indexOf(c);
        if (index >= 0) {
            // Sletter en case fra lista
            cases.removeElementAt(index);
            // Sender melding til listeners
            fireCaseDefRemoved(this, index, index);
            return true;
        }
        return false; // CaseDef is not in the group case list
    }

    /**
     * Fjerner en case fra lista
     * @param index Indeksen til posisjon
     * @return True hvis metoden har funnet og fjernet en case fra gruppa,
     * false hvis index var ute av bånd.
     */
    public boolean removeCaseAt(int index) {
        // An out-of-range index returns false instead of throwing, unlike getCaseAt.
        if (index >= 0 && index < cases.size()) {
            // Sletter case fra lista
            cases.removeElementAt(index);
            // Sende melding til listeners
            fireCaseDefRemoved(this, index, index);
            return true;
        }
        return false; // Ugyldig index
    }

    /**
     * Returnerer antallt av cases i lista
     */
    public int getCaseCount() {
        return cases.size();
    }

    /**
     * Returnerer en case definisjon på valgt posisjon
     * @param caseIndex Posisjonen på casen
     * @return en case definisjon
     */
    public CaseDef getCaseAt(int caseIndex) {
        // Det er opp til en programerer å sjekke caseIndex
        return ( (CaseDef) cases.elementAt(caseIndex));
    }

    /**
     * returnerer den første casen i lista.
     * @return First case in group
     */
    public CaseDef getFirstCase() {
        // firstElement and lastElement throw NoSuchElementException when the group has no cases.
        // That can happen after CaseGroup(false) or after every case has been removed.
        return ( (CaseDef) cases.firstElement());
    }

    /**
     * returnerer den siste casen i lista.
     * @return Last case in a group
     */
    public CaseDef getLastCase() {
        return ( (CaseDef) cases.lastElement());
    }

    /**
     * Returnerer indexen til en case i en lista.
     * @param c case som en er ute etter
     * @return indexen til casen. -1 Om casen ikke er med i en lista.
     */
    public int getCaseIndex(CaseDef c) {
        return cases.indexOf(c);
    }

    /**
     * Returnerer en casedef lista som vektor
     */
    public Vector getCaseList() {
        // This returns the live vector itself. Changes made through it change the group but fire
        // no listener events.
        return cases;
    }

    /**
     * Returnerer en casedef lista som enumeration
     */
    public Enumeration getCases() {
        return cases.elements();
    }

    /**
     * Setter navn til en case på spesifisert posisjon
     * @param newName Nytt navn.
     * @param caseIndex Posisjonen til casen.
     */
    public void setCaseNameAt(String newName, int caseIndex) {
        // The old value is read before the setter runs, so the event carries both values. An
        // out-of-range caseIndex throws from getCaseAt before anything changes.
        CaseDef caseDef = getCaseAt(caseIndex);
        String oldName = caseDef.getName();
        caseDef.setName(newName);
        // The type code 0 marks a name change. ID is 1, active is 2, weight is 3 and info is 4.
        fireCaseDefChanged(this, caseIndex, 0,
                           oldName, newName);
    }

    /**
     * Henter navn fra en case på spesifisert plass
     * @param caseIndex Posisjonen til casen.
     * @return Case navn
     */
    public String getCaseNameAt(int caseIndex) {
        return getCaseAt(caseIndex).getName();
    }

    /**
     * Setter id til en case på gitt plass
     * @param newID ny id som int
     * @param caseIndex posisjon på casen.
     */
    public void setCaseIdAt(int newID, int caseIndex) {
        CaseDef caseDef = getCaseAt(caseIndex);
        int oldID = caseDef.getID();
        caseDef.setID(newID);
        fireCaseDefChanged(this, caseIndex, 1,
                           oldID, newID);
    }

    /**
     * Setter id til en case på gitt plass
     * @param strID ny id som string
     * @param caseIndex posisjon på casen.
     */
    public void setCaseIdAt(String strID, int caseIndex) {
        try {
        	CaseDef caseDef = getCaseAt(caseIndex);
            int oldID = caseDef.getID();

            // The id is parsed before the case is changed, so a string that is not a number leaves
            // the case as it was and fires no event. Only NumberFormatException is caught, so a
            // bad caseIndex still throws.
            int newID = new Integer(strID).intValue();

            caseDef.setID(newID);
            fireCaseDefChanged(this, caseIndex, 1,
                               oldID, newID);
        } catch (NumberFormatException ex) {
            // Ugyldig id ignoreres
        }

    }

    /**
     * Henter id til en case
     * @param caseIndex posisjon på casen.
     */
    public int getCaseIdAt(int caseIndex) {
        return getCaseAt(caseIndex).getID();
    }

    /**
     * Setter aktiv field til en case på gitt plass
     * @param newActive active status som boolean.
     * @param caseIndex posisjon på casen
     */
    public void setCaseActiveAt(boolean newActive, int caseIndex) {
        CaseDef caseDef = getCaseAt(caseIndex);
        boolean oldActive = caseDef.getActive();
        caseDef.setActive(newActive);

        fireCaseDefChanged(this, caseIndex,
                          2, oldActive,
                          newActive);
    }

    /**
     * Henter aktiv status fra en case på gitt plass.
     * @param caseIndex posisjon
     * @return aktiv statusen som boolean.
     */
    public boolean getCaseActiveAt(int caseIndex) {
        return getCaseAt(caseIndex).getActive();
    }

    /**
     * Setter leveranse vekt i en case
     * @param newWeight Vekt på leveransen for denne casen.
     */
    public void setCaseWeightAt(double newWeight, int caseIndex) {
        CaseDef caseDef = getCaseAt(caseIndex);
        double oldWeight = caseDef.getWeight();
        caseDef.setWeight(newWeight);

        fireCaseDefChanged(this, caseIndex, 3,
                          oldWeight, newWeight);

    }

    /**
     * Returnerer vekt for en case på gitt plass.
     * @return Vekten av casen.
     */
    public double getCaseWeightAt(int caseIndex) {
        return getCaseAt(caseIndex).getWeight();
    }

    /**
     * Setter case informasjon til en case på gitt plass
     * @param newInfo ny info for casen.
     * @param caseIndex posisjon for casen.
     */
    public void setCaseInfoAt(String newInfo, int caseIndex) {
        CaseDef caseDef = getCaseAt(caseIndex);
        String oldInfo = caseDef.getInfo();
        caseDef.setInfo(newInfo);
        fireCaseDefChanged(this, caseIndex, 4,
                          oldInfo, newInfo);
    }

    /**
     * Returnerer informasjon om en givet case.
     * @param caseIndex posisjon på casen.
     * @return info i casen.
     */
    public String getCaseInfoAt(int caseIndex) {
        return getCaseAt(caseIndex).getInfo();
    }

    /**
     * Henter aktivert caser og retunerer deres id som int array.
     * @return Array av id til aktivert caser.
     */
    public int[] getActiveCaseIDs() {
        // temp is sized for the worst case, where every case is active. Only the first cnt entries
        // are filled and copied out.
        int n = cases.size();
        int[] temp = new int[n];
        int cnt = 0;
        CaseDef c;
        for (int i = 0; i < n; i++) {
            c = getCaseAt(i);
            if (c.getActive()) {
                temp[cnt] = c.getID();
                ++cnt;
            }
        }

        int[] activeCaseIDs;
        // The result always holds the ids in list order and is never empty.
        if (cnt > 0) {
            activeCaseIDs = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                activeCaseIDs[i] = temp[i];
            }
            return activeCaseIDs;
        }
        // Ingen aktive caser: returnerer id 1
        activeCaseIDs = new int[1];
        activeCaseIDs[0] = 1;
        return activeCaseIDs;
    }

    /**
     * Henter aktivert caser og retunerer deres id som string
     * @return Som an string.
     */
    public String getActiveCaseList() {
        int n = cases.size();
        int cnt = 0;
        CaseDef c;
        // The result has the form "{3, 5, 7}" for active ids 3, 5 and 7, or "{1}" when no case is
        // active.
        String caseList = "";
        for (int i = 0; i < n; i++) {
            c = getCaseAt(i);
            if (c.getActive()) {
                if (cnt == 0) {
                    caseList += c.getID();
                } else {
                    caseList += ", " +  c.getID();
                }
                ++cnt;
            }
        }
        if (cnt == 0) caseList = "1"; // At least, the base case
        return "{" + caseList + "}";
    }

    /**
     * Henter aktivert caser og retunerer deres vekter som et double array.
     * @return Vektene til aktivert caser som en array.
     */
    public double[] getActiveCaseWeights() {
        // The weights come out in the same order and with the same length as getActiveCaseIDs, so
        // the two arrays line up entry by entry.
        int n = cases.size();
        double[] temp = new double[n];
        int cnt = 0;
        CaseDef c;
        for (int i = 0; i < n; i++) {
            c = getCaseAt(i);
            if (c.getActive()) {
                temp[cnt] = c.getWeight();
                ++cnt;
            }
        }
        double[] activeCaseWeights;
        if (cnt > 0) {
            activeCaseWeights = new double[cnt];
            for (int i = 0; i < cnt; i++) {
                activeCaseWeights[i] = temp[i];
            }
            return activeCaseWeights;
        }
        // Ingen aktive caser: returnerer vekt 1
        activeCaseWeights = new double[1];
        activeCaseWeights[0] = 1;
        return activeCaseWeights;
    }

    // CaseGroupListener SUPPORT
    /**
     * Legger til en case listener til gruppa.
     * @param l Case listener
     */
    public void addCaseGroupListener(CaseGroupListener l) {
        // The listener vector is created lazily. It is transient, so it is null again after
        // deserialization, and every reader checks for null.
        if (listenerList == null) {
            listenerList = new Vector();
        }
        // Duplicates are not checked, so a listener added twice is notified twice.
        listenerList.addElement(l);
    }

    /**
     * Fjerner en case listener fra gruppa.
     * @param l Case listener
     */
    public void removeCaseGroupListener(CaseGroupListener l) {
        if (listenerList != null) {
            listenerList.removeElement(l);
        }
    }

    /**
     * Metoden sjekker om det er noe case group listener i model
     * @return True hvis minst en listerer er registrerte, ellers vil metoden returnere false
     */
    public boolean hasCaseGroupListeners() {
        if (listenerList != null) {
            if (listenerList.size() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Metoden returnerer antallet av case group listeners
     * @return antallet av listeners
     */
    private int getCaseGroupListenerCount() {
        if (listenerList != null)
            return listenerList.size();
        return 0;
    }


    /* 	Denne metoden brukes til å tillret listeners om at en eller flere cases har blitt
 satt i en gruppe.
     */
    protected void fireCaseDefAdded(Object source, int index0,
                                    int index1) {
        // Lag case group eventet kun når det er noe listeners i model.
        CaseGroupEvent e = null;
        CaseGroupListener l = null;

        // The count is read once before the loop. A listener that removes itself during the
        // callback can shift the indices, and the loop may then skip a listener or run past the
        // end.
        int n = getCaseGroupListenerCount();
        for (int i = 0; i < n; i++) {
            // The event is built only when at least one listener exists. All listeners share the
            // same event object.
            if (e == null) {
                e = new CaseGroupEvent(this, index0, index1);
            }
            l = (CaseGroupListener) listenerList.elementAt(i);
            l.caseDefAdded(e);
        }
    }

    /* 	Denne metoden brukes til å tillret listeners om at en eller flere cases har blitt
	fjernet fra en gruppe.
     */
    protected void fireCaseDefRemoved(Object source, int index0,
                                      int index1) {
        // Lag case group eventet kun når det er noe listeners i model.
        CaseGroupEvent e = null;
        CaseGroupListener l = null;

        int n = getCaseGroupListenerCount();
        for (int i = 0; i < n; i++) {
            if (e == null) {
                e = new CaseGroupEvent(this, index0, index1);
            }
            l = (CaseGroupListener) listenerList.elementAt(i);
            l.caseDefRemoved(e);
        }
    }

    /* 	Denne metoden brukes til å sende et signal til listeners
    	om at en case har endret sin status, med informasjonen
    	om hvilken case (index) er oppdatert og hvilken property som er endret.
     */
    protected void fireCaseDefChanged(Object source, int index,
                                      int type,
                                      int oldValue, int newValue) {
        // The primitive values are boxed so that all change events travel through the Object
        // overload.
        fireCaseDefChanged(source, index, type,
                           new Integer(oldValue),
                           new Integer(newValue));
    }

    /* 	Denne metoden brukes til å sende et signal til listeners
    	om at en case har endret sin status, med informasjonen
    	om hvilken case (index) er oppdatert og hvilken property som er endret.
     */
    protected void fireCaseDefChanged(Object source, int index,
                                      int type,
                                      double oldValue, double newValue) {
        fireCaseDefChanged(source, index, type,
                           new Double(oldValue),
                           new Double(newValue));
    }

    /* 	Denne metoden brukes til å sende et signal til listeners
    	om at en case har endret sin status, med informasjonen
    	om hvilken case (index) er oppdatert og hvilken property som er endret.
     */
    protected void fireCaseDefChanged(Object source, int index,
                                      int type,
                                      boolean oldValue,
                                      boolean newValue) {
        fireCaseDefChanged(source, index, type,
                           new Boolean(oldValue),
                           new Boolean(newValue));
    }

    /* 	Denne metoden brukes til å sende et signal til listeners
    	om at en case har endret sin status, med informasjonen
    	om hvilken case (index) er oppdatert og hvilken property som er endret.
     */
    protected void fireCaseDefChanged(Object source, int index,
                                      int type,
                                      Object oldValue, Object newValue) {
        // Lag case group eventet kun når det er noe listeners i model.
        CaseDefEvent e = null;
        CaseGroupListener l = null;

        int n = getCaseGroupListenerCount();
        for (int i = 0; i < n; i++) {
            if (e == null) {
                e = new CaseDefEvent(this, index, type, oldValue, newValue);
            }
            l = (CaseGroupListener) listenerList.elementAt(i);
            l.caseDefChanged(e);
        }
    }
}
