import com.zalrelio.toolbox.JXApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import javax.swing.JOptionPane;

public class ZalrelioApp extends JXApplication {

	//*** ACTION METHODS

	// Asks for an output file and writes the serial version UID of each listed class to it.
	public void doClassInfo() {
		// Declared outside the try so the writer opened inside it stays usable for the rest of the
		// method. The catch always returns, so the code after the try only runs once the writer
		// has been assigned.
		PrintWriter suidWriter;
		try {
			// A null result means no file was chosen. The method then returns before any
			// FileOutputStream is created, so no file is touched on disk.
			File javaFile = CHOOSE_OUTPUT_FILE(1015);
			if (javaFile == null)
				return;
			// The FileOutputStream constructor throws FileNotFoundException, a subclass of
			// IOException, if the file can't be created or opened for writing. Creating the stream
			// here keeps that failure inside the catch below. An existing file is truncated, not
			// appended to.
			suidWriter = new PrintWriter(new FileOutputStream(javaFile));
		} catch (IOException ex) {
			// The trace is logged before the dialog appears, so it is recorded even if the user
			// never reads the message.
			lprintStackTrace(ex);
			// The dialog is parented to this application window and uses a null icon, so Swing
			// shows its default error icon.
			JOptionPane.showMessageDialog(this, getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			// Return without writing anything, because the writer was never assigned on this path.
			return;
		}

		// Nodes and edges
		printSUID(suidWriter, "RiskEdge");
		printSUID(suidWriter, "RiskNode");
		printSUID(suidWriter, "FuncNode");
		printSUID(suidWriter, "DataNode");
		// Each println("") writes an empty line after a group, so the groups are separated by one
		// blank line in the output.
		suidWriter.println(""); 

		// Toolbox
		printSUID(suidWriter, "com.zalrelio.toolbox.RecentFileList");
		suidWriter.println(""); 

		// Collections
		printSUID(suidWriter, "no.lorlalor.collections.ChainList");
		printSUID(suidWriter, "no.lorlalor.collections.ChainObject");
		printSUID(suidWriter, "no.lorlalor.collections.DoubleArray");
		printSUID(suidWriter, "no.lorlalor.collections.Settings");
		suidWriter.println("");

		// Matrix
		printSUID(suidWriter, "no.lorlalor.matrix.BasicMatrix");
		printSUID(suidWriter, "no.lorlalor.matrix.DiagonalMatrix");
		printSUID(suidWriter, "no.lorlalor.matrix.LowerTriangMatrix");
		printSUID(suidWriter, "no.lorlalor.matrix.UpperTriangMatrix");
		printSUID(suidWriter, "no.lorlalor.matrix.SquareMatrix");
		printSUID(suidWriter, "no.lorlalor.matrix.SymmetricMatrix");
		suidWriter.println("");

		// versutils
		printSUID(suidWriter, "no.lorlalor.versutils.VersionInfo");
		suidWriter.println("");

		// Graphs
		printSUID(suidWriter, "no.lorlalor.graphs.AbstractGraphModel");
		printSUID(suidWriter, "no.lorlalor.graphs.Graph");
		printSUID(suidWriter, "no.lorlalor.graphs.AbstractEdgeModel");
		printSUID(suidWriter, "no.lorlalor.graphs.GraphEdge");
		printSUID(suidWriter, "no.lorlalor.graphs.AbstractIconOwner");
		printSUID(suidWriter, "no.lorlalor.graphs.GraphFolder");
		printSUID(suidWriter, "no.lorlalor.graphs.GraphNode");
		printSUID(suidWriter, "no.lorlalor.graphs.SubGraph");
		printSUID(suidWriter, "no.lorlalor.graphs.AliasConnector");
		printSUID(suidWriter, "no.lorlalor.graphs.jgraph.JGraph");
		suidWriter.println("");

		// Formulas
		printSUID(suidWriter, "no.lorlalor.stochutils.Formula");
		printSUID(suidWriter, "no.lorlalor.stochutils.FormulaParser");
		printSUID(suidWriter, "no.lorlalor.stochutils.CustomFormulaMaker");
		printSUID(suidWriter, "no.lorlalor.stochutils.DefaultFormulaMaker");
		printSUID(suidWriter, "no.lorlalor.stochutils.ConstantMaker");
		printSUID(suidWriter, "no.lorlalor.stochutils.CustomFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.InpFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.UnknownFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.CONST");
		printSUID(suidWriter, "no.lorlalor.stochutils.EMPTY");
		suidWriter.println("");
		
		// input
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTCOUNTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTCOPRODFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTDIFFFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTFIRSTINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTINVFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTLASTINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTMAXFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTMAXINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTMINFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTMININDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTMINUSFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTPRODFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTQUOTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTSTOPFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.input.INPUTSUMFormula");
		suidWriter.println("");
		
		// basic
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.ARGFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.COPRODUCTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.DIFFERENCEFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.FIRSTINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.INVERSEFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.ITERATIONFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.LASTINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.MAXFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.MAXINDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.MINFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.MININDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.MINUSFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.PERIODICFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.PRODUCTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.QUOTIENTFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.STOPFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.basicmath.SUMFormula");
		suidWriter.println("");

		// mathandtrig
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ABSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ACOSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ACOSHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ASINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ASINHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ATANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ATAN2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ATANHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.CEILINGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COMBINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COMPMAXFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COMPMINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COMPOUNDFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.COSHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.DISTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.EVENFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.EXPFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.FACTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.FLOORFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.GAMMALNFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.INTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ITER1Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ITER2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ITER3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LNFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LOGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LOG10Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LPRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LPRINVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LXRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.LXRINVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.MODFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ODDFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.PERMUTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.PIFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.POWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.ROUNDFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SERIESSUMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SIGNFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SINHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SQRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.SQRTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.TANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.TANHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.mathandtrig.TRUNCFormula"); 
		suidWriter.println("");

		// logic
		printSUID(suidWriter, "no.lorlalor.stochutils.standardmath.logic.ANDFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.standardmath.logic.BTWFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.standardmath.logic.CHOOSEFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.standardmath.logic.EQFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.FALSEFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.GEFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.GTFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.IFFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.LEFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.LTFormula");
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.MISSINGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.NBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.NEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.NOTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.NSBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.ORFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.SBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.SWITCHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.logic.TRUEFormula"); 
		suidWriter.println(""); 

		// inputlogic
		printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTCHOOSEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTEQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTEXISTSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTGEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTGTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTLEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTLTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTNBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTNEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTNSBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTSBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.INPUTSWITCHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.standardmath.inputlogic.ISMISSINGFormula"); 
		suidWriter.println("");
		
		// distrib
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.RandFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.CorrelationFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BASEFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BETAFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BETA2Formula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BINARYFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BINEXFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BINEX2Formula");
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.BINEX3Formula");
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.BINOMIALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.CAUCHYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.CHISQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.CNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.CNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.COINFormula"); 
		printSUID(suidWriter, "no.lorlalor.stochutils.distrib.CUMULFormula");
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.DISCRETEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.DISCRETE2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.DIXFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.DUNIFORMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.DUNIFORM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.ERLANGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.EXPONFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.EXPON2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.EXPON3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.GAMMAFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.GAMMA2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.GAMMA3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.GEOMETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LEVYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMAL4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMAL5Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.LOGNORMAL6Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MBINARYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMAL4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMAL5Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MLOGNORMAL6Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MNORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MTRIANGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MTRIANG2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MTRIANG3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MTRIANG4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MUNIFORMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.MUNIFORM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.NORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.NORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.NORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.PARETOFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.PARETO2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.PARETO3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.POISSONFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TLOGNORMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TLOGNORM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TLOGNORM3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TLOGNORM4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TLOGNORM5Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANG2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANG3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANG4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANGXFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRIANG2XFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.TRUNCATEFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UncertaintyFactorFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UFFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UFSUMFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UFPRODFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UFMAXFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UFMINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UNIFORMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.UNIFORM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.WEIBULLFormula"); 
		suidWriter.println("");

		// distrib.df
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.NORMALCDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.NORMALIDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.NORMALPDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANGCDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANGIDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANGPDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANG2CDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANG2IDFFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.df.TRIANG2PDFFormula"); 
		suidWriter.println("");
		
		// distrib.g2
		printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL5Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL6Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2NORMALFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2NORMAL2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2NORMAL3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2TRIANGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2TRIANG2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2TRIANG3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2TRIANG4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2UNIFORMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.distrib.g2.G2UNIFORM2Formula"); 
		suidWriter.println("");
		
		// statistics
		printSUID(suidWriter,"no.lorlalor.stochutils.statistics.AVEDEVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.AVERAGEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.CORRELFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.COVARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.DEVSQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.GEOMEANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.HARMEANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.INTERCEPTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.KURTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.LARGEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.LEFTSTEPFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.MEDIANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.PEARSONFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.PERCENTILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.PLINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.QUARTILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.RIGHTSTEPFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.RSQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.SKEWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.SLOPEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.SMALLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.STANDARDIZEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.STDEVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.STDEVPFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.TRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.TRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.VARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.VARPFormula"); 
		suidWriter.println("");
		
		// inputstatistics
		printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTADEVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTAVRGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTCORRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTCOVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTDEVSQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTGMEANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTHMEANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTICPTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTKURTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTLARGEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTMEDIANFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTPEARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTPERCFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTQUARTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTRSQFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSKEWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSLOPEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSMALLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSTDZFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSTDEVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTSTDEVPFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTVARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.statistics.inputstat.INPUTVARPFormula"); 
		suidWriter.println("");
		
		// scenario
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.ScenarioFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASEFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASEBTWFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASEGEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASEGTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASELEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASELTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASENEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASENBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASENSBTWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.scenario.CASESBTWFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.casedef.CaseDef");
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.casedef.CaseGroup");
		printSUID(suidWriter,"no.lorlalor.stochutils.scenario.casedef.JCaseGroup");
		suidWriter.println("");
		
		// params
		printSUID(suidWriter,"no.lorlalor.stochutils.params.PARFormula");
		printSUID(suidWriter,"no.lorlalor.stochutils.params.Parameter");
		printSUID(suidWriter,"no.lorlalor.stochutils.params.ParameterSet");
		printSUID(suidWriter,"no.lorlalor.stochutils.params.ParamUGManager");
		printSUID(suidWriter,"no.lorlalor.stochutils.params.ParamUncertGroup");
		suidWriter.println("");
		
		// correlation
		printSUID(suidWriter,"no.lorlalor.stochutils.correlation.CorrMatrix");
		printSUID(suidWriter,"no.lorlalor.stochutils.correlation.CorrMatrixSet");
		suidWriter.println("");
		
		// control
		printSUID(suidWriter,"no.lorlalor.stochutils.control.BREAKFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.DECRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.DOFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.FORFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.GETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.GETNEGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.INCRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.MDECRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.MGETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.MGETNEGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.MINCRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.MSETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.PERMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.PERM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.REPEATFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.SETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VDECRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VGETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VGETNEGFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VINCRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VSETFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.WHILEFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.control.ControlFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.Variable"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.control.VariableSet"); 
		suidWriter.println("");
		
		// financial
		printSUID(suidWriter,"no.lorlalor.stochutils.financial.CFVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.CPVFormula"); 	    
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.CPMTFormula"); 	    
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.DBFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.DDBFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.DEFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.FVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.INFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.IPMTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.IRRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.MIRRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.NPERFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.NPVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.PMTFormula"); 	    
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.PPMTFormula"); 	    
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.PVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.RATEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.SLNFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.SNPVFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.SYDFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.VDBFormula"); 
		suidWriter.println("");
		
		// inputfinancial
		printSUID(suidWriter,"no.lorlalor.stochutils.financial.INPUTIRRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.INPUTMIRRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.financial.INPUTNPVFormula"); 
		suidWriter.println("");
		
		// calendar
		printSUID(suidWriter,"no.lorlalor.stochutils.calendar.ACTIVITYFormula"); 
		printSUID(suidWriter,"no.lorlalor.stochutils.calendar.AFTERFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.BEFOREFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DATEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYS2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYS3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYS4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYSINMONTHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYSINYEARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DAYTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.DURATIONFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.HOURSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.HOURS2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.HOURS3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.HOURS4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INDAYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTACTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTACT2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTAFTERFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTBEFOREFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTDTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTDTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTINDAYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTINMONTHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTINYEARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTMTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTMTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTYTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INPUTYTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INMONTHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.INYEARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MINUTESFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MINUTES2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MINUTES3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MINUTES4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MONTHDURFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MONTHINCRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MONTHTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.MONTHTRIM2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.NOWFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.TIME2DAYFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.TIME2MONTHFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.TIME2YEARFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.WEEKSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.WEEKS2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.WEEKS3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.WEEKS4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARDURFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARINCRFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARSFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARS2Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARS3Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARS4Formula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARTRIMFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.calendar.YEARTRIM2Formula"); 
		suidWriter.println("");
		
		// profiles
		printSUID(suidWriter,"no.lorlalor.stochutils.profiles.DISCDECLINEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.DISCREMAINFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.EXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.FEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.FLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.FPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IFEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IFLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IFPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.ILINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IPARETOPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.IPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.LINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MFEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MFLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MFPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MPARETOPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.MPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.PARETOPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.PLATENDFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.PLATSTARTFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.PROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YFEXPPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YFLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YFPROFILEFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YLINPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YPARETOPRFLFormula"); 
	    printSUID(suidWriter,"no.lorlalor.stochutils.profiles.YPROFILEFormula"); 
		suidWriter.println("");
		
		// zalrelio profiles
		printSUID(suidWriter,"com.zalrelio.stochutils.profiles.CUMPRFLFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.CUMSTEPFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.INTPRFLFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.INTSTEPFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.MONTHPRFLFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.MONTHSTEPFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.PRFLFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.STEPFormula"); 
		printSUID(suidWriter,"com.zalrelio.stochutils.profiles.PRFLENDFormula"); 
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.STEPENDFormula"); 
		printSUID(suidWriter,"com.zalrelio.stochutils.profiles.YEARPRFLFormula");
	    printSUID(suidWriter,"com.zalrelio.stochutils.profiles.YEARSTEPFormula");
		suidWriter.println("");

		// xls
		printSUID(suidWriter, "no.lorlalor.stochutils.xls.CELLFormula");
		printSUID(suidWriter, "no.lorlalor.stochutils.xls.WorkbookFormula");
		
		// Closing flushes the buffered output to the file. Without it, lines still held in the
		// PrintWriter buffer may never reach disk.
		suidWriter.close();
	}

}
