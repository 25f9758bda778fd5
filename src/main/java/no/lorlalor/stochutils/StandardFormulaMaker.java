/*
 * Builds, on the first request, one shared formula maker holding 110 standard formulas, and hands
 * that same object to every later caller. getFormulaMaker creates a StandardFormulaMaker and
 * registers the basic maths, maths and trigonometry, logic and input logic formulas through
 * addFormula. It then stores the maker in the static field, which is never reassigned afterwards.
 * The constructors only pass their arguments on to DefaultFormulaMaker. The two factory overrides
 * return fresh, separate instances of this class. Within this class, only getFormulaMaker fills a
 * maker with the standard formulas.
 */
package no.lorlalor.stochutils;

import no.lorlalor.stochutils.basicmath.ARGFormula;
import no.lorlalor.stochutils.basicmath.COPRODUCTFormula;
import no.lorlalor.stochutils.basicmath.DIFFERENCEFormula;
import no.lorlalor.stochutils.basicmath.FIRSTINDFormula;
import no.lorlalor.stochutils.basicmath.INVERSEFormula;
import no.lorlalor.stochutils.basicmath.ITERATIONFormula;
import no.lorlalor.stochutils.basicmath.LASTINDFormula;
import no.lorlalor.stochutils.basicmath.MAXFormula;
import no.lorlalor.stochutils.basicmath.MAXINDFormula;
import no.lorlalor.stochutils.basicmath.MINFormula;
import no.lorlalor.stochutils.basicmath.MININDFormula;
import no.lorlalor.stochutils.basicmath.MINUSFormula;
import no.lorlalor.stochutils.basicmath.PERIODICFormula;
import no.lorlalor.stochutils.basicmath.PRODUCTFormula;
import no.lorlalor.stochutils.basicmath.QUOTIENTFormula;
import no.lorlalor.stochutils.basicmath.STOPFormula;
import no.lorlalor.stochutils.basicmath.SUMFormula;
import no.lorlalor.stochutils.basicmath.X1Formula;
import no.lorlalor.stochutils.basicmath.X2Formula;
import no.lorlalor.stochutils.basicmath.X3Formula;
import no.lorlalor.stochutils.basicmath.X4Formula;
import no.lorlalor.stochutils.basicmath.X5Formula;
import no.lorlalor.stochutils.basicmath.X6Formula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTBTWFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTCHOOSEFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTEQFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTEXISTSFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTGEFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTGTFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTLEFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTLTFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTNBTWFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTNEFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTNSBTWFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTSBTWFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.INPUTSWITCHFormula;
import no.lorlalor.stochutils.standardmath.inputlogic.ISMISSINGFormula;
import no.lorlalor.stochutils.standardmath.logic.ANDFormula;
import no.lorlalor.stochutils.standardmath.logic.BTWFormula;
import no.lorlalor.stochutils.standardmath.logic.CHOOSEFormula;
import no.lorlalor.stochutils.standardmath.logic.EQFormula;
import no.lorlalor.stochutils.standardmath.logic.FALSEFormula;
import no.lorlalor.stochutils.standardmath.logic.GEFormula;
import no.lorlalor.stochutils.standardmath.logic.GTFormula;
import no.lorlalor.stochutils.standardmath.logic.IFFormula;
import no.lorlalor.stochutils.standardmath.logic.LEFormula;
import no.lorlalor.stochutils.standardmath.logic.LTFormula;
import no.lorlalor.stochutils.standardmath.logic.MISSINGFormula;
import no.lorlalor.stochutils.standardmath.logic.NBTWFormula;
import no.lorlalor.stochutils.standardmath.logic.NEFormula;
import no.lorlalor.stochutils.standardmath.logic.NOTFormula;
import no.lorlalor.stochutils.standardmath.logic.NSBTWFormula;
import no.lorlalor.stochutils.standardmath.logic.ORFormula;
import no.lorlalor.stochutils.standardmath.logic.SBTWFormula;
import no.lorlalor.stochutils.standardmath.logic.SWITCHFormula;
import no.lorlalor.stochutils.standardmath.logic.TRUEFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ABSFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ACOSDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ACOSFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ACOSHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ADJPOWFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ASINDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ASINFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ASINHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ATAN2Formula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ATANDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ATANFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ATANHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.CEILINGFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COMBINFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COMPMAXFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COMPMINFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COMPOUNDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COSDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COSFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.COSHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.DISTFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.EVENFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.EXPFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.FACTFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.FLOORFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.GAMMALNFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.INTFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ITER1Formula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ITER2Formula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ITER3Formula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LNFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LOG10Formula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LOGFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LPRFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LPRINVFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LXRFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.LXRINVFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.MODFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ODDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.PERMUTFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.PIFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.POWFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.ROUNDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SERIESSUMFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SIGNFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SINDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SINFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SINHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SQRFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.SQRTFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.TANDFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.TANFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.TANHFormula;
import no.lorlalor.stochutils.standardmath.mathandtrig.TRUNCFormula;

