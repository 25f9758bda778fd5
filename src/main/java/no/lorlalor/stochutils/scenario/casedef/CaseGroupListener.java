/*
 * Callbacks CaseGroup fires after a case is added, removed or has one property changed.
 */
package no.lorlalor.stochutils.scenario.casedef;

public interface CaseGroupListener {
	public abstract void caseDefAdded(CaseGroupEvent e);
	public abstract void caseDefRemoved( CaseGroupEvent e );
	public abstract void caseDefChanged(CaseDefEvent e);
}
