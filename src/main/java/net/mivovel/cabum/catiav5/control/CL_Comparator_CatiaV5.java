package net.mivovel.cabum.catiav5.control;

import java.util.Comparator;

import net.mivovel.cabum.catiav5.model.CL_CabumApp_CatiaV5;

/**
 * Orders apps by ascending metric, and apps with equal metric by name ignoring case; metrics 10
 * and 1000 give -990, so the first sorts ahead.
 */
public class CL_Comparator_CatiaV5 implements Comparator<CL_CabumApp_CatiaV5> {
    @Override
    public int compare(CL_CabumApp_CatiaV5 o1, CL_CabumApp_CatiaV5 o2) {
        int wert1 = o1.getMetric();
        int wert2 = o2.getMetric();
        String name1 = o1.getName();
        String name2 = o2.getName();

        int Ergebnis;

        if (wert1 == wert2) {
            Ergebnis = name1.compareToIgnoreCase(name2);
        } else {
            Ergebnis = (wert1 - wert2);
        }

        return Ergebnis;
    }
}
