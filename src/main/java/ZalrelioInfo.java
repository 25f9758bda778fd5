import no.lorlalor.versutils.VersionInfo;

/**
 * Version information of the program.
 */
public final class ZalrelioInfo extends VersionInfo
 {
	private static final long serialVersionUID = 6190800710086220268L;
 } // class ZalrelioInfo
