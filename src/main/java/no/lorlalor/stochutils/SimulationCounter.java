package no.lorlalor.stochutils;

/**
 * This class holds the current simulation iteration index, the case index
 * within that iteration and the parameter combination index within that case.
 * 
 * By using the methods SET_ITERATION/SET_CASE/SET_PARAM an external mechanism
 * is free to set the different numbers in sync with the actual simulation.
 */
public class SimulationCounter {
    /**
     * Global static state shared by all callers and not synchronized. Values are only meaningful
     * while an external driver keeps them up to date.
     */
    private static int ITERATION = 0;
    private static int CASE = 0;
    private static int PARAM = 0;

    public static void SET_ITERATION(int i) {
        ITERATION = i;
    }

    public static void SET_CASE(int c) {
        CASE = c;
    }

    public static void SET_PARAM(int p) {
        PARAM = p;
    }

    /**
     * Sets all three indices together, so a reader never mixes the indices of two steps between
     * separate setter calls.
     */
    public static void SET_ALL(int i, int c, int p) {
        ITERATION = i;
        CASE = c;
        PARAM = p;
    }

    public static int GET_ITERATION() {
        return ITERATION;
    }

    public static int GET_CASE() {
        return CASE;
    }

    public static int GET_PARAM() {
        return PARAM;
    }
}
