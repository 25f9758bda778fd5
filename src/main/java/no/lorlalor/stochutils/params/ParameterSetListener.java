/*
 * Callbacks through which ParameterSet reports added, removed or changed parameters and changed
 * set options.
 */
package no.lorlalor.stochutils.params;

public interface ParameterSetListener {

    public void parameterAdded(ParameterSetEvent e);

    public void parameterRemoved(ParameterSetEvent e);

    public void parameterSetOptionChanged(ParamSetOptionEvent e);

    public void parameterChanged(ParameterEvent e);

}
