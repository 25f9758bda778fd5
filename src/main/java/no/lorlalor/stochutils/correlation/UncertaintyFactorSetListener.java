/*
 * Callback for UncertaintyFactorSet: additions and removals get an index range, and property
 * changes get an UncertaintyFactorEvent.
 */
package no.lorlalor.stochutils.correlation;

public interface UncertaintyFactorSetListener {

    public void uncertaintyFactorAdded(UncertaintyFactorSetEvent e);

    public void uncertaintyFactorRemoved(UncertaintyFactorSetEvent e);

    public void uncertaintyFactorChanged(UncertaintyFactorEvent e);

}
