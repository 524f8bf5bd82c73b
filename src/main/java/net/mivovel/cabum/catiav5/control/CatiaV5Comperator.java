/*
 * Orders CATIA V5 apps by ascending metric, and apps with equal metric by name ignoring case.
 */
package net.mivovel.cabum.catiav5.control;

import java.util.Comparator;

import net.mivovel.cabum.catiav5.model.CatiaV5App;

public class CatiaV5Comperator implements Comparator<CatiaV5App>{

    @Override
    public int compare(CatiaV5App o1, CatiaV5App o2) {
        int Ergebnis;
        int wert1 = o1.getMetric();
        int wert2 = o2.getMetric();
        String name1 = o1.getName(); 
        String name2 = o2.getName(); 
        if(wert1 == wert2){
            Ergebnis = name1.compareToIgnoreCase(name2);
        }else{
            // Example: metrics 10 and 1000 give -990, so the app with 10 sorts first.
            Ergebnis =  wert1-wert2;
        }
        return Ergebnis;
    }
}
