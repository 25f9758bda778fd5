/*
 * Declares the eight rule methods that a model must supply and the integer codes they return.
 */
package no.lv.iris.script.mr;

import no.lv.iris.script.XIRISData;

public interface XMRModel {
	
	/**
	 * ERROR is -1 and NO_POT_SLIPPERY is 0, and each category code after them is a distinct power
	 * of two. Several results can therefore be OR-ed into one int and tested with a bit mask; for
	 * example, SNOW | RIME is 130.
	 */
	public static final int ERROR = -1;
	public static final int NO_POT_SLIPPERY = 0;
	public static final int DRY_SNOW = 1;
	public static final int SNOW = 2;
	public static final int FREEZING_RAIN = 4;
	public static final int FREEZING_FOG = 8;
	public static final int RAIN_ON_ICE = 16;
	public static final int WET_CLEARING = 32;
	public static final int STRATUS_COLD_AIR = 64;
	public static final int RIME = 128;
	
	/**
	 * Every rule takes the five series in the same order, so callers must pass them as oeye, tmp,
	 * hum, rwy, rvr.
	 */
	public abstract int s1(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s2(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s3(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s4(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s5(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s6(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s7(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);
	public abstract int s8(XIRISData oeye, XIRISData tmp, XIRISData hum, XIRISData rwy, XIRISData rvr);

}
