import com.zalrelio.help.JHelpManager;
import com.zalrelio.help.JXHelpFrame;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.passutils.CodeValidator;
import com.zalrelio.passutils.CodeValidatorDLOG;
import com.zalrelio.passutils.DefaultCodeValidator;
import com.zalrelio.passutils.UserCodeDLOG;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.stochutils.Stochutils;
import com.zalrelio.stochutils.profiles.CUMPRFLFormula;
import com.zalrelio.stochutils.profiles.CUMSTEPFormula;
import com.zalrelio.stochutils.profiles.INTPRFLFormula;
import com.zalrelio.stochutils.profiles.INTSTEPFormula;
import com.zalrelio.stochutils.profiles.MONTHPRFLFormula;
import com.zalrelio.stochutils.profiles.MONTHSTEPFormula;
import com.zalrelio.stochutils.profiles.PRFLENDFormula;
import com.zalrelio.stochutils.profiles.PRFLFormula;
import com.zalrelio.stochutils.profiles.STEPENDFormula;
import com.zalrelio.stochutils.profiles.STEPFormula;
import com.zalrelio.stochutils.profiles.YEARPRFLFormula;
import com.zalrelio.stochutils.profiles.YEARSTEPFormula;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.AboutWindow;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JButtonbar;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.JarResources;
import com.zalrelio.toolbox.ProgressManager;
import com.zalrelio.toolbox.RecentFileList;
import com.zalrelio.toolbox.RecentFileListEvent;
import com.zalrelio.toolbox.RecentFileListListener;
import com.zalrelio.toolbox.SplashWindow;
import com.zalrelio.versutils.VersionChecker;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import no.lorlalor.collections.DateParser;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.AWTEdge;
import no.lorlalor.graphs.rendering.AntialiasIconRenderer;
import no.lorlalor.graphs.rendering.BasicEdgeRenderer;
import no.lorlalor.graphs.rendering.EdgeRenderer;
import no.lorlalor.graphs.rendering.IconRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.loc.LUtil;
import no.lorlalor.mso.WordXMLDocument;
import no.lorlalor.osx.OSXAdapter;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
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
import no.lorlalor.stochutils.calendar.ACTIVITYFormula;
import no.lorlalor.stochutils.calendar.AFTERFormula;
import no.lorlalor.stochutils.calendar.BEFOREFormula;
import no.lorlalor.stochutils.calendar.DATEFormula;
import no.lorlalor.stochutils.calendar.DAYS2Formula;
import no.lorlalor.stochutils.calendar.DAYS3Formula;
import no.lorlalor.stochutils.calendar.DAYS4Formula;
import no.lorlalor.stochutils.calendar.DAYSFormula;
import no.lorlalor.stochutils.calendar.DAYSINMONTHFormula;
import no.lorlalor.stochutils.calendar.DAYSINYEARFormula;
import no.lorlalor.stochutils.calendar.DAYTRIM2Formula;
import no.lorlalor.stochutils.calendar.DAYTRIMFormula;
import no.lorlalor.stochutils.calendar.DURATIONFormula;
import no.lorlalor.stochutils.calendar.HOURS2Formula;
import no.lorlalor.stochutils.calendar.HOURS3Formula;
import no.lorlalor.stochutils.calendar.HOURS4Formula;
import no.lorlalor.stochutils.calendar.HOURSFormula;
import no.lorlalor.stochutils.calendar.INDAYFormula;
import no.lorlalor.stochutils.calendar.INMONTHFormula;
import no.lorlalor.stochutils.calendar.INPUTACT2Formula;
import no.lorlalor.stochutils.calendar.INPUTACTFormula;
import no.lorlalor.stochutils.calendar.INPUTAFTERFormula;
import no.lorlalor.stochutils.calendar.INPUTBEFOREFormula;
import no.lorlalor.stochutils.calendar.INPUTDTRIM2Formula;
import no.lorlalor.stochutils.calendar.INPUTDTRIMFormula;
import no.lorlalor.stochutils.calendar.INPUTINDAYFormula;
import no.lorlalor.stochutils.calendar.INPUTINMONTHFormula;
import no.lorlalor.stochutils.calendar.INPUTINYEARFormula;
import no.lorlalor.stochutils.calendar.INPUTMTRIM2Formula;
import no.lorlalor.stochutils.calendar.INPUTMTRIMFormula;
import no.lorlalor.stochutils.calendar.INPUTYTRIM2Formula;
import no.lorlalor.stochutils.calendar.INPUTYTRIMFormula;
import no.lorlalor.stochutils.calendar.INYEARFormula;
import no.lorlalor.stochutils.calendar.MINUTES2Formula;
import no.lorlalor.stochutils.calendar.MINUTES3Formula;
import no.lorlalor.stochutils.calendar.MINUTES4Formula;
import no.lorlalor.stochutils.calendar.MINUTESFormula;
import no.lorlalor.stochutils.calendar.MONTHDURFormula;
import no.lorlalor.stochutils.calendar.MONTHINCRFormula;
import no.lorlalor.stochutils.calendar.MONTHTRIM2Formula;
import no.lorlalor.stochutils.calendar.MONTHTRIMFormula;
import no.lorlalor.stochutils.calendar.NOWFormula;
import no.lorlalor.stochutils.calendar.TIME2DAYFormula;
import no.lorlalor.stochutils.calendar.TIME2MONTHFormula;
import no.lorlalor.stochutils.calendar.TIME2YEARFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.calendar.WEEKS2Formula;
import no.lorlalor.stochutils.calendar.WEEKS3Formula;
import no.lorlalor.stochutils.calendar.WEEKS4Formula;
import no.lorlalor.stochutils.calendar.WEEKSFormula;
import no.lorlalor.stochutils.calendar.YEARDURFormula;
import no.lorlalor.stochutils.calendar.YEARINCRFormula;
import no.lorlalor.stochutils.calendar.YEARS2Formula;
import no.lorlalor.stochutils.calendar.YEARS3Formula;
import no.lorlalor.stochutils.calendar.YEARS4Formula;
import no.lorlalor.stochutils.calendar.YEARSFormula;
import no.lorlalor.stochutils.calendar.YEARTRIM2Formula;
import no.lorlalor.stochutils.calendar.YEARTRIMFormula;
import no.lorlalor.stochutils.control.BREAKFormula;
import no.lorlalor.stochutils.control.DECRFormula;
import no.lorlalor.stochutils.control.DOFormula;
import no.lorlalor.stochutils.control.FORFormula;
import no.lorlalor.stochutils.control.GETFormula;
import no.lorlalor.stochutils.control.GETNEGFormula;
import no.lorlalor.stochutils.control.INCRFormula;
import no.lorlalor.stochutils.control.MDECRFormula;
import no.lorlalor.stochutils.control.MGETFormula;
import no.lorlalor.stochutils.control.MGETNEGFormula;
import no.lorlalor.stochutils.control.MINCRFormula;
import no.lorlalor.stochutils.control.MSETFormula;
import no.lorlalor.stochutils.control.PERM2Formula;
import no.lorlalor.stochutils.control.PERMFormula;
import no.lorlalor.stochutils.control.REPEATFormula;
import no.lorlalor.stochutils.control.SETFormula;
import no.lorlalor.stochutils.control.VDECRFormula;
import no.lorlalor.stochutils.control.VGETFormula;
import no.lorlalor.stochutils.control.VGETNEGFormula;
import no.lorlalor.stochutils.control.VINCRFormula;
import no.lorlalor.stochutils.control.VSETFormula;
import no.lorlalor.stochutils.control.WHILEFormula;
import no.lorlalor.stochutils.distrib.BASEFormula;
import no.lorlalor.stochutils.distrib.BETA2Formula;
import no.lorlalor.stochutils.distrib.BETAFormula;
import no.lorlalor.stochutils.distrib.BINARYFormula;
import no.lorlalor.stochutils.distrib.BINEX2Formula;
import no.lorlalor.stochutils.distrib.BINEX3Formula;
import no.lorlalor.stochutils.distrib.BINEXFormula;
import no.lorlalor.stochutils.distrib.BINOMIALFormula;
import no.lorlalor.stochutils.distrib.CAUCHYFormula;
import no.lorlalor.stochutils.distrib.CHISQFormula;
import no.lorlalor.stochutils.distrib.CNORMAL2Formula;
import no.lorlalor.stochutils.distrib.CNORMALFormula;
import no.lorlalor.stochutils.distrib.COINFormula;
import no.lorlalor.stochutils.distrib.CUMULFormula;
import no.lorlalor.stochutils.distrib.DISCRETE2Formula;
import no.lorlalor.stochutils.distrib.DISCRETE3Formula;
import no.lorlalor.stochutils.distrib.DISCRETEFormula;
import no.lorlalor.stochutils.distrib.DIXFormula;
import no.lorlalor.stochutils.distrib.DUNIFORM2Formula;
import no.lorlalor.stochutils.distrib.DUNIFORMFormula;
import no.lorlalor.stochutils.distrib.ERLANGFormula;
import no.lorlalor.stochutils.distrib.EXPON2Formula;
import no.lorlalor.stochutils.distrib.EXPON3Formula;
import no.lorlalor.stochutils.distrib.EXPONFormula;
import no.lorlalor.stochutils.distrib.GAMMA2Formula;
import no.lorlalor.stochutils.distrib.GAMMA3Formula;
import no.lorlalor.stochutils.distrib.GAMMAFormula;
import no.lorlalor.stochutils.distrib.GEOMETFormula;
import no.lorlalor.stochutils.distrib.INVGAUSS2Formula;
import no.lorlalor.stochutils.distrib.INVGAUSSFormula;
import no.lorlalor.stochutils.distrib.LEVYFormula;
import no.lorlalor.stochutils.distrib.LOGNORMAL2Formula;
import no.lorlalor.stochutils.distrib.LOGNORMAL3Formula;
import no.lorlalor.stochutils.distrib.LOGNORMAL4Formula;
import no.lorlalor.stochutils.distrib.LOGNORMAL5Formula;
import no.lorlalor.stochutils.distrib.LOGNORMAL6Formula;
import no.lorlalor.stochutils.distrib.LOGNORMALFormula;
import no.lorlalor.stochutils.distrib.MBINARYFormula;
import no.lorlalor.stochutils.distrib.MLOGNORMAL2Formula;
import no.lorlalor.stochutils.distrib.MLOGNORMAL3Formula;
import no.lorlalor.stochutils.distrib.MLOGNORMAL4Formula;
import no.lorlalor.stochutils.distrib.MLOGNORMAL5Formula;
import no.lorlalor.stochutils.distrib.MLOGNORMAL6Formula;
import no.lorlalor.stochutils.distrib.MLOGNORMALFormula;
import no.lorlalor.stochutils.distrib.MNORMAL2Formula;
import no.lorlalor.stochutils.distrib.MNORMAL3Formula;
import no.lorlalor.stochutils.distrib.MNORMALFormula;
import no.lorlalor.stochutils.distrib.MTRIANG2Formula;
import no.lorlalor.stochutils.distrib.MTRIANG3Formula;
import no.lorlalor.stochutils.distrib.MTRIANG4Formula;
import no.lorlalor.stochutils.distrib.MTRIANGFormula;
import no.lorlalor.stochutils.distrib.MUNIFORM2Formula;
import no.lorlalor.stochutils.distrib.MUNIFORMFormula;
import no.lorlalor.stochutils.distrib.NORMAL2Formula;
import no.lorlalor.stochutils.distrib.NORMAL3Formula;
import no.lorlalor.stochutils.distrib.NORMALFormula;
import no.lorlalor.stochutils.distrib.PARETO2Formula;
import no.lorlalor.stochutils.distrib.PARETO3Formula;
import no.lorlalor.stochutils.distrib.PARETOFormula;
import no.lorlalor.stochutils.distrib.POISSONFormula;
import no.lorlalor.stochutils.distrib.RandFormula;
import no.lorlalor.stochutils.distrib.TLOGNORM2Formula;
import no.lorlalor.stochutils.distrib.TLOGNORM3Formula;
import no.lorlalor.stochutils.distrib.TLOGNORM4Formula;
import no.lorlalor.stochutils.distrib.TLOGNORM5Formula;
import no.lorlalor.stochutils.distrib.TLOGNORMFormula;
import no.lorlalor.stochutils.distrib.TNORMAL2Formula;
import no.lorlalor.stochutils.distrib.TNORMALFormula;
import no.lorlalor.stochutils.distrib.TRIANG2Formula;
import no.lorlalor.stochutils.distrib.TRIANG3Formula;
import no.lorlalor.stochutils.distrib.TRIANG4Formula;
import no.lorlalor.stochutils.distrib.TRIANGFormula;
import no.lorlalor.stochutils.distrib.TRUNCATEFormula;
import no.lorlalor.stochutils.distrib.UFFormula;
import no.lorlalor.stochutils.distrib.UFMAXFormula;
import no.lorlalor.stochutils.distrib.UFMINFormula;
import no.lorlalor.stochutils.distrib.UFPRODFormula;
import no.lorlalor.stochutils.distrib.UFSUMFormula;
import no.lorlalor.stochutils.distrib.UNIFORM2Formula;
import no.lorlalor.stochutils.distrib.UNIFORMFormula;
import no.lorlalor.stochutils.distrib.WEIBULLFormula;
import no.lorlalor.stochutils.distrib.df.NORMALCDFFormula;
import no.lorlalor.stochutils.distrib.df.NORMALIDFFormula;
import no.lorlalor.stochutils.distrib.df.NORMALPDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANG2CDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANG2IDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANG2PDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANGCDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANGIDFFormula;
import no.lorlalor.stochutils.distrib.df.TRIANGPDFFormula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL2Formula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL3Formula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL4Formula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL5Formula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMAL6Formula;
import no.lorlalor.stochutils.distrib.g2.G2LOGNORMALFormula;
import no.lorlalor.stochutils.distrib.g2.G2NORMAL2Formula;
import no.lorlalor.stochutils.distrib.g2.G2NORMAL3Formula;
import no.lorlalor.stochutils.distrib.g2.G2NORMALFormula;
import no.lorlalor.stochutils.distrib.g2.G2TRIANG2Formula;
import no.lorlalor.stochutils.distrib.g2.G2TRIANG3Formula;
import no.lorlalor.stochutils.distrib.g2.G2TRIANG4Formula;
import no.lorlalor.stochutils.distrib.g2.G2TRIANGFormula;
import no.lorlalor.stochutils.distrib.g2.G2UNIFORM2Formula;
import no.lorlalor.stochutils.distrib.g2.G2UNIFORMFormula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;
import no.lorlalor.stochutils.financial.CFVFormula;
import no.lorlalor.stochutils.financial.CPMTFormula;
import no.lorlalor.stochutils.financial.CPVFormula;
import no.lorlalor.stochutils.financial.DBFormula;
import no.lorlalor.stochutils.financial.DDBFormula;
import no.lorlalor.stochutils.financial.DEFLFormula;
import no.lorlalor.stochutils.financial.FVFormula;
import no.lorlalor.stochutils.financial.INFLFormula;
import no.lorlalor.stochutils.financial.INPUTEFF1Formula;
import no.lorlalor.stochutils.financial.INPUTEFF2Formula;
import no.lorlalor.stochutils.financial.INPUTIRRFormula;
import no.lorlalor.stochutils.financial.INPUTMIRRFormula;
import no.lorlalor.stochutils.financial.INPUTNPVFormula;
import no.lorlalor.stochutils.financial.IPMTFormula;
import no.lorlalor.stochutils.financial.IRRFormula;
import no.lorlalor.stochutils.financial.MIRRFormula;
import no.lorlalor.stochutils.financial.NPERFormula;
import no.lorlalor.stochutils.financial.NPVFormula;
import no.lorlalor.stochutils.financial.PMTFormula;
import no.lorlalor.stochutils.financial.PPMTFormula;
import no.lorlalor.stochutils.financial.PVFormula;
import no.lorlalor.stochutils.financial.RATEFormula;
import no.lorlalor.stochutils.financial.SLNFormula;
import no.lorlalor.stochutils.financial.SNPVFormula;
import no.lorlalor.stochutils.financial.SYDFormula;
import no.lorlalor.stochutils.financial.VDBFormula;
import no.lorlalor.stochutils.input.INPUTCOPRODFormula;
import no.lorlalor.stochutils.input.INPUTCOUNTFormula;
import no.lorlalor.stochutils.input.INPUTDIFFFormula;
import no.lorlalor.stochutils.input.INPUTFIRSTINDFormula;
import no.lorlalor.stochutils.input.INPUTFormula;
import no.lorlalor.stochutils.input.INPUTINVFormula;
import no.lorlalor.stochutils.input.INPUTLASTINDFormula;
import no.lorlalor.stochutils.input.INPUTMAXFormula;
import no.lorlalor.stochutils.input.INPUTMAXINDFormula;
import no.lorlalor.stochutils.input.INPUTMINFormula;
import no.lorlalor.stochutils.input.INPUTMININDFormula;
import no.lorlalor.stochutils.input.INPUTMINUSFormula;
import no.lorlalor.stochutils.input.INPUTPRODFormula;
import no.lorlalor.stochutils.input.INPUTQUOTFormula;
import no.lorlalor.stochutils.input.INPUTSTOPFormula;
import no.lorlalor.stochutils.input.INPUTSUMFormula;
import no.lorlalor.stochutils.params.PARFormula;
import no.lorlalor.stochutils.profiles.DISCDECLINEFormula;
import no.lorlalor.stochutils.profiles.DISCREMAINFormula;
import no.lorlalor.stochutils.profiles.EXPPRFLFormula;
import no.lorlalor.stochutils.profiles.FEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.FLINPRFLFormula;
import no.lorlalor.stochutils.profiles.FPROFILEFormula;
import no.lorlalor.stochutils.profiles.IEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.IFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.IFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.IFPROFILEFormula;
import no.lorlalor.stochutils.profiles.ILINPRFLFormula;
import no.lorlalor.stochutils.profiles.IPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.IPROFILEFormula;
import no.lorlalor.stochutils.profiles.LINPRFLFormula;
import no.lorlalor.stochutils.profiles.MEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.MFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.MFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.MFPROFILEFormula;
import no.lorlalor.stochutils.profiles.MLINPRFLFormula;
import no.lorlalor.stochutils.profiles.MPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.MPROFILEFormula;
import no.lorlalor.stochutils.profiles.PARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.PLATENDFormula;
import no.lorlalor.stochutils.profiles.PLATSTARTFormula;
import no.lorlalor.stochutils.profiles.PROFILEFormula;
import no.lorlalor.stochutils.profiles.YEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.YFEXPPRFLFormula;
import no.lorlalor.stochutils.profiles.YFLINPRFLFormula;
import no.lorlalor.stochutils.profiles.YFPROFILEFormula;
import no.lorlalor.stochutils.profiles.YLINPRFLFormula;
import no.lorlalor.stochutils.profiles.YPARETOPRFLFormula;
import no.lorlalor.stochutils.profiles.YPROFILEFormula;
import no.lorlalor.stochutils.scenario.CASEBTWFormula;
import no.lorlalor.stochutils.scenario.CASEFormula;
import no.lorlalor.stochutils.scenario.CASEGEFormula;
import no.lorlalor.stochutils.scenario.CASEGTFormula;
import no.lorlalor.stochutils.scenario.CASELEFormula;
import no.lorlalor.stochutils.scenario.CASELTFormula;
import no.lorlalor.stochutils.scenario.CASENBTWFormula;
import no.lorlalor.stochutils.scenario.CASENEFormula;
import no.lorlalor.stochutils.scenario.CASENSBTWFormula;
import no.lorlalor.stochutils.scenario.CASESBTWFormula;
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
import no.lorlalor.stochutils.statistics.AVEDEVFormula;
import no.lorlalor.stochutils.statistics.AVERAGEFormula;
import no.lorlalor.stochutils.statistics.CORRELFormula;
import no.lorlalor.stochutils.statistics.COVARFormula;
import no.lorlalor.stochutils.statistics.DEVSQFormula;
import no.lorlalor.stochutils.statistics.GEOMEANFormula;
import no.lorlalor.stochutils.statistics.HARMEANFormula;
import no.lorlalor.stochutils.statistics.INTERCEPTFormula;
import no.lorlalor.stochutils.statistics.KURTFormula;
import no.lorlalor.stochutils.statistics.LARGEFormula;
import no.lorlalor.stochutils.statistics.LEFTSTEPFormula;
import no.lorlalor.stochutils.statistics.MEDIANFormula;
import no.lorlalor.stochutils.statistics.PEARSONFormula;
import no.lorlalor.stochutils.statistics.PERCENTILEFormula;
import no.lorlalor.stochutils.statistics.PLINFormula;
import no.lorlalor.stochutils.statistics.QUARTILEFormula;
import no.lorlalor.stochutils.statistics.RIGHTSTEPFormula;
import no.lorlalor.stochutils.statistics.RSQFormula;
import no.lorlalor.stochutils.statistics.SKEWFormula;
import no.lorlalor.stochutils.statistics.SLOPEFormula;
import no.lorlalor.stochutils.statistics.SMALLFormula;
import no.lorlalor.stochutils.statistics.STANDARDIZEFormula;
import no.lorlalor.stochutils.statistics.STDEVFormula;
import no.lorlalor.stochutils.statistics.STDEVPFormula;
import no.lorlalor.stochutils.statistics.TRIM2Formula;
import no.lorlalor.stochutils.statistics.TRIMFormula;
import no.lorlalor.stochutils.statistics.VARFormula;
import no.lorlalor.stochutils.statistics.VARPFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTADEVFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTAVRGFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTCORRFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTCOVFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTDEVSQFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTGMEANFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTHMEANFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTICPTFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTKURTFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTLARGEFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTMEDIANFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTPEARFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTPERCFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTQUARTFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTRSQFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSKEWFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSLOPEFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSMALLFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSTDEVFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSTDEVPFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTSTDZFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTTRIM2Formula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTTRIMFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTVARFormula;
import no.lorlalor.stochutils.statistics.inputstat.INPUTVARPFormula;
import no.lorlalor.stochutils.xls.CELLFormula;
import no.lorlalor.versutils.AppIsExpiredException;
import no.lorlalor.xls.XLSFactory;
import no.lorlalor.xml.XMLUtils;

public class ZalrelioApp extends JXApplication {

    static private final long serialVersionUID = -6926983071378036881L;

    // ---------- JXApplication: constant properties ----------

    private static Class appClass = null;

    // The following IDs identify a window as being a
    // particular table instance:
    public static final int ZALRELIO_FRAME = 1;
    /**
     * Frame IDs are distinct from one another, but 101 and 102 also occur as command IDs below, so
     * frame IDs and command IDs must not be compared with each other.
     */
    public static final int MODELTABLE_FRAME = 100;
    public static final int NODETABLE_FRAME = 101;
    public static final int EDGETABLE_FRAME = 102;
    public static final int CASETABLE_FRAME = 110;
    public static final int CORRMATRIXTABLE_FRAME = 120;
    public static final int UNCERTAINTYFACTORTABLE_FRAME = 125;
    public static final int PARAMTABLE_FRAME = 130;
    public static final int UNCGROUPTABLE_FRAME = 140;
    public static final int FORMULATABLE_FRAME = 150;
    public static final int VARIABLETABLE_FRAME = 160;
    public static final int WORKBOOK_FRAME = 170;

    /**
     * Command IDs are grouped by hundreds for each menu area. The numbers only need to be unique
     * among the commands.
     */
    public static final int FIND_NODES_COMMAND = 101;
    public static final int FIND_EDGES_COMMAND = 102;
    public static final int FIND_PREDS_COMMAND = 111;
    public static final int FIND_SUCCS_COMMAND = 112;
    public static final int FIND_ORPHANS_COMMAND = 121;
    public static final int FIND_EXTERNALS_COMMAND = 122;
    public static final int CASE_TABLE_COMMAND = 201;
    public static final int ADD_CASE_COMMAND = 202;
    public static final int REMOVE_CASE_COMMAND = 203;
    public static final int PARAM_TABLE_COMMAND = 301;
    public static final int ADD_PARAM_COMMAND = 302;
    public static final int REMOVE_PARAM_COMMAND = 303;
    public static final int FIND_PARAM_IN_NODES_COMMAND = 304;
    public static final int FIND_PARAM_IN_EDGES_COMMAND = 305;
    public static final int PARAM_OPTIONS_COMMAND = 306;
    public static final int UNCERT_GROUPS_COMMAND = 401;
    public static final int ADD_UNCERT_GROUP_COMMAND = 402;
    public static final int REMOVE_UNCERT_GROUP_COMMAND = 403;
    public static final int USER_VARIABLES_COMMAND = 501;
    public static final int ADD_VARIABLE_COMMAND = 502;
    public static final int REMOVE_VARIABLE_COMMAND = 503;
    public static final int FIND_VARIABLE_IN_NODES_COMMAND = 504;
    public static final int FIND_VARIABLE_IN_EDGES_COMMAND = 505;
    public static final int TOGGLE_OUT_OF_BOUNDS_ERRORS_COMMAND = 506;
    public static final int USER_FUNCTIONS_COMMAND = 601;
    public static final int ADD_FORMULA_COMMAND = 602;
    public static final int REMOVE_FORMULA_COMMAND = 603;
    public static final int FIND_FORMULA_IN_NODES_COMMAND = 604;
    public static final int FIND_FORMULA_IN_EDGES_COMMAND = 605;
    public static final int LINK_EXCEL_WORKBOOK_COMMAND = 701;
    public static final int UNLINK_EXCEL_WORKBOOK_COMMAND = 702;
    public static final int SHOW_LINKED_WORKBOOK_COMMAND = 703;
    public static final int CREATE_NODE_COMMAND = 751;
    public static final int CREATE_FUNCTION_COMMAND = 761;
    public static final int DELETE_FUNCTION_COMMAND = 762;
    public static final int EDIT_FUNCTION_COMMAND = 763;
    public static final int EDIT_FUNCTION_KEY_COMMAND = 764;
    public static final int CORRMATRIX_COMMAND = 801;
    public static final int ADD_CORRMATRIX_COMMAND = 802;
    public static final int REMOVE_CORRMATRIX_COMMAND = 803;
    public static final int EDIT_CORRMATRIX_COMMAND = 804;
    public static final int FIND_CORRMATRIX_IN_NODES_COMMAND = 805;
    public static final int FIND_CORRMATRIX_IN_EDGES_COMMAND = 806;
    public static final int UNCERTAINTYFACTOR_COMMAND = 811;
    public static final int ADD_UNCERTAINTYFACTOR_COMMAND = 812;
    public static final int REMOVE_UNCERTAINTYFACTOR_COMMAND = 813;
    public static final int FIND_UNCERTAINTYFACTOR_IN_NODES_COMMAND = 815;
    public static final int FIND_UNCERTAINTYFACTOR_IN_EDGES_COMMAND = 816;

    public static final int MAX_UNREG_OBJECT_COUNT = 2500;
    public static final int APP_ID = 7485;
    public static long STARTUP_SEED;

    EdgeRenderer edgeRenderer;
    /**
     * This must be assigned before addImagesToIconRenderer runs, or the first load call fails on
     * null.
     */
    IconRenderer iconRenderer;
    JHelpManager helpManager;
    ZalrelioInfo zalrelioInfo = new ZalrelioInfo();

    // ===================================================================
    // MAIN
    // ===================================================================

    public static void main(String[] args) {

        SET_LOOK_AND_FEEL();
        XLSFactory.SET_USE_POI();

        // readAppProperties must run first: determineAppClass needs APP_CLASS, loadJarResources
        // needs RESOURCE_PATH and INTERNAL_PATH, and the splash needs SPLASH_PATH.
        readAppProperties("rsrc.prop.zalrelio");
        determineAppClass();
        // BASE_PATH must be set before loadJarResources, which passes it to JarResources.
        determineBaseURL();
        // Image lookups go through JAR when it is set, so JAR has to exist before the splash image
        // or any icon is requested.
        loadJarResources(); // must be loaded before icons
        displaySplashWindow();

        try {
            new ZalrelioApp(args);
        } catch (Exception ex) {
            lprintStackTrace(ex);
            JOptionPane.showMessageDialog(null,
                    getMessage(ex), "Sorry!",
                    JOptionPane.ERROR_MESSAGE, null);
            System.exit(0);
        }
    }

    public static void determineAppClass() {
        try {
            appClass = Class.forName(APP_CLASS);
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(null,
                    getMessage(ex), "Failed to locate class " + APP_CLASS,
                    JOptionPane.ERROR_MESSAGE, null);
            System.exit(0);
        }
    }

