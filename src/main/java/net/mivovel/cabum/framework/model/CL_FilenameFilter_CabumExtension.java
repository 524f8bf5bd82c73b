/*
 * Accepts file names that end with the given extension, ignoring case. The extension is lowercased
 * once in the constructor and every name on each check, so ".XML" accepts "a.xml".
 */
package net.mivovel.cabum.framework.model;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Hole alle Dateien mit bestimmter Endung (ohne Groß-/Kleinschreibung).
 */
public class CL_FilenameFilter_CabumExtension implements FilenameFilter {

    private final String extension;

    public CL_FilenameFilter_CabumExtension(String extension) {
        this.extension = extension.toLowerCase();
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(extension);
    }
}
