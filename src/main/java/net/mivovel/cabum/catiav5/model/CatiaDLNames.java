/*
 * Keeps a list of trimmed, non-blank names and prints them one per line.
 */
package net.mivovel.cabum.catiav5.model;

import java.util.ArrayList;
import java.util.ListIterator;

public class CatiaDLNames extends ArrayList<String> {
	
	public void addDLName(String dlName) {
		// Trimming first makes whitespace-only input count as empty, so it is dropped.
		dlName = dlName.trim();
		if (!dlName.isEmpty()) {
			this.add(dlName);
		}
		
	}
	
	/**
	 * Each name, the last one included, is followed by the platform line separator, and an empty
	 * list yields an empty string.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(1000);
		String newLine = System.getProperty("line.separator");
		ListIterator<String> it = this.listIterator();
		while (it.hasNext()) {
			String tmp = it.next();
			sb.append(tmp);
			sb.append(newLine);
		}
		return sb.toString();
	}

}
