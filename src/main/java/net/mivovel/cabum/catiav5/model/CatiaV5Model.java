/*
 * Holds the state of one pending launch: the chosen app and environment, start variables, licence
 * choice, tree selection, console and checkbox flags, and a map of last licences. isReadyToShoot
 * decides from this state whether a launch may proceed.
 */
package net.mivovel.cabum.catiav5.model;

import java.util.HashMap;

import javax.swing.tree.TreePath;

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.nx.model.NXLicense;

public class CatiaV5Model implements CabumModel{

	private CabumApp app;
	private CabumEnv env;
	private CatiaStart catiaStart;
	private String catRefSetting;
	private String type;
	private String startCmd;
	private String xmlString;
	private String startLic;
	private boolean startLicDefined;
	private boolean startLicOld;
	private TreePath treePath;
	private int showConsole;
	private boolean space;
	private boolean checkboxShow;
	private boolean checkboxChecked;
	private HashMap<String, String> lastLics;
	private boolean isAdmin;
	/**
	 * The constructor leaves this unset, so it stays null until setNX_Lic is called.
	 */
	private NXLicense NX_lic;

	@Override
	public NXLicense getNX_Lic() {
		return NX_lic;
		
	}

	@Override
	public void setNX_Lic(NXLicense NX_lic) {
		this.NX_lic = NX_lic;
	}
	
	
	
	
	/**
	 * The defaults are empty strings for type, command, XML and licence, and null for the app,
	 * environment, reference setting and tree path. startLicOld starts true and showConsole starts
	 * at 1. CatiaStart and the licence map start empty, so their getters are non-null from the
	 * outset.
	 */
	public CatiaV5Model() {
		this.app=null;
		this.env = null;
		this.catiaStart = new CatiaStart();
		this.catRefSetting = null;
		this.type = "";
		this.startCmd = "";
		this.xmlString = "";
		this.startLic = "";
		this.startLicDefined = false;
		this.startLicOld = true;
		this.treePath = null;
		this.showConsole = 1;
		this.space = false;
		this.checkboxShow = false;
		this.checkboxChecked = false;
		this.lastLics = new HashMap<String, String>();
		this.isAdmin = false;
	}
	
	
	public boolean isAdmin() {
		return isAdmin;
	}
	
	
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	
	public boolean isCheckboxChecked() {
		return checkboxChecked;
	}


	public void setCheckboxChecked(boolean checkboxChecked) {
		this.checkboxChecked = checkboxChecked;
	}


	public boolean isCheckboxShow() {
		return checkboxShow;
	}


	public void setCheckboxShow(boolean checkboxShow) {
		this.checkboxShow = checkboxShow;
	}


	public int getShowConsole() {
		return showConsole;
	}
	
	
	public void setShowConsole(int showConsole) {
		this.showConsole = showConsole;
	}
	
	
	/**
	 * A launch is ready only when an app is set and, if forced licence selection is on, a licence
	 * has been marked defined. For example, with an app set, forcing on and startLicDefined false,
	 * the result is false.
	 */
	public boolean isReadyToShoot() {
		boolean result = true;
		if (this.app == null) {
			result = false;
		}
		// This is a static switch read at each call, so its value can change the result between
		// calls without any change to the model.
		if (CatiaV5Utilities.isForceLicSelection()) {
			if (!this.startLicDefined) {
				result = false;
			}
		}
		return result;
	}


	public void setCabumEnv(CabumEnv env) {
		this.env = env;	
	}

	
	public void setCabumApp(CabumApp app) {
		this.app = app;
	}

	
	public CabumEnv getCabumEnv() {
		return this.env;
	}
	
	
	public CabumApp getCabumApp() {
		return this.app;
	}


	public String getCatRefSetting() {
		return catRefSetting;
	}

	
	public String getStartCmd() {
		return startCmd;
	}

	
	public String getType() {
		return type;
	}

	
	public String getXmlString() {
		return xmlString;
	}


	public void setCatRefSetting(String string) {
		catRefSetting = string;
	}


	public void setStartCmd(String string) {
		startCmd = string;
	}

	
	public void setType(String string) {
		type = string;
	}

	
	public void setXmlString(String string) {
		xmlString = string;
	}


	public boolean isSpace() {
		return space;
	}


	public void setSpace(boolean b) {
		space = b;
	}

	
	public String getStartLic() {
		return startLic;
	}

	
	public void setStartLic(String string) {
		startLic = string;
	}
	
	
	public CatiaStart getCatiaStart() {
		return catiaStart;
	}

	
	public void setCatiaStart(CatiaStart catiaStart) {
		this.catiaStart = catiaStart;
	}
	
	
	public TreePath getTreePath() {
		return treePath;
	}
	
	
	public void setTreePath(TreePath treePath) {
		this.treePath = treePath;
	}
	
	
	public boolean isStartLicDefined() {
		return startLicDefined;
	}
	
	
	public void setStartLicDefined(boolean defined) {
		this.startLicDefined = defined;
	}


	public boolean isStartLicOld() {
		return startLicOld;
	}


	public void setStartLicOld(boolean old) {
		this.startLicOld = old;
	}
	
	
	/**
	 * This returns the model's own map, so changes a caller makes to it are seen by the model.
	 */
	public HashMap<String, String> getLastLics() {
		return lastLics;
	}
	
	
	/**
	 * The map is stored as given, and later changes to hm show through the model.
	 */
	public void setLastLics(HashMap<String, String> hm){
		lastLics = hm;
	}

}
