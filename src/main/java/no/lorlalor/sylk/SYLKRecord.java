package no.lorlalor.sylk;

/**
 * The basic interface, an SYLK record must implement
 */
public interface SYLKRecord {
	/**
	 * When implemented, it should create and return a SYLK record instance of the same type identically initialised to this object.
	 */
	SYLKRecord createRecord();
}
