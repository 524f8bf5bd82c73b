/*
 * Pairs a variable list with a name list for one start. Both are created empty, so the getters
 * return non-null lists until a setter replaces them.
 */
package net.mivovel.cabum.catiav5.model;

public class CL_CatiaStart
{
	private CL_ArrayList_CatiaEnvVars envVars = new CL_ArrayList_CatiaEnvVars();
	private CL_ArrayList_CatiaDLNames dlNames = new CL_ArrayList_CatiaDLNames();

	public CL_ArrayList_CatiaEnvVars getEnvVars()
	{
		return envVars;
	}

	public void setEnvVars(CL_ArrayList_CatiaEnvVars envVars)
	{
		this.envVars = envVars;
	}

	public CL_ArrayList_CatiaDLNames getDlNames()
	{
		return dlNames;
	}

	public void setDlNames(CL_ArrayList_CatiaDLNames dlNames)
	{
		this.dlNames = dlNames;
	}
		
}
