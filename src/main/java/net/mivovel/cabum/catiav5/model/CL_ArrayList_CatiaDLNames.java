/*
 * Collects names as strings, trimming each one and dropping any that is empty after trimming;
 * toString writes them in list order, each followed by the platform line separator.
 */
package net.mivovel.cabum.catiav5.model;

import java.util.ArrayList;
import java.util.ListIterator;

public class CL_ArrayList_CatiaDLNames extends ArrayList<String>
{
	public void addDLName(String dlName)
	{
		// Calling trim on a null argument throws NullPointerException, so a null name is never
		// stored.
		dlName = dlName.trim();
		
		// leere Strings nicht uebernehmen
		if ( dlName.isEmpty() == false ) {
			add(dlName);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(1000);
		
		String newLine = System.getProperty("line.separator");
		ListIterator<String> it = this.listIterator();
		
		String tmp;
		
		while (it.hasNext())
		{
			tmp = it.next();
			
			sb.append(tmp);
			sb.append(newLine);
		}
		
		return sb.toString();
	}
	
}
