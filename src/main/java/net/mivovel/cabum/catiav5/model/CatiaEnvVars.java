/*
 * Collects NAME=value entries in insertion order, plus comment lines, and renders them as
 * environment file text. Assigning a name that already exists rewrites that entry in place and
 * expands references to its old value, so repeated assignments build on each other. The index from
 * the name lookup is how the setter, the getter and the merge reach an entry.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

import net.mivovel.cabum.framework.model.CabumEnv;

public class CatiaEnvVars extends ArrayList<CatiaEnvVar> {
	
	/**
	 * Lines written verbatim ahead of the variables by getEnvironmentAsString, in the order they
	 * were added.
	 */
	private ArrayList<String> comment;
	
	public CatiaEnvVars() {
		super();
		this.comment = new ArrayList<String>();
	}
	
	public void addComment(String line) {
		this.comment.add(line);
	}
	
	/**
	 * Splits at the first '=', so the value may contain '='. Input without '=' throws, and it is
	 * rethrown with the whole input as the message. For a known name, %NAME% (or else %NAME), then
	 * $NAME and ${NAME} are replaced by the old value: with PATH=/a stored, adding PATH=/b:$PATH
	 * stores /b:/a.
	 */
	public void addEnvVar(String var) throws Exception{
		try {
			String varName = var.substring(0, var.indexOf('='));
			String varValue = var.substring(var.indexOf('=') + 1);
			int i = contains(varName);
			if (i > -1) {
				CatiaEnvVar tmp = get(i);
				if (varValue.contains("%" + varName + "%")) {
					varValue = varValue.replace("%" + varName + "%", tmp.getValue());
				} else if (varValue.contains("%" + varName)) {
					varValue = varValue.replace("%" + varName, tmp.getValue());
				}
				if (varValue.contains("$" + varName)) {
					varValue = varValue.replace("$" + varName, tmp.getValue());
				}
				if (varValue.contains("${" + varName + "}")) {
					varValue = varValue.replace("${" + varName + "}", tmp.getValue());
				}
				tmp.setValue(varValue);
				this.set(i, tmp);
			} else {
				CatiaEnvVar tmp = new CatiaEnvVar();
				tmp.setName(varName);
				tmp.setValue(varValue);
				this.add(tmp);
			}
		} catch (Exception ex) {
			throw new Exception(var);
		}
	}
	
	/**
	 * This overloads ArrayList.contains(Object), and a String argument selects it. It returns the
	 * index of the first entry with exactly that name, or -1.
	 */
	public int contains(String varName) {
		ListIterator<CatiaEnvVar> it = this.listIterator();
		int i = 0;
		while (it.hasNext()) {
			CatiaEnvVar var = it.next();
			if (var.getName().equals(varName)){
				return i;
			}
			i++;
		}
		return -1;
	}
	
	public void setVarValue(String varName, String value) {
		int i = this.contains(varName);
		if (i > -1) {
			CatiaEnvVar var = this.get(i);
			var.setValue(value);
			this.set(i, var);
		} else {
			try {
				this.addEnvVar(varName + "=" + value);
			} catch (Exception ex) {
				System.out.println("FEHLER:\t\t in Variable setVarValue: " + varName);
			}			
		}
	}
	
	/**
	 * Output is the comment lines, one blank line, then NAME=value lines. Install path names get
	 * the environment's path only in this text, and their stored values stay unchanged.
	 */
	public String getEnvironmentAsString(CabumEnv env) {
		String lineSeparator = System.getProperty("line.separator");
		ListIterator<CatiaEnvVar> it = this.listIterator();
		StringBuilder sb = new StringBuilder(1000);
		
		ListIterator commentIter = comment.listIterator();
		while (commentIter.hasNext()) {
			sb.append(commentIter.next());
			sb.append(lineSeparator);
		}
		
		sb.append(lineSeparator);
		while (it.hasNext()) {
			CatiaEnvVar var = it.next();
			String name = var.getName();
			String value = var.getValue();
	
			
			if ((env.getCatInstPath() != null )
					&& ((name.contains("V5_INSTPATH")) || (name.contains("UGII_BASE_DIR")) || (name.equals("UGII_ROOT_DIR")))) {
				value = env.getCatInstPath();
				// When os.name does not start with w, the parent directory is written instead, so
				// /opt/app/inst becomes /opt/app.
				if (!System.getProperty("os.name").toLowerCase().startsWith("w")){
					value = cutV5InstPath(value);
				}
				System.out.println("INFO:\t\tSchreibe INSTPATH in temp Env-File: " + value);
			}
			
			
			sb.append(name);
			sb.append("=");
			sb.append(value);
			sb.append(lineSeparator);
		}
		return sb.toString();
	}

	
	/**
	 * A path with no parent makes getParentFile return null, and the swallowed exception leaves
	 * the input returned unchanged.
	 */
	private String cutV5InstPath(String V5InstPath){
		try {
			File f = new File(V5InstPath);
			if (f != null){
				f=f.getParentFile();
				V5InstPath=f.getPath();
				System.out.println("INFO:\t\tcutInstpath: InstPath = "+ V5InstPath);
			}
		} catch (Exception e) {
		}
		return V5InstPath;
	}

	
	/**
	 * An absent name yields an empty string, the same result as a stored empty value.
	 */
	public String getVarValue(String varName) {
		int i = this.contains(varName);
		if (i > -1) {
			CatiaEnvVar tmp = this.get(i);
			return tmp.getValue();
		} else {
			return "";
		}
	}

}
