package no.lorlalor.stochutils.scenario.casedef;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This subclass overrides addCase and removeCase to notify the Swing table model instead of the
 * CaseGroupListeners. Cases added or removed through these two methods fire no CaseGroup events.
 * insertCaseAt and removeCaseAt are not overridden, so they fire CaseGroup events but not table
 * events.
 */
public class JCaseGroup extends CaseGroup {
	/** Eclipse stuff. */
    private static final long serialVersionUID = 1549767781970986142L;
	
	/**
	 * These constants are the table column indices. getColumnName still uses the literals 0 to 3,
	 * so both must be kept in step.
	 */
	public static final int NAME_COLUMN = 0;
    public static final int ID_COLUMN = 1;
    public static final int ACTIVE_COLUMN = 2;
    public static final int INFO_COLUMN = 3;

    /**
     * Modell for en table som representerer en lista av cases.
     */
	private transient CaseTableModel caseTableModel = new CaseTableModel();

    /**
     * Konstruktør
     * Ny group has a default case
     */
    public JCaseGroup() {
        super();
    }
    
    /**
     * Henter modell for JTable som representerer en liste av cases.
     */
    public TableModel getTableModel() {
    	// The table model is transient and is set only by its field initializer. After
    	// deserialization it is null.
    	return caseTableModel;
    }

    /**
     * Legger til en case definisjon
     * @param c Ny case.
     */
    public void addCase(CaseDef c) {
        // This check keeps the rule from CaseGroup that null cases are rejected.
        if (c == null) {
            throw new IllegalArgumentException();
        }
        // The row is appended before the table is notified, so getRowCount already includes it
        // when listeners react.
        cases.addElement(c);
        // Tell tableModel just the object was been updated
        int objIndex = cases.size() - 1;
        // Modellen er null når super-konstruktøren legger til default case
        if (caseTableModel != null)
        	caseTableModel.tableRowsInserted(objIndex, objIndex);
    }

    /**
     * Remove a case from the list
     * @param c Case som skal fjernes.
     * @return True hvis metoden har funnet og fjernet casen, false hvis casedef ikke er med i listen.
     */
    public boolean removeCase(CaseDef c) {
        // Only the first equal case is removed, and the table is told about that single row.
        int objIndex = cases.indexOf(c);
        if (objIndex >= 0) {
            // Sletter en case fra lista
            cases.removeElementAt(objIndex);
            // Tell tableModel just the object was been updated
            if (caseTableModel != null)
                caseTableModel.tableRowsDeleted(objIndex, objIndex);
            return true;
        }
        return false; // CaseDef is not in the group case list
    }

    /**
     * Klasse representerer TableModel for cases som JTable
     */
    private class CaseTableModel
            extends AbstractTableModel {
        /** Identifier for eclipse. */
        private static final long serialVersionUID = -4199513788759166304L;

        public CaseTableModel() {
            super();
        }

        /**
         * Returnerer antallet av rader
         * @return int
         */
        public int getRowCount() {
            return getCaseCount();
        }

        /**
         * Returnerer antallet av kolonner
         * @return int
         */
        public int getColumnCount() {
            // The column count must match the four column constants. Weight is not shown in the
            // table.
            return 4;
        }

        /**
         * Spesifisere kolonnenavn
         * @param columnIndex int
         * @return String
         */
        public String getColumnName(int columnIndex) {
            String retVal = "";
            switch (columnIndex) {
                case 0:retVal = "Name";
                    break;
                case 1:retVal = "ID";
                    break;
                case 2:
                    retVal = "Active";
                    break;
                case 3:retVal = "Info";
                    break;
            }
            return retVal;
        }

        /**
         * Definerer en klasse for hvert kolonne (in korth type)
         * @param columnIndex int
         * @return Class
         */
        public Class getColumnClass(int columnIndex) {
            Class retVal = String.class; // By default
            switch (columnIndex) {
                case NAME_COLUMN: // Name
                    retVal = String.class;
                    break;
                case ID_COLUMN: // ID
                    retVal = Integer.class;
                    break;
                case ACTIVE_COLUMN: // Active
                    retVal = Boolean.class;
                    break;
                case INFO_COLUMN: // Info
                    retVal = String.class;
                    break;
            }
            return retVal;
        }

        /**
         * Bestemmer om en celle er editerbar
         * @param rowIndex int
         * @param columnIndex int
         * @return boolean
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is editable, so setValueAt must handle every column.
            return true;
        }

        /**
         * Definier hva som returneres hvis JTable vil vite innholdet i en celle
         * @param rowIndex int
         * @param columnIndex int
         * @return Object
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // An out-of-range row gives an empty string instead of throwing.
            if ( (rowIndex < 0) || (rowIndex >= getRowCount())) {
                return ""; // Invalid row
            }
            // An unknown column index gives null.
            Object retVal = null;
            switch (columnIndex) {
                case NAME_COLUMN:
                    retVal = getCaseNameAt(rowIndex);
                    break;
                case ID_COLUMN:
                    retVal = new Integer(getCaseIdAt(rowIndex));
                    break;
                case ACTIVE_COLUMN:
                    retVal = new Boolean(getCaseActiveAt(rowIndex));
                    break;
                case INFO_COLUMN:
                    retVal = getCaseInfoAt(rowIndex);
                    break;

            }
            return retVal;
        }

        /**
         * Definer hva som skjer hvis innhold i en celle endres.
         * @param aValue Object
         * @param rowIndex int
         * @param columnIndex int
         */
        public void setValueAt(Object aValue, int rowIndex,
                               int columnIndex) {
            switch (columnIndex) {
                case NAME_COLUMN:
                    // The casts depend on getColumnClass. The ID cell must deliver an Integer and
                    // the Active cell a Boolean, or a ClassCastException is thrown.
                    setCaseNameAt((String) aValue, rowIndex);
                    break;
                case ID_COLUMN:
                    int newID = ( (Integer) aValue).intValue();
                    setCaseIdAt(newID, rowIndex);
                    break;
                case ACTIVE_COLUMN: // Active
                    Boolean newActive = (Boolean) aValue;
                    setCaseActiveAt(newActive.booleanValue(), rowIndex);
                    break;
                case INFO_COLUMN:
                    String newI = (String) aValue;
                    setCaseInfoAt(newI, rowIndex);
                    break;
            }
            // Vi melder JTable at innholdet endret
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Melder til listeners at rader er satt inn
         * @param firstRow int
         * @param lastRow int
         */
        public void tableRowsInserted(int firstRow, int lastRow) {
            fireTableRowsInserted(firstRow, lastRow);
        }

        /**
         * Melder til listeners at rader er slettet
         * @param firstRow int
         * @param lastRow int
         */
        public void tableRowsDeleted(int firstRow, int lastRow) {
            fireTableRowsDeleted(firstRow, lastRow);
        }
    }


}
