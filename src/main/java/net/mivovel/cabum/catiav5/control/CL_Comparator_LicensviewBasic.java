/*
 * Orders license names for the module search results. The name equal to the system property
 * cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic comes first. Names ending in the
 * nodelock suffix follow, then names ending in the offline suffix. Within each group the
 * lower-cased part before the suffix decides the order, and names with neither suffix come last
 * and compare as equal.
 */
package net.mivovel.cabum.catiav5.control;

import java.util.Comparator;

import net.mivovel.cabum.framework.ui.CL_Constants;

/**
 * Sortiert die Ergebnisliste der Lizenzprüfung bei Modul Suche
 *
 */
public class CL_Comparator_LicensviewBasic implements Comparator<String> {

    private static final String CONST_LIC = CL_Constants.NODELOCK_LICENSE;
    private static final String CONST_OFF = CL_Constants.OFFLINE_LICENSE;

    @Override
    public int compare(String name1, String name2) {
        String l_name1 = name1.toLowerCase();
        String l_name2 = name2.toLowerCase();

        int ret;

        if (name1.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
            ret = -1;
        } else if (name2.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
            ret = 1;
        } else if (l_name1.endsWith(CONST_OFF) && l_name2.endsWith(CONST_LIC)) {
            ret = 1;
        } else if (l_name2.endsWith(CONST_LIC) && l_name1.endsWith(CONST_OFF)) {
            ret = -1;
        } else if (l_name1.endsWith(CONST_LIC) && l_name2.endsWith(CONST_LIC)) {
            // The suffix is cut off first, so two nodelock names compare only by their lower-cased
            // base, e.g. "b" against "a" gives a positive result.
            ret = l_name1.substring(0, l_name1.length() - CONST_LIC.length()).compareTo(l_name2.substring(0, l_name2.length() - CONST_LIC.length()));
        } else if (l_name1.endsWith(CONST_OFF) && l_name2.endsWith(CONST_OFF)) {
            ret = l_name1.substring(0, l_name1.length() - CONST_OFF.length()).compareTo(l_name2.substring(0, l_name2.length() - CONST_OFF.length()));
        } else if (l_name1.endsWith(CONST_LIC) || l_name1.endsWith(CONST_OFF)) {
            ret = -1;
        } else if (l_name2.endsWith(CONST_LIC) || l_name2.endsWith(CONST_OFF)) {
            ret = 1;
        } else {
            ret = 0;
        }

        return ret;
    }
}
