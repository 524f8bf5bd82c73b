package net.mivovel.cabum.catiav5.model;

import java.util.Comparator;

/**
 * Sortiert Umgebungen nach dem Namen der Umgebungsdatei (ohne Groß-/Kleinschreibung).
 * Gleichnamige Umgebungen aus mehreren Verzeichnissen erscheinen nur einmal.
 */
public class CL_Comparator_CabumEnv implements Comparator<CL_CabumEnv_CatiaV5>
{
	@Override
	public int compare(CL_CabumEnv_CatiaV5 o1, CL_CabumEnv_CatiaV5 o2)
	{
		return o1.getEnvName().compareToIgnoreCase(o2.getEnvName());
	}
}
