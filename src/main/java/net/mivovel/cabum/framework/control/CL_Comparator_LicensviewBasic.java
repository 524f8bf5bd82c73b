/*
 * Orders license status names case-insensitively: the name given by a system property sorts first,
 * then "nodelock" before "offline", then every other name, with those others comparing equal to
 * each other.
 */
package net.mivovel.cabum.framework.control;

import java.util.Comparator;

public class CL_Comparator_LicensviewBasic implements Comparator<String> {
	
	@Override
	public int compare(final String name1, final String name2) {
		int ret = 0;
		
		if (name1.equalsIgnoreCase(name2))
		{
			ret = 0;
		}
		else if (name1.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic")))
		{
			ret = -1;
		} 
		else if (name2.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic")))
		{
			ret = 1;
		} 
		else if (name1.equalsIgnoreCase("offline") && name2.equalsIgnoreCase("nodelock"))
		{
			ret = 1;
		} 
		else if (name2.equalsIgnoreCase("nodelock") && name1.equalsIgnoreCase("offline"))
		{
			ret = -1;
		} 
		else if (name1.equalsIgnoreCase("nodelock") || name1.equalsIgnoreCase("offline"))
		{
			ret = -1;
		} 
		else if (name2.equalsIgnoreCase("nodelock") || name2.equalsIgnoreCase("offline"))
		{
			ret = 1;
		}
		// Two unmatched names return 0, so a stable sort keeps their input order.
		return ret;
	}
}
