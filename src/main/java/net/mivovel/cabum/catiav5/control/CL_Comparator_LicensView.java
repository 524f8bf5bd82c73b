/*
 * Orders license table cells. Among strings, "-" comes before any number and other strings are
 * compared as integers, so "9" sorts before "10". Integers compare by value, and any string sorts
 * before any integer. Other type pairs print an error and count as equal, and a string other than
 * "-" that is not an integer makes Integer.parseInt throw NumberFormatException.
 */
package net.mivovel.cabum.catiav5.control;

import java.util.Comparator;

/**
 * Sortiert die Spaltenelemente der Licensview Tabelle
 *
 */
public class CL_Comparator_LicensView implements Comparator<Object> {

    @Override
    public int compare(Object v1, Object v2) {
        
         int returnValue = 0;
         
         if (v1 instanceof String && v2 instanceof String) {
             
             if ("-".equals(v1) && !"-".equals(v2)) {
                 returnValue = -1;
             } else if ("-".equals(v2) && !"-".equals(v1)) {
                 returnValue = 1;
             } else if ("-".equals(v1) && "-".equals(v2)) {
                 returnValue = 0;
             } else  {
                  int iv1 = Integer.parseInt((String)v1);
                  int iv2 = Integer.parseInt((String)v2);
                  returnValue = iv1 < iv2 ? -1 : iv1 > iv2 ?  1 : 0;
                 }
                 
         } else if (v1 instanceof Integer && v2 instanceof Integer) {
             returnValue = ((Integer)v1).intValue() < ((Integer)v2).intValue() ? -1 : ((Integer)v1).intValue() > ((Integer)v2).intValue() ?  1 : 0;
         } else if (v1 instanceof String && v2 instanceof Integer) {
             returnValue = -1;
         } else if (v1 instanceof Integer && v2 instanceof String) {
             returnValue = 1;
         } else {
             System.out.println("FEHLER:\t\tCL_LicensViewComparator: Lizenzübersicht konnte nicht korrekt sortiert werden.");
         }
         return returnValue;
    }
}
