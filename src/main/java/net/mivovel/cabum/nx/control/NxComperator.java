/*
 * Orders NX applications by ascending metric, and applications with equal metric by name ignoring
 * case; names must be non-null whenever metrics tie.
 */
package net.mivovel.cabum.nx.control;

import java.util.Comparator;

import net.mivovel.cabum.nx.model.NXApp;

public class NxComperator implements Comparator<NXApp> {

	@Override
	public int compare(NXApp o1, NXApp o2) {
		int Ergebnis = 0;
		int wert1 = o1.getMetric();
		int wert2 = o2.getMetric();
		String name1 = o1.getName();
		String name2 = o2.getName();
		if (wert1 == wert2) {		
			Ergebnis = name1.compareToIgnoreCase(name2);
		}else {
			Ergebnis = wert1-wert2;
		}
		return Ergebnis;
	}   
}
