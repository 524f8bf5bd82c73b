/*
 * Orders apps by ascending metric and, when the metrics are equal, by name ignoring case.
 */
package net.mivovel.cabum.nx.control;

import java.util.Comparator;

import net.mivovel.cabum.nx.model.CL_CabumApp_NX;

/**
 * Comperator zum Sortieren der Apps nach Metrik, bei gleicher Metrik nach Name.
 */

public class CL_Comperator_NX implements Comparator<CL_CabumApp_NX> {


    public int compare(CL_CabumApp_NX o1, CL_CabumApp_NX o2) {

        int wert1 = o1.getMetric();
        int wert2 = o2.getMetric();
        String name1 = o1.getName();
        String name2 = o2.getName();

        int Ergebnis;

        if (wert1 == wert2) {
            Ergebnis  = name1.compareToIgnoreCase(name2);
        }else{
            // The difference's sign gives ascending order: metrics 3 and 7 yield -4, so the
            // metric-3 app sorts first.
            Ergebnis  = wert1 - wert2;
        }
        return Ergebnis;
    }
}
