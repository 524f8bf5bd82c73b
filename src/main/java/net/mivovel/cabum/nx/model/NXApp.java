/*
 * Holds one NX application entry, with its name, option, command and descriptive fields, for
 * display, XML export and launching. toString returns the name, so combo boxes with the default
 * renderer show entries by name. runApp casts the model to CatiaV5Model and hands the launch to NX
 * helpers.
 */
package net.mivovel.cabum.nx.model;

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.framework.control.CabumUtilities;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.nx.control.NXUtilities;

public class NXApp implements CabumApp {

	private String name;
	private String option;
	private String cmd;
	private String user;
	private String os;
	private String type;
	private String check;
	/**
	 * Defaults to "+*" until setWithEnv replaces it.
	 */
	private String withEnv = new String("+*");
	/**
	 * Sort key for NxComperator; lower values come first.
	 */
	private int metric;
	
	public String getOs() {
		return os;
	}
	
	public void setOs(String os) {
		this.os = os;
	}
	
	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public int getMetric() {
		return metric;
	}

	public void setMetric(int metric) {
		this.metric = metric;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}	
	
	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}	

	public String getWithEnv() {
		return withEnv;
	}

	public void setWithEnv(String withEnv) {
		this.withEnv = withEnv;
	}

	public void runApp(CabumModel model) {	
		CatiaV5Utilities util = new CatiaV5Utilities();
		// Any CabumModel that is not a CatiaV5Model throws ClassCastException here, before
		// anything is saved or launched.
		util.saveTreeSelectionPath((CatiaV5Model)model);
		util.saveLastLic((CatiaV5Model)model);	
		NXUtilities.runApp((CatiaV5Model)model);
	}
	
  	public String toString() {
		return name;
	}	
	
	public String getCmd() {
		return cmd;
	}
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}
	
	/**
	 * Name, option and cmd are escaped for XML; null fields appear as "null".
	 */
	public String toXMLString() {
		StringBuilder sb = new StringBuilder(100);
		// Name and option become attributes, while cmd becomes the element body; each element ends
		// with a newline so entries stack one per line.
		sb.append("<NXApp name=\"");
		sb.append(CabumUtilities.stringToXML(name)); 
		sb.append("\" option=\"");
		sb.append(CabumUtilities.stringToXML(option));
		sb.append("\">");
		sb.append(CabumUtilities.stringToXML(cmd));
		sb.append("</NXApp>\n");
		return sb.toString();
	}	
}
