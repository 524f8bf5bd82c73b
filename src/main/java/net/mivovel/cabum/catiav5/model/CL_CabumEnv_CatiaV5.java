/*
 * Adds to the shared environment an original install path, an extra flag and a link to a parent
 * environment of the same type, and marks the class Serializable.
 */
package net.mivovel.cabum.catiav5.model;

import java.io.Serializable;

import net.mivovel.cabum.framework.model.CL_CabumEnv;

/**
 * Umgebung mit den zusaetzlich fuer CATIA V5 benoetigten Informationen.
 */
public class CL_CabumEnv_CatiaV5 extends CL_CabumEnv implements Serializable
{
	private String orgCatInstPath;
	
	private boolean xtra = false;
	
	private CL_CabumEnv_CatiaV5 parent;
	
	/**
	 * final and set to true by the only constructor; this class has no getter for it.
	 */
	private final boolean existing;
	
	public CL_CabumEnv_CatiaV5()
	{
		existing = true;
	}
	
	public boolean isXtra()
	{
		return xtra;
	}

	public void setXtra(boolean b)
	{
		xtra = b;
	}

	public CL_CabumEnv_CatiaV5 getParent()
	{
		return parent;
	}

	public void setParent(CL_CabumEnv_CatiaV5 parent)
	{
		this.parent = parent;
	}
	
	public String getOrgCatInstPath()
    {
		return orgCatInstPath;
	}

	public void setOrgCatInstPath(String orgCatInstPath)
	{
		this.orgCatInstPath = orgCatInstPath;
	}
	
}