/**
 * <p>Description: Holds the standard formulas (basic maths, maths and trigonometry, logic and
 * input logic) in one shared instance.</p>
 */

public class StandardFormulaMaker extends DefaultFormulaMaker
{
	/**
	 * Fixed stream ID, so serialized makers stay readable after the class is recompiled; the
	 * static sMaker below is never part of the serialized state, since static fields are not
	 * written.
	 */
	private static final long serialVersionUID = -2170443519868513346L;

	/**
	 * Shared instance, null until the first getFormulaMaker call completes; after that the null
	 * check skips the whole build, so the field keeps the same object for the life of the class.
	 */
	private static FormulaMaker sMaker = null;

	/**
	 * The first call creates the shared instance and fills it with the standard formulas.
	 * @return The shared instance.
	 */
	public static FormulaMaker getFormulaMaker()
	{
		// Only the first successful call pays for the 110 constructor and addFormula calls below;
		// every later call drops straight to the return.
		if (sMaker == null)
		{
			// The new maker is held in a local and stored in sMaker only at the end, so if any
			// formula constructor or addFormula call throws, sMaker stays null and the next call
			// starts the build again instead of returning a half-filled set.
			FormulaMaker fm = new StandardFormulaMaker();
			// Basic maths group: 23 formulas from ARG to X6, in the same order as their imports. A
			// formula missing from these lists is not available from the shared maker, so a new
			// standard formula needs both its import and an addFormula line here.
			fm.addFormula(new ARGFormula());
			fm.addFormula(new COPRODUCTFormula());
			fm.addFormula(new DIFFERENCEFormula());
			fm.addFormula(new FIRSTINDFormula());
			fm.addFormula(new INVERSEFormula());
			fm.addFormula(new ITERATIONFormula());
			fm.addFormula(new LASTINDFormula());
			fm.addFormula(new MAXFormula());
			fm.addFormula(new MAXINDFormula());
			fm.addFormula(new MINFormula());
			fm.addFormula(new MININDFormula());
			fm.addFormula(new MINUSFormula());
			fm.addFormula(new PERIODICFormula());
			fm.addFormula(new PRODUCTFormula());
			fm.addFormula(new QUOTIENTFormula());
			fm.addFormula(new STOPFormula());
			fm.addFormula(new SUMFormula());
			fm.addFormula(new X1Formula());
			fm.addFormula(new X2Formula());
			fm.addFormula(new X3Formula());
			fm.addFormula(new X4Formula());
			fm.addFormula(new X5Formula());
			fm.addFormula(new X6Formula());
			// Maths and trigonometry group, 54 formulas. They are sorted by formula name (ACOS
			// before ACOSD, LOG before LOG10), while the imports sort by class name, so the two
			// lists differ slightly in order.
			fm.addFormula(new ABSFormula());
			fm.addFormula(new ACOSFormula());
			fm.addFormula(new ACOSDFormula());
			fm.addFormula(new ACOSHFormula());
			fm.addFormula(new ADJPOWFormula());
			fm.addFormula(new ASINFormula());
			fm.addFormula(new ASINDFormula());
			fm.addFormula(new ASINHFormula());
			fm.addFormula(new ATANFormula());
			fm.addFormula(new ATAN2Formula());
			fm.addFormula(new ATANDFormula());
			fm.addFormula(new ATANHFormula());
			fm.addFormula(new CEILINGFormula());
			fm.addFormula(new COMBINFormula());
			fm.addFormula(new COMPMAXFormula());
			fm.addFormula(new COMPMINFormula());
			fm.addFormula(new COMPOUNDFormula());
			fm.addFormula(new COSFormula());
			fm.addFormula(new COSDFormula());
			fm.addFormula(new COSHFormula());
			fm.addFormula(new DISTFormula());
			fm.addFormula(new EVENFormula());
			fm.addFormula(new EXPFormula());
			fm.addFormula(new FACTFormula());
			fm.addFormula(new FLOORFormula());
			fm.addFormula(new GAMMALNFormula());
			fm.addFormula(new INTFormula());
			fm.addFormula(new ITER1Formula());
			fm.addFormula(new ITER2Formula());
			fm.addFormula(new ITER3Formula());
			fm.addFormula(new LNFormula());
			fm.addFormula(new LOGFormula());
			fm.addFormula(new LOG10Formula());
			fm.addFormula(new LPRFormula());
			fm.addFormula(new LPRINVFormula());
			fm.addFormula(new LXRFormula());
			fm.addFormula(new LXRINVFormula());
			fm.addFormula(new MODFormula());
			fm.addFormula(new ODDFormula());
			fm.addFormula(new PERMUTFormula());
			fm.addFormula(new PIFormula());
			fm.addFormula(new POWFormula());
			fm.addFormula(new ROUNDFormula());
			fm.addFormula(new SERIESSUMFormula());
			fm.addFormula(new SIGNFormula());
			fm.addFormula(new SINFormula());
			fm.addFormula(new SINDFormula());
			fm.addFormula(new SINHFormula());
			fm.addFormula(new SQRFormula());
			fm.addFormula(new SQRTFormula());
			fm.addFormula(new TANFormula());
			fm.addFormula(new TANDFormula());
			fm.addFormula(new TANHFormula());
			fm.addFormula(new TRUNCFormula());
			// Logic group: 19 formulas in alphabetical order, from AND to TRUE.
			fm.addFormula(new ANDFormula());
			fm.addFormula(new BTWFormula());
			fm.addFormula(new CHOOSEFormula());
			fm.addFormula(new EQFormula());
			fm.addFormula(new FALSEFormula());
			fm.addFormula(new GEFormula());
			fm.addFormula(new GTFormula());
			fm.addFormula(new IFFormula());
			fm.addFormula(new LEFormula());
			fm.addFormula(new LTFormula());
			fm.addFormula(new MISSINGFormula());
			fm.addFormula(new NBTWFormula());
			fm.addFormula(new NEFormula());
			fm.addFormula(new NOTFormula());
			fm.addFormula(new NSBTWFormula());
			fm.addFormula(new ORFormula());
			fm.addFormula(new SBTWFormula());
			fm.addFormula(new SWITCHFormula());
			fm.addFormula(new TRUEFormula());
			// Input logic group: the last 14 registrations, from INPUTBTW to ISMISSING, which
			// brings the total to 110.
			fm.addFormula(new INPUTBTWFormula());
			fm.addFormula(new INPUTCHOOSEFormula());
			fm.addFormula(new INPUTEQFormula());
			fm.addFormula(new INPUTEXISTSFormula());
			fm.addFormula(new INPUTGEFormula());
			fm.addFormula(new INPUTGTFormula());
			fm.addFormula(new INPUTLEFormula());
			fm.addFormula(new INPUTLTFormula());
			fm.addFormula(new INPUTNBTWFormula());
			fm.addFormula(new INPUTNEFormula());
			fm.addFormula(new INPUTNSBTWFormula());
			fm.addFormula(new INPUTSBTWFormula());
			fm.addFormula(new INPUTSWITCHFormula());
			fm.addFormula(new ISMISSINGFormula());
			// Assigned once; every later call returns this same object, so anything a caller
			// changes through the returned reference is seen by all other callers.
			sMaker = fm;
		}
		// Returns the shared maker itself, never a copy; a caller that needs an independent set
		// has to construct its own StandardFormulaMaker.
		return sMaker;
	}

