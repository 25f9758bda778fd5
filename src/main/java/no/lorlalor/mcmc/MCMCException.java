package no.lorlalor.mcmc;

/**
 * Simplest/stupidest possible Exception extension.
 */
public class MCMCException extends RuntimeException {

    /** generated long serial version UID */
    private static final long serialVersionUID = 1385763542278282702L;

    /**
     * Thrown, for example, by RestrictedProposal when no candidate passes its constraint.
     */
    public MCMCException () {}

    public MCMCException (String s) { super(s); }

}
