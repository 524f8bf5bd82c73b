/*
 * Pairs an environment variable set with a name list. The constructor creates both empty, so the
 * getters return non-null objects unless a setter is given null.
 */
package net.mivovel.cabum.catiav5.model;

public class CatiaStart {
	
	private CatiaEnvVars envVars;
	private CatiaDLNames dlNames;
	
	public CatiaStart() {
		envVars = new CatiaEnvVars();
		dlNames = new CatiaDLNames();
	}
	
	public CatiaEnvVars getEnvVars() {
		return envVars;
	}
	public void setEnvVars(CatiaEnvVars envVars) {
		this.envVars = envVars;
	}
	public CatiaDLNames getDlNames() {
		return dlNames;
	}
	public void setDlNames(CatiaDLNames dlNames) {
		this.dlNames = dlNames;
	}
	
	

}
