/*
 * Uncertainty-group manager that answers true for every group name, shared through the static UGM
 * instance.
 */
package no.lorlalor.stochutils;

public class DefaultUGManager implements UncertGroupManager
{
    public static UncertGroupManager UGM = new DefaultUGManager();

    public boolean useStochasticValue(String group)
    {
        return true;
    }
}
