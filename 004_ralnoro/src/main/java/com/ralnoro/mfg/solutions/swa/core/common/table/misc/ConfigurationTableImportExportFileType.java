/*
 * Enumerates the file formats for configuration table import and export, each holding its
 * extension without a leading dot.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.misc;

public enum ConfigurationTableImportExportFileType {
    ZIP("zip"), SFQACFG("sfqacfg");
    private String extension;

    ConfigurationTableImportExportFileType(String extension){
        this.extension = extension;
    }

    public String getExtension()
    {
        return extension;
    }

}
