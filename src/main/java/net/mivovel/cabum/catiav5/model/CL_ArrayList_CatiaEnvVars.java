/*
 * Holds an ordered list of name=value variables plus separate comment lines, and turns them into
 * text. addEnvVar parses one line; when the name is already present, the entry is updated in place
 * and references to its previous value are expanded, so later lines build on earlier ones.
 * contains gives the index of a name, and setVarValue and getVarValue look names up through it.
 * getEnvironmentAsString writes the comments, then a blank line, then each variable, replacing the
 * value of some install-path names with the environment's path.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

import net.mivovel.cabum.framework.model.CL_CabumEnv;

/**
 * Liste der Umgebungsvariablen samt Kommentarzeilen
 */
public class CL_ArrayList_CatiaEnvVars extends ArrayList<CL_CatiaEnvVar>
{
	/**
	 * Comment lines are kept outside the list itself, so they never take part in lookups and are
	 * only written ahead of the variables.
	 */
	private final ArrayList<String> comment = new ArrayList<String>();
	
	public void addComment(String line)
	{
		comment.add(line);
	}
	
	public void addEnvVar(String var) throws Exception
	{
		try
		{
			// The line is split at the first '=', so "A=x=y" gives the name "A" and the value
			// "x=y"; a line without '=' makes indexOf return -1, substring throws, and the catch
			// rethrows the line as the message.
			String varName = var.substring(0, var.indexOf('='));
			String varValue = var.substring(var.indexOf('=') + 1);
			
			int i = contains(varName);
			if (i > -1)
			{
				CL_CatiaEnvVar tmp = this.get(i);
				// Verweise auf die Variable selbst durch den bisherigen Wert ersetzen
				
				// fuer Windows
				if (varValue.contains('%' + varName + '%'))
				{
					// The "%name%" form is checked before the bare "%name" form. Otherwise "%X%"
					// would become the old value followed by a stray '%'. With X = "C:\a", the
					// line "X=%X%;C:\b" gives "C:\a;C:\b".
					varValue = varValue.replace('%' + varName + '%',
							tmp.getValue());
				} else if (varValue.contains('%' + varName))
				{
					varValue = varValue.replace('%' + varName, tmp.getValue());
				}
				
				// fuer Linux und Windows
				if (varValue.contains('$' + varName))
				{
					varValue = varValue.replace('$' + varName, tmp.getValue());
				}
				// "${name}" does not contain "$name", because '{' comes between, so the braced
				// form is still intact here and is expanded separately.
				if (varValue.contains("${" + varName + '}'))
				{
					varValue = varValue.replace("${" + varName + '}',
							tmp.getValue());
				}
				
				tmp.setValue(varValue);
				this.set(i, tmp);
			} else
			{
				CL_CatiaEnvVar tmp = new CL_CatiaEnvVar();
				tmp.setName(varName);
				tmp.setValue(varValue);
				
				this.add(tmp);
			}
		} catch (Exception ex)
		{
			throw new Exception(var);
		}
	}
	
	/**
	 * This is a linear search with case-sensitive equals. It returns the index of the first
	 * matching entry, or -1, which the callers test with "> -1".
	 */
	public int contains(String varName)
	{
		ListIterator<CL_CatiaEnvVar> it = this.listIterator();
		
		CL_CatiaEnvVar var;
		int i = 0;
		while (it.hasNext())
		{
			var = it.next();
			
			if (var.getName().equals(varName))
				return i;
			
			i = i + 1;
		}
		
		return -1;
	}
	
	public void setVarValue(String varName, String value)
	{
		int i = contains(varName);
		if (i > -1)
		{
			CL_CatiaEnvVar var = this.get(i);
			var.setValue(value);
			this.set(i, var);
		} else
		{
			try
			{
				// A new name is added through addEnvVar. If that fails, the failure is only
				// printed and no entry is added.
				addEnvVar(varName + '=' + value);
			} catch (Exception ex)
			{
				System.out.println("FEHLER:\t\t in Variable setVarValue: "
						+ varName);
			}
		}
	}
	
	public String getEnvironmentAsString(CL_CabumEnv env)
	{
		String lineSeparator = System.getProperty("line.separator");
		
		ListIterator<CL_CatiaEnvVar> it = this.listIterator();
		
		StringBuilder sb = new StringBuilder(1000);
		
		CL_CatiaEnvVar var;
		
		// kommentar
		ListIterator commentIter = comment.listIterator();
		while (commentIter.hasNext())
		{
			sb.append(commentIter.next());
			sb.append(lineSeparator);
		}
		sb.append(lineSeparator);
		
		while (it.hasNext())
		{
			var = it.next();
			
			String name = var.getName();
			String value = var.getValue();
			
			// The install path is substituted only when the environment has one. It applies to
			// names containing V5_INSTPATH or UGII_BASE_DIR, or equal to UGII_ROOT_DIR; all other
			// values are written as stored.
			if ((env.getCatInstPath() != null)
					&& (name.contains("V5_INSTPATH")
							|| name.contains("UGII_BASE_DIR") || name
								.equals("UGII_ROOT_DIR")))
			{
				value = env.getCatInstPath();
				
				// If the OS name does not start with 'w', the parent directory is used instead:
				// "/opt/cad/B28" is written as "/opt/cad".
				if (System.getProperty("os.name").toLowerCase().startsWith("w") == false) // NICHT
																							// fuer
																							// Windows
				{
					value = cutV5InstPath(value);
				}
				
				System.out.println("INFO:\t\tSchreibe INSTPATH in temp Env-File: "
						+ value);
			}
			
			// Inhalt schreiben
			sb.append(name);
			sb.append('=');
			sb.append(value);
			sb.append(lineSeparator);
		}
		
		return sb.toString();
	}
	
	/**
	 * For a path with no parent, getParentFile returns null and getPath throws; the catch prints
	 * an error and the path is returned unchanged.
	 */
	private String cutV5InstPath(String V5InstPath)
	{
		try
		{
			File f = new File(V5InstPath);
			f = f.getParentFile();
			
			V5InstPath = f.getPath();
			System.out.println("INFO:\t\tcutInstpath: InstPath = " + V5InstPath);
		} catch (Exception e)
		{
			System.out
					.println("FEHLER:\t\tcutInstpath, InstPath nicht vorhanden");
		}
		return V5InstPath;
	}
	
	public String getVarValue(String varName)
	{
		int i = contains(varName);
		if (i > -1)
		{
			CL_CatiaEnvVar tmp = this.get(i);
			
			return tmp.getValue();
		}
		
		// A missing name gives an empty string, which cannot be told apart from a variable that is
		// set to an empty value.
		return "";
	}
	
}
