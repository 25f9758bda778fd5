package no.lorlalor.stochutils;

/**
 * determines stochastic or deterministic calculation
 * 
 */
public interface UncertGroupManager {
    /**
     * Tests if the specified uncertainty-group is turned on (so that the
     * stochastic values can be used) or off.
     * 
     * @param groupName
     *            the uncertainty group name
     * 
     * @return <code>true</code> if stochastic version of the instruments are to
     *         be used
     */
    public boolean useStochasticValue(String groupName);

}
