/*
 * Describes one launchable application entry with name, option, command, OS and several flags.
 * runApp casts the model to the CATIA V5 model and, in this order, saves the tree selection, saves
 * the last license and runs the start through the utility class. toXMLString writes the entry as a
 * wapp element when os is "win" and as a uapp element otherwise; toString gives the name for
 * display.
 */
package net.mivovel.cabum.catiav5.model;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumModel;

public class CL_CabumApp_CatiaV5 implements CL_CabumApp
{
	private String name;
	private String option;
	private String cmd;
	private String user;
	private String os;
	private String type;
	private String check;
	/**
	 * Defaults to "+*"; the value is copied unchanged into the withEnv attribute by toXMLString.
	 */
	private String withEnv = "+*";
	private int metric;
	private int shell;
	private int admin;
	
	public int getAdmin()
	{
		return this.admin;
	}
	
	public void setAdmin(int admin)
	{
		this.admin=admin;
	}
	
	public int getShell()
	{
		return this.shell;
	}
	
	public void setShell(int shell)
	{
		this.shell=shell;
	}
	
	public void setMetric(int metric)
	{
		this.metric = metric;
	}
	
	public int getMetric()
	{
		return this.metric;
	}
	
	public void setCheck(String check)
	{
		this.check = check;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
	
	public void setUser(String user)
	{
		this.user = user;
	}
	
	public String getCheck()
	{
		return this.check;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public String getUser()
	{
		return this.user;
	}
	
	public void runApp(CL_CabumModel mdl)
	{
		// A model of any other type makes this cast throw ClassCastException before anything is
		// saved or started.
		CL_CabuModel_CatiaV5 model = (CL_CabuModel_CatiaV5)mdl;		
		CL_Utilities_CatiaV5 util = new CL_Utilities_CatiaV5();
		
		//Last Selected TreePath speichern
		util.saveTreeSelectionPath(model);
			
		//setze last licence option
		CL_Utilities_CatiaV5.saveLastLic(model);
			
		//bereite alles vor und starte Catia
		util.runCATIA(model);
		
	}
	
	public String getCmd()
	{
		return cmd;
	}

	public String getName()
	{
		return name;
	}

	public String getOption()
	{
		return option;
	}

	public String getOs()
	{
		return os;
	}

	public String getWithEnv()
	{
		return withEnv;
	}

	public void setCmd(String string)
	{
		cmd = string;
	}

	public void setName(String string)
	{
		name = string;
	}

	public void setOption(String string)
	{
		option = string;
	}

	public void setOs(String string)
	{
		os = string;
	}

	public void setWithEnv(String string)
	{
		withEnv = string;
	}
	
	public String toXMLString()
	{
				
		// Only the exact, case-sensitive "win" selects wapp. A null os throws NullPointerException
		// here.
		if ( this.os.equals("win") )
		{
			return "<wapp name=\"" + this.name + "\" option=\"" + this.option + "\" withEnv=\""+this.withEnv+"\">" + this.cmd + "</wapp>";
		}
		else
		{
			return "<uapp name=\"" + this.name + "\" option=\"" + this.option + "\" withEnv=\""+this.withEnv+"\">" + this.cmd + "</uapp>";
		}
	}
	
	public String toString()
	{
		// Returns null when no name has been set.
		return name;
	}
}
