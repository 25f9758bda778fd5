/*
 * Keeps two settings stores, one for import and one for export, holding the same keys: file type,
 * whether to include name, path, subpath, position and model ID, and the default name and model
 * ID. initialize creates both stores and fills them from a shared Settings, where each key carries
 * a trailing 1 or 2 for the io type. deinitialize copies the values back under those same suffixed
 * keys. Every accessor picks its store through getSettings, so initialize must run first, as both
 * stores are null until then. The generic INIT, DEINIT, SET_IO_SETTING and GET_IO_SETTING methods
 * do the same copying and access for any key.
 */
package com.zalrelio.objects;

import no.lorlalor.collections.Settings;

/** 
 * Provides various setting values for import and export:
 * Which fields should be imported or exported for each data type?
 * What file format should be used?
 */
public class IOSettings extends Settings {

  /**
   * Io type codes; each value is also the digit appended to keys in the shared settings, and the
   * loops in initialize and deinitialize run from IMPORT through EXPORT, so any value between them
   * would be visited too.
   */
  public static final int IMPORT = 1;
  public static final int EXPORT = 2;

  /**
   * File type codes; only COMPLETE_MODEL turns on refs, aliases and edges through getIncludeRef,
   * getIncludeAliases and getIncludeEdges.
   */
  public static final int COMPLETE_MODEL = 1;
  public static final int USER_INPUT_ONLY = 2;

  /**
   * Per-type stores, null until initialize runs; each initialize call replaces them with fresh
   * empty instances.
   */
  private static IOSettings EXPORT_SETTINGS = null;
  private static IOSettings IMPORT_SETTINGS = null;

  /**
   * Keys in the shared settings carry this prefix plus the io type. For example, fileType for
   * export is stored as "com.zalrelio.objects.IOSettings.fileType2". The per-type instances store
   * the same key without the trailing digit.
   */
  private static final String PACK_STR = 
          "com.zalrelio.objects.IOSettings.";

  /**
   * Creating new instances discards any values set earlier. Values missing from the shared
   * settings take the defaults passed here, e.g. fileType falls back to USER_INPUT_ONLY and
   * defaultModelID to "Expon1".
   */
  public static void initialize(Settings settings) {
    IMPORT_SETTINGS = new IOSettings();
    EXPORT_SETTINGS = new IOSettings();
    for (int ioType = IMPORT; ioType <= EXPORT; ioType++) {
      setFileType(settings.getProperty(PACK_STR+"fileType"+ioType,USER_INPUT_ONLY),ioType);
      setIncludeName(settings.getProperty(PACK_STR+"includeName"+ioType,true),ioType);
      setDefaultName(settings.getProperty(PACK_STR+"defaultName"+ioType,"New Node"),ioType);
      setIncludePath(settings.getProperty(PACK_STR+"includePath"+ioType,true),ioType);
      setIncludeSubpath(settings.getProperty(PACK_STR+"includeSubpath"+ioType,true),ioType);
      setIncludePos(settings.getProperty(PACK_STR+"includePos"+ioType,false),ioType);
      setIncludeModelID(settings.getProperty(PACK_STR+"includeModelID"+ioType,true),ioType);
      setDefaultModelID(settings.getProperty(PACK_STR+"defaultModelID"+ioType,"Expon1"),ioType);
    }
  }
  
  /**
   * Writes the current per-type values, or each getter's default when a value is unset, to the
   * shared settings under keys like the export store's "includeName2"; it needs initialize to have
   * run.
   */
  public static void deinitialize(Settings settings) {
    for (int ioType = IMPORT; ioType <= EXPORT; ioType++) {
      settings.setProperty(PACK_STR+"fileType"+ioType,     getFileType(ioType));
      settings.setProperty(PACK_STR+"includeName"+ioType,  getIncludeName(ioType));
      settings.setProperty(PACK_STR+"defaultName"+ioType,  getDefaultName(ioType));
      settings.setProperty(PACK_STR+"includePath"+ioType,  getIncludePath(ioType));
      settings.setProperty(PACK_STR+"includeSubpath"+ioType,getIncludeSubpath(ioType));
      settings.setProperty(PACK_STR+"includePos"+ioType,   getIncludePos(ioType));
      settings.setProperty(PACK_STR+"includeModelID"+ioType,getIncludeModelID(ioType));
      settings.setProperty(PACK_STR+"defaultModelID"+ioType,getDefaultModelID(ioType));
    }
  }

  /**
   * Private, so instances exist only as the two stores made by initialize.
   */
  private IOSettings() {
  }

  /**
   * Only IMPORT selects the import store; any other value, e.g. 0 or 3, selects the export store.
   */
  private static Settings getSettings(int ioType) {
    if (ioType == IMPORT)
      return IMPORT_SETTINGS;
    else
      return EXPORT_SETTINGS;
  }

