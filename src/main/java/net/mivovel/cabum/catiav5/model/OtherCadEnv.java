package net.mivovel.cabum.catiav5.model;

import java.io.IOException;
import java.io.Serializable;

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.model.CabumModel;

/**
 * An entry for another CAD tool that starts one absolute command path with no arguments.
 */
public class OtherCadEnv extends CabumEnv implements Serializable {
	
	private String cmd;
	
	public OtherCadEnv() {
		this.cmd = "";
	}
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void runApp(CabumModel model) {
		try {
			CatiaV5Utilities util = new CatiaV5Utilities();
			util.saveTreeSelectionPath((CatiaV5Model) model);
			// cmd is a single program path, so a path with spaces still works; an empty cmd makes
			// start() fail with an IOException, which is only logged. The new process is not
			// waited on; its output goes to CABUM's console, so no unread pipe can block it.
			ProcessBuilder processBuilder =	new ProcessBuilder(cmd);
			processBuilder.inheritIO();
			processBuilder.start();
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		}		
	}

}
