/*
 * Holds the state of one launch: the chosen application and environment, the start command,
 * license choices and UI flags, mostly as plain get/set pairs. isReadyToShoot is the only method
 * with logic; it decides whether the model can be used. catiaStart carries the variable list and
 * name list for the start.
 */
package net.mivovel.cabum.catiav5.model;

import java.util.HashMap;

import javax.swing.tree.TreePath;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.nx.model.CL_NXLicense;

public class CL_CabuModel_CatiaV5 implements CL_CabumModel
{
	private CL_CabumApp app = null;
	private CL_CabumEnv env;
	/**
	 * Created when the model is built, so getCatiaStart is non-null unless setCatiaStart is given
	 * null.
	 */
	private CL_CatiaStart catiaStart = new CL_CatiaStart();
	
	private String catRefSetting = null;
	private String type = "";
	private String startCmd = "";
	private String xmlString = "";
	
	private String startLic = "";
	/**
	 * Setting startLic does not mark it as defined; setStartLicDefined must be called separately,
	 * and isReadyToShoot reads only this flag.
	 */
	private boolean startLicDefined = false;
	/**
	 * Starts as true. Nothing in this class reads or changes it apart from its getter and setter.
	 */
	private boolean startLicOld = true;
	
	private TreePath treePath = null;
	private int showConsole = 1;
	private boolean space = false;
		
	private boolean checkboxShow = false;
	private boolean checkboxChecked = false;
	
	/**
	 * getLastLics hands out this map itself, so callers that change it change the model's map.
	 */
	private HashMap<String,String> lastLics = new HashMap<String,String>();
	
	private boolean isAdmin = false;
	
	private CL_NXLicense NX_lic;
	
	public CL_NXLicense getNX_Lic() 
	{
		return this.NX_lic;
	}

	public void setNX_Lic(CL_NXLicense NX_lic)
	{
		this.NX_lic = NX_lic;
	}

	public boolean isAdmin() 
	{
		return isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) 
	{
		this.isAdmin = isAdmin;
	}
	
	public boolean isCheckboxChecked()
	{
		return checkboxChecked;
	}

	public void setCheckboxChecked(boolean checkboxChecked)
	{
		this.checkboxChecked = checkboxChecked;
	}

	public boolean isCheckboxShow()
	{
		return checkboxShow;
	}

	public void setCheckboxShow(boolean checkboxShow) 
	{
		this.checkboxShow = checkboxShow;
	}
	
	public int getShowConsole()
	{
		return this.showConsole;
	}
	
	public void setShowConsole(int showeConsole)
	{
		this.showConsole = showeConsole;
	}

	/**
	 * Erzeugt Abfrage ob Model verwendet werden kann (Chek Abhaengigkeiten)
	 */
	public boolean isReadyToShoot()
	{
		// result starts true, and each check below can only set it to false; both checks always
		// run.
		boolean result = true;
		
		if ( app == null )
		{
			result = false;
		}
		
		// A start license is required only while the utility class reports forced license
		// selection. Otherwise a missing license does not block the launch.
		if ( CL_Utilities_CatiaV5.isForceLicSelection() )
		{
			if ( startLicDefined == false )
			{
				result = false;
			}
		}
		
		
		
		return result;
	}

	public void setCabumEnv(CL_CabumEnv env)
	{
		this.env = env;
	}

	public void setCabumApp(CL_CabumApp app)
	{
		this.app = app;
	}

	public CL_CabumEnv getCabumEnv()
	{
		return this.env;
	}

	public CL_CabumApp getCabumApp()
	{
		return this.app;
	}

	public String getCatRefSetting() 
	{
		return catRefSetting;
	}
	public String getStartCmd()
	{
		return startCmd;
	}
	public String getType()
	{
		return type;
	}
	public String getXmlString() 
	{
		return xmlString;
	}

	public void setCatRefSetting(String string)
	{
		catRefSetting = string;
	}
	public void setStartCmd(String string)
	{
		startCmd = string;
	}

	public void setType(String string)
	{
		type = string;
	}

	public void setXmlString(String string)
	{
		xmlString = string;
	}

	public boolean isSpace()
	{
		return space;
	}

	public void setSpace(boolean b)
	{
		space = b;
	}

	public String getStartLic()
	{
		return startLic;
	}

	public void setStartLic(String string)
	{
		startLic = string;
	}

	public CL_CatiaStart getCatiaStart()
	{
		return catiaStart;
	}

	public void setCatiaStart(CL_CatiaStart catiaStart)
	{
		this.catiaStart = catiaStart;
	}

	public TreePath getTreePath()
	{
		return this.treePath;
	}

	public void setTreePath(TreePath treePath)
	{
		this.treePath = treePath;
	}

	public boolean isStartLicDefined()
	{
		return startLicDefined;
	}

	public void setStartLicDefined(boolean defined)
	{
		this.startLicDefined = defined;
	}
	
	public boolean isStartLicOld()
	{
		return startLicOld;
	}

	public void setStartLicOld(boolean old)
	{
		this.startLicOld = old;
	}

	public HashMap<String,String> getLastLics()
	{
		return lastLics;
	}

	public void setLastLics(HashMap<String,String> lastLics)
	{
		this.lastLics = lastLics;
	}
}