    /**
     * Turns the working directory into a file URL with forward slashes, a leading slash and a
     * trailing slash. For example C:\apps\riscue becomes /C:/apps/zalrelio/.
     */
    public static void determineBaseURL() {

        // NOTE: the program's assumed location is based
        // on the current working directory (user.dir)

        File base = new File("");
        String path = base.getAbsolutePath();
        if (File.separatorChar != '/') {
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        BASE_PATH = path;
        try {
            // If the URL cannot be built, BASE_URL keeps its previous value while BASE_PATH is
            // already updated.
            BASE_URL = new URL("file", "", path);
        } catch (Exception ex) {
        }
    }

    public static void loadJarResources() {
        try {
            // An empty or missing RESOURCE_PATH, or any failure while opening the jar, leaves JAR
            // null so that resources are read through appClass instead.
            if (RESOURCE_PATH != null && RESOURCE_PATH.length() > 0) {
                JAR = new JarResources(BASE_PATH,
                        RESOURCE_PATH, INTERNAL_PATH);
            } else {
                JAR = null;
            }
        } catch (Exception ex) {
            JAR = null;
        }
    }

    private static ResourceBundle getBundle(String bundleName) {
        ResourceBundle tempBundle = null;
        int i = 0;
        try {
            tempBundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException ex) {
            tempBundle = null;
            i += 1;
        }
        while (tempBundle == null && i < 10) {
            try {
                tempBundle = ResourceBundle.getBundle(bundleName + "[" + i + "]");
            } catch (MissingResourceException ex) {
                tempBundle = null;
                i += 1;
            }
        }
        return tempBundle;
    }

    public static void readAppProperties(String bundleName) {
        BUNDLE = getBundle(bundleName);
        APP_NAME = PROP("APP_NAME", "");
        APP_INFO = PROP("APP_INFO", "");
        APP_CLASS = PROP("APP_CLASS", "");
        DOC_EXT = PROP("DOC_EXT", "");
        DOC_DESC = PROP("DOC_DESC", "");
        MAC_CREATOR = PROP("MAC_CREATOR", "");
        MAC_FILETYPE = PROP("MAC_FILETYPE", "");
        WIN_SETUP_URL1 = PROP("WIN_SETUP_URL1", "");
        WIN_SETUP_URL2 = PROP("WIN_SETUP_URL2", "");
        WIN_SETUP_NAME = PROP("WIN_SETUP_NAME", "");
        MAC_SETUP_URL1 = PROP("MAC_SETUP_URL1", "");
        MAC_SETUP_URL2 = PROP("MAC_SETUP_URL2", "");
        MAC_SETUP_NAME = PROP("MAC_SETUP_NAME", "");
        UNIX_SETUP_URL1 = PROP("UNIX_SETUP_URL1", "");
        UNIX_SETUP_URL2 = PROP("UNIX_SETUP_URL2", "");
        UNIX_SETUP_NAME = PROP("UNIX_SETUP_NAME", "");
        VERS_URL1 = PROP("VERS_URL1", "");
        VERS_URL2 = PROP("VERS_URL2", "");
        VERS_NAME = PROP("VERS_NAME", "");
        URLS_URL1 = PROP("URLS_URL1", "");
        URLS_URL2 = PROP("URLS_URL2", "");
        URLS_NAME = PROP("URLS_NAME", "");
        INTERNAL_PATH = PROP("INTERNAL_PATH", "");
        RESOURCE_PATH = PROP("RESOURCE_PATH", "");
        SPLASH_PATH = PROP("SPLASH_PATH", "");
        HELP_PATH = PROP("HELP_PATH", "");
        HELP_SET = PROP("HELP_SET", "");
        MAIN_VERSION_ID = PROP("MAIN_VERSION_ID", 1);
        SUB_VERSION_ID_1 = PROP("SUB_VERSION_ID_1", 0);
        SUB_VERSION_ID_2 = PROP("SUB_VERSION_ID_2", 0);
        STAGE = PROP("STAGE", 0);
        BUILD_NUMBER = PROP("BUILD_NUMBER", 1);
        CRT_YEAR = PROP("CRT_YEAR", 2000);
        CRT_MONTH = PROP("CRT_MONTH", 0);
        CRT_DAY = PROP("CRT_DAY", 1);
        EXP_YEAR = PROP("EXP_YEAR", 0);
        EXP_MONTH = PROP("EXP_MONTH", 0);
        EXP_DAY = PROP("EXP_DAY", 0);
    }

    /**
     * Images come from JAR when it is set, otherwise from the class loader of appClass. A resource
     * that cannot be found throws NullPointerException with the file name, rather than returning
     * null.
     */
    public static Image getRsrcImage(String filename) {
        if (JAR != null) {
            return JAR.getImage(filename);
        }
        // This path needs determineAppClass to have run first, because appClass is null before
        // that.
        URL location = appClass.getResource(filename);
        if (location == null) {
            throw new NullPointerException("Failed to locate resource "
                    + filename);
        }
        Image image = Toolkit.getDefaultToolkit().getImage(location);
        if (image == null) {
            throw new NullPointerException("Failed to create image from " + filename);
        }
        return image;
    }

    /**
     * Unlike getRsrcImage, this returns whatever the lookup gives, so the caller has to handle a
     * null stream.
     */
    public static InputStream getRsrcAsStream(String filename) {
        if (JAR != null) {
            return JAR.getResourceAsStream(filename);
        }
        return appClass.getResourceAsStream(filename);
    }

    /**
     * At most 8 cursors are kept. Calls after the eighth are ignored, and CURS_COUNT is both the
     * next slot and the suffix of the cursor name.
     */
    public static void loadCursor(String filename, Point hotSpot) {
        if (CURS_COUNT >= 8) {
            return;
        }
        Image img = getRsrcImage(filename);
        if (img == null) {
            return;
        }
        CURS[CURS_COUNT] = Toolkit.getDefaultToolkit().createCustomCursor(img,
                hotSpot, "CURS" + CURS_COUNT);
        CURS_COUNT++;
    }

    public static void displaySplashWindow() {
        // The splash is shown for 3000 ms. Because getRsrcImage throws when the resource is
        // missing, a bad SPLASH_PATH stops the start-up in main.
        new SplashWindow(getRsrcImage(SPLASH_PATH),
                null, 3000);
    }

    public static Image getSplashImage() {
        return getRsrcImage(SPLASH_PATH);
    }

    // ===================================================================
    // CONSTRUCTOR
    // ===================================================================

    public ZalrelioApp(String[] args) throws Exception {
        super(args);
    }

    // ===================================================================
    // HELPER METHOD: initialise
    // ===================================================================

    @Override
    public void doIntermediateInit() throws Exception {
        // The order matters: settings must be loaded and JXApplication initialised before any of
        // the initialize(s) calls that read from s.
        super.doIntermediateInit();
        Settings s = loadSettings();
        JXApplication.initialize(s);
        // -99 is the same value TIME_ZONE starts with, so a missing setting leaves the time zone
        // unchanged from the static default.
        SET_TIME_ZONE(s.getProperty("ZalrelioApp.timeZone", -99));
        USER_CODE = s.getProperty("ZalrelioApp.userCode", "?");
        // Registration is derived from the user code every start. The default "?" is passed to
        // userCodeIsValid like any other code.
        setUserRegistered(userCodeIsValid(USER_CODE));
        USER_CATEGORY = s.getProperty("ZalrelioApp.userCategory", 0);
        LOG_ERRORS = s.getProperty("ZalrelioApp.logErrors", false);
        // user categories from 99 upwards get a postfix and no expiry date:

        if (USER_CATEGORY >= 99) {
            setAppPostfix("." + USER_CATEGORY);
            setAppExpDate(null);
        } else {
            // The expiry test runs before the seed is taken, so an expired build fails even when
            // the clock is correct.
            if (appIsExpired()) {
                throw new AppIsExpiredException(
                        "This version of Zalrelio has expired!");
            }
            STARTUP_SEED = System.currentTimeMillis();
            // A stored seed of 0 (the default) can never trip the check below, because the current
            // time is always larger than minus one day.
            long prevSeed = s.getProperty("ZalrelioApp.seed", 0L);
            // a start time more than one day before the stored seed
            // means the clock has been set back:
            if (STARTUP_SEED < prevSeed - 86400000L) {
                throw new AppIsExpiredException(
                        "This version of Zalrelio has expired!");
            }
        }

        if (LOG_ERRORS) {
            openLogFile();
        }

        LUtil.initialize(s);
        String pattern = s.getProperty("ZalrelioApp.defaultPattern",
                "#,##0.00");
        FormatUtils.setDefaultPattern(pattern);
        VersionChecker.initialize(s);
        // The update check is only started when VersionChecker reports it is due, and it is
        // started before the frames and tables are initialised.
        if (VersionChecker.autoCheckDue()) {
            doCheckForUpdates(true, 10000);
        }
        ZalrelioFrame.initialize(s);
        RecentFileList.initialize(s);
        SimDataDoc.initialize(s);
        JButtonbar.initialize();
        JGraphCanvas.initialize(s);
        GraphPosFinder.initialize(s);
        RiskNodeTableFrame.initialize(s);
        RiskEdgeTableFrame.initialize(s);
        VariableTableFrame.initialize(s);
        Statutils.initialize(s);
        Stochutils.initialize();
        SimulationOptionDLOG.initialize(s);
        MovingsampleDLOG.initialize(s);
        DownsampleDLOG.initialize(s);
        DatesampleDLOG.initialize(s);
        TXTDataNodeDLOG.initialize(s);
        // Icons and cursors are loaded after all initialize(s) calls and just before setIconImage,
        // which needs APP_IMAGE from loadIconResources.
        configRecentFileList();
        loadIconResources();
        loadCursorResources();
        setIconImage(APP_IMAGE);
        initFormulaMaker();
        initHelpManager();
    }

    // ===================================================================
    // HELPER METHOD: registerForMacOSXEvents
    // ===================================================================

    @Override
    public void registerForMacOSXEvents() {
        // OS code 3 is the only case that registers the handlers. Each handler is looked up by
        // method name, so renaming osxQuit, osxAbout or osxOpenFile breaks registration at
        // runtime.
        if (CURRENT_OS == 3) {
            try {
                OSXAdapter.setQuitHandler(this, getClass().getDeclaredMethod(
                        "osxQuit", (Class[]) null));
                OSXAdapter.setAboutHandler(this, getClass().getDeclaredMethod(
                        "osxAbout", (Class[]) null));
                OSXAdapter.setFileHandler(this, getClass().getDeclaredMethod(
                        "osxOpenFile", new Class[]{String.class}));
            } catch (Exception e) {
                System.out.println("Failed to register for MacOSX events!!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Settings are saved only when every frame agreed to close. Returning false cancels the quit.
     */
    public boolean osxQuit() {
        if (closeAllFrames()) {
            saveSettings();
            return true;
        }
        return false;
    }

    public void osxAbout() {
        doHandleAbout();
    }

    public void osxOpenFile(String path) {
        doHandleOpenFile(new File(path));
    }

    // ---------- ZalrelioApp-specific: constant properties ----------

    /**
     * This holds the last entered or assigned user code. It is null until handleEnterUserCode or
     * updateUserCategory sets it.
     */
    private static String USER_CODE = null;
    private static boolean USER_REGISTERED = false;
    /**
     * This flag is changed only by the "log" and "unlog" messages in updateUserCategory. It starts
     * off false.
     */
    private static boolean LOG_ERRORS = false;
    /**
     * Time zone setting (used for dates). The value -99 means the system
     * time zone.
     */
    private static int TIME_ZONE = -99;

    // ---------- dynamic properties used by the implementation ----------

    // =========== FILE MENU ================================================
    JMenu menuFile;
    JMenu menuOpenRecent;
    JMenu menuImport;
    JMenu menuExport;
    JMenuItem menuFileNew;
    JMenuItem menuFileOpen;
    JMenuItem menuFileClose;
    JMenuItem menuFileSave;
    JMenuItem menuFileSaveAs;
    JMenuItem menuImportXML;
    JMenuItem menuImportXMM;
    JMenuItem menuImportText;
    JMenuItem menuFileMerge;
    JMenuItem menuFilePageSetup;
    JMenuItem menuFilePrint;
    JMenuItem menuFileProperties;
    JMenuItem menuExportXML;
    JMenuItem menuExportWordXML;
    JMenuItem menuExportTXT;
    JMenuItem menuExportTeX;
    JMenuItem menuExportHTM;
    JMenuItem menuExportXLS;
    JMenuItem menuExportXLSX;
    JMenuItem menuExportPDF;
    JMenuItem menuExportEPS;
    JMenuItem menuExportSVG;
    JMenuItem menuExportGIF;
    JMenuItem menuExportJPG;
    JMenuItem menuExportPNG;
    JMenuItem menuExportWMF;
    JMenuItem menuFileExit;

    // =========== EDIT MENU ================================================
    JMenu menuEdit;
    JMenu menuEditSort;
    JMenu menuEditRegion;
    JMenuItem menuEditUndo;
    JMenuItem menuEditRedo;
    JMenuItem menuEditCut;
    JMenuItem menuEditCopy;
    JMenuItem menuEditPaste;
    JMenuItem menuEditDelete;
    JMenuItem menuEditDuplicate;
    JMenuItem menuEditCopyTable;
    JMenuItem menuEditFillDown;
    JMenuItem menuEditFillUp;
    JMenuItem menuEditFillPattern;
    JMenuItem menuEditFillWorkbookColumn;
    JMenuItem menuSortByName;
    JMenuItem menuSortByLocation;
    JCheckBoxMenuItem menuRegionNorway;
    JCheckBoxMenuItem menuRegionEngland;
    JMenuItem menuEditSetTimeZone;
    JMenuItem menuEditSelectAllNodes;
    JMenuItem menuEditSelectAllFolders;
    JMenuItem menuEditSelectAllEdges;
    JMenuItem menuEditSelectAll;

    // =========== LAYOUT MENU ==============================================
    JMenu menuLayout;
    JMenuItem menuLayoutToggleDynSelection;
    JMenuItem menuLayoutToggleGrid;
    JMenuItem menuLayoutAlignLeft;
    JMenuItem menuLayoutAlignRight;
    JMenuItem menuLayoutAlignTop;
    JMenuItem menuLayoutAlignBottom;
    JMenuItem menuLayoutAlignToGrid;
    JMenuItem menuLayoutDistrHorizontally;
    JMenuItem menuLayoutDistrVertically;
    JMenuItem menuLayoutShrinkGraph;
    JMenuItem menuLayoutGrowGraph;
    JMenuItem menuLayoutCleanUp;
    JCheckBoxMenuItem menuLayoutShowAllEdges;
    JCheckBoxMenuItem menuLayoutShowVisibleEdges;
    JCheckBoxMenuItem menuLayoutHideAllEdges;

    // =========== MODEL MENU ===============================================
    JMenu menuModel;
    JMenu menuFind;
    JMenu menuTransform;

    JMenuItem menuModelNodeTableEntries;
    JMenuItem menuModelNodeTable;
    JMenuItem menuModelEdgeTableEntries;
    JMenuItem menuModelEdgeTable;
    JMenuItem menuModelNodeTitleKey;
    JMenuItem menuFindNodes;
    JMenuItem menuFindEdges;
    JMenuItem menuFindPreds;
    JMenuItem menuFindSuccs;
    JMenuItem menuFindOrphans;
    JMenuItem menuFindExternals;
    JMenuItem menuTransformCenter;
    JMenuItem menuTransformStandardize;
    JMenuItem menuTransformCustStandardize;
    JMenuItem menuTransformForwardCumMean;
    JMenuItem menuTransformBackwardCumMean;
    JMenuItem menuTransformCustomUnivariate;
    JMenuItem menuTransformCustomMultivariate;
    JMenuItem menuTransformFilterUnivariate;
    JMenuItem menuTransformFilterMultivariate;
    JMenuItem menuTransformDeleteMissing;
    JMenuItem menuTransformMerge;
    JMenuItem menuTransformMovingsample;
    JMenuItem menuTransformDownsample;
    JMenuItem menuTransformUpsample;
    JMenuItem menuTransformDatesample;
    JMenuItem menuTransformSortAscending;
    JMenuItem menuTransformSortDescending;
    JMenuItem menuTransformUseScript;
    JMenuItem menuModelSimulationOptions;
    JMenuItem menuModelCaseTable;
    JMenuItem menuModelAddCase;
    JMenuItem menuModelRemoveCase;
    JMenuItem menuModelParamTable;
    JMenuItem menuModelAddParam;
    JMenuItem menuModelRemoveParam;
    JMenuItem menuModelFindParInNodes;
    JMenuItem menuModelFindParInEdges;
    JMenuItem menuModelParamOptions;
    JMenuItem menuModelUncertGroups;
    JMenuItem menuModelAddUncertGroup;
    JMenuItem menuModelRemoveUncertGroup;

    // =========== CORRELATION MENU =========================================
    JMenu menuCorr;
    JMenu menuCorrSet;
    JMenu menuCorrCreate;
    JMenuItem menuCorrSetLinear;
    JMenuItem menuCorrSetLog;
    JMenuItem menuCorrSetRank;
    JMenuItem menuCorrAdjustBivariateCorr;
    JMenuItem menuCorrCreateStar;
    JMenuItem menuCorrCreateChain;
    JMenuItem menuCorrCreateMatrix;
    JMenuItem menuCorrCreateMetric;
    JMenuItem menuCorrCorrMatrixTable;
    JMenuItem menuCorrAddCorrMatrix;
    JMenuItem menuCorrRemoveCorrMatrix;
    JMenuItem menuCorrEditCorrMatrix;
    JMenuItem menuUserFindCorrMatrixInNodes;
    JMenuItem menuUserFindCorrMatrixInEdges;
    JMenuItem menuCorrUncertaintyFactorTable;
    JMenuItem menuCorrAddUncertaintyFactor;
    JMenuItem menuCorrRemoveUncertaintyFactor;
    JMenuItem menuUserFindUncertaintyFactorInNodes;
    JMenuItem menuUserFindUncertaintyFactorInEdges;

    // =========== USER MENU  ===============================================
    JMenu menuUser;
    JMenuItem menuUserUserVariables;
    JMenuItem menuUserAddVariable;
    JMenuItem menuUserRemoveVariable;
    JMenuItem menuUserVariableTableEntries;

	//Application menu items 
	JMenuItem menuUserFindVarInNodes;
	JMenuItem menuUserFindVarInEdges;
	JMenuItem menuUserToggleOutOfBoundsErrors;		
	JMenuItem menuUserUserFunctions;
	JMenuItem menuUserAddFormula;
	JMenuItem menuUserRemoveFormula;
	JMenuItem menuUserFindFormulaInNodes;
	JMenuItem menuUserFindFormulaInEdges;
	JMenuItem menuUserLinkExcelWorkbook;
	JMenuItem menuUserUnlinkExcelWorkbook;
	JMenuItem menuUserShowLinkedWorkbook;
	JMenuItem menuUserCreateLinkedNodes;
	JMenuItem menuUserCreateLinkedFunction;
	JMenu menuStatistics;
	JMenu menuConvergence;
	JMenu menuBootstrapTests;
	JMenu menuClusterAnalysis;
	JMenu menuDiscriminantAnalysis;
	JMenu menuCharts;
	JMenu menuTables;
	JMenuItem menuStatisticsSCurve;		       
	JMenuItem menuStatisticsInvSCurve; 
	JMenuItem menuStatisticsWSCurve;
	JMenuItem menuStatisticsHazard;
	JMenuItem menuStatisticsHistogram;
	JMenuItem menuStatisticsSpikeplot;
	JMenuItem menuStatisticsDensityPlot;		  
	JMenuItem menuStatisticsTimeseries; 
	JMenuItem menuConvergenceMean;		
	JMenuItem menuConvergenceStdev;
	JMenuItem menuConvergenceFract;
	JMenuItem menuConvergenceInvFract;
	JMenuItem menuConvergenceMinMax;
	JMenuItem menuStatisticsScatterPlot;
	JMenuItem menuStatisticsFormPlot;
	JMenuItem menuStatisticsTimeseries2d;	
	JMenuItem menuStatisticsRegression;
	JMenuItem menuStatisticsColorScatter;
	JMenuItem menuBootstrapSubSampleMeanTest;
	JMenuItem menuBootstrapSubSampleVarTest;		           
	JMenuItem menuBootstrapTwoSampleMeanTest;
	JMenuItem menuBootstrapTwoSampleVarTest;	
	JMenuItem menuClusterKMeans;
	JMenuItem menuClusterAgglomerative;
	JMenuItem menuDiscriminantHomoscedastic;
	JMenuItem menuDiscriminantHeteroscedastic;
	JMenuItem menuStatisticsLogitRegression;	
	JMenuItem menuStatisticsPLSRegression;
	JMenuItem menuStatisticsSequenceCount;	
	JMenuItem menuStatisticsChartStats;
	JMenuItem menuChartsLineChart; 
	JMenuItem menuChartsHBarChart;
	JMenuItem menuChartsVBarChart;
	JMenuItem menuStatisticsSummaryStats;
	JMenuItem menuTablesSummary;
	JMenuItem menuTablesRawData;
	JMenuItem menuTablesSortAscData;
	JMenuItem menuTablesSortDescData;
	JMenuItem menuTablesIndex;
	JMenuItem menuTablesRank;
	JMenuItem menuTablesCov;
	JMenuItem menuTablesCorr;
	JMenuItem menuTablesLogCorr;
	JMenuItem menuTablesRankCorr;
	JMenu menuWindow;
	JMenuItem menuWindowAboutZalrelio;	
	JMenuItem menuWindowAboutModel;	
	JMenuItem menuWindowEnterUserCode;
	JMenuItem menuWindowCheckForUpdates;
	JMenu menuDebug;
	JMenuItem menuDebugClassInfo;
	JMenuItem menuDebugHTMLHelp;  
	JMenuItem menuDebugLineplot;  
	JMenuItem menuDebugDoSomething;
	JMenuItem menuDebugDataFlavors;
	JMenuItem menuDebugSystemOut;
	JMenuItem menuDebugSaveClipboard;
	JMenuItem menuDebugSaveVersionInfo;	
	JMenuItem menuDebugOpenVersionInfo;	
	JMenuItem menuDebugOpenCodeValidator;	
	JMenu menuHelp;
	JMenuItem menuHelpContents;

	/**
	 * Sets the TIME_ZONE attribute of the Application object
	 *
	 * @param zone
	 *            The new TIME_ZONE value
	 */
	public static void SET_TIME_ZONE(final int zone) {
		TIME_ZONE = zone;
		
		// Set time zone for static classes
		if (TIME_ZONE != -99) {
			// All three date helpers get the same zone so formatting, parsing and calendar
			// arithmetic stay consistent; changing one alone would make parsed and printed dates
			// disagree.
			FormatUtils.SET_TIME_ZONE(TIME_ZONE);
			DateParser.SET_TIME_ZONE(TIME_ZONE);
			UtilCalendar.SET_TIME_ZONE(TIME_ZONE);
		} else {
			// The no-argument setters are used for the -99 sentinel, so the helpers never receive
			// -99 as a real zone.
			FormatUtils.SET_TIME_ZONE();
			DateParser.SET_TIME_ZONE();
			UtilCalendar.SET_TIME_ZONE();
		}
	}

	/**
	 * Gets the TIME_ZONE attribute of the Application object
	 *
	 * @return The TIME_ZONE value
	 */
	public static int GET_TIME_ZONE() {
		return TIME_ZONE;
	}

	/**
	 * Sets the userRegistered attribute of the ZalrelioApp object
	 *
	 * @param userRegistered
	 *            The new userRegistered value
	 */
	public static void setUserRegistered(final boolean userRegistered) {
		USER_REGISTERED = userRegistered;

	}

	/**
	 * Returns true if the application is allowed to save data to disk.
	 *
	 * return The appIsSaveEnabled value
	 */
	public static boolean appIsSaveEnabled() {
		// Saving is never disabled; only the node count depends on registration.
		return true;

	}

	/**
	 * Returns true if the application is allowed to restore (open) an
	 * arbitrary number of nodes, that is, if the user is registered.
	 */
	public static boolean appIsSizeUnlimited() {
		// False until setUserRegistered(true) is called, so by default the node count is limited.
		return USER_REGISTERED;

	}

	/**
	 * Validates supplied user code
	 *
	 * @param code
	 *            user code to be validated
	 * @return true if the code is valid, false otherwise
	 */
	private boolean userCodeIsValid(final String code) {
		// Validation succeeds unless validate throws; the result comes only from whether an
		// exception escapes, not from a return value.
		final CodeValidator validator = new DefaultCodeValidator(7485);
		try {
			validator.validate(code, true);
			return true;
		} catch (final Exception e) {
			// Any exception, whatever its kind, is taken as an invalid code rather than passed to
			// the caller.
			return false;
		}
	}

	/**
	 * restores the settings from the settings file in the user's home directory
	 */
	public Settings loadSettings() {

		final Settings settings = new Settings();

		try {

			// The same path is built in saveSettings; both must change together or saved settings
			// will not be found on load.
			final String fileName = System.getProperty("user.home") + System.getProperty("file.separator") + APP_NAME + "."
			+ "cfg";
			final File f = new File(fileName);
			// A missing file surfaces here as FileNotFoundException and leaves the settings empty
			// without a dialog, which is the normal first-run case.
			final FileInputStream propertyStream = new FileInputStream(f);

			settings.load(propertyStream);

		} catch (final FileNotFoundException e) {
			/** No settings file yet; the defaults are used. */
		} catch (final IOException e) {
			// On a read error the partly loaded Settings is still returned, so callers may see
			// some keys and not others.
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch (final Exception e) {
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		// Never null; callers always get a Settings object, empty when nothing could be read.
		return settings;
	}

	/**
	 * saves the settings to the settings file in the user's home directory
	 *
	 */
	@Override
	public void saveSettings() {

		final Settings settings = new Settings();

		// Properties are gathered into a fresh Settings and only written at the end, so a failed
		// write leaves the previous file as it was on disk.
		settings.setProperty("ZalrelioApp.timeZone", GET_TIME_ZONE());
		settings.setProperty("ZalrelioApp.userCode", USER_CODE);
		settings.setProperty("ZalrelioApp.logErrors", LOG_ERRORS);
		settings.setProperty("ZalrelioApp.userCategory", USER_CATEGORY);
		// USER_CATEGORY is stored before this refresh, so the saved category is the one from
		// before the call, while the seed test below sees the refreshed value.
		this.updateUserCategory();
		if (USER_CATEGORY == 0) {
			// The seed is written only for category 0; for any other category no seed key goes
			// into the file.
			settings.setProperty("ZalrelioApp.seed", STARTUP_SEED);
		}
		settings.setProperty("ZalrelioApp.defaultPattern", FormatUtils.getDefaultPattern());

		/* the JXApplication contains settings to be saved */
		JXApplication.deinitialize(settings);

		// Each class adds its own keys to the shared Settings; any class left out of this list
		// loses its settings on the next start.
		JGraphCanvas.deinitialize(settings);
		GraphPosFinder.deinitialize(settings);
		RiskNodeTableFrame.deinitialize(settings);
		RiskEdgeTableFrame.deinitialize(settings);
		VariableTableFrame.deinitialize(settings);
		LUtil.deinitialize(settings);
		VersionChecker.deinitialize(settings);
		RecentFileList.deinitialize(settings);
		SimDataDoc.deinitialize(settings);
		Statutils.deinitialize(settings);
		SimulationOptionDLOG.deinitialize(settings);
		MovingsampleDLOG.deinitialize(settings);
		DownsampleDLOG.deinitialize(settings);
		DatesampleDLOG.deinitialize(settings);
		TXTDataNodeDLOG.deinitialize(settings);
		ZalrelioFrame.deinitialize(settings);

		try {
			// Write the properties
			final String fileName = System.getProperty("user.home") + System.getProperty("file.separator") + APP_NAME + "."
			+ "cfg";
			// FileOutputStream truncates an existing file, so the old settings are gone once this
			// line runs even if store then fails.
			final FileOutputStream propertyStream = new FileOutputStream(fileName);

			settings.store(propertyStream, new StringBuilder().append(APP_NAME).append(" settings").toString());

		} catch (final FileNotFoundException e) {
			// Save errors are only shown to the user; the method still goes on to close the log
			// file.
			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);

		} catch (final IOException e) {

			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		} catch (final Exception e) {

			JOptionPane.showMessageDialog(ZalrelioApp.GET_APP(), getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
		}

		// Runs after every outcome of the write above, since each exception is caught.
		closeLogFile();
	}

  /**
   * Registers every formula class this application offers with one shared FormulaMaker and then,
   * depending on the user category, calls the static MAKE_ANONYMOUS switch on a subset of them.
   * Every addFormula call is unconditional, so the set of registered formulas is the same for
   * every user. The category check at the end decides only whether those static switches are
   * called.
   */
  public void initFormulaMaker() {
    // The maker is obtained from DefaultFormulaMaker with the argument 450 and kept in a local
    // variable. All following addFormula calls go to this one instance. Each call gets a fresh
    // object created right there, so no formula object is shared with any other code in this
    // method.
    FormulaMaker fMaker = DefaultFormulaMaker.getFormulaMaker(450);
    
    // Classes from the input package come first. The blocks below follow package order: basicmath,
    // mathandtrig, logic, inputlogic, distrib and its df and g2 subpackages, statistics,
    // inputstat, scenario, params, control, financial, calendar, profiles, xls, and the profile
    // classes from the second profiles package. Nothing in this method depends on that order. A
    // new formula class must be both imported and added here to be registered by this method.
    fMaker.addFormula(new INPUTFormula());
    fMaker.addFormula(new INPUTCOPRODFormula());
    fMaker.addFormula(new INPUTCOUNTFormula());
    fMaker.addFormula(new INPUTDIFFFormula());
    fMaker.addFormula(new INPUTFIRSTINDFormula());
    fMaker.addFormula(new INPUTINVFormula());
    fMaker.addFormula(new INPUTLASTINDFormula());
    fMaker.addFormula(new INPUTMAXFormula());
    fMaker.addFormula(new INPUTMAXINDFormula());
    fMaker.addFormula(new INPUTMINFormula());
    fMaker.addFormula(new INPUTMININDFormula());
    fMaker.addFormula(new INPUTMINUSFormula());
    fMaker.addFormula(new INPUTPRODFormula());
    fMaker.addFormula(new INPUTQUOTFormula());
    fMaker.addFormula(new INPUTSTOPFormula());
    fMaker.addFormula(new INPUTSUMFormula());
    fMaker.addFormula(new ARGFormula());
    fMaker.addFormula(new COPRODUCTFormula());
    fMaker.addFormula(new DIFFERENCEFormula());
    fMaker.addFormula(new FIRSTINDFormula());
    fMaker.addFormula(new INVERSEFormula());
    fMaker.addFormula(new ITERATIONFormula());
    fMaker.addFormula(new LASTINDFormula());
    fMaker.addFormula(new MAXFormula());
    fMaker.addFormula(new MAXINDFormula());
    fMaker.addFormula(new MINFormula());
    fMaker.addFormula(new MININDFormula());
    fMaker.addFormula(new MINUSFormula());
    fMaker.addFormula(new PERIODICFormula());
    fMaker.addFormula(new PRODUCTFormula());
    fMaker.addFormula(new QUOTIENTFormula());
    fMaker.addFormula(new STOPFormula());
    fMaker.addFormula(new SUMFormula());
    // X1 through X6 are registered as six separate classes, one call each.
    fMaker.addFormula(new X1Formula());
    fMaker.addFormula(new X2Formula());
    fMaker.addFormula(new X3Formula());
    fMaker.addFormula(new X4Formula());
    fMaker.addFormula(new X5Formula());
    fMaker.addFormula(new X6Formula());
    fMaker.addFormula(new ABSFormula());
    fMaker.addFormula(new ACOSFormula());
    fMaker.addFormula(new ACOSDFormula());
    fMaker.addFormula(new ACOSHFormula());
    fMaker.addFormula(new ADJPOWFormula());
    fMaker.addFormula(new ASINFormula());
    fMaker.addFormula(new ASINDFormula());
    fMaker.addFormula(new ASINHFormula());
    fMaker.addFormula(new ATANFormula());
    fMaker.addFormula(new ATAN2Formula());
    fMaker.addFormula(new ATANDFormula());
    fMaker.addFormula(new ATANHFormula());
    fMaker.addFormula(new CEILINGFormula());
    fMaker.addFormula(new COMBINFormula());
    fMaker.addFormula(new COMPMAXFormula());
    fMaker.addFormula(new COMPMINFormula());
    fMaker.addFormula(new COMPOUNDFormula());
    fMaker.addFormula(new COSFormula());
    fMaker.addFormula(new COSDFormula());
    fMaker.addFormula(new COSHFormula());
    fMaker.addFormula(new DISTFormula());
    fMaker.addFormula(new EVENFormula());
    fMaker.addFormula(new EXPFormula());
    fMaker.addFormula(new FACTFormula());
    fMaker.addFormula(new FLOORFormula());
    fMaker.addFormula(new GAMMALNFormula());
    fMaker.addFormula(new INTFormula());
    fMaker.addFormula(new ITER1Formula());
    fMaker.addFormula(new ITER2Formula());
    fMaker.addFormula(new ITER3Formula());
    fMaker.addFormula(new LNFormula());
    fMaker.addFormula(new LOGFormula());
    fMaker.addFormula(new LOG10Formula());
    fMaker.addFormula(new LPRFormula());
    fMaker.addFormula(new LPRINVFormula());
    fMaker.addFormula(new LXRFormula());
    fMaker.addFormula(new LXRINVFormula());
    fMaker.addFormula(new MODFormula());
    fMaker.addFormula(new ODDFormula());
    fMaker.addFormula(new PERMUTFormula());
    fMaker.addFormula(new PIFormula());
    fMaker.addFormula(new POWFormula());
    fMaker.addFormula(new ROUNDFormula());
    fMaker.addFormula(new SERIESSUMFormula());
    fMaker.addFormula(new SIGNFormula());
    fMaker.addFormula(new SINFormula());
    fMaker.addFormula(new SINDFormula());
    fMaker.addFormula(new SINHFormula());
    fMaker.addFormula(new SQRFormula());
    fMaker.addFormula(new SQRTFormula());
    fMaker.addFormula(new TANFormula());
    fMaker.addFormula(new TANDFormula());
    fMaker.addFormula(new TANHFormula());
    fMaker.addFormula(new TRUNCFormula());
    fMaker.addFormula(new ANDFormula());
    fMaker.addFormula(new BTWFormula());
    fMaker.addFormula(new CHOOSEFormula());
    fMaker.addFormula(new EQFormula());
    fMaker.addFormula(new FALSEFormula());
    fMaker.addFormula(new GEFormula());
    fMaker.addFormula(new GTFormula());
    fMaker.addFormula(new IFFormula());
    fMaker.addFormula(new LEFormula());
    fMaker.addFormula(new LTFormula());
    fMaker.addFormula(new MISSINGFormula());
    fMaker.addFormula(new NBTWFormula());
    fMaker.addFormula(new NEFormula());
    fMaker.addFormula(new NOTFormula());
    fMaker.addFormula(new NSBTWFormula());
    fMaker.addFormula(new ORFormula());
    fMaker.addFormula(new SBTWFormula());
    fMaker.addFormula(new SWITCHFormula());
    fMaker.addFormula(new TRUEFormula());
    fMaker.addFormula(new INPUTBTWFormula());
    fMaker.addFormula(new INPUTCHOOSEFormula());
    fMaker.addFormula(new INPUTEQFormula());
    fMaker.addFormula(new INPUTEXISTSFormula());
    fMaker.addFormula(new INPUTGEFormula());
    fMaker.addFormula(new INPUTGTFormula());
    fMaker.addFormula(new INPUTLEFormula());
    fMaker.addFormula(new INPUTLTFormula());
    fMaker.addFormula(new INPUTNBTWFormula());
    fMaker.addFormula(new INPUTNEFormula());
    fMaker.addFormula(new INPUTNSBTWFormula());
    fMaker.addFormula(new INPUTSBTWFormula());
    fMaker.addFormula(new INPUTSWITCHFormula());
    fMaker.addFormula(new ISMISSINGFormula());
    // The distrib block registers base names together with their numbered variants, for example
    // LOGNORMAL through LOGNORMAL6. Each variant is its own class and needs its own call. Removing
    // one line drops only that variant.
    fMaker.addFormula(new BASEFormula());
    fMaker.addFormula(new BETAFormula());
    fMaker.addFormula(new BETA2Formula());
    fMaker.addFormula(new BINARYFormula());
    fMaker.addFormula(new BINEXFormula());
    fMaker.addFormula(new BINEX2Formula());
    fMaker.addFormula(new BINEX3Formula());
    fMaker.addFormula(new BINOMIALFormula());
    fMaker.addFormula(new CAUCHYFormula());
    fMaker.addFormula(new CHISQFormula());
    fMaker.addFormula(new CNORMALFormula());
    fMaker.addFormula(new CNORMAL2Formula());
    fMaker.addFormula(new COINFormula());
    fMaker.addFormula(new CUMULFormula());
    fMaker.addFormula(new DISCRETEFormula());
    fMaker.addFormula(new DISCRETE2Formula());
    fMaker.addFormula(new DISCRETE3Formula());
    fMaker.addFormula(new DIXFormula());
    fMaker.addFormula(new DUNIFORMFormula());
    fMaker.addFormula(new DUNIFORM2Formula());
    fMaker.addFormula(new ERLANGFormula());
    fMaker.addFormula(new EXPONFormula());
    fMaker.addFormula(new EXPON2Formula());
    fMaker.addFormula(new EXPON3Formula());
    fMaker.addFormula(new GAMMAFormula());
    fMaker.addFormula(new GAMMA2Formula());
    fMaker.addFormula(new GAMMA3Formula());
    fMaker.addFormula(new GEOMETFormula());
    fMaker.addFormula(new INVGAUSSFormula());
    fMaker.addFormula(new INVGAUSS2Formula());
    fMaker.addFormula(new LEVYFormula());
    fMaker.addFormula(new LOGNORMALFormula());
    fMaker.addFormula(new LOGNORMAL2Formula());
    fMaker.addFormula(new LOGNORMAL3Formula());
    fMaker.addFormula(new LOGNORMAL4Formula());
    fMaker.addFormula(new LOGNORMAL5Formula());
    fMaker.addFormula(new LOGNORMAL6Formula());
    fMaker.addFormula(new MBINARYFormula());
    fMaker.addFormula(new MLOGNORMALFormula());
    fMaker.addFormula(new MLOGNORMAL2Formula());
    fMaker.addFormula(new MLOGNORMAL3Formula());
    fMaker.addFormula(new MLOGNORMAL4Formula());
    fMaker.addFormula(new MLOGNORMAL5Formula());
    fMaker.addFormula(new MLOGNORMAL6Formula());
    fMaker.addFormula(new MNORMALFormula());
    fMaker.addFormula(new MNORMAL2Formula());
    fMaker.addFormula(new MNORMAL3Formula());
    fMaker.addFormula(new MTRIANGFormula());
    fMaker.addFormula(new MTRIANG2Formula());
    fMaker.addFormula(new MTRIANG3Formula());
    fMaker.addFormula(new MTRIANG4Formula());
    fMaker.addFormula(new MUNIFORMFormula());
    fMaker.addFormula(new MUNIFORM2Formula());
    fMaker.addFormula(new NORMALFormula());
    fMaker.addFormula(new NORMAL2Formula());
    fMaker.addFormula(new NORMAL3Formula());
    fMaker.addFormula(new PARETOFormula());
    fMaker.addFormula(new PARETO2Formula());
    fMaker.addFormula(new PARETO3Formula());
    fMaker.addFormula(new POISSONFormula());
    fMaker.addFormula(new TLOGNORMFormula());
    fMaker.addFormula(new TLOGNORM2Formula());
    fMaker.addFormula(new TLOGNORM3Formula());
    fMaker.addFormula(new TLOGNORM4Formula());
    fMaker.addFormula(new TLOGNORM5Formula());
    fMaker.addFormula(new TNORMALFormula());
    fMaker.addFormula(new TNORMAL2Formula());
    fMaker.addFormula(new TRIANGFormula());
    fMaker.addFormula(new TRIANG2Formula());
    fMaker.addFormula(new TRIANG3Formula());
    fMaker.addFormula(new TRIANG4Formula());
    fMaker.addFormula(new TRUNCATEFormula());
    fMaker.addFormula(new UFFormula());
    fMaker.addFormula(new UFSUMFormula());
    fMaker.addFormula(new UFPRODFormula());
    fMaker.addFormula(new UFMAXFormula());
    fMaker.addFormula(new UFMINFormula());
    fMaker.addFormula(new UNIFORMFormula());
    fMaker.addFormula(new UNIFORM2Formula());
    fMaker.addFormula(new WEIBULLFormula());
    // These nine classes come from the distrib.df subpackage: CDF, IDF and PDF classes for NORMAL,
    // TRIANG and TRIANG2.
    fMaker.addFormula(new NORMALCDFFormula());
    fMaker.addFormula(new NORMALIDFFormula());
    fMaker.addFormula(new NORMALPDFFormula());
    fMaker.addFormula(new TRIANGCDFFormula());
    fMaker.addFormula(new TRIANGIDFFormula());
    fMaker.addFormula(new TRIANGPDFFormula());
    fMaker.addFormula(new TRIANG2CDFFormula());
    fMaker.addFormula(new TRIANG2IDFFormula());
    fMaker.addFormula(new TRIANG2PDFFormula());
    // These fifteen classes come from the distrib.g2 subpackage, which reuses the base names of
    // classes in distrib. The imports keep them apart by the G2 prefix on the class name.
    fMaker.addFormula(new G2NORMALFormula());
    fMaker.addFormula(new G2NORMAL2Formula());
    fMaker.addFormula(new G2NORMAL3Formula());
    fMaker.addFormula(new G2LOGNORMALFormula());
    fMaker.addFormula(new G2LOGNORMAL2Formula());
    fMaker.addFormula(new G2LOGNORMAL3Formula());
    fMaker.addFormula(new G2LOGNORMAL4Formula());
    fMaker.addFormula(new G2LOGNORMAL5Formula());
    fMaker.addFormula(new G2LOGNORMAL6Formula());
    fMaker.addFormula(new G2TRIANGFormula());
    fMaker.addFormula(new G2TRIANG2Formula());
    fMaker.addFormula(new G2TRIANG3Formula());
    fMaker.addFormula(new G2TRIANG4Formula());
    fMaker.addFormula(new G2UNIFORMFormula());
    fMaker.addFormula(new G2UNIFORM2Formula());
    fMaker.addFormula(new AVEDEVFormula());
    fMaker.addFormula(new AVERAGEFormula());
    fMaker.addFormula(new CORRELFormula());
    fMaker.addFormula(new COVARFormula());
    fMaker.addFormula(new DEVSQFormula());
    fMaker.addFormula(new GEOMEANFormula());
    fMaker.addFormula(new HARMEANFormula());
    fMaker.addFormula(new INTERCEPTFormula());
    fMaker.addFormula(new KURTFormula());
    fMaker.addFormula(new LARGEFormula());
    fMaker.addFormula(new LEFTSTEPFormula());
    fMaker.addFormula(new MEDIANFormula());
    fMaker.addFormula(new PEARSONFormula());
    fMaker.addFormula(new PERCENTILEFormula());
    fMaker.addFormula(new PLINFormula());
    fMaker.addFormula(new QUARTILEFormula());
    fMaker.addFormula(new RIGHTSTEPFormula());
    fMaker.addFormula(new RSQFormula());
    fMaker.addFormula(new SKEWFormula());
    fMaker.addFormula(new SLOPEFormula());
    fMaker.addFormula(new SMALLFormula());
    fMaker.addFormula(new STANDARDIZEFormula());
    fMaker.addFormula(new STDEVFormula());
    fMaker.addFormula(new STDEVPFormula());
    fMaker.addFormula(new TRIMFormula());
    fMaker.addFormula(new TRIM2Formula());
    fMaker.addFormula(new VARFormula());
    fMaker.addFormula(new VARPFormula());
    // The inputstat classes use shortened names that differ from their statistics counterparts,
    // for example INPUTAVRG beside AVERAGE and INPUTSTDZ beside STANDARDIZE. Search by these exact
    // names when pairing them.
    fMaker.addFormula(new INPUTADEVFormula());
    fMaker.addFormula(new INPUTAVRGFormula());
    fMaker.addFormula(new INPUTCORRFormula());
    fMaker.addFormula(new INPUTCOVFormula());
    fMaker.addFormula(new INPUTDEVSQFormula());
    fMaker.addFormula(new INPUTGMEANFormula());
    fMaker.addFormula(new INPUTHMEANFormula());
    fMaker.addFormula(new INPUTICPTFormula());
    fMaker.addFormula(new INPUTKURTFormula());
    fMaker.addFormula(new INPUTLARGEFormula());
    fMaker.addFormula(new INPUTMEDIANFormula());
    fMaker.addFormula(new INPUTPEARFormula());
    fMaker.addFormula(new INPUTPERCFormula());
    fMaker.addFormula(new INPUTQUARTFormula());
    fMaker.addFormula(new INPUTRSQFormula());
    fMaker.addFormula(new INPUTSKEWFormula());
    fMaker.addFormula(new INPUTSLOPEFormula());
    fMaker.addFormula(new INPUTSMALLFormula());
    fMaker.addFormula(new INPUTSTDZFormula());
    fMaker.addFormula(new INPUTSTDEVFormula());
    fMaker.addFormula(new INPUTSTDEVPFormula());
    fMaker.addFormula(new INPUTTRIMFormula());
    fMaker.addFormula(new INPUTTRIM2Formula());
    fMaker.addFormula(new INPUTVARFormula());
    fMaker.addFormula(new INPUTVARPFormula());
    // The scenario classes follow the same comparison suffixes as the logic block: BTW, GE, GT,
    // LE, LT, NE, NBTW, NSBTW and SBTW.
    fMaker.addFormula(new CASEFormula());
    fMaker.addFormula(new CASEBTWFormula());
    fMaker.addFormula(new CASEGEFormula());
    fMaker.addFormula(new CASEGTFormula());
    fMaker.addFormula(new CASELEFormula());
    fMaker.addFormula(new CASELTFormula());
    fMaker.addFormula(new CASENEFormula());
    fMaker.addFormula(new CASENBTWFormula());
    fMaker.addFormula(new CASENSBTWFormula());
    fMaker.addFormula(new CASESBTWFormula());
    // PAR is the only class imported from the params package.
    fMaker.addFormula(new PARFormula());
    // The control block registers the plain, M-prefixed and V-prefixed forms of GET, GETNEG, INCR,
    // DECR and SET as separate classes.
    fMaker.addFormula(new BREAKFormula());
    fMaker.addFormula(new DECRFormula());
    fMaker.addFormula(new DOFormula());
    fMaker.addFormula(new FORFormula());
    fMaker.addFormula(new GETFormula());
    fMaker.addFormula(new GETNEGFormula());
    fMaker.addFormula(new INCRFormula());
    fMaker.addFormula(new MDECRFormula());
    fMaker.addFormula(new MGETFormula());
    fMaker.addFormula(new MGETNEGFormula());
    fMaker.addFormula(new MINCRFormula());
    fMaker.addFormula(new MSETFormula());
    fMaker.addFormula(new PERMFormula());
    fMaker.addFormula(new PERM2Formula());
    fMaker.addFormula(new REPEATFormula());
    fMaker.addFormula(new SETFormula());
    fMaker.addFormula(new VDECRFormula());
    fMaker.addFormula(new VGETFormula());
    fMaker.addFormula(new VGETNEGFormula());
    fMaker.addFormula(new VINCRFormula());
    fMaker.addFormula(new VSETFormula());
    fMaker.addFormula(new WHILEFormula());


    // The financial block ends with five INPUT classes. Two of them, INPUTEFF1 and INPUTEFF2, are
    // the only financial classes also passed to MAKE_ANONYMOUS below.
    fMaker.addFormula(new CFVFormula());
    fMaker.addFormula(new CPVFormula());
    fMaker.addFormula(new CPMTFormula());
    fMaker.addFormula(new DBFormula());
    fMaker.addFormula(new DDBFormula());
    fMaker.addFormula(new DEFLFormula());
    fMaker.addFormula(new FVFormula());
    fMaker.addFormula(new INFLFormula());
    fMaker.addFormula(new IPMTFormula());
    fMaker.addFormula(new IRRFormula());
    fMaker.addFormula(new MIRRFormula());
    fMaker.addFormula(new NPERFormula());
    fMaker.addFormula(new NPVFormula());
    fMaker.addFormula(new PMTFormula());
    fMaker.addFormula(new PPMTFormula());
    fMaker.addFormula(new PVFormula());
    fMaker.addFormula(new RATEFormula());
    fMaker.addFormula(new SLNFormula());
    fMaker.addFormula(new SNPVFormula());
    fMaker.addFormula(new SYDFormula());
    fMaker.addFormula(new VDBFormula());
    fMaker.addFormula(new INPUTEFF1Formula());
    fMaker.addFormula(new INPUTEFF2Formula());
    fMaker.addFormula(new INPUTIRRFormula());
    fMaker.addFormula(new INPUTMIRRFormula());
    fMaker.addFormula(new INPUTNPVFormula());

    
    // The calendar block registers up to four numbered variants per unit, for example DAYS through
    // DAYS4 and WEEKS through WEEKS4.
    fMaker.addFormula(new ACTIVITYFormula());
    fMaker.addFormula(new AFTERFormula());
    fMaker.addFormula(new BEFOREFormula());
    fMaker.addFormula(new DATEFormula());
    fMaker.addFormula(new DAYSFormula());
    fMaker.addFormula(new DAYS2Formula());
    fMaker.addFormula(new DAYS3Formula());
    fMaker.addFormula(new DAYS4Formula());
    fMaker.addFormula(new DAYSINMONTHFormula());
    fMaker.addFormula(new DAYSINYEARFormula());
    fMaker.addFormula(new DAYTRIMFormula());
    fMaker.addFormula(new DAYTRIM2Formula());
    fMaker.addFormula(new DURATIONFormula());
    fMaker.addFormula(new HOURSFormula());
    fMaker.addFormula(new HOURS2Formula());
    fMaker.addFormula(new HOURS3Formula());
    fMaker.addFormula(new HOURS4Formula());
    fMaker.addFormula(new INDAYFormula());
    fMaker.addFormula(new INPUTACTFormula());
    fMaker.addFormula(new INPUTACT2Formula());
    fMaker.addFormula(new INPUTAFTERFormula());
    fMaker.addFormula(new INPUTBEFOREFormula());
    fMaker.addFormula(new INPUTDTRIMFormula());
    fMaker.addFormula(new INPUTDTRIM2Formula());
    fMaker.addFormula(new INPUTINDAYFormula());
    fMaker.addFormula(new INPUTINMONTHFormula());
    fMaker.addFormula(new INPUTINYEARFormula());
    fMaker.addFormula(new INPUTMTRIMFormula());
    fMaker.addFormula(new INPUTMTRIM2Formula());
    fMaker.addFormula(new INPUTYTRIMFormula());
    fMaker.addFormula(new INPUTYTRIM2Formula());
    fMaker.addFormula(new INMONTHFormula());
    fMaker.addFormula(new INYEARFormula());
    fMaker.addFormula(new MINUTESFormula());
    fMaker.addFormula(new MINUTES2Formula());
    fMaker.addFormula(new MINUTES3Formula());
    fMaker.addFormula(new MINUTES4Formula());
    fMaker.addFormula(new MONTHDURFormula());
    fMaker.addFormula(new MONTHINCRFormula());
    fMaker.addFormula(new MONTHTRIMFormula());
    fMaker.addFormula(new MONTHTRIM2Formula());
    fMaker.addFormula(new NOWFormula());
    fMaker.addFormula(new TIME2DAYFormula());
    fMaker.addFormula(new TIME2MONTHFormula());
    fMaker.addFormula(new TIME2YEARFormula());
    fMaker.addFormula(new WEEKSFormula());
    fMaker.addFormula(new WEEKS2Formula());
    fMaker.addFormula(new WEEKS3Formula());
    fMaker.addFormula(new WEEKS4Formula());
    fMaker.addFormula(new YEARDURFormula());
    fMaker.addFormula(new YEARINCRFormula());
    fMaker.addFormula(new YEARSFormula());
    fMaker.addFormula(new YEARS2Formula());
    fMaker.addFormula(new YEARS3Formula());
    fMaker.addFormula(new YEARS4Formula());
    fMaker.addFormula(new YEARTRIMFormula());
    fMaker.addFormula(new YEARTRIM2Formula());


    // These 32 classes come from no.lorlalor.stochutils.profiles. Every one of them appears again in
    // the MAKE_ANONYMOUS list below, in the same order. Adding a class here without adding it
    // there leaves it out of that switch for low-category users.
    fMaker.addFormula(new DISCDECLINEFormula());
    fMaker.addFormula(new DISCREMAINFormula());
    fMaker.addFormula(new EXPPRFLFormula());
    fMaker.addFormula(new FEXPPRFLFormula());
    fMaker.addFormula(new FLINPRFLFormula());
    fMaker.addFormula(new FPROFILEFormula());
    fMaker.addFormula(new IEXPPRFLFormula());
    fMaker.addFormula(new IFEXPPRFLFormula());
    fMaker.addFormula(new IFLINPRFLFormula());
    fMaker.addFormula(new IFPROFILEFormula());
    fMaker.addFormula(new ILINPRFLFormula());
    fMaker.addFormula(new IPARETOPRFLFormula());
    fMaker.addFormula(new IPROFILEFormula());
    fMaker.addFormula(new LINPRFLFormula());
    fMaker.addFormula(new MEXPPRFLFormula());
    fMaker.addFormula(new MFEXPPRFLFormula());
    fMaker.addFormula(new MFLINPRFLFormula());
    fMaker.addFormula(new MFPROFILEFormula());
    fMaker.addFormula(new MLINPRFLFormula());
    fMaker.addFormula(new MPARETOPRFLFormula());
    fMaker.addFormula(new MPROFILEFormula());
    fMaker.addFormula(new PARETOPRFLFormula());
    fMaker.addFormula(new PLATENDFormula());
    fMaker.addFormula(new PLATSTARTFormula());
    fMaker.addFormula(new PROFILEFormula());
    fMaker.addFormula(new YEXPPRFLFormula());
    fMaker.addFormula(new YFEXPPRFLFormula());
    fMaker.addFormula(new YFLINPRFLFormula());
    fMaker.addFormula(new YFPROFILEFormula());
    fMaker.addFormula(new YLINPRFLFormula());
    fMaker.addFormula(new YPARETOPRFLFormula());
    fMaker.addFormula(new YPROFILEFormula());

    // CELL is the only class imported from the xls package. It is registered beside the classes
    // from com.zalrelio.stochutils.profiles.
    fMaker.addFormula(new CELLFormula());
    // These profile classes come from com.zalrelio.stochutils.profiles, not from
    // no.lorlalor.stochutils.profiles. None of them is passed to MAKE_ANONYMOUS below, so they behave
    // the same for every user category.
    fMaker.addFormula(new CUMPRFLFormula());
    fMaker.addFormula(new INTPRFLFormula());
    fMaker.addFormula(new MONTHPRFLFormula());
    fMaker.addFormula(new PRFLENDFormula());
    fMaker.addFormula(new PRFLFormula());
    fMaker.addFormula(new YEARPRFLFormula());

    // These STEP classes also come from com.zalrelio.stochutils.profiles and are likewise left out
    // of the category check that follows.
    fMaker.addFormula(new CUMSTEPFormula());
    fMaker.addFormula(new INTSTEPFormula());
    fMaker.addFormula(new MONTHSTEPFormula());
    fMaker.addFormula(new STEPENDFormula());
    fMaker.addFormula(new STEPFormula());
    fMaker.addFormula(new YEARSTEPFormula());
    
      
    // Users below category 100 get the profile and effect formulas in anonymous form
    int cat = USER_CATEGORY;
    // The comparison is strictly less than, so a category of exactly 100, or anything above it,
    // skips the whole block. The check runs only after every formula has been registered.
    // MAKE_ANONYMOUS is called on the class, not on the instances passed to addFormula, so it is a
    // static, class-level switch. Nothing in this method ever calls anything to reverse it.
    if (cat<100){
        // This list repeats the 32 classes from no.lorlalor.stochutils.profiles in their registration
        // order. Keep the two lists in step when adding or removing a class.
        DISCDECLINEFormula.MAKE_ANONYMOUS();
        DISCREMAINFormula.MAKE_ANONYMOUS();
        EXPPRFLFormula.MAKE_ANONYMOUS();
        FEXPPRFLFormula.MAKE_ANONYMOUS();
        FLINPRFLFormula.MAKE_ANONYMOUS();
        FPROFILEFormula.MAKE_ANONYMOUS();
        IEXPPRFLFormula.MAKE_ANONYMOUS();
        IFEXPPRFLFormula.MAKE_ANONYMOUS();
        IFLINPRFLFormula.MAKE_ANONYMOUS();
        IFPROFILEFormula.MAKE_ANONYMOUS();
        ILINPRFLFormula.MAKE_ANONYMOUS();
        IPARETOPRFLFormula.MAKE_ANONYMOUS();
        IPROFILEFormula.MAKE_ANONYMOUS();
        LINPRFLFormula.MAKE_ANONYMOUS();
        MEXPPRFLFormula.MAKE_ANONYMOUS();
        MFEXPPRFLFormula.MAKE_ANONYMOUS();
        MFLINPRFLFormula.MAKE_ANONYMOUS();
        MFPROFILEFormula.MAKE_ANONYMOUS();
        MLINPRFLFormula.MAKE_ANONYMOUS();
        MPARETOPRFLFormula.MAKE_ANONYMOUS();
        MPROFILEFormula.MAKE_ANONYMOUS();
        PARETOPRFLFormula.MAKE_ANONYMOUS();
        PLATENDFormula.MAKE_ANONYMOUS();
        PLATSTARTFormula.MAKE_ANONYMOUS();
        PROFILEFormula.MAKE_ANONYMOUS();
        YEXPPRFLFormula.MAKE_ANONYMOUS();
        YFEXPPRFLFormula.MAKE_ANONYMOUS();
        YFLINPRFLFormula.MAKE_ANONYMOUS();
        YFPROFILEFormula.MAKE_ANONYMOUS();
        YLINPRFLFormula.MAKE_ANONYMOUS();
        YPARETOPRFLFormula.MAKE_ANONYMOUS();
        YPROFILEFormula.MAKE_ANONYMOUS();
        
        // INPUTEFF1 and INPUTEFF2 are the only classes outside the profiles package that are
        // passed to MAKE_ANONYMOUS. The other INPUT financial classes registered beside them are
        // not.
        INPUTEFF1Formula.MAKE_ANONYMOUS();
        INPUTEFF2Formula.MAKE_ANONYMOUS();
    }

  }

	public void initHelpManager() {
		JHelpManager.createHelpSet(BASE_URL, HELP_PATH, INTERNAL_PATH, HELP_SET);
	}
	
	@Override
	public void createNewDocumentFrame() {
		// Post-increment: the title uses the current docCount, then the counter advances. The
		// first call gives "Untitled-" followed by the starting value.
		ZalrelioFrame frame = new ZalrelioFrame("Untitled-"+(docCount++),
											edgeRenderer, iconRenderer);
		frame.setTitleBarIcon(DOC_IMAGE);
		// Every model frame goes through the same steps in the same order: icon, components,
		// menus, undo, then addFrame.
		frame.initComponents();
		frame.initMenus(menuWindow);
		frame.initUndo();
		addFrame(frame, true);
	}

	@Override
	public void createNewDocumentFrame(Object data) {
		ZalrelioFrame frame = new ZalrelioFrame("Untitled-"+(docCount++),
											edgeRenderer, iconRenderer);
		Vector<?> iconOwners = (Vector<?>)data;
		frame.setTitleBarIcon(DOC_IMAGE);
		frame.initComponents();
		frame.initMenus(menuWindow);
		frame.initUndo();
		frame.insertIconOwners(iconOwners);
		// The frame is marked dirty because its content comes from the passed icon owners and not
		// from a file.
		frame.markAsDirty();
		addFrame(frame, true);
	}

	/**
	 * Opening a file that already has a frame only brings that frame to the front. No second read
	 * thread is started and no second frame is created.
	 */
	public void readDOCModel(final File f) {
		ZalrelioFrame frame = getZalrelioFrame(f);
		if (frame != null) {
			frame.selectJXFrame();
			return;
		}
		final File theFile = f;
		// Reading runs on its own thread, so the caller returns at once. All results are reported
		// through the progress monitor and dialogs.
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					// The cast binds before the division, so the file length is narrowed to int
					// first and then divided. For example, a 300000-byte file gives 10, and any
					// file under 30000 bytes gives 0.
					ProgressManager.setPeriodicProgress((int)theFile.length()/30000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						// Reading starts one second after the monitor opens. An interrupt during
						// this wait lands in the generic Exception branch.
						Thread.sleep(1000);
						ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
															edgeRenderer,
															iconRenderer,
															theFile);
						frame.doRead();
						// A cancelled read leaves the frame built but never set up or added, so it
						// is dropped. The monitor and cursor are still reset below.
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						// There is no finally block, so every path (success, not-found and other
						// failures) must close the monitor and restore the cursor itself.
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		// A garbage collection is requested before the read thread starts.
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readXMLModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					// Unlike the DOC path, the file is passed to doXMLImport rather than the
					// constructor. The frame is also built before the monitor opens, outside the
					// try block.
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer,
														null);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					// The XML, XMM and TXT imports divide by 7000 instead of 30000. For example, a
					// 70000-byte file gives 10.
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doXMLImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						// Failures that are not a missing file are titled "Unknown error" here and
						// in the XMM import.
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Unknown error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readXMMModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doXMMImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Unknown error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	public void readTXTModel(File f) {
		final File theFile = f;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ZalrelioFrame frame = new ZalrelioFrame(theFile.getName(),
														edgeRenderer,
														iconRenderer);
					ProgressManager.createMonitor(GET_APP(), "Opening "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/7000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						frame.doTXTImport(theFile);
						if (!ProgressManager.isCanceled()) {
							frame.setTitleBarIcon(DOC_IMAGE);
							frame.initComponents();
							frame.initMenus(menuWindow);
							frame.initUndo();
							addFrame(frame, true);
						}
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	/**
	 * Merges into the existing frame fr instead of creating a new one. There is no cancel check,
	 * so doMerge's changes stay whatever the monitor state is.
	 */
	public void readMergeModel(File f, ZalrelioFrame fr) {
		final File theFile = f;
		final ZalrelioFrame frame = fr;
		final Runnable reader = new Runnable() {
				@Override
				public void run() {
					ProgressManager.createMonitor(GET_APP(), "Merging "+theFile.getName(), null);
					ProgressManager.setPeriodicProgress((int)theFile.length()/30000);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try {
						Thread.sleep(1000);
						// The frame is not re-added or re-initialised after merging.
						frame.doMerge(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
					} catch (FileNotFoundException fnfEx) {
						lprintStackTrace(fnfEx);
						RecentFileList.REMOVE_FILE(theFile);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(fnfEx),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					} catch (Exception ex) {
						lprintStackTrace(ex);
						ProgressManager.closeMonitor();
						setCursor(Cursor.getDefaultCursor());
						JOptionPane.showMessageDialog(GET_APP(),
													  getMessage(ex),
													  "Error",
													  JOptionPane.ERROR_MESSAGE,
													  null);
					}
				}
			};
		Runtime.getRuntime().gc();
		final Thread readThread = new Thread(reader);
		readThread.start();
	}

	/**
	 * Statistics plot frames get no undo setup and are added with false rather than true.
	 */
	public void createNewStatPlotFrame(String title, JStatisticsPlot statPlot, int frameTypeID) {
		JStatPlotFrame frame = new JStatPlotFrame(title, this, frameTypeID, statPlot);
		frame.setTitleBarIcon(DOC_IMAGE);
		frame.initComponents();
		frame.initMenus(menuWindow);
		addFrame(frame, false);
	}


	@Override
	public JMenu getWindowMenu() {
		return menuWindow;
	}
	@Override
	public void addButtonsToButtonBar(JButtonbar btnBar) {
		// Ids are grouped by thousands: 1xxx file, 12xx find, 2xxx node, alias and data actions,
		// 3xxx moving, 4xxx display, 5xxx simulation.
		btnBar.addAWTButton("NewDoc",
							"Create a new empty model",
							1001);
		btnBar.addAWTButton("OpenDoc",
							"Open an existing model",
							1002);
		btnBar.addAWTButton("ImportXMMDoc",
							"Import an xmm-file",
							1006);
		btnBar.addAWTButton("SaveDoc",
							"Save the current model",
							1003);
		btnBar.addAWTButton("PrintDoc",
							"Print the frontmost window",
							1004);
		btnBar.addAWTButton("Find",
							"Search for nodes in the current model",
							1201);
		btnBar.addSpace();
		btnBar.addAWTButton("NewIndp",
							"Create a new independent node",
							2001);
		btnBar.addAWTButton("NewPlus",
							"Create a new sum node",
							2002);
		btnBar.addAWTButton("NewProd",
							"Create a new product node",
							2003);
		btnBar.addAWTButton("NewMax",
							"Create a new maximum node",
							2004);
		btnBar.addAWTButton("NewMin",
							"Create a new minimum node",
							2005);
		btnBar.addAWTButton("NewMinus",
							"Create a new minus node",
							2006);
		btnBar.addAWTButton("NewInv",
							"Create a new inverse node",
							2007);
		btnBar.addAWTButton("NewDiff",
							"Create a new difference node",
							2008);
		btnBar.addAWTButton("NewQuot",
							"Create a new quotient node",
							2009);
		btnBar.addSpace();
		btnBar.addAWTButton("NewAlias",
							"Create shortcuts to the selected objects",
							2101);
		btnBar.addAWTButton("NewFolder",
							"Create a new folder",
							2102);
		btnBar.addSpace();
		btnBar.addAWTButton("Filter",
							"Filter data from selected data nodes",
							2201);
		btnBar.addAWTButton("Transform",
							"Transform data from selected data nodes",
							2202);
		btnBar.addSpace();
		btnBar.addAWTButton("MoveOther",
							"Move selected objects "
							+"or go to another folder",
							3001);
		btnBar.addAWTButton("MoveTop",
							"Move selected objects "
							+"or go to the top folder",
							3002);
		btnBar.addAWTButton("MoveUp",
							"Move selected objects "
							+"or go to the parent folder",
							3003);
		btnBar.addAWTButton("Trash",
							"Delete the selected objects",
							3004);
		btnBar.addSpace();
		btnBar.addAWTButton("Index",
							"Show edge indices",
							4001);
		btnBar.addSpace();
		// RunSave (5006) is placed before Run (5001) on the bar.
		btnBar.addAWTButton("RunSave",
							"Run a simulation and save the results",
							5006);
		btnBar.addAWTButton("Run",
							"Run a simulation on the current folder",
							5001);
		btnBar.addAWTButton("Step",
							"Run a single iteration and display the results",
							5002);
		btnBar.addAWTButton("Steps",
							"Run a series of iterations and display "
							+"the results",
							5003);
		btnBar.addAWTButton("Pause",
							"Stop the current simulation and keep "
							+"the results",
							5004);
		btnBar.addAWTButton("Stop",
							"Stop the current simulation and discard "
							+"the results",
							5005);
	}

	@Override
	public void addMenusToMenuBar(JMenuBar menuBar) {
		setupFileMenu(menuBar);
		setupEditMenu(menuBar);
		setupLayoutMenu(menuBar);
		setupModelMenu(menuBar);
		setupCorrMenu(menuBar);
		setupUserMenu(menuBar);
		setupStatisticsMenu(menuBar);
		setupWindowMenu(menuBar);
		setupDebugMenu(menuBar);
		setupHelpMenu(menuBar);
	}

	// build and setup the file menu, then add it to the menubar


   public void setupFileMenu(JMenuBar menuBar) {   

	   menuFile = new JMenu("File");

       menuFileNew = new JMenuItem("New");
       menuFileNew.setAccelerator(getAccelKeyStroke(KeyEvent.VK_N));
	   menuFile.add(menuFileNew);

       menuFileOpen = new JMenuItem("Open...");
       menuFileOpen.setAccelerator(getAccelKeyStroke(KeyEvent.VK_O));
	   menuFile.add(menuFileOpen);

	   menuOpenRecent = new JMenu("Open Recent");
       menuFile.add(menuOpenRecent);

	   // Builds one item per entry in the recent-file list, in list order; an empty list leaves
	   // the submenu empty. The items are created once here, so entries added to the list later do
	   // not appear until this method runs again.
	   for (int i = 0; i<RecentFileList.FILE_COUNT();i++) {
  		  File recentFile = RecentFileList.GET_FILE_AT(i);
	      JMenuItem menuRecentFileItem = new JMenuItem(recentFile.getName());
	      // The full path travels in the action command because the item label carries only the
	      // file name; the listener rebuilds the File from this string.
	      menuRecentFileItem.setActionCommand(recentFile.getPath());
	      menuOpenRecent.add(menuRecentFileItem);

	      menuRecentFileItem.addActionListener(
          
          		new ActionListener() {
            		public void actionPerformed(ActionEvent e) {
						// One listener instance per item, so the source is always a JMenuItem from
						// this submenu and the cast holds.
						JMenuItem menuItem = (JMenuItem) e.getSource();
						String path = menuItem.getActionCommand();

						// Process opening recent file
			      		File file = new File(path);
			      		// The file is moved to the top of the list before its type is checked, so
			      		// even a file removed in the final branch below first passes through this
			      		// call.
			      		RecentFileList.APPEND_PRIMARY_FILE(file); // update list of recent files: make path top of stack
	              		String extension = FileSelector.getExtension(file);
		              	// Dispatch is on the exact extension string and is case-sensitive, so
		              	// "XML" or "TXT" falls through to the final branch and the entry is
		              	// dropped from the list.
		              	if (extension.equals(DOC_EXT)) {
        		      	  	readDOCModel(file); // read document model
                	  	} else if (extension.equals("xml")) {
   		           	 	    readXMLModel(file); // import XML model
		                } else if (extension.equals("xmm")) {
        		      	  	readXMMModel(file); // import XMM model
                	  	} else if (extension.equals("rxf")) {
                	  		// don't do anything with this file type ...
		                } else if (extension.equals("txt")) {
		                	// The file was just constructed above and is never null here, so this
		                	// check always passes.
		                	if (file != null) {
								// Get specific format definition
							    TXTDataNodeDLOG.showTXTDataNodeDLOG();
			                	// Only a result of 1 from the dialog reads the file; any other
			                	// button leaves the parser settings untouched and reads nothing.
			                	if (TXTDataNodeDLOG.getButtonSelected() == 1) {
	                				// The parser settings are static and must be set before
	                				// readTXTModel, which reads the file under whatever values
	                				// they hold at that moment.
	                				TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
							    	TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
							    	TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
		        		      	  	readTXTModel(file);
        		      	  		}
        		      	  	}
                	  	} else if (extension.equals("zxt")) {
		                	// Same flow as the "txt" branch: the format dialog, then the static
		                	// parser settings, then readTXTModel.
		                	if (file != null) {
								// Get specific format definition
							    TXTDataNodeDLOG.showTXTDataNodeDLOG();
			                	if (TXTDataNodeDLOG.getButtonSelected() == 1) {
	                				TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
							    	TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
							    	TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
		        		      	  	readTXTModel(file);
        		      	  		}
        		      	  	}
                	  	} else {
        		      	  	// Any extension not matched above is taken off the recent list, so the
        		      	  	// entry vanishes after one click.
        		      	  	RecentFileList.REMOVE_PRIMARY_FILE(file); // file unknown and incompatible, remove from list ...
		                }
        		    }	
          		}
        	);
		 }
		
	   menuFileClose = new JMenuItem("Close");
       menuFileClose.setAccelerator(getAccelKeyStroke(KeyEvent.VK_W));
	   menuFile.add(menuFileClose);

	   menuFile.addSeparator();

       menuFileSave = new JMenuItem("Save");
       menuFileSave.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S));
	   menuFile.add(menuFileSave);

       menuFileSaveAs = new JMenuItem("Save As...");
	   // Shift plus the same key as Save distinguishes Save As from Save.
	   menuFileSaveAs.setAccelerator(getAccelKeyStroke(KeyEvent.VK_S,KeyEvent.SHIFT_MASK));
	   menuFile.add(menuFileSaveAs);

	   menuFile.addSeparator();

	   menuImport = new JMenu("Import");
       menuFile.add(menuImport);

       menuImportXML = new JMenuItem("XML-file...");
	   menuImport.add(menuImportXML);
       menuImportXMM = new JMenuItem("XMM-file...");
	   menuImport.add(menuImportXMM);
       menuImportText = new JMenuItem("TXT-file...");
	   menuImport.add(menuImportText);

	   menuExport = new JMenu("Export");
       menuFile.add(menuExport);

       menuExportXML = new JMenuItem("As XML-file...");
	   menuExport.add(menuExportXML);
       menuExportWordXML = new JMenuItem("As Word XML-file...");
	   menuExport.add(menuExportWordXML);
       menuExportTXT = new JMenuItem("As TXT-file...");
	   menuExport.add(menuExportTXT);
       menuExportTeX = new JMenuItem("As TeX-file...");
	   menuExport.add(menuExportTeX);
       menuExportHTM = new JMenuItem("As HTML-file...");
	   menuExport.add(menuExportHTM);
       menuExportXLS = new JMenuItem("As XLS-file...");
	   menuExport.add(menuExportXLS);
       menuExportXLSX = new JMenuItem("As XLSX-file...");
	   menuExport.add(menuExportXLSX);
       menuExportPDF = new JMenuItem("As PDF-file...");
	   menuExport.add(menuExportPDF);
       menuExportEPS = new JMenuItem("As EPS-file...");
	   menuExport.add(menuExportEPS);
       menuExportSVG = new JMenuItem("As SVG-file...");
	   menuExport.add(menuExportSVG);
       menuExportGIF = new JMenuItem("As GIF-file...");
	   menuExport.add(menuExportGIF);
       menuExportJPG = new JMenuItem("As JPG-file...");
	   menuExport.add(menuExportJPG);
       menuExportPNG = new JMenuItem("As PNG-file...");
	   menuExport.add(menuExportPNG);
       menuExportWMF = new JMenuItem("As WMF-file...");
	   menuExport.add(menuExportWMF);

       menuFileMerge = new JMenuItem("Merge...");
	   menuFile.add(menuFileMerge);

	   menuFile.addSeparator();

       menuFilePageSetup = new JMenuItem("Page Setup...");
	   menuFile.add(menuFilePageSetup);
       menuFilePrint = new JMenuItem("Print...");
       menuFilePrint.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P));
	   menuFile.add(menuFilePrint);
       menuFileProperties = new JMenuItem("Properties...");
	   menuFile.add(menuFileProperties);

	   // The Exit item is always created and given its listener below, but it is added to the
	   // menu, with its separator and accelerator, only when CURRENT_OS is not 3; otherwise it
	   // exists but is never shown.
	   menuFileExit  = new JMenuItem("Exit");
	
	   if (CURRENT_OS != 3) {
    	   menuFile.addSeparator();
	   	   menuFileExit.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Q));
	   	   menuFile.add(menuFileExit);
	   }
			
	   menuBar.add(menuFile);

	   // Selecting and deselecting the File menu are forwarded to menuFileSelected and
	   // menuFileDeselected; cancelling does nothing.
	   menuFile.addMenuListener(

		 	new MenuListener() {
  		    	public void menuSelected(MenuEvent e) {
       	    		menuFileSelected(e);
		    	}
                public void menuDeselected(MenuEvent e) {
			        menuFileDeselected(e);
	    		}
		    	public void menuCanceled(MenuEvent e) {}
			}
	  	  );  	// end addMenuListener()

	   menuFileNew.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	createNewDocumentFrame();
                }
            }
          	);

	   menuFileOpen.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Every chooser below returns null when nothing is picked, and each caller
                    // then does nothing.
                    File f = CHOOSE_INPUT_FILE(1000); // open file
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

	   menuFileClose.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	JXFrame topFrame = getCurrentFrame();
	                if ( topFrame != null ) {
    	            	topFrame.closeJXFrame();
                	}	
                }
            }
          	);

	   menuFileSave.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// The same guard is repeated in Save As and XML export; it returns before the
                	// current frame is looked up, so the message shows even when no document is
                	// open.
                	if (!appIsSaveEnabled()) {
	        	        JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
						return;
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doSaveOrSaveAs();
                	}	
                }
            }
          	);

	   menuFileSaveAs.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	if (!appIsSaveEnabled()) {
	        	        JOptionPane.showMessageDialog(GET_APP(), "Saving is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
						return;
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doSaveAs();
                	}	
                }
            }
          	);
	   	  	
		menuImportXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Import XML, import XMM and Open differ only in the code passed to the
                    // chooser; all three hand the chosen file to doHandleOpenFile.
                    File f = CHOOSE_INPUT_FILE(1013);
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuImportXMM.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    File f = CHOOSE_INPUT_FILE(1023);
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuImportText.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    File f;
				    // Shift selects the alternative file type
					int modifiers = e.getModifiers();
					// Shift held when the item fires picks the second text type, code 1017 instead
					// of 1010.
					if ((modifiers & ActionEvent.SHIFT_MASK) == 0) {
	                    f = CHOOSE_INPUT_FILE(1010);
	                } else {
    	                f = CHOOSE_INPUT_FILE(1017);
					}
                    if (f != null ) {
                        doHandleOpenFile(f);
		            }	
                }
            }
          	);

		menuFileMerge.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Merge needs an open document to merge into, so the check comes before the
                	// chooser.
                	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame == null ) {
	        	        JOptionPane.showMessageDialog(null, "No document to merge anything into", "Error", JOptionPane.ERROR_MESSAGE, null);
	        	        return;
	                }
                    File f = CHOOSE_INPUT_FILE(1000); // open file
					if (f == null) return;
                    String extension = FileSelector.getExtension(f);
                    // Only a file whose extension equals GET_FILE_EXT(1000), the same code the
                    // Open chooser uses, is merged; any other pick is refused with a message.
                    if (extension.equals(GET_FILE_EXT(1000))) {
                        readMergeModel(f, topFrame); // merge document
                    } else {
        	        	JOptionPane.showMessageDialog(null, "The chosen file cannot be merged", "Error", JOptionPane.ERROR_MESSAGE, null);
		        	}
                }
            }
          	);

                  
		menuFilePageSetup.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPageSetup();
                }
            }
          	);

		menuFilePrint.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPrint();
                }
            }
          	);

		menuFileProperties.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	JXFrame topFrame = getCurrentFrame();
	                // Properties checks the frame type itself because it uses getCurrentFrame
	                // rather than getCurrentZalrelioFrame.
	                if ( topFrame != null && topFrame instanceof ZalrelioFrame) {
    	            	((ZalrelioFrame) topFrame).doProperties();
                	}	
                }
            }
          	);

		menuExportXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
					if (!appIsSaveEnabled()) {
        	        	JOptionPane.showMessageDialog(GET_APP(), "XML-export is disabled in this version", "Sorry!", JOptionPane.ERROR_MESSAGE, null);
	                    return;	
					}
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doXMLExportAs();
                	}	
                }
            }
          	);

		// Unlike XML export, Word XML export has no appIsSaveEnabled check.
		menuExportWordXML.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	ZalrelioFrame topFrame = getCurrentZalrelioFrame();
	                if ( topFrame != null ) {
    	            	topFrame.doWordXMLExportAs();
                	}	
                }
            }
          	);

		// The text, TeX, HTML, spreadsheet and image exports call their handlers without the
		// null-frame or save-enabled checks made here, leaving those cases to each handler.
		menuExportTXT.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportText();
                }
            }
          	);

		menuExportTeX.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportTeX();
                }
            }
          	);

		menuExportHTM.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportHtml();
                }
            }
          	);

		menuExportXLS.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportXls();
                }
            }
          	);

		menuExportXLSX.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doExportXlsx();
                }
            }
          	);

		menuExportPDF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPDF();
                }
            }
          	);

		menuExportEPS.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doEPS();
                }
            }
          	);

		menuExportSVG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSVG();
                }
            }
          	);

		menuExportGIF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doGIF();
                }
            }
          	);

		menuExportJPG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doJPG();
                }
            }
          	);

		menuExportPNG.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doPNG();
                }
            }
          	);

		menuExportWMF.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doWMF();
                }
            }
          	);

		menuFileExit.addActionListener(

			new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                   	doHandleQuit();
                }
            }
          	);

    } // setupFileMenu()
    
    
    /**
     * Builds the Edit menu, adds it to the given bar and wires its listeners. The items are
     * created and added before listeners are attached, and the handlers read the fields, so this
     * must run before any of them can fire.
     */
    public void setupEditMenu(JMenuBar menuBar){
        menuEdit = new JMenu("Edit");
        
        menuEditUndo = new JMenuItem("Undo");
        menuEditUndo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Z));
        menuEdit.add(menuEditUndo);
        
        menuEditRedo = new JMenuItem("Redo");
        menuEditRedo.setAccelerator(getAccelKeyStroke(KeyEvent.VK_Y));
        menuEdit.add(menuEditRedo);
        
        menuEdit.addSeparator();
        
        menuEditCut = new JMenuItem("Cut");
        menuEditCut.setAccelerator(getAccelKeyStroke(KeyEvent.VK_X));
        menuEdit.add(menuEditCut);
        
        menuEditCopy = new JMenuItem("Copy");
        menuEditCopy.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C));
        menuEdit.add(menuEditCopy);
        
        menuEditPaste = new JMenuItem("Paste");
        menuEditPaste.setAccelerator(getAccelKeyStroke(KeyEvent.VK_V));
        menuEdit.add(menuEditPaste);
        
        menuEditDelete = new JMenuItem("Delete");
        // On CURRENT_OS 3 Delete needs the platform accelerator modifier; every other value binds
        // the bare Delete key with no modifier.
        if(CURRENT_OS == 3)menuEditDelete.setAccelerator(getAccelKeyStroke(KeyEvent.VK_DELETE));
        else menuEditDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menuEdit.add(menuEditDelete);
        
        menuEditDuplicate = new JMenuItem("Duplicate");
        menuEditDuplicate.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D));
        menuEdit.add(menuEditDuplicate);
        
        menuEdit.addSeparator();
        
        menuEditCopyTable = new JMenuItem("Copy Table");
        // Shift plus the accelerator on C keeps Copy Table apart from plain Copy, which uses the
        // same key.
        menuEditCopyTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C, KeyEvent.SHIFT_MASK));
        menuEdit.add(menuEditCopyTable);
        
        menuEditFillDown = new JMenuItem("Fill Down");
        menuEditFillDown.setAccelerator(getAccelKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditFillDown);
        
        menuEditFillUp = new JMenuItem("Fill Up");
        menuEditFillUp.setAccelerator(getAccelKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditFillUp);
        
        menuEditFillPattern = new JMenuItem("Fill Pattern...");
        menuEdit.add(menuEditFillPattern);
        
        menuEditFillWorkbookColumn = new JMenuItem("Fill Workbook Column...");
        menuEdit.add(menuEditFillWorkbookColumn);
        
        menuEdit.addSeparator();
        
        menuEditSort = new JMenu("Sort");
        menuEdit.add(menuEditSort);
        
        menuSortByName = new JMenuItem("By Name");
        menuEditSort.add(menuSortByName);
            
        menuSortByLocation = new JMenuItem("By Location");
        menuEditSort.add(menuSortByLocation);
        
        menuEditRegion = new JMenu("Region");
        menuEdit.add(menuEditRegion);
        
        menuRegionNorway = new JCheckBoxMenuItem("Norway");
        menuEditRegion.add(menuRegionNorway);
        
        menuRegionEngland = new JCheckBoxMenuItem("England");
        menuEditRegion.add(menuRegionEngland);
            
        // The region check marks follow the current LUtil language once at setup: only "en" ticks
        // England, and any other language, not just Norwegian, ticks Norway.
        if(LUtil.getCurrentLanguage().equals("en")){
            menuRegionNorway.setState(false);
            menuRegionEngland.setState(true);
        }
        else{
            menuRegionNorway.setState(true);
            menuRegionEngland.setState(false);
        }
            
        menuEditSetTimeZone = new JMenuItem("Set Time Zone...");
        menuEdit.add(menuEditSetTimeZone);
        
        menuEdit.addSeparator();
        
        menuEditSelectAllNodes = new JMenuItem("Select All Nodes");
        // The three select-all commands share A and differ only by modifier: Shift for nodes, Alt
        // for edges, none for everything.
        menuEditSelectAllNodes.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK));
        menuEdit.add(menuEditSelectAllNodes);
        
        menuEditSelectAllFolders = new JMenuItem("Select All Folders");
        menuEdit.add(menuEditSelectAllFolders);
        
        menuEditSelectAllEdges = new JMenuItem("Select All Edges");
        menuEditSelectAllEdges.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_MASK));
        menuEdit.add(menuEditSelectAllEdges);
        
        menuEditSelectAll = new JMenuItem("Select All");
        menuEditSelectAll.setAccelerator(getAccelKeyStroke(KeyEvent.VK_A));
        menuEdit.add(menuEditSelectAll);
        
        menuBar.add(menuEdit);
        
        // Enabling or relabelling items is left to menuEditSelected and menuEditDeselected, which
        // run each time the menu opens or closes; cancel is ignored.
        menuEdit.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e){menuEditSelected(e);}
            public void menuDeselected(MenuEvent e){menuEditDeselected(e);}
            public void menuCanceled(MenuEvent e){}
        });
        
        menuEditUndo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doUndo();}
        });
        menuEditRedo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doRedo();}
        });
        menuEditCut.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCut();}
        });
        menuEditCopy.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCopy();}
        });
        menuEditPaste.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doPaste();}
        });
        menuEditDelete.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doDelete();}
        });
        menuEditDuplicate.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doDuplicate();}
        });
        menuEditCopyTable.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doCopyTable();}
        });
        menuEditFillDown.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillDown();}
        });
        menuEditFillUp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillUp();}
        });
        menuEditFillPattern.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){doFillPattern();}
        });
        menuEditFillWorkbookColumn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                int modifiers = e.getModifiers();
                // Holding Shift while choosing the item passes true, which gives the same menu
                // item a second mode without a separate entry.
                doFillWorkbookColumn((modifiers & ActionEvent.SHIFT_MASK) != 0);
            }
        });
        menuSortByName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Commands that act on a document are forwarded to the current frame; with no
                // frame open the click does nothing.
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuSortByNameActionPerformed(e);
            }
        });
        menuSortByLocation.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuSortByLocationActionPerformed(e);
            }
        });
        menuRegionNorway.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The locale is changed before FormatUtils is re-initialized, since the formatters
                // are rebuilt from whatever locale LUtil holds at that moment.
                LUtil.initialize("no", "NO");
                FormatUtils.initialize();
                // Both check marks are set by hand because the two items are not in a ButtonGroup;
                // without this, clicking a ticked item would untick it and both could end up on or
                // off.
                menuRegionNorway.setState(true);
                menuRegionEngland.setState(false);
            }
        });
        menuRegionEngland.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                LUtil.initialize("en", "EN");
                FormatUtils.initialize();
                // Same manual pairing as the Norway handler, so exactly one region stays ticked.
                menuRegionNorway.setState(false);
                menuRegionEngland.setState(true);
            }
        });
        menuEditSetTimeZone.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The dialog is seeded with the current TIME_ZONE, which may be the -99 "default"
                // marker rather than a real offset.
                int tz = TIME_ZONE;
                TimeZoneDLOG.showTimeZoneDLOG(tz);
                // Only a result of 1 from the dialog applies a change; any other button leaves the
                // time zone untouched.
                if(TimeZoneDLOG.getButtonSelected() == 1){
                    tz =  TimeZoneDLOG.getTimeZone();
                    // When the default box is ticked the chosen offset is ignored and -99 is
                    // stored instead, so the two settings never mix.
                    boolean ud = TimeZoneDLOG.getUseDefault();
                    if(ud)SET_TIME_ZONE(-99);
                    else SET_TIME_ZONE(tz);
                }
            }
        });
        menuEditSelectAllNodes.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllNodesActionPerformed(e);
            }
        });
        menuEditSelectAllFolders.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllFoldersActionPerformed(e);
            }
        });
        menuEditSelectAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllEdgesActionPerformed(e);
            }
        });
        menuEditSelectAll.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuEditSelectAllActionPerformed(e);
            }
        });
    }
    
    
    
    /**
     * Builds the Layout menu from the current global dynamic-selection, grid and edge-visibility
     * settings, adds it to the bar and wires its handlers.
     */
    public void setupLayoutMenu(JMenuBar menuBar){
        menuLayout = new JMenu("Layout");
        
        // The label shows the action a click will take, so it is the opposite of the current
        // state; menuLayoutToggleDynSelectionActionPerformed is expected to update the text after
        // toggling.
        if(JGraphCanvas.GET_DYNAMIC_SELECTION())
        {
            menuLayoutToggleDynSelection = new JMenuItem("Turn Dynamic Selection Off");
        }
        else
        {
            menuLayoutToggleDynSelection = new JMenuItem("Turn Dynamic Selection On");
        }
        menuLayout.add(menuLayoutToggleDynSelection);
        
        // Same inverted labelling for the grid, read from GraphPosFinder when the menu is built.
        if(GraphPosFinder.GET_GRID_FLAG())
        {
             menuLayoutToggleGrid = new JMenuItem("Turn Grid Off");
        }
        else
        {
            menuLayoutToggleGrid = new JMenuItem("Turn Grid On");
        }
        menuLayoutToggleGrid.setAccelerator(getAccelKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK));
        menuLayout.add(menuLayoutToggleGrid);
            
        menuLayout.addSeparator();
        
        menuLayoutAlignLeft = new JMenuItem("Align Left");
        menuLayout.add(menuLayoutAlignLeft);
        
        menuLayoutAlignRight = new JMenuItem("Align Right");
        menuLayout.add(menuLayoutAlignRight);
        
        menuLayoutAlignTop = new JMenuItem("Align Top");
        menuLayout.add(menuLayoutAlignTop);
        
        menuLayoutAlignBottom = new JMenuItem("Align Bottom");
        menuLayout.add(menuLayoutAlignBottom);
        
        menuLayoutAlignToGrid = new JMenuItem("Align To Grid");
        menuLayout.add(menuLayoutAlignToGrid);
            
        menuLayout.addSeparator();
        
        menuLayoutDistrHorizontally = new JMenuItem("Distr. Horizontally");
        menuLayout.add(menuLayoutDistrHorizontally);
        
        menuLayoutDistrVertically = new JMenuItem("Distr. Vertically");
        menuLayout.add(menuLayoutDistrVertically);
        
        menuLayoutShrinkGraph = new JMenuItem("Shrink Graph");
        menuLayout.add(menuLayoutShrinkGraph);
        
        menuLayoutGrowGraph = new JMenuItem("Grow Graph");
        menuLayout.add(menuLayoutGrowGraph);
        
        menuLayoutCleanUp = new JMenuItem("Clean Up");
        menuLayout.add(menuLayoutCleanUp);  
        
        menuLayout.addSeparator();
        
        // These three check items act as one radio set kept by hand in their handlers, not by a
        // ButtonGroup.
        menuLayoutShowAllEdges = new JCheckBoxMenuItem("Show all edges");
        menuLayout.add(menuLayoutShowAllEdges);
        
        menuLayoutShowVisibleEdges = new JCheckBoxMenuItem("Show visible edges");
        menuLayout.add(menuLayoutShowVisibleEdges);
        
        menuLayoutHideAllEdges = new JCheckBoxMenuItem("Hide all edges");
        menuLayout.add(menuLayoutHideAllEdges);
        
        // Show/hide mode 1 means all edges, 0 visible edges, -1 hidden. Any other value matches no
        // case and leaves all three items unticked.
        int showHideMode = AWTEdge.GET_SHOW_HIDE_MODE();
        switch(showHideMode)
        {
            case 1:
                menuLayoutShowAllEdges.setState(true);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(false);
            break;
            case 0:
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(true);
                menuLayoutHideAllEdges.setState(false);
            break;
            case -1:
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(true);
            break;
        }
        
        menuBar.add(menuLayout);
        
        // The layout menu likewise refreshes its items through menuLayoutSelected and
        // menuLayoutDeselected when it opens or closes.
        menuLayout.addMenuListener(new MenuListener(){
            public void menuSelected(MenuEvent e){menuLayoutSelected(e);}
            public void menuDeselected(MenuEvent e){menuLayoutDeselected(e);}
            public void menuCanceled(MenuEvent e){}
        });
        
        // The two toggles call the application's own handlers rather than a frame's, because they
        // change global canvas settings and not one document.
        menuLayoutToggleDynSelection.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                menuLayoutToggleDynSelectionActionPerformed(e);
            }
        });
        
        menuLayoutToggleGrid.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                menuLayoutToggleGridActionPerformed(e);
            }
        });
        
        menuLayoutAlignLeft.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignLeftActionPerformed(e);
            }
        });
        menuLayoutAlignRight.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignRightActionPerformed(e);
            }
        });
        menuLayoutAlignTop.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignTopActionPerformed(e);
            }
        });
        menuLayoutAlignBottom.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignBottomActionPerformed(e);
            }
        });
        menuLayoutAlignToGrid.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutAlignToGridActionPerformed(e);
            }
        });
        menuLayoutDistrHorizontally.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutDistrHorizontallyActionPerformed(e);
            }
        });
        menuLayoutDistrVertically.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutDistrVerticallyActionPerformed(e);
            }
        });
        menuLayoutShrinkGraph.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutShrinkGraphActionPerformed(e);
            }
        });
        menuLayoutGrowGraph.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutGrowGraphActionPerformed(e);
            }
        });
        menuLayoutCleanUp.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.menuLayoutCleanUpActionPerformed(e);
            }
        });
        menuLayoutShowAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // The global edge mode changes first, then the current frame repaints so the
                // canvas shows it. With no frame open only the mode and the ticks change.
                AWTEdge.DO_SHOW_ALL_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                // Resetting all three ticks is needed because clicking an already ticked item
                // would otherwise clear it.
                menuLayoutShowAllEdges.setState(true);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(false);
            }
        });
        menuLayoutShowVisibleEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                AWTEdge.DO_SHOW_VISIBLE_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(true);
                menuLayoutHideAllEdges.setState(false);
            }
        });
        menuLayoutHideAllEdges.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                AWTEdge.DO_HIDE_ALL_EDGES();
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if(topFrame != null)topFrame.repaint();
                menuLayoutShowAllEdges.setState(false);
                menuLayoutShowVisibleEdges.setState(false);
                menuLayoutHideAllEdges.setState(true);
            }
        });
    }
    
    
    // -- set up the "Model" menu and add it to the menu bar
    public void setupModelMenu(JMenuBar menuBar) {
        
        // -- "Model" menu
        menuModel = new JMenu("Model");
        
        menuModelNodeTableEntries = new JMenuItem("Set Node Table Entries...");
        menuModel.add(menuModelNodeTableEntries);
        menuModelNodeTable = new JMenuItem("Node Table");
        menuModel.add(menuModelNodeTable);
        menuModelEdgeTableEntries = new JMenuItem("Set Edge Table Entries...");
        menuModel.add(menuModelEdgeTableEntries);
        menuModelEdgeTable = new JMenuItem("Edge Table");
        menuModel.add(menuModelEdgeTable);

        menuModelNodeTitleKey = new JMenuItem("Set Node Titles and Tooltips...");
        menuModel.add(menuModelNodeTitleKey);
        
        menuModel.addSeparator();
        
        // Add the Find submenu
        menuFind = new JMenu("Find");
        menuModel.add(menuFind);
        
        menuFindNodes = new JMenuItem("Nodes...");
        // Find Nodes and Find Edges share the F key and differ only by Shift. Any new accelerator
        // on F in another menu has to avoid both combinations.
        menuFindNodes.setAccelerator( getAccelKeyStroke(KeyEvent.VK_F));
        menuFind.add(menuFindNodes);
        menuFindEdges = new JMenuItem("Edges...");
        menuFindEdges.setAccelerator( getAccelKeyStroke(KeyEvent.VK_F, Event.SHIFT_MASK));
        menuFind.add(menuFindEdges);
        menuFind.addSeparator();
        menuFindPreds = new JMenuItem("Predecessors...");
        menuFind.add(menuFindPreds);
        menuFindSuccs = new JMenuItem("Successors...");
        menuFind.add(menuFindSuccs);
        menuFind.addSeparator();
        menuFindOrphans = new JMenuItem("Orphan Aliases...");
        menuFind.add(menuFindOrphans);
        menuFindExternals = new JMenuItem("External Aliases...");
        menuFind.add(menuFindExternals);
        
        // Add the Transform submenu
        menuTransform = new JMenu("Transform");
        menuModel.add(menuTransform);

        menuTransformCenter = new JMenuItem("Center");
        menuTransform.add(menuTransformCenter);
        menuTransformStandardize = new JMenuItem("Standardize");
        menuTransform.add(menuTransformStandardize);
        menuTransformCustStandardize = new JMenuItem("Custom standardize...");
        menuTransform.add(menuTransformCustStandardize);
        menuTransform.addSeparator();
        menuTransformForwardCumMean = new JMenuItem("Forward cumul. mean");
        menuTransform.add(menuTransformForwardCumMean);
        menuTransformBackwardCumMean = new JMenuItem("Backward cumul. mean");
        menuTransform.add(menuTransformBackwardCumMean);
        menuTransform.addSeparator();
        menuTransformCustomUnivariate = new JMenuItem("Custom univariate...");
        menuTransform.add(menuTransformCustomUnivariate);
        menuTransformCustomMultivariate = new JMenuItem("Custom multivariate...");
        menuTransform.add(menuTransformCustomMultivariate);
        menuTransform.addSeparator();
        menuTransformFilterUnivariate = new JMenuItem("Filter univariate...");
        menuTransform.add(menuTransformFilterUnivariate);
        menuTransformFilterMultivariate = new JMenuItem("Filter multivariate...");
        menuTransform.add(menuTransformFilterMultivariate);
        menuTransform.addSeparator();
        menuTransformDeleteMissing = new JMenuItem("Delete missing values");
        menuTransform.add(menuTransformDeleteMissing);
        menuTransformMerge = new JMenuItem("Merge");
        menuTransform.add(menuTransformMerge);
        menuTransformMovingsample = new JMenuItem("Moving sample...");
        menuTransform.add(menuTransformMovingsample);
        menuTransformDownsample = new JMenuItem("Downsample...");
        menuTransform.add(menuTransformDownsample);
        menuTransformUpsample = new JMenuItem("Upsample...");
        menuTransform.add(menuTransformUpsample);
        menuTransformDatesample = new JMenuItem("Date sample...");
        menuTransform.add(menuTransformDatesample);
        menuTransform.addSeparator();
        menuTransformSortAscending = new JMenuItem("Sort ascending");
        menuTransform.add(menuTransformSortAscending);
        menuTransformSortDescending = new JMenuItem("Sort descending");
        menuTransform.add(menuTransformSortDescending);
        menuTransform.addSeparator();
        menuTransformUseScript = new JMenuItem("Use script...");
        menuTransform.add(menuTransformUseScript);
        
        // more of the Model menu
        menuModelSimulationOptions = new JMenuItem("Simulation Options...");
        menuModel.add(menuModelSimulationOptions);
        menuModel.addSeparator();
        
        menuModelCaseTable = new JMenuItem("Case Table");
        // Case Table and Parameter Table use the Alt mask rather than a plain accelerator. C and P
        // with the plain accelerator are left free for other menus.
        menuModelCaseTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_C, Event.ALT_MASK));
        menuModel.add(menuModelCaseTable);
        menuModelAddCase = new JMenuItem("Add Case");
        menuModel.add(menuModelAddCase);
        menuModelRemoveCase = new JMenuItem("Remove Case");
        menuModel.add(menuModelRemoveCase);
        menuModel.addSeparator();
        
        menuModelParamTable = new JMenuItem("Parameter Table");
        menuModelParamTable.setAccelerator(getAccelKeyStroke(KeyEvent.VK_P, Event.ALT_MASK));
        menuModel.add(menuModelParamTable);
        menuModelAddParam = new JMenuItem("Add Parameter");
        menuModel.add(menuModelAddParam);
        menuModelRemoveParam = new JMenuItem("Remove Parameter");
        menuModel.add(menuModelRemoveParam);
        menuModelFindParInNodes = new JMenuItem("Find Parameter in Nodes...");
        menuModel.add(menuModelFindParInNodes);
        menuModelFindParInEdges = new JMenuItem("Find Parameter in Edges...");
        menuModel.add(menuModelFindParInEdges);
        menuModelParamOptions = new JMenuItem("Set parameter options...");
        menuModel.add(menuModelParamOptions);
        menuModel.addSeparator();
        
        menuModelUncertGroups = new JMenuItem("Uncertainty Groups...");
        menuModel.add(menuModelUncertGroups);
        menuModelAddUncertGroup = new JMenuItem("Add Unc. Group");
        menuModel.add(menuModelAddUncertGroup);
        menuModelRemoveUncertGroup = new JMenuItem("Remove Unc. Group");
        menuModel.add(menuModelRemoveUncertGroup);
        
        // The menu joins the bar before any listener is attached. Nothing here depends on that
        // order, since listeners only fire on user action, which comes after setup has finished.
        menuBar.add(menuModel);
        
        // attach listeners to menu items
        menuModel.addMenuListener( new MenuListener() {
            public void menuSelected(MenuEvent e) {
                menuModelSelected(e);
            }
            public void menuDeselected(MenuEvent e) {
                menuModelDeselected(e);
            }
            public void menuCanceled(MenuEvent e) {}
        });
        
        menuModelNodeTableEntries.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Setting node table entries is a static call and does not look up a current
                // frame. It therefore runs even when no ZalrelioFrame is open.
                RiskNodeTableFrame.SELECT_NODE_TABLE_ENTRIES();
            }
        });
        menuModelNodeTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The node table acts on the current ZalrelioFrame. When no such frame exists the
                // click does nothing, with no message to the user.
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.menuModelNodeTableActionPerformed(e);
            }
        });
        menuModelEdgeTableEntries.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RiskEdgeTableFrame.SELECT_EDGE_TABLE_ENTRIES();
            }
        });
        menuModelEdgeTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.menuModelEdgeTableActionPerformed(e);
            }
        });
        menuModelNodeTitleKey.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is shown first and the frame is repainted afterward, so new titles
                // and tooltips appear at once. Reversing the order would paint the old titles. The
                // repaint is skipped when no current frame exists.
                AWTIconTitleKeyDLOG.showAWTIconTitleKeyDLOG();
                ZalrelioFrame cFrame = getCurrentZalrelioFrame();
                if (cFrame != null)
                    cFrame.repaint();
            }
        });
        
        // Find commands
        menuFindNodes.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The Find items dispatch through doCommand with numeric codes grouped by tens.
                // These are 101 and 102 for nodes and edges, 111 and 112 for predecessors and
                // successors, and 121 and 122 for orphan and external aliases. The meaning of each
                // code lives in doCommand, so a renumbering here must match it there.
                doCommand(101);
            }
        });
        menuFindEdges.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(102);
            }
        });
        menuFindPreds.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(111);
            }
        });
        menuFindSuccs.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(112);
            }
        });
        menuFindOrphans.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(121);
            }
        });
        menuFindExternals.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCommand(122);
            }
        });
        
        // Every Transform item follows the same rule: fetch the current frame and call its
        // doTransform method only if that frame is not null. With no frame the command is silently
        // ignored.
        menuTransformCenter.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCenter();
            }
        });
        menuTransformStandardize.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformStandardize();
            }
        });
        menuTransformCustStandardize.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustStandardize();
            }
        });
        menuTransformForwardCumMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformForwardCumMean();
            }
        });
        menuTransformBackwardCumMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformBackwardCumMean();
            }
        });
        menuTransformCustomUnivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustomUnivariate();
            }
        });
        menuTransformCustomMultivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformCustomMultivariate();
            }
        });
        menuTransformFilterUnivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformFilterUnivariate();
            }
        });
        menuTransformFilterMultivariate.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformFilterMultivariate();
            }
        });
        menuTransformDeleteMissing.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDeleteMissing();
            }
        });
        menuTransformMerge.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformMerge();
            }
        });
        menuTransformMovingsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformMovingsample();
            }
        });
        menuTransformDownsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDownsample();
            }
        });
        menuTransformUpsample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformUpsample();
            }
        });
        menuTransformDatesample.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformDatesample();
            }
        });
        menuTransformSortAscending.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformSortAscending();
            }
        });
        menuTransformSortDescending.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformSortDescending();
            }
        });
        menuTransformUseScript.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ZalrelioFrame topFrame = getCurrentZalrelioFrame();
                if (topFrame != null)
                    topFrame.doTransformUseScript();
            }
        });
        
        menuModelSimulationOptions.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Simulation options open through a static dialog call that does not depend on any
                // frame being open.
                SimulationOptionDLOG.showSimulationOptionDLOG();
            } } );
        
        // Case commands
        menuModelCaseTable.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    // Case commands use the 200 range: 201 for the table, 202 for add and 203 for remove.
	    // Parameter commands use 301 to 306 and uncertainty groups use 401 to 403, following the
	    // same pattern of one hundred per group.
	    doCommand(201);
        }
        });
        
        menuModelAddCase.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    doCommand(202);
        }
        });
        
        menuModelRemoveCase.addActionListener( new ActionListener() {

        public void actionPerformed(ActionEvent e) {
	    doCommand(203);
        }
        });
        
        
        
        // Parameter commands
        menuModelParamTable.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(301);
            }
        });
        
        menuModelAddParam.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(302);
            }
        });
        
        menuModelRemoveParam.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(303);
            }
        });
        
        menuModelFindParInNodes.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(304);
            }
        });
        
        menuModelFindParInEdges.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(305);
            }
        });
        
        menuModelParamOptions.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(306);
            }
        });
        
        // Uncertainty group commands
        menuModelUncertGroups.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(401);
            }
        });
        
        menuModelAddUncertGroup.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(402);
            }
        });
        
        menuModelRemoveUncertGroup.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	        doCommand(403);
            }
        });
        
    } // end of setupModelMenu

    /**
     * Builds the Correlation menu, adds it to the bar, then wires listeners. The Set and Create
     * submenus route straight to the current frame, while the matrix and uncertainty factor items
     * route through numbered doCommand codes.
     */
    public void setupCorrMenu(JMenuBar menuBar)
	{
        menuCorr = new JMenu("Correlation");
            menuCorrSet = new JMenu("Set Correlation");
            menuCorr.add(menuCorrSet);
                menuCorrSetLinear = new JMenuItem("Linear Correlation...");
                menuCorrSet.add(menuCorrSetLinear);
                menuCorrSetLog = new JMenuItem("Log. Correlation...");
                menuCorrSet.add(menuCorrSetLog);
                menuCorrSetRank = new JMenuItem("Rank Correlation...");
                menuCorrSet.add(menuCorrSetRank);
            menuCorrAdjustBivariateCorr = new JMenuItem("Adjust bivariate correlation");
            menuCorr.add(menuCorrAdjustBivariateCorr);
            menuCorrCreate = new JMenu("Create Correlation");
            menuCorr.add(menuCorrCreate);
                menuCorrCreateStar = new JMenuItem("Star Model...");
                menuCorrCreate.add(menuCorrCreateStar);
                menuCorrCreateChain = new JMenuItem("Chain Model...");
                menuCorrCreate.add(menuCorrCreateChain);
                menuCorrCreateMatrix = new JMenuItem("Full Matrix Model...");
                menuCorrCreate.add(menuCorrCreateMatrix);
                menuCorrCreateMetric = new JMenuItem("Metric Model...");
                menuCorrCreate.add(menuCorrCreateMetric);
        // Separators split the menu into three groups: setting or creating correlations,
        // correlation matrices, and uncertainty factors.
        menuCorr.addSeparator();
        menuCorrCorrMatrixTable = new JMenuItem("Correlation Matrices");
        menuCorr.add(menuCorrCorrMatrixTable);
        menuCorrAddCorrMatrix = new JMenuItem("Add Correlation Matrix...");
        menuCorr.add(menuCorrAddCorrMatrix);
        menuCorrRemoveCorrMatrix = new JMenuItem("Remove Correlation Matrix");
        menuCorr.add(menuCorrRemoveCorrMatrix);
        menuCorrEditCorrMatrix = new JMenuItem("Edit Correlation Matrix...");
        menuCorr.add(menuCorrEditCorrMatrix);
        menuCorr.addSeparator();
        menuCorrUncertaintyFactorTable = new JMenuItem("Uncertainty Factors");
        menuCorr.add(menuCorrUncertaintyFactorTable);
        menuCorrAddUncertaintyFactor = new JMenuItem("Add Uncertainty Factor");
        menuCorr.add(menuCorrAddUncertaintyFactor);
        menuCorrRemoveUncertaintyFactor = new JMenuItem("Remove Uncertainty Factor");
        menuCorr.add(menuCorrRemoveUncertaintyFactor);
        // The menu is added to the bar before its listeners are attached; this is fine because
        // nothing can be clicked until setup returns on the event thread.
        menuBar.add(menuCorr);

        // Selection and deselection are forwarded to menuCorrSelected and menuCorrDeselected so
        // item state can be refreshed each time the menu opens; cancellation is deliberately a
        // no-op.
        menuCorr.addMenuListener
        (
			new MenuListener()
			{
                @Override
				public void menuSelected (MenuEvent e)
				{
					menuCorrSelected(e);
				}
                @Override
				public void menuDeselected(MenuEvent e)
				{
					menuCorrDeselected(e);
				}
                @Override
				public void menuCanceled  (MenuEvent e) {}
			}
		);

        menuCorrSetLinear.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Frame-level correlation commands act on the current ZalrelioFrame; with no
                    // frame open the click is ignored rather than dispatched, unlike the numbered
                    // commands further down which go through doCommand without this check.
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetLinearCorr();
                }
            }
        );
        menuCorrSetLog.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetLogCorr();
                }
            }
        );
        menuCorrSetRank.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doSetRankCorr();
                }
            }
        );
        menuCorrAdjustBivariateCorr.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doAdjustBivariateCorr();
                }
            }
        );
        menuCorrCreateStar.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateStarCorr();
                }
            }
        );
        menuCorrCreateChain.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateChainCorr();
                }
            }
        );
        menuCorrCreateMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateMatrixCorr();
                }
            }
        );
        menuCorrCreateMetric.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    ZalrelioFrame frame = getCurrentZalrelioFrame();
                    if (frame == null)
                        return;
                    frame.doCreateMetricCorr();
                }
            }
        );
        // Correlation matrix commands (80x) and uncertainty factor commands (81x)
        menuCorrCorrMatrixTable.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The 80x codes cover correlation matrices in menu order: 801 table, 802 add,
                    // 803 remove, 804 edit. A new matrix command should take the next free 80x
                    // code so the ranges stay distinct.
                    doCommand(801);
                }
            }
        );
        menuCorrAddCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(802);
                }
            }
        );
        menuCorrRemoveCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(803);
                }
            }
        );
        menuCorrEditCorrMatrix.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(804);
                }
            }
        );
        menuCorrUncertaintyFactorTable.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The 81x codes cover uncertainty factors: 811 table, 812 add, 813 remove.
                    doCommand(811);
                }
            }
        );
        menuCorrAddUncertaintyFactor.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(812);
                }
            }
        );
        menuCorrRemoveUncertaintyFactor.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(813);
                }
            }
        );
	}
    /**
     * Builds the User menu with groups for variables, functions, linked workbooks and linked
     * creation, adds it to the bar, then attaches the menu and item listeners.
     */
    public void setupUserMenu(JMenuBar menuBar)
	{
        menuUser = new JMenu("User");
        menuUserUserVariables = new JMenuItem("User Variables");
        // Alt+V opens User Variables; Alt+L below is taken by Create Linked Function and plain L
        // by Create Linked Node(s), so new accelerators must avoid these combinations.
        menuUserUserVariables.setAccelerator(getAccelKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK));
        menuUser.add(menuUserUserVariables);
        menuUserAddVariable = new JMenuItem("Add Variable");
        menuUser.add(menuUserAddVariable);
        menuUserRemoveVariable = new JMenuItem("Remove Variable");
        menuUser.add(menuUserRemoveVariable);
        // The item is always created so its action listener can be attached below, but it only
        // joins the menu when USER_CATEGORY is at least 100; below that it exists with a listener
        // yet can never be chosen.
        menuUserVariableTableEntries = new JMenuItem("Set Variable Table Entries...");
        // Only offered to user categories of 100 and above
        if (USER_CATEGORY >= 100)
        {
            menuUser.add(menuUserVariableTableEntries);
        }
        menuUserFindVarInNodes = new JMenuItem("Find Variable in Nodes...");
        menuUser.add(menuUserFindVarInNodes);
        menuUserFindVarInEdges = new JMenuItem("Find Variable in Edges...");
        menuUser.add(menuUserFindVarInEdges);
        menuUserToggleOutOfBoundsErrors = new JMenuItem("Signal out-of-bounds errors");
        menuUser.add(menuUserToggleOutOfBoundsErrors);
        menuUser.addSeparator();
        menuUserUserFunctions = new JMenuItem("User Functions");
        menuUser.add(menuUserUserFunctions);
        menuUserAddFormula = new JMenuItem("Add User Function");
        menuUser.add(menuUserAddFormula);
        menuUserRemoveFormula = new JMenuItem("Remove User Function");
        menuUser.add(menuUserRemoveFormula);
        menuUserFindFormulaInNodes = new JMenuItem("Find Function in Nodes...");
        menuUser.add(menuUserFindFormulaInNodes);
        menuUserFindFormulaInEdges = new JMenuItem("Find Function in Edges...");
        menuUser.add(menuUserFindFormulaInEdges);
        menuUser.addSeparator();
        menuUserLinkExcelWorkbook = new JMenuItem("Link Excel Workbook...");
        menuUser.add(menuUserLinkExcelWorkbook);
        menuUserUnlinkExcelWorkbook = new JMenuItem("Unlink Excel Workbook...");
        menuUser.add(menuUserUnlinkExcelWorkbook);
        menuUserShowLinkedWorkbook = new JMenuItem("Show Linked Workbook...");
        menuUser.add(menuUserShowLinkedWorkbook);
        menuUser.addSeparator();
        menuUserCreateLinkedNodes = new JMenuItem("Create Linked Node(s)");
        // getAccelKeyStroke with one argument adds only the platform default modifier, which keeps
        // this shortcut distinct from the Alt variant on Create Linked Function.
        menuUserCreateLinkedNodes.setAccelerator(getAccelKeyStroke(KeyEvent.VK_L));
        menuUser.add(menuUserCreateLinkedNodes);
        menuUserCreateLinkedFunction = new JMenuItem("Create Linked Function");
        menuUserCreateLinkedFunction.setAccelerator(getAccelKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK));
        menuUser.add(menuUserCreateLinkedFunction);
        menuBar.add(menuUser);

        // Same forwarding pattern as the Correlation menu: opening and closing go to
        // menuUserSelected and menuUserDeselected, and cancellation does nothing.
        menuUser.addMenuListener
        (
			new MenuListener()
			{
                @Override
				public void menuSelected (MenuEvent e)
				{
					menuUserSelected(e);
				}
                @Override
				public void menuDeselected(MenuEvent e)
				{
					menuUserDeselected(e);
				}
                @Override
				public void menuCanceled  (MenuEvent e) {}
			}
		);
		// Command codes: 50x user variables, 60x user functions, 70x linked workbook, 751/761 linked creation
		menuUserUserVariables.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// User variable codes run 501 to 506 in menu order, with the table-entries
					// item skipped because it does not use a code.
					doCommand(501);
				}
			}
		);
		menuUserAddVariable.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(502);
				}
			}
		);
       	menuUserRemoveVariable.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(503);
				}
			}
		);
		menuUserVariableTableEntries.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// This item bypasses doCommand and calls VariableTableFrame directly, so it
					// has no numbered command code and does not depend on the current frame here.
					VariableTableFrame.SELECT_VARIABLE_TABLE_ENTRIES();
				}
			}
		);
		menuUserFindVarInNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(504);
				}
			}
		);
       	menuUserFindVarInEdges.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(505);
				}
			}
		);
       	menuUserToggleOutOfBoundsErrors.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(506);
				}
			}
		);
        menuUserUserFunctions.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// User function codes run 601 to 605 in menu order.
					doCommand(601);
				}
			}
		);
		menuUserAddFormula.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(602);
				}
			}
		);
		menuUserRemoveFormula.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(603);
				}
			}
		);
       	menuUserFindFormulaInNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(604);
				}
			}
		);
		menuUserFindFormulaInEdges.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(605);
				}
			}
		);
		menuUserLinkExcelWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Linked workbook codes are 701 link, 702 unlink and 703 show.
                    doCommand(701);
                }
            }
        );        
		menuUserUnlinkExcelWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(702);
                }
            }
        );   
		menuUserShowLinkedWorkbook.addActionListener
        (
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    doCommand(703);
                }
            }
        );   
       	menuUserCreateLinkedNodes.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Linked creation uses 751 for nodes and 761 for a function, kept apart from
					// the 70x workbook codes.
					doCommand(751);
				}
			}
		);
       	menuUserCreateLinkedFunction.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doCommand(761);
				}
			}
		);



    }
	
	/**
	 * Builds the whole Statistics menu tree, adds it to the given bar and wires every item to the
	 * frame returned by getCurrentZalrelioFrame(). All menu fields stay null until this method runs,
	 * so anything that reads them must run after it. Each call creates fresh menus and items, so a
	 * second call on the same bar adds a second Statistics menu.
	 */
	public void setupStatisticsMenu(JMenuBar menuBar) {
		menuStatistics = new JMenu("Statistics");
		
		// Items appear in the order they are added, and separators split them into groups. Moving
		// an add call or a separator changes the visible layout.
		menuStatisticsSCurve = new JMenuItem("S-curve");
		// Only S-curve and Histogram get keyboard accelerators in this menu; the others are
		// reached by mouse or menu navigation.
		menuStatisticsSCurve.setAccelerator(
				getAccelKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsSCurve);
		menuStatisticsInvSCurve = new JMenuItem("Inverse S-curve");
		menuStatistics.add(menuStatisticsInvSCurve);
		menuStatisticsWSCurve = new JMenuItem("Weighted S-curve");
		menuStatistics.add(menuStatisticsWSCurve);

		menuStatisticsHazard = new JMenuItem("Hazard curve");
		menuStatistics.add(menuStatisticsHazard);

		menuStatisticsHistogram = new JMenuItem("Histogram");
		menuStatisticsHistogram.setAccelerator(
				getAccelKeyStroke(KeyEvent.VK_H, InputEvent.ALT_MASK));
		menuStatistics.add(menuStatisticsHistogram);
		menuStatisticsSpikeplot = new JMenuItem("Spike Plot");
		menuStatistics.add(menuStatisticsSpikeplot);
		menuStatisticsDensityPlot = new JMenuItem("Density Plot");
		menuStatistics.add(menuStatisticsDensityPlot);

		menuStatisticsTimeseries = new JMenuItem("Timeseries");
		menuStatistics.add(menuStatisticsTimeseries);

		menuStatistics.addSeparator();

		// The submenus (Convergence Plots, Bootstrap tests, Cluster analysis, Discriminant
		// analysis, Charts, Tables) are added to menuStatistics as entries. They are listed in the
		// same place as the plain items, so their position follows the same add order.
		menuConvergence = new JMenu("Convergence Plots");
		menuStatistics.add(menuConvergence);
		menuConvergenceMean = new JMenuItem("Mean");
		menuConvergence.add(menuConvergenceMean);
		menuConvergenceStdev = new JMenuItem("Stand. Deviation");
		menuConvergence.add(menuConvergenceStdev);
		menuConvergenceFract = new JMenuItem("Percentiles");
		menuConvergence.add(menuConvergenceFract);
		menuConvergenceInvFract = new JMenuItem("Inverse Percentiles");
		menuConvergence.add(menuConvergenceInvFract);
		menuConvergenceMinMax = new JMenuItem("Min and Max");
		menuConvergence.add(menuConvergenceMinMax);

		menuStatistics.addSeparator();
		
		menuStatisticsScatterPlot = new JMenuItem("Scatter Plot");
		menuStatistics.add(menuStatisticsScatterPlot);
		menuStatisticsFormPlot = new JMenuItem("Form Plot");
		menuStatistics.add(menuStatisticsFormPlot);
		menuStatisticsTimeseries2d = new JMenuItem("Timeseries 2d");
		menuStatistics.add(menuStatisticsTimeseries2d);
		
		menuStatisticsRegression = new JMenuItem("Regression Line");
		menuStatistics.add(menuStatisticsRegression);

		menuStatisticsColorScatter = new JMenuItem("Color Scatter");
		menuStatistics.add(menuStatisticsColorScatter);

		menuStatistics.addSeparator();
		
		// Bootstrap tests, Cluster analysis, Discriminant analysis and the logistic-regression
		// item form one group with no separators between them.
		menuBootstrapTests = new JMenu("Bootstrap tests");
		menuStatistics.add(menuBootstrapTests);

		menuBootstrapSubSampleMeanTest = new JMenuItem("Subsample mean...");
		menuBootstrapTests.add(menuBootstrapSubSampleMeanTest);
		menuBootstrapSubSampleVarTest = new JMenuItem("Subsample variance...");
		menuBootstrapTests.add(menuBootstrapSubSampleVarTest);
		
		menuBootstrapTests.addSeparator();
		
		menuBootstrapTwoSampleMeanTest = new JMenuItem("Two-sample mean...");
		menuBootstrapTests.add(menuBootstrapTwoSampleMeanTest);
		menuBootstrapTwoSampleVarTest = new JMenuItem("Two-sample variance...");
		menuBootstrapTests.add(menuBootstrapTwoSampleVarTest);

		menuClusterAnalysis = new JMenu("Cluster analysis");
		menuStatistics.add(menuClusterAnalysis);

		menuClusterKMeans = new JMenuItem("K-means...");
		menuClusterAnalysis.add(menuClusterKMeans);
		menuClusterAgglomerative =
			new JMenuItem("Agglomerative...");
		menuClusterAnalysis.add(menuClusterAgglomerative);

		menuDiscriminantAnalysis = new JMenu("Discriminant analysis");
		menuStatistics.add(menuDiscriminantAnalysis);

		menuDiscriminantHomoscedastic =
			new JMenuItem("Homoscedastic");
		menuDiscriminantAnalysis.add(menuDiscriminantHomoscedastic);
		menuDiscriminantHeteroscedastic =
			new JMenuItem("Heteroscedastic");
		menuDiscriminantAnalysis.add(menuDiscriminantHeteroscedastic);

		menuStatisticsLogitRegression = new JMenuItem("Logistic regression");
		menuStatistics.add(menuStatisticsLogitRegression);

		menuStatisticsPLSRegression = new JMenuItem("PLS regression...");
		// Both items are always created and always get their action listeners below, so the fields
		// are never null after setup. They only appear in the menu when the category check passes;
		// below that category they exist but cannot be reached from the menu.
		menuStatisticsSequenceCount = new JMenuItem("Sequence count...");
		// these items are only shown from user category 400 on
		if (USER_CATEGORY >= 400) {
			menuStatistics.add(menuStatisticsPLSRegression);
			menuStatistics.add(menuStatisticsSequenceCount);
		}

		menuStatistics.addSeparator();

		menuStatisticsChartStats = new JMenuItem("Set Chart Statistics...");
		menuStatistics.add(menuStatisticsChartStats);
		
		menuCharts = new JMenu("Charts");
        menuStatistics.add(menuCharts);

		menuChartsLineChart = new JMenuItem("Line Chart");
		menuCharts.add(menuChartsLineChart);
		menuChartsHBarChart = new JMenuItem("Horiz. Bar Chart");
		menuCharts.add(menuChartsHBarChart);
		menuChartsVBarChart = new JMenuItem("Vertic. Bar Chart");
		menuCharts.add(menuChartsVBarChart);

		menuStatistics.addSeparator();
		
		menuStatisticsSummaryStats = new JMenuItem("Set Summary Statistics...");
		menuStatistics.add(menuStatisticsSummaryStats);

		menuTables = new JMenu("Tables");
        menuStatistics.add(menuTables);

		menuTablesSummary = new JMenuItem("Summary");
		menuTables.add(menuTablesSummary);
		menuTablesRawData = new JMenuItem("Raw Data");
		menuTables.add(menuTablesRawData);
		menuTablesSortAscData = new JMenuItem("Sorted Data Ascending");
		menuTables.add(menuTablesSortAscData);
		menuTablesSortDescData = new JMenuItem("Sorted Data Descending");
		menuTables.add(menuTablesSortDescData);
		menuTablesIndex = new JMenuItem("Indices");
		menuTables.add(menuTablesIndex);
		menuTablesRank = new JMenuItem("Ranks");
		menuTables.add(menuTablesRank);

		menuTables.addSeparator();

		menuTablesCov = new JMenuItem("Covariances");
		menuTables.add(menuTablesCov);
		menuTablesCorr = new JMenuItem("Correlations");
		menuTables.add(menuTablesCorr);
		menuTablesLogCorr = new JMenuItem("Log correlations");
		menuTables.add(menuTablesLogCorr);
		menuTablesRankCorr = new JMenuItem("Rank correlations");
		menuTables.add(menuTablesRankCorr);
		
		// The menu is attached to the bar only after it is fully populated.
		menuBar.add(menuStatistics);
		// Only Statistics, Convergence Plots, Bootstrap tests, Charts and Tables forward select
		// and deselect events to handler methods. Cluster analysis and Discriminant analysis have
		// no menu listener, and menuCanceled is ignored for every menu.
		menuStatistics.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuStatisticsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuStatisticsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuConvergence.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuConvergenceSelected(e);}
			public void menuDeselected(MenuEvent e) {menuConvergenceDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuBootstrapTests.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuBootstrapTestsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuBootstrapTestsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuCharts.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuChartsSelected(e);}
			public void menuDeselected(MenuEvent e) {menuChartsDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});
		menuTables.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {menuTablesSelected(e);}
			public void menuDeselected(MenuEvent e) {menuTablesDeselected(e);}
			public void menuCanceled(MenuEvent e) {}
		});

		// Every frame-bound action below follows the same pattern. It looks up the current frame
		// at click time, not at setup time, so the action always applies to whichever frame is
		// current when the item is chosen. When no frame is current, the click does nothing.
		menuStatisticsSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event's modifier bits are read here and passed on unchanged, so the frame
				// method can react to keys held during the click. Their meaning is decided by the
				// frame method, not here.
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSCurve(modifiers);
			}
		});
		menuStatisticsInvSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doInvSCurve(modifiers);
			}
		});
		menuStatisticsWSCurve.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doWSCurve(modifiers);
			}
		});
		menuStatisticsHazard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHazard(modifiers);
			}
		});
		menuStatisticsHistogram.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHistogram(modifiers);
			}
		});
		menuStatisticsSpikeplot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSpikeplot(modifiers);
			}
		});
		menuStatisticsDensityPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doDensity(modifiers);
			}
		});
		menuStatisticsTimeseries.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTimeseries(modifiers);
			}
		});
		// The five convergence items share one pattern; each calls a separate frame method, so
		// adding an item here also needs a matching method on ZalrelioFrame.
		menuConvergenceMean.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceMean(modifiers);
			}
		});
		menuConvergenceStdev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceStdev(modifiers);
			}
		});
		menuConvergenceFract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceFract(modifiers);
			}
		});
		menuConvergenceInvFract.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceInvFract(modifiers);
			}
		});
		menuConvergenceMinMax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doConvergenceMinMax(modifiers);
			}
		});
		menuStatisticsScatterPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doScatterPlot(modifiers);
			}
		});
		menuStatisticsFormPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doFormPlot(modifiers);
			}
		});
		menuStatisticsTimeseries2d.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTimeseries2d(modifiers);
			}
		});
		menuStatisticsRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRegression(modifiers);
			}
		});
		menuStatisticsColorScatter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doColorScatter(modifiers);
			}
		});
		menuBootstrapSubSampleMeanTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSubSampleMeanTest(modifiers);
			}
		});
		menuBootstrapSubSampleVarTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSubSampleVarTest(modifiers);
			}
		});
		menuBootstrapTwoSampleMeanTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTwoSampleMeanTest(modifiers);
			}
		});
		menuBootstrapTwoSampleVarTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doTwoSampleVarTest(modifiers);
			}
		});
		// The integer argument selects the clustering variant and must match the values
		// doClusterAnalysis accepts. K-means uses 1 and agglomerative uses 2.
		menuClusterKMeans.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doClusterAnalysis(modifiers, 1);	// k-means
			}
		});
		menuClusterAgglomerative.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doClusterAnalysis(modifiers, 2);	// agglomerative
			}
		});
		// The boolean argument chooses between the two discriminant variants: true for
		// homoscedastic, false for heteroscedastic. Swapping it swaps which analysis each item
		// runs.
		menuDiscriminantHomoscedastic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doDiscriminant(modifiers, true);	// homoscedastic
			}
		});
		menuDiscriminantHeteroscedastic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
				    topFrame.doDiscriminant(modifiers, false);	// heteroscedastic
			}
		});
		menuStatisticsLogitRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
				    topFrame.doLogisticRegression(modifiers);
			}
		});
		menuStatisticsPLSRegression.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doPLSRegression(modifiers);
			}
		});
		// Unlike most plot actions, this one passes no modifiers to the frame.
		menuStatisticsSequenceCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSequenceCount();
			}
		});
		// This is a static call that needs no current frame. Unlike the frame-bound items, it runs
		// even when no frame is open.
		menuStatisticsChartStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JStatisticsPlot.SELECT_CHART_STATISTICS();
			}
		});

		// clicking means -> make chart
		menuChartsLineChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doLineChart(modifiers);
			}
		});
		menuChartsHBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doHBarChart(modifiers);
			}
		});
		menuChartsVBarChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int modifiers = e.getModifiers();
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doVBarChart(modifiers);
			}
		});

		// clicking means -> choose summary statistics
		menuStatisticsSummaryStats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JSummaryTableFrame.SELECT_SUMMARY_STATISTICS();
			}
		});

		// clicking means -> make summary table//correlations table//raw data table
		menuTablesSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSummary();
				}
		});
		menuTablesRawData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRawData();
				}
		});
		menuTablesSortAscData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSortAscData();
				}
		});
		menuTablesSortDescData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doSortDescData();
				}
		});
		menuTablesIndex.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doIndex();
				}
		});
		menuTablesRank.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRank();
				}
		});
		menuTablesCov.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doCov();
				}
		});
		menuTablesCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doCorr();
				}
		});
		menuTablesLogCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doLogCorr();
				}
		});
		menuTablesRankCorr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ZalrelioFrame topFrame = getCurrentZalrelioFrame();
				if (topFrame != null)
					topFrame.doRankCorr();
				}
		});

	}

  //------------------------------------
  public void setupWindowMenu(JMenuBar menuBar)
  {
    // The Window menu
    menuWindow = new JMenu("Window");

    menuWindowAboutZalrelio = new JMenuItem("About Zalrelio...");
    menuWindow.add(menuWindowAboutZalrelio);

    menuWindowAboutModel = new JMenuItem("About Model...");
    menuWindow.add(menuWindowAboutModel);

    menuWindowEnterUserCode = new JMenuItem("Enter user code...");
    menuWindow.add(menuWindowEnterUserCode);

    menuWindowCheckForUpdates = new JMenuItem("Check for updates...");
    // The item and its listener are always created, but it is only placed in the menu when
    // CURRENT_OS is 3 or less.
    if (CURRENT_OS <= 3) menuWindow.add(menuWindowCheckForUpdates);

    menuWindow.addSeparator();

    menuBar.add(menuWindow);

    // Listeners
    menuWindow.addMenuListener(new MenuListener()
    {
      // Opening and closing the Window menu is passed on so its contents can be brought up to date
      // while it is showing; cancel needs no action.
      @Override
      public void menuSelected(MenuEvent e)
      {
        menuWindowSelected(e);
      }

      @Override
      public void menuDeselected(MenuEvent e)
      {
        menuWindowDeselected(e);
      }

      @Override
      public void menuCanceled(MenuEvent e)
      {
      }
    });

    //---------------------------------------------
    menuWindowAboutZalrelio.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doHandleAbout();
      }
    });

    //---------------------------------------------
    menuWindowAboutModel.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // These items act on the front frame, and do nothing when no frame is open.
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null) topFrame.doAboutModel();
      }
    });

    //---------------------------------------------
    menuWindowEnterUserCode.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // Holding Ctrl while choosing the item opens the validator for an ID typed by the user
        // instead of the usual user code entry.
        boolean ctrlKeyPressed = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
        if (ctrlKeyPressed)
        {
          String appIDStr = JOptionPane.showInputDialog("Enter Application ID");
          try
          {
            // A cancelled dialog gives null and non-numeric text fails to parse; both exceptions
            // land in the empty catch below, so nothing is shown in either case.
            int appId = Integer.parseInt(appIDStr);
            CodeValidatorDLOG.showCodeValidatorDLOG(appId);
          } catch (Exception ex)
          {
            // Invalid or cancelled input is ignored
          }
        } else
        {
          handleEnterUserCode();
        }
      }
    });

    //---------------------------------------------
    menuWindowCheckForUpdates.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doCheckForUpdates(false, 0);
      }
    });

  }

  //------------------------------------
  public void setupDebugMenu(JMenuBar menuBar)
  {
    // The Debug menu
    menuDebug = new JMenu("Debug");

    menuDebugClassInfo = new JMenuItem("Class info...");
    menuDebug.add(menuDebugClassInfo);

    menuDebugHTMLHelp = new JMenuItem("HTML help...");
    menuDebug.add(menuDebugHTMLHelp);

    menuDebugLineplot = new JMenuItem("Line plot");
    menuDebug.add(menuDebugLineplot);

    menuDebug.addSeparator();

    menuDebugDoSomething = new JMenuItem("Do something");
    menuDebug.add(menuDebugDoSomething);

    menuDebugDataFlavors = new JMenuItem("Get data flavors");
    menuDebug.add(menuDebugDataFlavors);

    menuDebugSystemOut = new JMenuItem("System out");
    menuDebug.add(menuDebugSystemOut);

    menuDebugSaveClipboard = new JMenuItem("Save clipboard contents...");
    menuDebug.add(menuDebugSaveClipboard);

    menuDebug.addSeparator();

    menuDebugSaveVersionInfo = new JMenuItem("Save version info...");
    menuDebug.add(menuDebugSaveVersionInfo);

    menuDebugOpenVersionInfo = new JMenuItem("Open version info...");
    menuDebug.add(menuDebugOpenVersionInfo);

    menuDebug.addSeparator();

    menuDebugOpenCodeValidator = new JMenuItem("Open code validator...");
    menuDebug.add(menuDebugOpenCodeValidator);

    // The menu and all its listeners are always built, but the menu only appears in the menu bar
    // when USER_CATEGORY is at least 500.
    if (USER_CATEGORY >= 500) menuBar.add(menuDebug);

    //---------------------------------------------
    menuDebugClassInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doClassInfo();
      }
    });

    //---------------------------------------------
    menuDebugHTMLHelp.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doHTMLHelp();
      }
    });

    //---------------------------------------------
    menuDebugLineplot.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null) topFrame.doLineplot();
      }
    });

    //---------------------------------------------
    menuDebugDoSomething.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSomething();
      }
    });

    //---------------------------------------------
    menuDebugDataFlavors.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        Transferable contents = ClipUtil.getSystemContents();

        // A null from the clipboard helper is reported as an empty clipboard; each flavor prints
        // its name, MIME type and representation class, with "null" when the class is missing.
        if (contents != null)
        {
          DataFlavor[] flavors = contents.getTransferDataFlavors();
          for (int i = 0; i < flavors.length; i++)
          {
            System.out.println("Name: " + flavors[i].getHumanPresentableName());
            System.out.println("MIME Type: " + flavors[i].getMimeType());
            Class<?> cl = flavors[i].getRepresentationClass();
            // The representation class is checked for null so a flavor without one still prints a
            // line instead of throwing.
            if (cl == null)
              System.out.println("Class: null");
            else
              System.out.println("Class: " + cl.getName());
          }
        } else
        {
          System.out.println("The clipboard is empty.");
        }
      }
    });

    //---------------------------------------------
    menuDebugSystemOut.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        ZalrelioFrame topFrame = getCurrentZalrelioFrame();
        if (topFrame != null)
        {
          // Prints the front frame's scroll positions to standard output; nothing is printed when
          // no frame is open.
          System.out.println("HScroll = " + topFrame.getHScrollValue());
          System.out.println("VScroll = " + topFrame.getVScrollValue());
        }
      }
    });

    //---------------------------------------------
    menuDebugSaveClipboard.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSaveClipboard();
      }
    });

    //---------------------------------------------
    menuDebugSaveVersionInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doSaveVersionInfo();
      }
    });

    //---------------------------------------------
    menuDebugOpenVersionInfo.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        doOpenVersionInfo();
      }
    });

    //---------------------------------------------
    menuDebugOpenCodeValidator.addActionListener(new ActionListener()
    {
      //  Implement actionPerformed()
      public void actionPerformed(ActionEvent e)
      {
        // This item always opens the validator for the fixed ID 7485, unlike the Ctrl path in the
        // Window menu, which asks for one.
        CodeValidatorDLOG.showCodeValidatorDLOG(7485);
      }
    });
  }

  //------------------------------------------
  public void setupHelpMenu(JMenuBar menuBar)
  {
    // The Help menu
    menuHelp = new JMenu("Help");

    menuHelpContents = new JMenuItem("Contents...");
    menuHelpContents.setAccelerator(getAccelKeyStroke(KeyEvent.VK_H));
    menuHelp.add(menuHelpContents);

    // Without a help set the Help menu is never added to the bar, so its accelerator is not
    // reachable either.
    if (JHelpManager.hasHelpSet()) menuBar.add(menuHelp);

    //---------------------------------------------
    menuHelpContents.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only one help frame is kept; an existing one is brought to the front instead of opening
        // a second copy.
        JXFrame helpFrame = findHelpFrame();
        if (helpFrame != null)
        {
          helpFrame.selectJXFrame();
        } else
        {
          JXHelpFrame frame = new JXHelpFrame("Zalrelio Help");
          // The title bar icon is set before initComponents, so DOC_IMAGE must already have been
          // loaded by loadIconResources at this point.
          frame.setTitleBarIcon(DOC_IMAGE);
          frame.initComponents();
          addFrame(frame, false);
        }
      }
    });

  }

  // Configure the recent file list
  public void configRecentFileList()
  {
    // Add primary extensions
    RecentFileList.ADD_PRIMARY_EXTENSION(DOC_EXT);
    // Primary extensions mark files that are opened as models or data, and each one needs a
    // matching branch in the Open Recent handler, or choosing such a file removes it from the
    // list.
    RecentFileList.ADD_PRIMARY_EXTENSION("xml");
    RecentFileList.ADD_PRIMARY_EXTENSION("rxf");
    RecentFileList.ADD_PRIMARY_EXTENSION("xmm");
    RecentFileList.ADD_PRIMARY_EXTENSION("txt");
    RecentFileList.ADD_PRIMARY_EXTENSION("zxt");

    // Add secondary extensions
    RecentFileList.ADD_SECONDARY_EXTENSION("xls");
    RecentFileList.ADD_SECONDARY_EXTENSION("xlsx");
    RecentFileList.ADD_SECONDARY_EXTENSION("eps");
    RecentFileList.ADD_SECONDARY_EXTENSION("gif");
    RecentFileList.ADD_SECONDARY_EXTENSION("jpg");
    RecentFileList.ADD_SECONDARY_EXTENSION("pdf");
    RecentFileList.ADD_SECONDARY_EXTENSION("png");
    RecentFileList.ADD_SECONDARY_EXTENSION("svg");
    RecentFileList.ADD_SECONDARY_EXTENSION("wmf");
    RecentFileList.ADD_SECONDARY_EXTENSION("vers");
    RecentFileList.ADD_SECONDARY_EXTENSION("java");
    RecentFileList.ADD_SECONDARY_EXTENSION("tex");

    // Add a listener
    RecentFileList.ADD_RECENT_FILE_LIST_LISTENER(new RecentFileListListener()
    {
      //----------------------------------------------
      // Keep the Open Recent menu in step with the recent file list
      // (type 0 = file added, type 1 = file removed)
      public void recentFileListChanged(RecentFileListEvent e)
      {
        int type = e.getType();
        int index = e.getIndex();
        File f0 = e.getFile();
        if (type == 0)
        {
          final JMenuItem menuRecentFileItem = new JMenuItem(f0.getName());
          // The full path is kept as the action command because the label shows only the file
          // name, and two files with the same name in different folders would otherwise be
          // indistinguishable when chosen.
          menuRecentFileItem.setActionCommand(f0.getPath());
          // The listener must insert at the event's index, and the type 1 branch removes by that
          // same index, so the menu positions must match the recent file list exactly; adding any
          // other item to menuOpenRecent ahead of these would shift every later insert and remove
          // onto the wrong entry.
          menuOpenRecent.insert(menuRecentFileItem, index);
          menuRecentFileItem.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {

              JMenuItem menuItem = (JMenuItem) e.getSource();
              String path = menuItem.getActionCommand();
              File f1 = new File(path);

              // The file is appended to the primary list before it is opened, so choosing an entry
              // fires another list event while this handler is still running, and the menu is
              // rebuilt around the item that was just clicked.
              RecentFileList.APPEND_PRIMARY_FILE(f1);

              String extension = FileSelector.getExtension(f1);
              // The extension is compared with equals, so the match is case sensitive, and a name
              // with a differently cased extension falls through to the removal branch.
              if (extension.equals(DOC_EXT))
              {
                readDOCModel(f1);
              } else if (extension.equals("xml"))
              {
                readXMLModel(f1);
              } else if (extension.equals("xmm"))
              {
                readXMMModel(f1);
              } else if (extension.equals("rxf"))
              {
                // rxf files are kept in the list but not opened from here
              } else if (extension.equals("txt"))
              {
                // The parser settings are only changed when the dialog returns button 1; on any
                // other result the file is neither read nor removed and keeps its place in the
                // list.
                TXTDataNodeDLOG.showTXTDataNodeDLOG();
                if (TXTDataNodeDLOG.getButtonSelected() == 1)
                {
                  // These three settings are static on the parser, so they stay in force for every
                  // later text read until they are set again.
                  TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
                  TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
                  TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
                  readTXTModel(f1);
                }
              } else if (extension.equals("zxt"))
              {
                TXTDataNodeDLOG.showTXTDataNodeDLOG();
                if (TXTDataNodeDLOG.getButtonSelected() == 1)
                {
                  TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
                  TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
                  TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
                  readTXTModel(f1);
                }
              } else
              {
                // Any extension not handled above is dropped from the list instead of being
                // opened, which fires a type 1 event and removes this menu item.
                RecentFileList.REMOVE_PRIMARY_FILE(f1);
              }

            }
          });
        } else if (type == 1)
        {
          menuOpenRecent.remove(index);
        }

      }//-------------------------------------
    });
  }

  // Load all of the icons used by the application and its frames
  public void loadIconResources()
  {
    // The application image
    if (CURRENT_OS == 3)
    {
      APP_IMAGE = getRsrcImage("rsrc/images/ZALRELIO16.gif");
      DOC_IMAGE = getRsrcImage("rsrc/images/MACRISCDOC16.png");
    } else
    {
      APP_IMAGE = getRsrcImage("rsrc/images/ZALRELIO16.gif");
      DOC_IMAGE = getRsrcImage("rsrc/images/RISCDOC16.gif");
    }

    // DOC_ICON always uses the same image on every platform, unlike DOC_IMAGE above, which depends
    // on CURRENT_OS.
    Image tmpImage = getRsrcImage("rsrc/images/RISCDOC16.gif");
    // Each icon is only assigned when its image loaded, so a missing resource leaves that icon at
    // its earlier value instead of failing the whole load.
    if (tmpImage != null)
    {
      DOC_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      TXT_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/EPSDOC16.png");
    if (tmpImage != null)
    {
      EPS_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/GIFDOC16.png");
    if (tmpImage != null)
    {
      GIF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/HTMDOC16.gif");
    if (tmpImage != null)
    {
      HTM_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/PDFDOC16.gif");
    if (tmpImage != null)
    {
      PDF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/PNGDOC16.png");
    if (tmpImage != null)
    {
      PNG_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/RXFDOC16.gif");
    if (tmpImage != null)
    {
      RXF_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/SVGDOC16.png");
    if (tmpImage != null)
    {
      SVG_ICON = new ImageIcon(tmpImage);
    }

    // ZXT and TEX files reuse the plain text image, so those three icons look the same.
    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      ZXT_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/TXTDOC16.gif");
    if (tmpImage != null)
    {
      TEX_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XMLDOC16.gif");
    if (tmpImage != null)
    {
      XML_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XMMDOC16.gif");
    if (tmpImage != null)
    {
      XMM_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XLSDOC16.gif");
    if (tmpImage != null)
    {
      XLS_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/XLSXDOC16.gif");
    if (tmpImage != null)
    {
      XLSX_ICON = new ImageIcon(tmpImage);
    }

    tmpImage = getRsrcImage("rsrc/images/WMFDOC16.gif");
    if (tmpImage != null)
    {
      WMF_ICON = new ImageIcon(tmpImage);
    }

    //------------------------------------------
    // Get custom icons to use with JTree() objects
    //------------------------------------------
    if (CURRENT_OS == 2)
    {
      tmpImage = getRsrcImage("rsrc/images/WinOpenFolder.gif");
      if (tmpImage != null)
      {
        UIManager.put("Tree.openIcon", new ImageIcon(tmpImage));
      }

      tmpImage = getRsrcImage("rsrc/images/WinClosedFolder.gif");
      if (tmpImage != null)
      {
        UIManager.put("Tree.closedIcon", new ImageIcon(tmpImage));
      }
    }

  }

  // Load all of the custom made cursors
  public void loadCursorResources()
  {
    // Both cursors use the point (5, 5) as their hot spot, so that pixel of the image marks the
    // click position.
    loadCursor("rsrc/images/ZoomInCurs.gif", new Point(5, 5));
    loadCursor("rsrc/images/ZoomOutCurs.gif", new Point(5, 5));
  }

  @Override
  public void createRenderers() throws Exception
  {
    // The base renderers are created first, then the edge and icon renderers are replaced, and
    // images are only added once iconRenderer exists; calling addImagesToIconRenderer earlier
    // would reach a null renderer.
    super.createRenderers();
    edgeRenderer = new BasicEdgeRenderer();
    iconRenderer = new AntialiasIconRenderer();
    addImagesToIconRenderer();
  }

//============================================================================
// Renderer Images

    // CURRENT_OS: 3 selects the Mac images, 2 the Windows 7 folder icon

    @Override
    public void addImagesToButtonRenderer() throws Exception {

        buttonRenderer.loadButtonImage("NewDoc",      getRsrcImage("rsrc/tools/NewDoc.gif"));

        // The Open, Import and New Folder buttons each have a Mac variant. All other systems share
        // one image.
        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("OpenDoc", getRsrcImage("rsrc/tools/OpenMacDoc.gif"));
        else buttonRenderer.loadButtonImage("OpenDoc", getRsrcImage("rsrc/tools/OpenDoc.gif"));

        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("ImportXMMDoc", getRsrcImage("rsrc/tools/ImportXMMMacDoc.gif"));
        else buttonRenderer.loadButtonImage("ImportXMMDoc", getRsrcImage("rsrc/tools/ImportXMMDoc.gif"));

        buttonRenderer.loadButtonImage("SaveDoc",   getRsrcImage("rsrc/tools/SaveDoc.gif"));
        buttonRenderer.loadButtonImage("PrintDoc",  getRsrcImage("rsrc/tools/PrintDoc.gif"));
        buttonRenderer.loadButtonImage("Find",      getRsrcImage("rsrc/tools/Find.gif"));

        buttonRenderer.loadButtonImage("NewIndp",   getRsrcImage("rsrc/tools/NewIndp.gif"));
        buttonRenderer.loadButtonImage("NewPlus",   getRsrcImage("rsrc/tools/NewPlus.gif"));
        buttonRenderer.loadButtonImage("NewProd",   getRsrcImage("rsrc/tools/NewProd.gif"));
        buttonRenderer.loadButtonImage("NewMax",    getRsrcImage("rsrc/tools/NewMax.gif"));
        buttonRenderer.loadButtonImage("NewMin",    getRsrcImage("rsrc/tools/NewMin.gif"));
        buttonRenderer.loadButtonImage("NewMinus",  getRsrcImage("rsrc/tools/NewMinus.gif"));
        buttonRenderer.loadButtonImage("NewInv",    getRsrcImage("rsrc/tools/NewInv.gif"));
        buttonRenderer.loadButtonImage("NewDiff",   getRsrcImage("rsrc/tools/NewDiff.gif"));
        buttonRenderer.loadButtonImage("NewQuot",   getRsrcImage("rsrc/tools/NewQuot.gif"));
        buttonRenderer.loadButtonImage("NewAlias",  getRsrcImage("rsrc/tools/NewAlias.gif"));

        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonImage("NewFolder", getRsrcImage("rsrc/tools/NewMacFolder.gif"));
        else buttonRenderer.loadButtonImage("NewFolder", getRsrcImage("rsrc/tools/NewFolder.gif"));

        buttonRenderer.loadButtonImage("Filter",    getRsrcImage("rsrc/tools/Filter.gif"));
        buttonRenderer.loadButtonImage("Transform", getRsrcImage("rsrc/tools/Transform.gif"));
        buttonRenderer.loadButtonImage("MoveOther", getRsrcImage("rsrc/tools/MoveOther.gif"));
        buttonRenderer.loadButtonImage("MoveTop",   getRsrcImage("rsrc/tools/MoveTop.gif"));
        buttonRenderer.loadButtonImage("MoveUp",    getRsrcImage("rsrc/tools/MoveUp.gif"));
        buttonRenderer.loadButtonImage("Trash",     getRsrcImage("rsrc/tools/Trash.gif"));
        buttonRenderer.loadButtonImage("Index",     getRsrcImage("rsrc/tools/Index.gif"));

        buttonRenderer.loadButtonImage("RunSave",   getRsrcImage("rsrc/tools/RunSave.gif"));
        buttonRenderer.loadButtonImage("Run",       getRsrcImage("rsrc/tools/Run.gif"));
        buttonRenderer.loadButtonImage("Step",      getRsrcImage("rsrc/tools/Step.gif"));
        buttonRenderer.loadButtonImage("Steps",     getRsrcImage("rsrc/tools/Steps.gif"));
        buttonRenderer.loadButtonImage("Pause",     getRsrcImage("rsrc/tools/Pause.gif"));
        buttonRenderer.loadButtonImage("Stop",      getRsrcImage("rsrc/tools/Stop.gif"));

        // Only the Mac look gets a custom button background. Other systems keep whatever
        // background the renderer already has.
        if (CURRENT_OS == 3)
            buttonRenderer.loadButtonBkgnd(getRsrcImage("rsrc/icons/MacButton.gif"));
    }

    /**
     * Loads run in order, and any exception from getRsrcImage propagates. A single missing
     * resource therefore leaves every later icon and tag unloaded.
     */
    public void addImagesToIconRenderer() throws Exception {
        iconRenderer.loadIconImage("CustIcon",   getRsrcImage("rsrc/icons/CustIcon.gif"));
        iconRenderer.loadIconImage("DiffIcon",   getRsrcImage("rsrc/icons/DiffIcon.gif"));
        iconRenderer.loadIconImage("IndpIcon",   getRsrcImage("rsrc/icons/IndpIcon.gif"));
        iconRenderer.loadIconImage("InvIcon",    getRsrcImage("rsrc/icons/InvIcon.gif"));
        iconRenderer.loadIconImage("MaxIcon",    getRsrcImage("rsrc/icons/MaxIcon.gif"));
        iconRenderer.loadIconImage("MinIcon",    getRsrcImage("rsrc/icons/MinIcon.gif"));
        iconRenderer.loadIconImage("MinusIcon",  getRsrcImage("rsrc/icons/MinusIcon.gif"));
        iconRenderer.loadIconImage("PlusIcon",   getRsrcImage("rsrc/icons/PlusIcon.gif"));
        iconRenderer.loadIconImage("ProdIcon",   getRsrcImage("rsrc/icons/ProdIcon.gif"));
        iconRenderer.loadIconImage("QuotIcon",   getRsrcImage("rsrc/icons/QuotIcon.gif"));
        iconRenderer.loadIconImage("UserIcon",   getRsrcImage("rsrc/icons/UserIcon.gif"));
        iconRenderer.loadIconImage("DataIcon",   getRsrcImage("rsrc/icons/DataIcon.gif"));

        // Any CURRENT_OS value other than 3 or 2 falls through to the Unix folder icon. The folder
        // icon is loaded through the colorized path, unlike the plain icons above.
        if (CURRENT_OS == 3)
            iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/MacFolderIcon.gif"));
        else if (CURRENT_OS == 2)
            iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/Win7FolderIcon.png"));
        else iconRenderer.loadColorizedIconImage("FolderIcon", getRsrcImage("rsrc/icons/UnixFolderIcon.gif"));

        iconRenderer.loadTagImage("NoteTag",    getRsrcImage("rsrc/icons/Note.gif"));
        // Alias and Ego tags use dedicated loaders and take no key, unlike the Note tag registered
        // by name.
        iconRenderer.loadAliasTag(              getRsrcImage("rsrc/icons/Alias.gif"));
        iconRenderer.loadEgoTag(                getRsrcImage("rsrc/icons/Ego.gif"));
    }

//============================================================================
// Frame Access

    // Get the current top-level Zalrelio frame. If there is no top or top is not
    // a Zalrelio frame, return null:

    public ZalrelioFrame getCurrentZalrelioFrame() {
        // Only the current frame is checked. Another ZalrelioFrame lower in the stack is not
        // returned.
        final JXFrame topFrame = getCurrentFrame();

        if (topFrame == null)
            return null;
        if (topFrame instanceof ZalrelioFrame)
            return (ZalrelioFrame) topFrame;
        else return null;
    }

    // Get the first Zalrelio frame having a particular file:

    public ZalrelioFrame getZalrelioFrame(File f) {
        // The count is read once before the loop, so the loop assumes the set of frames does not
        // change while it runs.
        final int n = getFrameCount();
        for (int i = 0; i < n; i++) {
            final JXFrame frame = getFrameAt(i);
            if (frame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) frame;
                final File f0 = rf.getFile();
                // Frames without a file are skipped, and the first match in frame index order
                // wins. f must not be null: once a frame has a file, f.equals would throw.
                if (f0 != null && f.equals(f0))
                    return rf;
            }
        }
        return null;
    }

    // Find help frame, if any:

    public JXFrame findHelpFrame() {
        // Only layer 0 of the desktop pane is searched. A help frame in any other layer is not
        // found and null is returned.
        final JXFrame[] iFrames = desktopPane.getAllJXFramesInLayer(0);
        for (int i = 0; i < iFrames.length; i++)
            if (iFrames[i] instanceof JXHelpFrame)
                return iFrames[i];
        return null;
    }

//============================================================================
// Dynamic Menu Updates

//============================================================================
// FILE MENU

    public void menuFileSelected(MenuEvent e) {

        final JXFrame topFrame = getCurrentFrame();

        // A top frame that is neither a ZalrelioFrame nor a JPrintableFrame matches no branch here.
        // The File items then keep whatever state they had, which is all enabled after
        // menuFileDeselected.
        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;

                menuFileClose.setEnabled(true);
                // Save requires unsaved changes and also application-level saving to be enabled.
                // Save As and XML export depend only on the application-level setting.
                menuFileSave.setEnabled(rf.isDirty() && appIsSaveEnabled());
                menuFileSaveAs.setEnabled(appIsSaveEnabled());
                menuFileMerge.setEnabled(true);
                menuFilePrint.setEnabled(true);
                menuFileProperties.setEnabled(true);
                menuExportXML.setEnabled(appIsSaveEnabled());
                menuExportWordXML.setEnabled(true);
                // A graph frame offers none of the text, TeX, HTML or spreadsheet exports. Only
                // the image and document formats are enabled.
                menuExportTXT.setEnabled(false);
                menuExportTeX.setEnabled(false);
                menuExportHTM.setEnabled(false);
                menuExportXLS.setEnabled(false);
                menuExportXLSX.setEnabled(false);
                menuExportPDF.setEnabled(true);
                menuExportEPS.setEnabled(true);
                menuExportSVG.setEnabled(true);
                menuExportGIF.setEnabled(true);
                menuExportJPG.setEnabled(true);
                menuExportPNG.setEnabled(true);
                menuExportWMF.setEnabled(true);
            }
            else if (topFrame instanceof JPrintableFrame) {
                final JPrintableFrame sf = (JPrintableFrame) topFrame;

                menuFileClose.setEnabled(true);
                menuFileSave.setEnabled(false);
                menuFileSaveAs.setEnabled(false);
                menuFileMerge.setEnabled(false);
                menuFilePrint.setEnabled(true);
                menuFileProperties.setEnabled(false);
                menuExportXML.setEnabled(false);
                menuExportWordXML.setEnabled(false);
                menuExportTXT.setEnabled(sf.canExportText());
                menuExportTeX.setEnabled(sf.canExportTeX());
                menuExportHTM.setEnabled(sf.canExportHtml());
                menuExportXLS.setEnabled(sf.canExportXls());
                menuExportXLSX.setEnabled(sf.canExportXlsx());
                menuExportPDF.setEnabled(true);
                menuExportEPS.setEnabled(true);
                menuExportSVG.setEnabled(true);
                menuExportGIF.setEnabled(true);
                menuExportJPG.setEnabled(true);
                menuExportPNG.setEnabled(true);
                menuExportWMF.setEnabled(true);
            }
        }
        else { // topFrame == null
            menuFileClose.setEnabled(false);
            menuFileSave.setEnabled(false);
            menuFileSaveAs.setEnabled(false);
            menuFileMerge.setEnabled(false);
            menuFilePrint.setEnabled(false);
            menuFileProperties.setEnabled(false);
            menuExportXML.setEnabled(false);
            menuExportWordXML.setEnabled(false);
            menuExportTXT.setEnabled(false);
            menuExportTeX.setEnabled(false);
            menuExportHTM.setEnabled(false);
            menuExportXLS.setEnabled(false);
            menuExportXLSX.setEnabled(false);
            menuExportPDF.setEnabled(false);
            menuExportEPS.setEnabled(false);
            menuExportSVG.setEnabled(false);
            menuExportGIF.setEnabled(false);
            menuExportJPG.setEnabled(false);
            menuExportPNG.setEnabled(false);
            menuExportWMF.setEnabled(false);
        }
    }

    /**
     * Closing the menu enables every File item again, so the states set in menuFileSelected hold
     * only while the menu is open. Code that runs a command in any other way cannot rely on these
     * flags to tell whether the command applies to the top frame.
     */
    public void menuFileDeselected(MenuEvent e) {
        menuFileClose.setEnabled(true);
        menuFileSave.setEnabled(true);
        menuFileSaveAs.setEnabled(true);
        menuFileMerge.setEnabled(true);
        menuFilePrint.setEnabled(true);
        menuFileProperties.setEnabled(true);
        menuExportXML.setEnabled(true);
        menuExportWordXML.setEnabled(true);
        menuExportTXT.setEnabled(true);
        menuExportTeX.setEnabled(true);
        menuExportHTM.setEnabled(true);
        menuExportXLS.setEnabled(true);
        menuExportXLSX.setEnabled(true);
        menuExportPDF.setEnabled(true);
        menuExportEPS.setEnabled(true);
        menuExportSVG.setEnabled(true);
        menuExportGIF.setEnabled(true);
        menuExportJPG.setEnabled(true);
        menuExportPNG.setEnabled(true);
        menuExportWMF.setEnabled(true);
        repaint();
    }

//============================================================================
// EDIT MENU

    public void menuEditSelected(MenuEvent e) {
        final JXFrame topFrame = getCurrentFrame();

        // As in the File menu, a top frame of neither type leaves the Edit items unchanged.
        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;

                // The labels are set even when the action is disabled, so the menu always shows
                // the frame's own undo and redo names.
                menuEditUndo.setText(rf.getUndoPresentationName());
                menuEditRedo.setText(rf.getRedoPresentationName());
                menuEditUndo.setEnabled(rf.canUndo());
                menuEditRedo.setEnabled(rf.canRedo());
                menuEditCut.setEnabled(rf.canCut());
                menuEditCopy.setEnabled(rf.canCopy());
                menuEditPaste.setEnabled(rf.canPaste());
                menuEditDelete.setEnabled(rf.canDelete());
                menuEditDuplicate.setEnabled(rf.canDuplicate());
                // Table fill and copy commands exist only for printable frames. Sort and
                // select-all exist only for graph frames, and the printable branch below disables
                // them in the same way.
                menuEditCopyTable.setEnabled(false);
                menuEditFillDown.setEnabled(false);
                menuEditFillUp.setEnabled(false);
                menuEditFillPattern.setEnabled(false);
                menuEditFillWorkbookColumn.setEnabled(false);
                menuEditSort.setEnabled(true);
                menuSortByName.setEnabled(true);
                menuSortByLocation.setEnabled(true);
                menuEditSelectAllNodes.setEnabled(true);
                menuEditSelectAllFolders.setEnabled(true);
                menuEditSelectAllEdges.setEnabled(true);
                menuEditSelectAll.setEnabled(true);
            }
            else if (topFrame instanceof JPrintableFrame) {
                final JPrintableFrame pf = (JPrintableFrame) topFrame;

                menuEditUndo.setText(pf.getUndoPresentationName());
                menuEditRedo.setText(pf.getRedoPresentationName());
                menuEditUndo.setEnabled(pf.canUndo());
                menuEditRedo.setEnabled(pf.canRedo());
                menuEditCut.setEnabled(pf.canCut());
                menuEditCopy.setEnabled(pf.canCopy());
                menuEditPaste.setEnabled(pf.canPaste());
                menuEditDelete.setEnabled(pf.canDelete());
                menuEditDuplicate.setEnabled(pf.canDuplicate());
                menuEditCopyTable.setEnabled(pf.canCopyTable());
                menuEditFillDown.setEnabled(pf.canFillDown());
                menuEditFillUp.setEnabled(pf.canFillUp());
                menuEditFillPattern.setEnabled(pf.canFillPattern());
                menuEditFillWorkbookColumn.setEnabled(pf.canFillWorkbookColumn());
                menuEditSort.setEnabled(false);
                menuSortByName.setEnabled(false);
                menuSortByLocation.setEnabled(false);
                menuEditSelectAllNodes.setEnabled(false);
                menuEditSelectAllFolders.setEnabled(false);
                menuEditSelectAllEdges.setEnabled(false);
                menuEditSelectAll.setEnabled(false);
            }
        }
        else { // topFrame == null
            menuEditUndo.setEnabled(false);
            menuEditRedo.setEnabled(false);
            menuEditCut.setEnabled(false);
            menuEditCopy.setEnabled(false);
            menuEditPaste.setEnabled(false);
            menuEditDelete.setEnabled(false);
            menuEditDuplicate.setEnabled(false);
            menuEditCopyTable.setEnabled(false);
            menuEditFillDown.setEnabled(false);
            menuEditFillUp.setEnabled(false);
            menuEditFillPattern.setEnabled(false);
            menuEditFillWorkbookColumn.setEnabled(false);
            menuEditSort.setEnabled(false);
            menuSortByName.setEnabled(false);
            menuSortByLocation.setEnabled(false);
            menuEditSelectAllNodes.setEnabled(false);
            menuEditSelectAllFolders.setEnabled(false);
            menuEditSelectAllEdges.setEnabled(false);
            menuEditSelectAll.setEnabled(false);
        }
    }

    /**
     * As with the File menu, every Edit item is enabled again when the menu closes. The enabled
     * states are recomputed from the top frame each time the menu opens.
     */
    public void menuEditDeselected(MenuEvent e) {
        menuEditUndo.setEnabled(true);
        menuEditRedo.setEnabled(true);
        menuEditCut.setEnabled(true);
        menuEditCopy.setEnabled(true);
        menuEditPaste.setEnabled(true);
        menuEditDelete.setEnabled(true);
        menuEditDuplicate.setEnabled(true);
        menuEditCopyTable.setEnabled(true);
        menuEditFillDown.setEnabled(true);
        menuEditFillUp.setEnabled(true);
        menuEditFillPattern.setEnabled(true);
        menuEditFillWorkbookColumn.setEnabled(true);
        menuEditSort.setEnabled(true);
        menuSortByName.setEnabled(true);
        menuSortByLocation.setEnabled(true);
        menuEditSelectAllNodes.setEnabled(true);
        menuEditSelectAllFolders.setEnabled(true);
        menuEditSelectAllEdges.setEnabled(true);
        menuEditSelectAll.setEnabled(true);
        repaint();
    }

//============================================================================
// LAYOUT MENU

    public void menuLayoutSelected(MenuEvent e) {

        final JXFrame topFrame = getCurrentFrame();

        if (topFrame != null) {
            if (topFrame instanceof ZalrelioFrame) {
                final ZalrelioFrame rf = (ZalrelioFrame) topFrame;
                // All Layout items are driven by this one selection count, taken once each time
                // the menu opens.
                final int sc = rf.getIconSelectionCount();

                // Aligning needs at least two selected icons, aligning to the grid only one, and
                // distributing at least three. With two icons selected, the four align items and
                // shrink/grow are enabled but both distribute items stay disabled.
                menuLayoutAlignLeft.setEnabled(sc > 1);
                menuLayoutAlignRight.setEnabled(sc > 1);
                menuLayoutAlignTop.setEnabled(sc > 1);
                menuLayoutAlignBottom.setEnabled(sc > 1);
                menuLayoutAlignToGrid.setEnabled(sc > 0);
                menuLayoutDistrHorizontally.setEnabled(sc > 2);
                menuLayoutDistrVertically.setEnabled(sc > 2);
                menuLayoutShrinkGraph.setEnabled(sc > 1);
                menuLayoutGrowGraph.setEnabled(sc > 1);
                // Clean Up stays available with nothing selected.
                menuLayoutCleanUp.setEnabled(true);
            }
            else { // topFrame not a Zalrelio frame
                menuLayoutAlignLeft.setEnabled(false);
                menuLayoutAlignRight.setEnabled(false);
                menuLayoutAlignTop.setEnabled(false);
                menuLayoutAlignBottom.setEnabled(false);
                menuLayoutAlignToGrid.setEnabled(false);
                menuLayoutDistrHorizontally.setEnabled(false);
                menuLayoutDistrVertically.setEnabled(false);
                menuLayoutShrinkGraph.setEnabled(false);
                menuLayoutGrowGraph.setEnabled(false);
                menuLayoutCleanUp.setEnabled(false);
            }
        }
        else { // topFrame == null
            menuLayoutAlignLeft.setEnabled(false);
            menuLayoutAlignRight.setEnabled(false);
            menuLayoutAlignTop.setEnabled(false);
            menuLayoutAlignBottom.setEnabled(false);
            menuLayoutAlignToGrid.setEnabled(false);
            menuLayoutDistrHorizontally.setEnabled(false);
            menuLayoutDistrVertically.setEnabled(false);
            menuLayoutShrinkGraph.setEnabled(false);
            menuLayoutGrowGraph.setEnabled(false);
            menuLayoutCleanUp.setEnabled(false);
        }
    }

    /**
     * Every Layout item is enabled again on close. The selection-count rules apply only while the
     * menu is open.
     */
    public void menuLayoutDeselected(MenuEvent e) {
        menuLayoutAlignLeft.setEnabled(true);
        menuLayoutAlignRight.setEnabled(true);
        menuLayoutAlignTop.setEnabled(true);
        menuLayoutAlignBottom.setEnabled(true);
        menuLayoutAlignToGrid.setEnabled(true);
        menuLayoutDistrHorizontally.setEnabled(true);
        menuLayoutDistrVertically.setEnabled(true);
        menuLayoutShrinkGraph.setEnabled(true);
        menuLayoutGrowGraph.setEnabled(true);
        menuLayoutCleanUp.setEnabled(true);
        repaint();
    }

//------------------------------------------------------------------------------
//      menu handling
//------------------------------------------------------------------------------
    public void menuLayoutToggleDynSelectionActionPerformed(ActionEvent e){
	// Flips the global setting first, then reads it back. The label therefore names the action the
	// next click will take: when dynamic selection is on, it offers to turn it off.
	JGraphCanvas.TOGGLE_DYNAMIC_SELECTION();
	if(JGraphCanvas.GET_DYNAMIC_SELECTION()){
	    menuLayoutToggleDynSelection.setText("Turn Dynamic Selection Off");
	}else{
	    menuLayoutToggleDynSelection.setText("Turn Dynamic Selection On");
	}
    }

    public void menuLayoutToggleGridActionPerformed(ActionEvent e){
	// Same pattern as the dynamic selection toggle: flip the grid flag, then label the item with
	// the opposite of the new state.
	GraphPosFinder.TOGGLE_GRID_FLAG();
	if(GraphPosFinder.GET_GRID_FLAG()){
	    menuLayoutToggleGrid.setText("Turn Grid Off");
	}else{
	    menuLayoutToggleGrid.setText("Turn Grid On");
	}
    }

    /**
     * Sets enabled states just before the Model menu opens, from the frame currently on top. There
     * are three cases: a ZalrelioFrame, another JPrintableFrame, or no frame. A frame that is
     * neither type matches no branch, so every item keeps whatever state it had before, which is
     * usually all enabled after menuModelDeselected. Any new item in this menu must be set in all
     * three branches and in menuModelDeselected.
     */
    public void menuModelSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    // ZalrelioFrame is tested before JPrintableFrame. If a ZalrelioFrame is also a
	    // JPrintableFrame, the selection-count rules below win over canCommand.
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		// ic counts selected icons and ec counts selected edges. With ic == 0, every node-based
		// item is disabled. Items that combine several nodes need ic > 1, so selecting exactly one
		// node disables them while single-node transforms stay enabled.
		int ic = rf.getIconSelectionCount();
		int ec = rf.getEdgeSelectionCount();
		menuModelNodeTable.setEnabled(ic>0);
		menuModelEdgeTable.setEnabled(ec>0);

		menuFindNodes.setEnabled(true);
		menuFindEdges.setEnabled(true);
		menuFindPreds.setEnabled(ic>0);
		menuFindSuccs.setEnabled(ic>0);
		menuFindOrphans.setEnabled(ic>0);
		menuFindExternals.setEnabled(ic>0);

		menuTransformCenter.setEnabled(ic>0);
		menuTransformStandardize.setEnabled(ic>0);
                menuTransformCustStandardize.setEnabled(ic>0);
		menuTransformForwardCumMean.setEnabled(ic>0);
		menuTransformBackwardCumMean.setEnabled(ic>0);
		menuTransformCustomUnivariate.setEnabled(ic>0);
		// Multivariate transforms, merge and date sampling need at least two selected nodes. With
		// ic = 1, these are off and the univariate ones below are on.
		menuTransformCustomMultivariate.setEnabled(ic>1);
		menuTransformFilterUnivariate.setEnabled(ic>0);
		menuTransformFilterMultivariate.setEnabled(ic>1);
		menuTransformDeleteMissing.setEnabled(ic>0);
		menuTransformMerge.setEnabled(ic>1);
                menuTransformMovingsample.setEnabled(ic>0);
                menuTransformDownsample.setEnabled(ic>0);
                menuTransformUpsample.setEnabled(ic>0);
                menuTransformDatesample.setEnabled(ic>1);
		menuTransformSortAscending.setEnabled(ic>0);
		menuTransformSortDescending.setEnabled(ic>0);
                menuTransformUseScript.setEnabled(ic>0);

		menuModelCaseTable.setEnabled(true);
		// In a ZalrelioFrame, the add/remove/find items for cases, parameters and uncertainty groups
		// are always off. Only the table views and the options item can be opened from here.
		menuModelAddCase.setEnabled(false);
		menuModelRemoveCase.setEnabled(false);

		menuModelParamTable.setEnabled(true);
		menuModelAddParam.setEnabled(false);
		menuModelRemoveParam.setEnabled(false);
		menuModelRemoveParam.setEnabled(false);
		menuModelFindParInNodes.setEnabled(false);
		menuModelFindParInEdges.setEnabled(false);
		menuModelParamOptions.setEnabled(true);

		menuModelUncertGroups.setEnabled(true);
		menuModelAddUncertGroup.setEnabled(false);
		menuModelRemoveUncertGroup.setEnabled(false);
	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;
		// Node and edge tables and all transforms need a graph selection, so they are always off
		// outside a ZalrelioFrame.
		menuModelNodeTable.setEnabled(false);
		menuModelEdgeTable.setEnabled(false);

		menuFindNodes.setEnabled(pf.canCommand(101));
		menuFindEdges.setEnabled(pf.canCommand(102));
		menuFindPreds.setEnabled(pf.canCommand(111));
		menuFindSuccs.setEnabled(pf.canCommand(112));
		menuFindOrphans.setEnabled(pf.canCommand(121));
		menuFindExternals.setEnabled(pf.canCommand(122));

		menuTransformCenter.setEnabled(false);
		menuTransformStandardize.setEnabled(false);
                menuTransformCustStandardize.setEnabled(false);
		menuTransformForwardCumMean.setEnabled(false);
		menuTransformBackwardCumMean.setEnabled(false);
		menuTransformCustomUnivariate.setEnabled(false);
		menuTransformCustomMultivariate.setEnabled(false);
		menuTransformFilterUnivariate.setEnabled(false);
		menuTransformFilterMultivariate.setEnabled(false);
		menuTransformDeleteMissing.setEnabled(false);
		menuTransformMerge.setEnabled(false);
                menuTransformMovingsample.setEnabled(false);
                menuTransformDownsample.setEnabled(false);
                menuTransformUpsample.setEnabled(false);
                menuTransformDatesample.setEnabled(false);
		menuTransformSortAscending.setEnabled(false);
		menuTransformSortDescending.setEnabled(false);
                menuTransformUseScript.setEnabled(false);

		menuModelCaseTable.setEnabled(pf.canCommand(201));
		menuModelAddCase.setEnabled(pf.canCommand(202));
		menuModelRemoveCase.setEnabled(pf.canCommand(203));

		menuModelParamTable.setEnabled(pf.canCommand(301));
		menuModelAddParam.setEnabled(pf.canCommand(302));
		menuModelRemoveParam.setEnabled(pf.canCommand(303));
		menuModelFindParInNodes.setEnabled(pf.canCommand(304));
		menuModelFindParInEdges.setEnabled(pf.canCommand(305));
		menuModelParamOptions.setEnabled(pf.canCommand(306));

		menuModelUncertGroups.setEnabled(pf.canCommand(401));
		menuModelAddUncertGroup.setEnabled(pf.canCommand(402));
		menuModelRemoveUncertGroup.setEnabled(pf.canCommand(403));
	    }
	}else{
	    menuModelNodeTable.setEnabled(false);
	    menuModelEdgeTable.setEnabled(false);

	    menuFindNodes.setEnabled(false);
	    menuFindEdges.setEnabled(false);
	    menuFindPreds.setEnabled(false);
	    menuFindSuccs.setEnabled(false);
	    menuFindOrphans.setEnabled(false);
	    menuFindExternals.setEnabled(false);

	    menuTransformCenter.setEnabled(false);
	    menuTransformStandardize.setEnabled(false);
	    menuTransformCustStandardize.setEnabled(false);
	    menuTransformForwardCumMean.setEnabled(false);
	    menuTransformBackwardCumMean.setEnabled(false);
	    menuTransformCustomUnivariate.setEnabled(false);
	    menuTransformCustomMultivariate.setEnabled(false);
	    menuTransformFilterUnivariate.setEnabled(false);
	    menuTransformFilterMultivariate.setEnabled(false);
	    menuTransformDeleteMissing.setEnabled(false);
	    menuTransformMerge.setEnabled(false);
	    menuTransformMovingsample.setEnabled(false);
	    menuTransformDownsample.setEnabled(false);
	    menuTransformUpsample.setEnabled(false);
	    menuTransformDatesample.setEnabled(false);
	    menuTransformSortAscending.setEnabled(false);
	    menuTransformSortDescending.setEnabled(false);
	    menuTransformUseScript.setEnabled(false);

	    menuModelCaseTable.setEnabled(false);
	    menuModelAddCase.setEnabled(false);
	    menuModelRemoveCase.setEnabled(false);

	    menuModelParamTable.setEnabled(false);
	    menuModelAddParam.setEnabled(false);
	    menuModelRemoveParam.setEnabled(false);
	    menuModelFindParInNodes.setEnabled(false);
	    menuModelFindParInEdges.setEnabled(false);
	    menuModelParamOptions.setEnabled(false);

	    menuModelUncertGroups.setEnabled(false);
	    menuModelAddUncertGroup.setEnabled(false);
	    menuModelRemoveUncertGroup.setEnabled(false);

	}
	}

    /**
     * Re-enables every Model item once the menu closes. The states set in menuModelSelected
     * therefore only hold while the menu is open. Keep this list in step with menuModelSelected;
     * an item left out here stays disabled after the menu closes.
     */
    public void menuModelDeselected(MenuEvent e) {
	    menuModelNodeTable.setEnabled(true);
	    menuModelEdgeTable.setEnabled(true);

	    menuFindNodes.setEnabled(true);
	    menuFindEdges.setEnabled(true);
	    menuFindPreds.setEnabled(true);
	    menuFindSuccs.setEnabled(true);
	    menuFindOrphans.setEnabled(true);
	    menuFindExternals.setEnabled(true);

	    menuTransformCenter.setEnabled(true);
	    menuTransformStandardize.setEnabled(true);
            menuTransformCustStandardize.setEnabled(true);
	    menuTransformForwardCumMean.setEnabled(true);
	    menuTransformBackwardCumMean.setEnabled(true);
	    menuTransformCustomUnivariate.setEnabled(true);
	    menuTransformCustomMultivariate.setEnabled(true);
	    menuTransformFilterUnivariate.setEnabled(true);
	    menuTransformFilterMultivariate.setEnabled(true);
	    menuTransformDeleteMissing.setEnabled(true);
	    menuTransformMerge.setEnabled(true);
            menuTransformMovingsample.setEnabled(true);
            menuTransformDownsample.setEnabled(true);
            menuTransformUpsample.setEnabled(true);
            menuTransformDatesample.setEnabled(true);
	    menuTransformSortAscending.setEnabled(true);
	    menuTransformSortDescending.setEnabled(true);
            menuTransformUseScript.setEnabled(true);

	    menuModelCaseTable.setEnabled(true);
	    menuModelAddCase.setEnabled(true);
	    menuModelRemoveCase.setEnabled(true);

	    menuModelParamTable.setEnabled(true);
	    menuModelAddParam.setEnabled(true);
	    menuModelRemoveParam.setEnabled(true);
	    menuModelFindParInNodes.setEnabled(true);
	    menuModelFindParInEdges.setEnabled(true);
	    menuModelParamOptions.setEnabled(true);

	    menuModelUncertGroups.setEnabled(true);
	    menuModelAddUncertGroup.setEnabled(true);
	    menuModelRemoveUncertGroup.setEnabled(true);

	    // Repaints once all items are re-enabled, so the new states are drawn.
	    repaint();
	}

    /**
     * Sets Corr items before the menu opens, using the same three cases as menuModelSelected. A
     * frame of any other type leaves states untouched.
     */
    public void menuCorrSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		int ic = rf.getIconSelectionCount();

		// Setting a correlation type needs at least two selected nodes.
		menuCorrSetLinear.setEnabled(ic>1);
		menuCorrSetLog.setEnabled(ic>1);
		menuCorrSetRank.setEnabled(ic>1);
                // Bivariate adjustment needs exactly two selected nodes. With three selected, it
                // is disabled even though the set-type items are enabled.
                menuCorrAdjustBivariateCorr.setEnabled(ic==2);
                // Creating star, chain, matrix or metric structures does not depend on the
                // selection count in a ZalrelioFrame.
                menuCorrCreateStar.setEnabled(true);
                menuCorrCreateChain.setEnabled(true);
                menuCorrCreateMatrix.setEnabled(true);
                menuCorrCreateMetric.setEnabled(true);
		menuCorrCorrMatrixTable.setEnabled(true);
		menuCorrAddCorrMatrix.setEnabled(false);
		menuCorrRemoveCorrMatrix.setEnabled(false);
		menuCorrEditCorrMatrix.setEnabled(false);
                
                menuCorrUncertaintyFactorTable.setEnabled(true);
                menuCorrAddUncertaintyFactor.setEnabled(false);
                menuCorrRemoveUncertaintyFactor.setEnabled(false);

	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;

		menuCorrSetLinear.setEnabled(false);
		menuCorrSetLog.setEnabled(false);
		menuCorrSetRank.setEnabled(false);
                menuCorrAdjustBivariateCorr.setEnabled(false);
                menuCorrCreateStar.setEnabled(false);
                menuCorrCreateChain.setEnabled(false);
                menuCorrCreateMatrix.setEnabled(false);
                menuCorrCreateMetric.setEnabled(false);

		// Correlation matrix and uncertainty factor items use the 8xx codes. The table views are
		// always off outside a ZalrelioFrame, while add/remove/edit follow canCommand.
		menuCorrCorrMatrixTable.setEnabled(false);
		menuCorrAddCorrMatrix.setEnabled(pf.canCommand(802));
		menuCorrRemoveCorrMatrix.setEnabled(pf.canCommand(803));
		menuCorrEditCorrMatrix.setEnabled(pf.canCommand(804));
                
                menuCorrUncertaintyFactorTable.setEnabled(false);
                menuCorrAddUncertaintyFactor.setEnabled(pf.canCommand(812));
                menuCorrRemoveUncertaintyFactor.setEnabled(pf.canCommand(813));

	    }
	}else{
	    menuCorrSetLinear.setEnabled(false);
	    menuCorrSetLog.setEnabled(false);
	    menuCorrSetRank.setEnabled(false);
            menuCorrAdjustBivariateCorr.setEnabled(false);
            menuCorrCreateStar.setEnabled(false);
            menuCorrCreateChain.setEnabled(false);
            menuCorrCreateMatrix.setEnabled(false);
            menuCorrCreateMetric.setEnabled(false);

	    menuCorrCorrMatrixTable.setEnabled(false);
	    menuCorrAddCorrMatrix.setEnabled(false);
	    menuCorrRemoveCorrMatrix.setEnabled(false);
	    menuCorrEditCorrMatrix.setEnabled(false);
            
            menuCorrUncertaintyFactorTable.setEnabled(false);
            menuCorrAddUncertaintyFactor.setEnabled(false);
            menuCorrRemoveUncertaintyFactor.setEnabled(false);
	}
	}

    /**
     * Re-enables every Corr item when the menu closes. This list must cover the same items as
     * menuCorrSelected.
     */
    public void menuCorrDeselected(MenuEvent e) {
	    menuCorrSetLinear.setEnabled(true);
	    menuCorrSetLog.setEnabled(true);
	    menuCorrSetRank.setEnabled(true);
            menuCorrAdjustBivariateCorr.setEnabled(true);
            menuCorrCreateStar.setEnabled(true);
            menuCorrCreateChain.setEnabled(true);
            menuCorrCreateMatrix.setEnabled(true);
            menuCorrCreateMetric.setEnabled(true);

	    menuCorrCorrMatrixTable.setEnabled(true);
	    menuCorrAddCorrMatrix.setEnabled(true);
	    menuCorrRemoveCorrMatrix.setEnabled(true);
	    menuCorrEditCorrMatrix.setEnabled(true);
            
            menuCorrUncertaintyFactorTable.setEnabled(true);
            menuCorrAddUncertaintyFactor.setEnabled(true);
            menuCorrRemoveUncertaintyFactor.setEnabled(true);

	    repaint();
	}

    /**
     * Sets User items before the menu opens. A ZalrelioFrame enables variable and function tables
     * and linking a workbook, but not the add/remove/find items. Other printable frames use the
     * 5xx, 6xx and 7xx codes.
     */
    public void menuUserSelected(MenuEvent e) {
	JXFrame topFrame = getCurrentFrame();
	if(topFrame!= null){
	    if (topFrame instanceof ZalrelioFrame) {
		ZalrelioFrame rf = (ZalrelioFrame) topFrame;
		menuUserUserVariables.setEnabled(true);
		menuUserAddVariable.setEnabled(false);
		menuUserRemoveVariable.setEnabled(false);
		menuUserFindVarInNodes.setEnabled(false);
		menuUserFindVarInEdges.setEnabled(false);
                menuUserToggleOutOfBoundsErrors.setEnabled(true);
                // The label names the action the toggle will take, so it shows the opposite of the
                // current flag. When errors are signalled, it offers to ignore them.
                if (rf.getSignalArrayIndexErrorFlag())
                    menuUserToggleOutOfBoundsErrors.setText("Ignore out-of-bounds errors");
                else
                    menuUserToggleOutOfBoundsErrors.setText("Signal out-of-bounds errors");
                
		menuUserUserFunctions.setEnabled(true);
		menuUserAddFormula.setEnabled(false);
		menuUserRemoveFormula.setEnabled(false);
		menuUserFindFormulaInNodes.setEnabled(false);
		menuUserFindFormulaInEdges.setEnabled(false);

		menuUserLinkExcelWorkbook.setEnabled(true);
		// Unlinking and showing a workbook use canCommand even in a ZalrelioFrame, with the same
		// codes 702 and 703 as for other frames. These items depend on whether a workbook is
		// linked rather than on the selection.
		menuUserUnlinkExcelWorkbook.setEnabled(rf.canCommand(702));
		menuUserShowLinkedWorkbook.setEnabled(rf.canCommand(703));
		menuUserCreateLinkedNodes.setEnabled(false);
		menuUserCreateLinkedFunction.setEnabled(false);
	    }else if (topFrame instanceof JPrintableFrame) {
		JPrintableFrame pf = (JPrintableFrame) topFrame;
		menuUserUserVariables.setEnabled(pf.canCommand(501));
		menuUserAddVariable.setEnabled(pf.canCommand(502));
		menuUserRemoveVariable.setEnabled(pf.canCommand(503));
		menuUserFindVarInNodes.setEnabled(pf.canCommand(504));
		menuUserFindVarInEdges.setEnabled(pf.canCommand(505));
                // The out-of-bounds toggle reads a ZalrelioFrame flag, so it is off for any other
                // frame.
                menuUserToggleOutOfBoundsErrors.setEnabled(false);
                
		menuUserUserFunctions.setEnabled(pf.canCommand(601));
		menuUserAddFormula.setEnabled(pf.canCommand(602));
		menuUserRemoveFormula.setEnabled(pf.canCommand(603));
		menuUserFindFormulaInNodes.setEnabled(pf.canCommand(604));
		menuUserFindFormulaInEdges.setEnabled(pf.canCommand(605));

		menuUserLinkExcelWorkbook.setEnabled(pf.canCommand(701));
		menuUserUnlinkExcelWorkbook.setEnabled(pf.canCommand(702));
		menuUserShowLinkedWorkbook.setEnabled(pf.canCommand(703));
		menuUserCreateLinkedNodes.setEnabled(pf.canCommand(751));
		menuUserCreateLinkedFunction.setEnabled(pf.canCommand(761));
	    }
	}else{
	    menuUserUserVariables.setEnabled(false);
	    menuUserAddVariable.setEnabled(false);
	    menuUserRemoveVariable.setEnabled(false);
	    menuUserFindVarInNodes.setEnabled(false);
	    menuUserFindVarInEdges.setEnabled(false);
            menuUserToggleOutOfBoundsErrors.setEnabled(false);
            
	    menuUserUserFunctions.setEnabled(false);
	    menuUserAddFormula.setEnabled(false);
	    menuUserRemoveFormula.setEnabled(false);
	    menuUserFindFormulaInNodes.setEnabled(false);
	    menuUserFindFormulaInEdges.setEnabled(false);

	    menuUserLinkExcelWorkbook.setEnabled(false);
	    menuUserUnlinkExcelWorkbook.setEnabled(false);
	    menuUserShowLinkedWorkbook.setEnabled(false);
	    menuUserCreateLinkedNodes.setEnabled(false);
	    menuUserCreateLinkedFunction.setEnabled(false);
	}
    }

	/**
	 * Handles de-selection of icons in the "User" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "User" menu.
	 */
	public void menuUserDeselected(MenuEvent e) {
	    // Re-enable all relevant menu items ...
	    menuUserUserVariables.setEnabled(true);		// User variables submenu ...
	    // The selection handlers disable items by selection count. Turning every item back on here
	    // means a disabled state never carries over after the menu closes.
	    menuUserAddVariable.setEnabled(true);
	    menuUserRemoveVariable.setEnabled(true);
	    menuUserFindVarInNodes.setEnabled(true);
	    menuUserFindVarInEdges.setEnabled(true);
	    menuUserToggleOutOfBoundsErrors.setEnabled(true);
	    menuUserUserFunctions.setEnabled(true);			// User functions submenu ...
	    menuUserAddFormula.setEnabled(true);
	    menuUserRemoveFormula.setEnabled(true);
	    menuUserFindFormulaInNodes.setEnabled(true);
	    menuUserFindFormulaInEdges.setEnabled(true);
	    menuUserLinkExcelWorkbook.setEnabled(true);		// User Excel connections submenu ...
	    menuUserUnlinkExcelWorkbook.setEnabled(true);
	    menuUserShowLinkedWorkbook.setEnabled(true);
	    menuUserCreateLinkedNodes.setEnabled(true);
	    menuUserCreateLinkedFunction.setEnabled(true);
	    // Repaint the JFrame ...
	    repaint();
	}

	/**
	 * Handles selection of icons in the "Statistics" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuStatisticsSelected(MenuEvent e) {
		// With no current frame, every statistics item is disabled in the else branch below.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			// Only ZalrelioFrame and JPrintableFrame are handled. For any other frame type the items
			// keep their previous state, which is all enabled after menuStatisticsDeselected.
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuStatisticsSCurve.setEnabled(sc > 0);
				menuStatisticsInvSCurve.setEnabled(sc > 0);
				menuStatisticsWSCurve.setEnabled(sc > 0);
				menuStatisticsHazard.setEnabled(sc > 0);
				menuStatisticsHistogram.setEnabled(sc > 0);
				menuStatisticsSpikeplot.setEnabled(sc > 0);
				menuStatisticsDensityPlot.setEnabled(sc > 0);
				// The time-series item takes between 1 and 16 selected nodes. At 17 it is
				// disabled, although the one-variable plots above stay enabled.
				menuStatisticsTimeseries.setEnabled(sc > 0 && sc <= 16);
				// The scatter, form-plot and regression items take exactly two nodes. Selecting
				// three disables them.
				menuStatisticsScatterPlot.setEnabled(sc == 2);
				menuStatisticsFormPlot.setEnabled(sc == 2);
				// The 2D time-series item needs at least 2 and at most 30 selected nodes, so both
				// 1 and 31 disable it.
				menuStatisticsTimeseries2d.setEnabled(sc > 1 && sc <= 30);
				menuStatisticsRegression.setEnabled(sc == 2);
				// The color scatter item is enabled only for exactly three nodes, unlike the
				// two-node scatter and regression items.
				menuStatisticsColorScatter.setEnabled(sc == 3);
				menuClusterKMeans.setEnabled(sc > 0);
				menuClusterAgglomerative.setEnabled(sc > 0);
				// Both discriminant items need three or more selected nodes.
				menuDiscriminantHomoscedastic.setEnabled(sc > 2);
				menuDiscriminantHeteroscedastic.setEnabled(sc > 2);
				menuStatisticsLogitRegression.setEnabled(sc == 2);
				// PLS regression needs at least two nodes and has no upper limit.
				menuStatisticsPLSRegression.setEnabled(sc > 1);
				menuStatisticsSequenceCount.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all statistics menu items ...
				menuStatisticsSCurve.setEnabled(false);
				menuStatisticsInvSCurve.setEnabled(false);
				menuStatisticsWSCurve.setEnabled(false);
				menuStatisticsHazard.setEnabled(false);
				menuStatisticsHistogram.setEnabled(false);
				menuStatisticsSpikeplot.setEnabled(false);
				menuStatisticsDensityPlot.setEnabled(false);
				menuStatisticsTimeseries.setEnabled(false);
				menuStatisticsScatterPlot.setEnabled(false);
				menuStatisticsFormPlot.setEnabled(false);
				menuStatisticsTimeseries2d.setEnabled(false);
				menuStatisticsRegression.setEnabled(false);
				menuStatisticsColorScatter.setEnabled(false);
				menuClusterKMeans.setEnabled(false);
				menuClusterAgglomerative.setEnabled(false);
				menuDiscriminantHomoscedastic.setEnabled(false);
				menuDiscriminantHeteroscedastic.setEnabled(false);
				menuStatisticsLogitRegression.setEnabled(false);
				menuStatisticsPLSRegression.setEnabled(false);
				menuStatisticsSequenceCount.setEnabled(false);
			}
		} else {
			// Disable all statistics menu items ...
			menuStatisticsSCurve.setEnabled(false);
			menuStatisticsInvSCurve.setEnabled(false);
			menuStatisticsWSCurve.setEnabled(false);
			menuStatisticsHazard.setEnabled(false);
			menuStatisticsHistogram.setEnabled(false);
			menuStatisticsSpikeplot.setEnabled(false);
			menuStatisticsDensityPlot.setEnabled(false);
			menuStatisticsTimeseries.setEnabled(false);
			menuStatisticsScatterPlot.setEnabled(false);
			menuStatisticsFormPlot.setEnabled(false);
			menuStatisticsTimeseries2d.setEnabled(false);
			menuStatisticsRegression.setEnabled(false);
			menuStatisticsColorScatter.setEnabled(false);
			menuClusterKMeans.setEnabled(false);
			menuClusterAgglomerative.setEnabled(false);
			menuDiscriminantHomoscedastic.setEnabled(false);
			menuDiscriminantHeteroscedastic.setEnabled(false);
			menuStatisticsLogitRegression.setEnabled(false);
			menuStatisticsPLSRegression.setEnabled(false);
			menuStatisticsSequenceCount.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Statistics" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Statistics" menu.
	 */
	public void menuStatisticsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Statistics" menu ...
		menuStatisticsSCurve.setEnabled(true);
		menuStatisticsInvSCurve.setEnabled(true);
		menuStatisticsWSCurve.setEnabled(true);
		menuStatisticsHazard.setEnabled(true);
		menuStatisticsHistogram.setEnabled(true);
		menuStatisticsSpikeplot.setEnabled(true);
		menuStatisticsDensityPlot.setEnabled(true);
		menuStatisticsTimeseries.setEnabled(true);
		menuStatisticsScatterPlot.setEnabled(true);
		menuStatisticsFormPlot.setEnabled(true);
		menuStatisticsTimeseries2d.setEnabled(true);
		menuStatisticsRegression.setEnabled(true);
		menuStatisticsColorScatter.setEnabled(true);
		menuClusterKMeans.setEnabled(true);
		menuClusterAgglomerative.setEnabled(true);
		menuDiscriminantHomoscedastic.setEnabled(true);
		menuDiscriminantHeteroscedastic.setEnabled(true);
		menuStatisticsLogitRegression.setEnabled(true);
		menuStatisticsPLSRegression.setEnabled(true);
		menuStatisticsSequenceCount.setEnabled(true);
		// Repaint the JFrame ...
		repaint();
	}

	/**
	 * Handles selection of icons in the "Convergence" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuConvergenceSelected(MenuEvent e) {
		// The null and frame-type handling here follows the same pattern as
		// menuStatisticsSelected.
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuConvergenceMean.setEnabled(sc > 0);
				menuConvergenceStdev.setEnabled(sc > 0);
				menuConvergenceFract.setEnabled(sc > 0);
				menuConvergenceInvFract.setEnabled(sc > 0);
				menuConvergenceMinMax.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all convergence menu items ...
				menuConvergenceMean.setEnabled(false);
				menuConvergenceStdev.setEnabled(false);
				menuConvergenceFract.setEnabled(false);
				menuConvergenceInvFract.setEnabled(false);
				menuConvergenceMinMax.setEnabled(false);
			}
		} else {
			// Disable all convergence menu items ...
			menuConvergenceMean.setEnabled(false);
			menuConvergenceStdev.setEnabled(false);
			menuConvergenceFract.setEnabled(false);
			menuConvergenceInvFract.setEnabled(false);
			menuConvergenceMinMax.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Convergence" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Convergence" menu.
	 */
	public void menuConvergenceDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Convergence" menu ...
		menuConvergenceMean.setEnabled(true);
		menuConvergenceStdev.setEnabled(true);
		menuConvergenceFract.setEnabled(true);
		menuConvergenceInvFract.setEnabled(true);
		menuConvergenceMinMax.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Bootstrap tests" menu of the main 
	 * menu bar.
	 * Tasks: Enables menu-items only when exactly two nodes are selected.
	 */
	public void menuBootstrapTestsSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuBootstrapSubSampleMeanTest.setEnabled(sc == 2);
				menuBootstrapSubSampleVarTest.setEnabled(sc == 2);
				menuBootstrapTwoSampleMeanTest.setEnabled(sc == 2);
				menuBootstrapTwoSampleVarTest.setEnabled(sc == 2);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all bootstrap menu items ...
				menuBootstrapSubSampleMeanTest.setEnabled(false);
				menuBootstrapSubSampleVarTest.setEnabled(false);
				menuBootstrapTwoSampleMeanTest.setEnabled(false);
				menuBootstrapTwoSampleVarTest.setEnabled(false);
			}
		} else {
			// Disable all bootstrap menu items ...
			menuBootstrapSubSampleMeanTest.setEnabled(false);
			menuBootstrapSubSampleVarTest.setEnabled(false);
			menuBootstrapTwoSampleMeanTest.setEnabled(false);
			menuBootstrapTwoSampleVarTest.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Bootstrap tests" menu of the main 
	 * menu bar.
	 * Tasks: Re-enables all menu-items in the "Bootstrap tests" menu.
	 */
	public void menuBootstrapTestsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Bootstrap tests" menu ...
		menuBootstrapSubSampleMeanTest.setEnabled(true);
		menuBootstrapSubSampleVarTest.setEnabled(true);
		menuBootstrapTwoSampleMeanTest.setEnabled(true);
		menuBootstrapTwoSampleVarTest.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Charts" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuChartsSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuChartsLineChart.setEnabled(sc > 1);
				menuChartsHBarChart.setEnabled(sc > 0);
				menuChartsVBarChart.setEnabled(sc > 0);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all chart menu items ...
				menuChartsLineChart.setEnabled(false);
				menuChartsHBarChart.setEnabled(false);
				menuChartsVBarChart.setEnabled(false);
			}
		} else {
			// Disable all chart menu items ...
			menuChartsLineChart.setEnabled(false);
			menuChartsHBarChart.setEnabled(false);
			menuChartsVBarChart.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Charts" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Charts" menu.
	 */
	public void menuChartsDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Charts" menu ...
		menuChartsLineChart.setEnabled(true);
		menuChartsHBarChart.setEnabled(true);
		menuChartsVBarChart.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Tables" menu of the main menu bar.
	 * Tasks: Enables or disables menu-items according to the number of selected nodes.
	 */
	public void menuTablesSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				int sc = rf.getIconSelectionCount();
				// Enable the selected menu items ???
				menuTablesSummary.setEnabled(sc > 0);
				menuTablesRawData.setEnabled(sc > 0);
				menuTablesSortAscData.setEnabled(sc > 0);
				menuTablesSortDescData.setEnabled(sc > 0);
				menuTablesIndex.setEnabled(sc > 0);
				menuTablesRank.setEnabled(sc > 0);
				// Covariance and the correlation tables need at least two nodes. The single-node
				// tables above need only one.
				menuTablesCov.setEnabled(sc > 1);
				menuTablesCorr.setEnabled(sc > 1);
				menuTablesLogCorr.setEnabled(sc > 1);
				menuTablesRankCorr.setEnabled(sc > 1);
			} else if (topFrame instanceof JPrintableFrame) {
				// Disable all table menu items ...
				menuTablesSummary.setEnabled(false);
				menuTablesRawData.setEnabled(false);
				menuTablesSortAscData.setEnabled(false);
				menuTablesSortDescData.setEnabled(false);
				menuTablesIndex.setEnabled(false);
				menuTablesRank.setEnabled(false);
				menuTablesCov.setEnabled(false);
				menuTablesCorr.setEnabled(false);
				menuTablesLogCorr.setEnabled(false);
				menuTablesRankCorr.setEnabled(false);
			}
		} else {
			// Disable all table menu items ...
			menuTablesSummary.setEnabled(false);
			menuTablesRawData.setEnabled(false);
			menuTablesSortAscData.setEnabled(false);
			menuTablesSortDescData.setEnabled(false);
			menuTablesIndex.setEnabled(false);
			menuTablesRank.setEnabled(false);
			menuTablesCov.setEnabled(false);
			menuTablesCorr.setEnabled(false);
			menuTablesLogCorr.setEnabled(false);
			menuTablesRankCorr.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Tables" menu of the main menu bar.
	 * Tasks: Re-enables all menu-items in the "Tables" menu.
	 */
	public void menuTablesDeselected(MenuEvent e) {
		// Re-enable all menu items in the "Tables" menu ...
		menuTablesSummary.setEnabled(true);
		menuTablesRawData.setEnabled(true);
		menuTablesSortAscData.setEnabled(true);
		menuTablesSortDescData.setEnabled(true);
		menuTablesIndex.setEnabled(true);
		menuTablesRank.setEnabled(true);
		menuTablesCov.setEnabled(true);
		menuTablesCorr.setEnabled(true);
		menuTablesLogCorr.setEnabled(true);
		menuTablesRankCorr.setEnabled(true);
	}

	/**
	 * Handles selection of icons in the "Window" menu of the main menu bar.
	 * Tasks: Change the "About" menu item text to show the current frame name,
	 *        and enable it only for model frames.
	 */
	public void menuWindowSelected(MenuEvent e) {
		JXFrame topFrame = getCurrentFrame();
		if (topFrame != null) {
			if (topFrame instanceof ZalrelioFrame) {
				ZalrelioFrame rf = (ZalrelioFrame) topFrame;
				// The text is rebuilt each time the menu opens, so it follows whichever model
				// frame is current.
				menuWindowAboutModel.setText("About " + rf.getZalrelioFrameName() + "...");
				menuWindowAboutModel.setEnabled(true);
			} else {
				// Any frame other than a model frame, JPrintableFrame included, gets the generic
				// label and a disabled item.
				menuWindowAboutModel.setText("About Window...");
				menuWindowAboutModel.setEnabled(false);
			}
		} else {
			// With no current frame there is no name to show, so the label falls back to
			// "About...".
			menuWindowAboutModel.setText("About...");
			menuWindowAboutModel.setEnabled(false);
		}
	}

	/**
	 * Handles de-selection of icons in the "Window" menu of the main menu bar.
	 * Tasks: Enable disabled menubar items that was disabled when selected.
	 */
	public void menuWindowDeselected(MenuEvent e) {
		// Enable disabled menu items...
		menuWindowAboutModel.setEnabled(true);
		// Repaint the JFrame ...
		repaint();
	}

	/**
	 * Shows the about dialog.
	 */
	@Override
	public void doHandleAbout() {
		// The version text is fetched each time the dialog opens.
		AboutWindow aboutDialog = new AboutWindow(getSplashImage(), this, GET_VERSION_INFO(),
				"Jane Example", "Example Consulting Ltd", "Example Institute"); 
		aboutDialog.displayDialog();
	}

	/**
	 * Redefinition of inherited method to handle other special files.
	 */
	@Override
	public void doHandleOpenFile(File f) {
		String extension = FileSelector.getExtension(f);
		// Extensions are compared with equals, so the match is case-sensitive: "XML" falls through
		// to "Unknown file type". A null result from getExtension would throw here, before the
		// null checks on f below.
		if (extension.equals(DOC_EXT)) {
			readDOCModel(f);
		} else if (extension.equals("xml")) {
			readXMLModel(f);
		} else if (extension.equals("xmm")) {
		    readXMMModel(f);
		} else if (extension.equals("rxf")) {
		    // rxf files are accepted but not opened.
		} else if (extension.equals("txt")) {
			if (f != null) {
				TXTDataNodeDLOG.showTXTDataNodeDLOG();
				// Only button 1 goes on to load the file. For any other button the parser settings
				// stay as they were and nothing is read.
				if (TXTDataNodeDLOG.getButtonSelected() == 1) {
					// The parser settings are static and must be set before readTXTModel, which
					// parses with them. They also stay in effect for later text imports.
					TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
					TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
					TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
					readTXTModel(f);
				}
			}
		} else if (extension.equals("zxt")) {
			// This branch is the same as the "txt" branch, so a change to one should be made to
			// the other.
			if (f != null) {
				TXTDataNodeDLOG.showTXTDataNodeDLOG();
				if (TXTDataNodeDLOG.getButtonSelected() == 1) {
					TXTDataNodeParser.SET_MISSING_STR(TXTDataNodeDLOG.getMissingStr());
					TXTDataNodeParser.SET_INCLUDE_FORMAT_ROW(TXTDataNodeDLOG.getIncludeFormatRow());
					TXTDataNodeParser.SET_DATE_FORMAT_CODE(TXTDataNodeDLOG.getDateFormatCode());
					readTXTModel(f);
				}
			}
		} else {
			// With a null parent the dialog is not tied to any model frame.
			JOptionPane.showMessageDialog(null, "Unknown file type", "Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/**
	 * Handles requests about entering a user code into the application.
	 */
	public void handleEnterUserCode() {
		// The stored code is passed in as the initial value. The validator gets the numeric key
		// shown here.
		UserCodeDLOG.showUserCodeDLOG("Enter user code", USER_CODE, new DefaultCodeValidator(7485));
		// USER_CODE is static, so the code entered here is shared by every instance. It is
		// overwritten with whatever the dialog returns.
		USER_CODE = UserCodeDLOG.getUserCode();
		// Registration is worked out again on every entry, so an invalid code clears a
		// registration that was set before.
		setUserRegistered(userCodeIsValid(USER_CODE));
	}

	/**
	 * Updates the user category according to debugging messages.
	 */
	public void updateUserCategory() {
        // GET_USER_MESSAGE must not return null, since equals is called on it. A message that
        // matches no case leaves both USER_CATEGORY and LOG_ERRORS unchanged.
        String userMessage = AboutWindow.GET_USER_MESSAGE();
        // Each recognised message sets USER_CATEGORY to a fixed level, from 0 up to 600. The "log"
        // and "unlog" messages change only the logging flag and leave the category alone.
        if (userMessage.equals("0")) USER_CATEGORY = 0;
        else if (userMessage.equals("xyz")) USER_CATEGORY = 99;
        else if (userMessage.equals("terramar")) USER_CATEGORY = 100;
      	else if (userMessage.equals("od")) USER_CATEGORY = 200;
        else if (userMessage.equals("uio")) USER_CATEGORY = 300;
	    else if (userMessage.equals("hrc")) USER_CATEGORY = 400;
	    else if (userMessage.equals("debug")) USER_CATEGORY = 500;
	    else if (userMessage.equals("<UNLOCK_PASSWORD>")) { 
	            // This branch is the only one that also sets the stored code and marks the user
	            // registered. It does so directly, without going through userCodeIsValid.
	            USER_CATEGORY = 600; 
	            USER_CODE = "<USER_CODE>";
	    	    // Registration is set after the category and the code, so both are already in
	    	    // place when it takes effect.
	    	    setUserRegistered(true);
	    } else if (userMessage.equals("log")) LOG_ERRORS = true;
	    else if (userMessage.equals("unlog")) LOG_ERRORS = false;
	}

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

	/**
	 * Prints the serialVersionUID declaration for the named class; a null name prints nothing, and
	 * a lookup failure prints "???" in place of the value.
	 */
	private void printSUID(PrintWriter suidWriter,String className)
	{
		if (className != null)
		{
			try 
			{
				ObjectStreamClass osc = ObjectStreamClass.lookup(Class.forName(className));
						
				long suid = osc.getSerialVersionUID();
				suidWriter.print(className + ": ");
				suidWriter.println("private static final long serialVersionUID = " + suid + "L;");
			}
			catch (Exception ex)
			{
				lprintStackTrace(ex);
				suidWriter.println(className + ": SUID = ???");
			}
		}
	}
		 
	/**
	 * Writes one HTML help page per formula known to the default FormulaMaker. An IOException
	 * stops the loop and shows an error dialog, leaving pages already written in place.
	 */
	public void doHTMLHelp()
	{
		FormulaMaker fMaker = DefaultFormulaMaker.getFormulaMaker();
		Enumeration<Formula> fEnum = fMaker.formulaElements();
		
		try
		{
			File tempFile = CHOOSE_OUTPUT_FILE(1004);
			if (tempFile == null) return;
			String htmlDir = tempFile.getParent();
			
			while (fEnum.hasMoreElements()) 
			{
				Formula f = fEnum.nextElement();
				
				// One file per formula goes into the directory of the chosen file, named after the
				// formula, so a formula "Normal" gives "Normal.htm". The chosen file name itself
				// serves only to pick that directory.
				File htmlFile = new File(htmlDir + "/" + f.getFormulaName() + ".htm");
				PrintWriter htmlWriter = new PrintWriter(new FileOutputStream(htmlFile));
				
				printHelpHeader(htmlWriter,f);
				printHelpBody(htmlWriter,f);
				printHelpFooter(htmlWriter,f);
				
				htmlWriter.close();
			}
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
		
		return;
	}
	
	private void printHelpHeader(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">");
		htmlWriter.println("<HTML>");
		htmlWriter.println("<HEAD>");
		htmlWriter.println("<META NAME=\"GENERATOR\" CONTENT=\"Zalrelio Auto HTML-help\">");
		htmlWriter.println("<TITLE>" + f.getFormulaName() + "</TITLE>");
		htmlWriter.println("<STYLE>");
		htmlWriter.println("<!--");
		htmlWriter.println("BODY {font-family: Times New Roman; font-size: 10pt }");
		htmlWriter.print("H1 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 12pt; font-weight: medium; font-style: normal }");
		htmlWriter.print("H2 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 10pt; font-weight: medium; font-style: normal }");
		htmlWriter.println("H3 {text-align: left; font-family: MS Sans Serif; ");
		htmlWriter.println("font-size: 9pt; font-weight: medium; font-style: normal }");
		htmlWriter.println("-->");
		htmlWriter.println("</STYLE>");
		htmlWriter.println("</HEAD>");
		htmlWriter.println("<BODY BGCOLOR=#ffffff>");
		
		return;
	}
	
	private void printHelpBody(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("");
		htmlWriter.println("<H1>" + f.getFormulaName() + "</H1>");
		htmlWriter.println("");
		htmlWriter.println("<P>" + f.getFormulaInfo() + "</P>");
		htmlWriter.println("");
		htmlWriter.println("<H2>Syntax</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P><FONT face=Courier>" + f.getFormulaNameAndArgs() + "</FONT></P>");
		
		int numArgs = f.getNumArgs();
		if (numArgs > 0)
		{
			htmlWriter.println("<UL>");
			for (int i = 0; i < numArgs; i++)
			{
				htmlWriter.print(" <LI><FONT face=Courier>" + f.getArgAt(i) + " </FONT>");
				htmlWriter.print(f.getArgInfoAt(i));
				
				try
				{
					// Arguments without a default throw MissingDefaultException; the catch leaves
					// the default text out for that argument and goes on with the list.
					double d = f.getDefaultSubValueAt(i);
					htmlWriter.print(" Default value = " + d + ".");
				}
				catch (MissingDefaultException ex) { }
				
				htmlWriter.println("</LI>");
			}
			htmlWriter.println("</UL>");
		}
		
		htmlWriter.println("");
		htmlWriter.println("<H2>Parameter restrictions</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P>Insert parameter restrictions here.</P>");
		htmlWriter.println("");
		
		if (f.isStochasticFormula())
		{
			// The cast relies on isStochasticFormula being true only for RandFormula instances.
			RandFormula rf = (RandFormula)f;
						
			htmlWriter.println("<H2>Base Value Calculations</H2>");
			htmlWriter.println("");
			htmlWriter.println("<P>Base value = <FONT face=Courier>" + rf.getBaseFormula() +
							   "</FONT>.</P>");
			htmlWriter.println("");
		}
		
		int numRelated = f.getNumRelatedFormulas();
		if (numRelated > 0)
		{
			htmlWriter.println("<H2>Related Functions</H2>");
			htmlWriter.println("");
			htmlWriter.println("<P>");
			
			for (int i = 0; i < numRelated; i++)
			{
				String rf = f.getRelatedFormulaAt(i);
				
				// Every related link but the last is followed by a comma and the last by a period,
				// e.g. three links give "A, B, C.".
				String sep = i < numRelated-1 ? ", " : ".";
				// Links point to sibling pages named "<formula>.htm", the same naming doHTMLHelp
				// uses when writing each page.
				htmlWriter.println("<A href=\"" + rf + ".htm\">" + rf + "</A>" + sep);
			}
			
			htmlWriter.println("</P>");
			htmlWriter.println("");
		}
		
		htmlWriter.println("<H2>Example</H2>");
		htmlWriter.println("");
		htmlWriter.println("<P>Insert example here</P>"); 
		// The image path is relative to the help directory, expecting an Images folder beside it
		// with a GIF per formula name.
		htmlWriter.println("<P><IMG src=\"../Images/" + f.getFormulaName() + ".gif\"></P>");
		htmlWriter.println("");
		
		return;
	}
	
	private void printHelpFooter(PrintWriter htmlWriter,Formula f)
	{
		htmlWriter.println("</BODY>");
		htmlWriter.println("</HTML>");
				
		return;
	}
	
	public void doSomething() 
	{
		WordXMLDocument wDoc = new WordXMLDocument("Ola Example","ExampleOrg");
		
		// Begin and end calls are paired, section inside body, and all content is added before
		// printing.
		wDoc.beginBody();
		wDoc.beginSection();
		wDoc.addHeading1("Heading 1");
		wDoc.addBody1("Dette er litt tekst. Her kommer en fin linje.");
		wDoc.addEmptyLine();
		wDoc.addHeading2("Heading 2");
		wDoc.addBody2("Dette er litt mer tekst. Her kommer en fin fin linje.");
		wDoc.endSection();
		wDoc.endBody();
		
		try
		{
			File xmlFile = CHOOSE_OUTPUT_FILE(1013);
			if (xmlFile == null) return;
			
			// The wait cursor is reset on both the success path and the IOException path.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));
			
			// Declarations and the comment must precede wDoc.print so the XML declaration is the
			// first thing in the file.
			XMLUtils.printXMLDeclaration(w,"UTF-8");
			XMLUtils.printMSODeclaration(w,"Word.Document");
			XMLUtils.printXMLComment(w,"XML encoding by Zalrelio " + getAppShortVersionString());
			wDoc.print(w);
			
			w.close();
			
			setCursor(Cursor.getDefaultCursor());
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	public void doSaveClipboard()
	{
		try
		{
			File txtFile = CHOOSE_OUTPUT_FILE(1010);
			if (txtFile == null) return;
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrintWriter w = new PrintWriter(new FileOutputStream(txtFile));
			
			// Only the output file is opened here; saveClipboard returns without writing when the
			// clipboard is empty or holds no text, so the file is created and left empty.
			saveClipboard(w);
			
			w.close();
			
			setCursor(Cursor.getDefaultCursor());
		}
		catch (IOException ex)
		{
			lprintStackTrace(ex);
			setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this,getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
	// Writes the clipboard text with tabs, line breaks and form feeds shown as tags
	private void saveClipboard(PrintWriter w)
	{
		Clipboard systemClip = getToolkit().getSystemClipboard();
		Transferable contents = systemClip.getContents(this);
		if (contents == null) return;
		
		String data;
		try
		{
			// Any failure to read the contents as text, including a non-text clipboard, is
			// swallowed and nothing is written.
			data = (String)contents.getTransferData(DataFlavor.stringFlavor);
		}
		catch (Exception ex) { return; }
		
		// Each control character becomes a visible tag. Newline, return and form feed tags end the
		// output line, so "a\r\nb" comes out as "a<return>", then "<newline>", then "b" on its own
		// line.
		for (int i = 0; i < data.length(); i++)
		{
			char c = data.charAt(i);
			
			if (c == '\t') w.print("<tab>");
			else if (c == '\n') w.println("<newline>");
			else if (c == '\r') w.println("<return>");
			else if (c == '\f') w.println("<formfeed>");
			else w.print(c);
		}
	}
}
