/*
 * Contract for a view: methods to initialise it, attach it to the main frame, set its language,
 * refresh, show help, and handle tree-selection and mouse events.
 */
package net.mivovel.cabum.framework.model;

import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

public interface CL_CabumView {
	
	public boolean init();
	
	public CL_CabumModel getCabumModel();
	
	public void setCabum(CL_Frame_Cabum cabum);
	
	public void showHelp();
	
	public void setLanguage(String locLang);
	
	public void refresh();
	
	public void treeSelected(TreeSelectionEvent e);
	
	public void mouseClicked(MouseEvent e);
	
	public void appListClick(MouseEvent e);
	
	public String getName();

}