	/**
	 * Class constructor
	 */
	public StandardFormulaMaker() {
		// Adds no formulas itself; an instance made here holds only what DefaultFormulaMaker's
		// constructor gives it, since the standard set is added solely inside getFormulaMaker.
		super();
	}

	/**
	 * Class constructor given the initial capacity
	 * @param initialCapacity
	 */
	public StandardFormulaMaker(int initialCapacity) {
		// Same as the no-argument constructor, with initialCapacity handed unchanged to the
		// matching DefaultFormulaMaker constructor.
		super(initialCapacity);
	}
	
	/**
	 * Return a new StandardFormulaMaker Object
	 * @return The new instance.
	 */
	protected FormulaMaker createNewFormulaMaker() {
		// Factory override, so makers created through this method keep this class's type; the
		// result is a fresh instance, not the shared sMaker, and receives no standard formulas
		// here.
		return new StandardFormulaMaker();
	}

	/**
	 * Return a new StandardFormulaMaker Object with initial capacity
	 * @param initialCapacity
	 * @return The new instance.
	 */
	protected FormulaMaker createNewFormulaMaker(int initialCapacity) {
		// Capacity variant of the factory above; initialCapacity passes through the matching
		// constructor to DefaultFormulaMaker.
		return new StandardFormulaMaker(initialCapacity);
	}
}
