package com.zalrelio.objects;

import no.lorlalor.graphs.FolderModel;

/**
 * Helper for creating, skipping and hiding super objects
 * on import and export.
 */
public interface SuperObjectHelper {

    /**
     * Create a super object from its descriptor.
     *
     * @param desc SuperObjectDescriptor
     * @return Object
     */
    public Object createObject(SuperObjectDescriptor desc);

    /**
     * Create objects automatically in the given parent.
     *
     * @param parent FolderModel
     */
    public void autoCreateObjects(FolderModel parent);

    /**
     * Check if the import of the described object shall be skipped.
     *
     * @param desc SuperObjectDescriptor
     * @return boolean
     */
    public boolean skipImportObject(SuperObjectDescriptor desc);

    /**
     * Check if the export of the object shall be skipped.
     *
     * @param key1 SuperObjectRef Key1
     * @return boolean
     */
    public boolean skipExportObject(String key1);

    /**
     * Check if the exported object shall be hidden.
     *
     * @param key1 SuperObjectRef Key1
     * @return boolean
     */
    public boolean hideExportObject(String key1);

}
