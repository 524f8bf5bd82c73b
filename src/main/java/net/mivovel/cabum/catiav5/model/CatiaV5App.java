/*
 * Holds the launch settings of one application and can write them as an XML element. runApp hands
 * the model to the utilities to save state and start the program.
 */
package net.mivovel.cabum.catiav5.model;

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumModel;

public class CatiaV5App implements CabumApp {
	private String cmd;
	private String name;
	private String option;
	private String os;
	private String user;
	private String type;
	private String check;
	private String withEnv;
	private int metric;
	private int shell;
	private int admin;
	
	// Default constructor
	public CatiaV5App() {
		// withEnv starts as "+*". The other strings start null and the int flags start at 0.
		this.withEnv = "+*";
	}
	
	
	public int getAdmin() {
		return admin;
	}
	
	
	public void setAdmin(int admin) {
		this.admin = admin;
	}
	
	
	public int getShell() {
		return shell;
	}
	
	
	public void setShell(int shell) {
		this.shell = shell;
	}
	
	
	public void setMetric(int metric) {
		this.metric = metric;
	}
	
	
	public int getMetric() {
		return metric;
	}

	
	public void setCheck(String check) {
		this.check = check;
	}
	
	
	public void setType(String type) {
		this.type = type;
	}
	
	
	public void setUser(String user) {
		this.user = user;
	}
	
	
	public String getCheck() {
		return check;
	}
	
	
	public String getType() {
		return type;
	}
	
	
	public String getUser() {
		return user;
	}

	/**
	 * The model must be a CatiaV5Model, or the cast throws ClassCastException. The tree selection
	 * and the last licence are saved first, and only then is the program started.
	 */
	public void runApp(CabumModel mdl) {
		final CatiaV5Model model = (CatiaV5Model) mdl;
		CatiaV5Utilities util = new CatiaV5Utilities();
		util.saveTreeSelectionPath(model);
		System.out.println("runApp: " + model.getStartLic());
		util.saveLastLic(model);
		util.runCATIA(model);
	}
	
	public String getCmd() {
		return cmd;
	}

	public String getName() {
		return name;
	}

	public String getOption() {
		return option;
	}

	public String getOs() {
		return os;
	}

	public String getWithEnv() {
		return withEnv;
	}

	public void setCmd(String string) {
		cmd = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setOption(String string) {
		option = string;
	}

	public void setOs(String string) {
		os = string;
	}

	public void setWithEnv(String string) {
		withEnv = string;
	}
	
	/**
	 * Only an os of exactly "win" gives a wapp element, and any other value gives uapp. For
	 * example, name A, option o, withEnv +* and cmd run.bat on win give <wapp name="A" option="o"
	 * withEnv="+*">run.bat</wapp>.
	 */
	public String toXMLString() {
		if (os.equals("win")) {
			return "<wapp name=\"" + name + "\" option=\"" + option + "\" withEnv=" + "\"" + withEnv + "\">" + cmd + "</wapp>";
		} else {
			return "<uapp name=\"" + name + "\" option=\"" + option + "\" withEnv=" + "\"" + withEnv + "\">" + cmd + "</uapp>";
		}
	}
	
	/**
	 * The text form is the name alone, so two apps with equal names print the same.
	 */
	public String toString() {
		return name;
	}

}