  /**
   * Copies one value from the shared settings into a per-type store: for key "includeName" and
   * ioType 1 it reads "com.zalrelio.objects.IOSettings.includeName1" and stores the value in the
   * import store under "com.zalrelio.objects.IOSettings.includeName", using defaultValue when the
   * shared key is absent.
   */
  public static void INIT(Settings s, String key, String defaultValue, int ioType) {
    String value = s.getProperty(PACK_STR+key+ioType,
            (String)defaultValue);
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  /**
   * Same copying for the other value types; the static type of defaultValue picks the overload,
   * and with it the typed getProperty and setProperty that run.
   */
  public static void INIT(Settings s, String key, int defaultValue, int ioType) {
    int value = s.getProperty(PACK_STR+key+ioType,
            (int)defaultValue);
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void INIT(Settings s, String key, long defaultValue, int ioType) {
    long value = s.getProperty(PACK_STR+key+ioType,
            (long)defaultValue);
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void INIT(Settings s, String key, double defaultValue, int ioType) {
    double value = s.getProperty(PACK_STR+key+ioType,
            (double)defaultValue);
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void INIT(Settings s, String key, boolean defaultValue, int ioType) {
    boolean value = s.getProperty(PACK_STR+key+ioType,
            (boolean)defaultValue);
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  /**
   * Reverse of INIT: reads the unsuffixed key from the per-type store, falling back to
   * defaultValue, and writes it to the shared settings with the io type digit appended.
   */
  public static void DEINIT(Settings s, String key, String defaultValue, int ioType) {
    String value = getSettings(ioType).getProperty(PACK_STR+key,
            (String)defaultValue);
    s.setProperty(PACK_STR+key+ioType, value);
  }

  public static void DEINIT(Settings s, String key, int defaultValue, int ioType) {
    int value = getSettings(ioType).getProperty(PACK_STR+key,
            (int)defaultValue);
    s.setProperty(PACK_STR+key+ioType, value);
  }

  public static void DEINIT(Settings s, String key, long defaultValue, int ioType) {
    long value = getSettings(ioType).getProperty(PACK_STR+key,
            (long)defaultValue);
    s.setProperty(PACK_STR+key+ioType, value);
  }

  public static void DEINIT(Settings s, String key, double defaultValue, int ioType) {
    double value = getSettings(ioType).getProperty(PACK_STR+key,
            (double)defaultValue);
    s.setProperty(PACK_STR+key+ioType, value);
  }

  public static void DEINIT(Settings s, String key, boolean defaultValue, int ioType) {
    boolean value = getSettings(ioType).getProperty(PACK_STR+key,
            (boolean)defaultValue);
    s.setProperty(PACK_STR+key+ioType, value);
  }

  /**
   * Changes only the per-type store; the value reaches the shared settings on the next DEINIT of
   * that key or, for the named keys, on deinitialize.
   */
  public static void SET_IO_SETTING(String key, String value, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void SET_IO_SETTING(String key, int value, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void SET_IO_SETTING(String key, long value, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void SET_IO_SETTING(String key, double value, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  public static void SET_IO_SETTING(String key, boolean value, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+key, value);
  }

  /**
   * Reads from the per-type store and returns defaultValue when the key is unset.
   */
  public static int GET_IO_SETTING(String key, int defaultValue, int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+key,(int)defaultValue);
  }

  public static long GET_IO_SETTING(String key, long defaultValue, int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+key,(long)defaultValue);
  }

  public static double GET_IO_SETTING(String key, double defaultValue, int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+key,(double)defaultValue);
  }

  public static boolean GET_IO_SETTING(String key, boolean defaultValue, int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+key,(boolean)defaultValue);
  }

  /**
   * Returns USER_INPUT_ONLY when unset, the same default initialize uses.
   */
  public static int getFileType(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"fileType",USER_INPUT_ONLY);
  }

  public static void setFileType(int fileType, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"fileType",fileType);
  }

  public static boolean getIncludeName(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"includeName",true);
  }

  public static void setIncludeName(boolean flag, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"includeName",flag);
  }

  public static String getDefaultName(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"defaultName","New Node");
  }

  public static void setDefaultName(String name, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"defaultName",name);
  }

  public static boolean getIncludePath(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"includePath",true);
  }

  public static void setIncludePath(boolean flag, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"includePath",flag);
  }

  public static boolean getIncludeSubpath(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"includeSubpath",true);
  }

  public static void setIncludeSubpath(boolean flag, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"includeSubpath",flag);
  }

  public static boolean getIncludePos(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"includePos",true);
  }

  public static void setIncludePos(boolean flag, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"includePos",flag);
  }

  public static boolean getIncludeModelID(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"includeModelID",true);
  }

  public static void setIncludeModelID(boolean flag, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"includeModelID",flag);
  }

  public static String getDefaultModelID(int ioType) {
    return getSettings(ioType).getProperty(PACK_STR+"defaultModelID","Expon1");
  }

  public static void setDefaultModelID(String modelID, int ioType) {
    getSettings(ioType).setProperty(PACK_STR+"defaultModelID",modelID);
  }

  /**
   * True only when the file type equals COMPLETE_MODEL; USER_INPUT_ONLY or any other code gives
   * false. getIncludeAliases and getIncludeEdges below apply the same test.
   */
  public static boolean getIncludeRef(int ioType) {
    int fileType = getFileType(ioType);
    if (fileType == COMPLETE_MODEL)
      return true;
    else
      return false;
  }

  public static boolean getIncludeAliases(int ioType) {
    int fileType = getFileType(ioType);
    if (fileType == COMPLETE_MODEL)
      return true;
    else
      return false;
  }

  public static boolean getIncludeEdges(int ioType) {
    int fileType = getFileType(ioType);
    if (fileType == COMPLETE_MODEL)
      return true;
    else
      return false;
  }
  
}
