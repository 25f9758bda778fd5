/*
 * Supplies uniform random numbers from one static 48-bit linear congruential generator whose seed
 * all callers share. Each draw advances GLOB_SEED and returns its top bits, and grouprandom caches
 * one draw per group ID so grouped objects get identical values until INIT_GROUPS clears the
 * cache.
 */
package no.lorlalor.stochutils;

import java.util.Hashtable;

public class RGen {
	
	public static synchronized void SET_RANDOM_SEED (long newSeed) {
		// Only the low 48 bits are kept, matching the generator's modulus.
		GLOB_SEED = newSeed & mask;
	}

	public static long GET_RANDOM_SEED () {
		return GLOB_SEED;
	}

	public static long NEXT_RANDOM_SEED () {
		GLOB_SEED = (GLOB_SEED * multiplier + addend) & mask;
		return GLOB_SEED;
	}

	public static void INIT_RANDOM_SEED () {
		long newSeed = System.currentTimeMillis();
		GLOB_SEED = (newSeed ^ multiplier) & mask;
	}

  public static void INIT_GROUPS () {
    if (groups != null)
      groups.clear ();
  }
  
	/**
	 * generate next pseudorandom number
	 *
	 * @param bits	Random bits, up to 48, not 0
	 *
	 */
	protected static synchronized int next(int bits) {
		long nextseed = (GLOB_SEED * multiplier + addend) & mask;
		GLOB_SEED = nextseed;
		// Takes the top bits of the new state; next(32) returns bits 47 to 16.
		return (int)(nextseed >>> (48 - bits));
	}

	public static int randInt() {
		return next(32);
	}

	public static long randLong() {
		return ((long) (next(32)) << 32) + next(32);
	}

	public static float randFloat() {
		int i = next(24);
		return i / ((float) (1 << 24));
	}

	public static double randDouble() {
		// 26 plus 27 bits give a 53-bit integer, divided by 2^53 into [0, 1).
		long l = ((long) (next(26)) << 27) + next(27);
		return l / ((double) (1L << 53));
	}

	public static double random() { 
		long l = ((long) (next(26)) << 27) + next(27);
		return l / ((double) (1L << 53));
	}

	public static double randompos() {
		while (true) {
			long l = ((long) (next(26)) << 27) + next(27);
			// Redraws when the integer is 0, so the result lies in (0, 1).
			if (l > 0) return l / ((double) (1L << 53));
		}
	}

	public static double randomstrict() {
		while (true) {
			long l = ((long) (next(26)) << 27) + next(27);
			if (l <= 0 || l >= (1L << 53)) continue;
			return l / ((double) (1L << 53));
		}
	}
  
	/** Uniform randoms used to correlate objects in a group,
	 *  thus gives the same value to all objects with the same group ID.
	 */
	public static double grouprandom(Long groupID) {
		// A missing group draws and stores a new value from random(), which also advances the
		// shared seed.
		if (groups == null) groups = new Hashtable(10);
		Double d = (Double)groups.get(groupID);
		if (d != null) {
      return d.doubleValue();
    }  
    else {
			double r = random();
			groups.put(groupID, new Double(r));
			return r;
		}
	}
  
	private static long GLOB_SEED = 1L; // default
  private static Hashtable groups = null;        // groups of objects for which common random streams apply
  
  private static final long multiplier = 0x5DEECE66dL; 
	private static final long addend = 0xBL;                
	private static final long mask = (1L << 48) - 1; // = 0xFFFFFFFFFFFFL
}
