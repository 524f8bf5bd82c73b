/*
 * Extends the shared environment type with an extra flag, a link to a parent environment and a
 * second install path string.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.Serializable;

import net.mivovel.cabum.framework.model.CabumEnv;

public class CatiaV5Env extends CabumEnv implements Serializable {
	private boolean xtra = false;
	private CatiaV5Env parent;
	private String orgCatInstPath;
	/**
	 * The only constructor sets this to true, and as a final field it never changes.
	 */
	private final boolean existing;
	
	// Default constructor
	public CatiaV5Env() {
		this.existing = true;
	}
	
	public boolean isXtra() {
		return xtra;
	}

	public void setXtra(boolean b) {
		xtra = b;
	}

	public CatiaV5Env getParent() {
		return parent;
	}

	public void setParent(CatiaV5Env parent) {
		this.parent = parent;
	}

	public String getOrgCatInstPath() {
		return orgCatInstPath;
	}

	public void setOrgCatInstPath(String orgCatInstPath) {
		this.orgCatInstPath = orgCatInstPath;
	}
	
		
}
