/*
 * Extends the shared environment settings with an NX installation path and an extra flag that
 * starts false, and is Serializable.
 */
package net.mivovel.cabum.nx.model;

import java.io.Serializable;

import net.mivovel.cabum.framework.model.CabumEnv;

public class NXEnv extends CabumEnv implements Serializable {
	
	private String orgNXInstPath;
	private boolean xtra = false;
	
	public boolean isXtra() {
		return xtra;
	}
	
	public void setXtra(boolean b) {
		this.xtra = b;
	}	
	
	public String getOrgNXInstPath() {		
		return orgNXInstPath;
	}	
	
	public void setOrgNXInstPath(String orgNXInstPath) {
		this.orgNXInstPath = orgNXInstPath;
	}	
}
