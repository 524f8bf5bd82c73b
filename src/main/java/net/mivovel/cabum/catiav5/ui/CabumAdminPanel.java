/*
 * Builds the Swing panel where an administrator picks a reference setting for the selected CATIA
 * V5 environment and an application to run with it. The constructor loads the legend icons, then
 * places a header label, the setting combo, an icon legend, two hint labels and the application
 * combo borrowed from the Cabum window, all at fixed pixel positions. Choosing a setting in
 * actionPerformed writes it into the shared CatiaV5Model and asks the view to rebuild the
 * application list and set the start button. Closing the application combo's popup stores the
 * chosen app in the view's model. CatiaV5AdminView feeds the panel through setComboData and
 * setAppListData on tree selection, and through setCatiaV5Model after each refresh, so both
 * classes write to the same model.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.ui.Cabum;

public class CabumAdminPanel extends JPanel 	implements ActionListener 
		{

	private final JLabel overComboLbl = new JLabel();
	private final JLabel underCombo1Lbl = new JLabel();
	private final JLabel underCombo2Lbl = new JLabel();
	/**
	 * The three legend labels get their icons in setIcons and their texts in setLanguage.
	 */
	private final JLabel fileOkLbl =new JLabel();
	private final JLabel fileReadOnlyLbl  = new JLabel();
	private final JLabel fileNotExistsLbl =new JLabel();
	private final JPanel overComboPane = new JPanel();
	private final JPanel picPane = new JPanel();
	private final JPanel underComboPane = new JPanel();
	private final Border border = BorderFactory.createEtchedBorder();
	private final TitledBorder titledBorder= BorderFactory.createTitledBorder(border);
	/**
	 * getSelectedComboDescription casts the selected item to ImageIcon, so every entry added
	 * through setComboData has to be an ImageIcon or a ClassCastException follows.
	 */
	private final JComboBox combo = new JComboBox();
	private final net.mivovel.cabum.catiav5.model.ComboBoxRenderer renderer = new net.mivovel.cabum.catiav5.model.ComboBoxRenderer();
	/**
	 * Not final because the view swaps in a new model through setCatiaV5Model on each refresh.
	 */
	private CatiaV5Model model;
	private final CatiaV5AdminView view;
	/**
	 * Static, so it holds the last array passed to setAppListData by any instance.
	 */
	private  static Object[] oblist = new Object[0];
	/**
	 * Taken from the Cabum window in the constructor and added to this panel in setupLayout.
	 */
	private final JComboBox appPane;
	private final java.awt.Font font = new Font("Dialog", Font.PLAIN, 10);
	//-----------------------------------------------------	
		public CabumAdminPanel(	CatiaV5Model model, 
								CatiaV5AdminView view,
								Cabum cabum) 	{
			super();
			this.model = model;
			this.view = view;
			// appPane has to be set before setupLayout, which positions it and attaches the popup
			// listener to it.
			this.appPane = cabum.getAppPane();
			setSize(300,270);
			// Icons are loaded here; the label texts arrive later through setLanguage.
			setIcons();
			
			setupLayout();
		}
		//-----------------------------------------------------	
		private void setupLayout() {
			// With a null layout each child needs explicit bounds; the panel is 300 by 270 and the
			// rows sit at y 20, 55, 90, 140 and 210.
			setLayout(null);
			setBorder(titledBorder);

			combo.setBounds(20, 55, 250, 25);	
			overComboPane.setBounds(10, 20, 260, 25);
			picPane.setBounds(20, 90, 250, 25);
			underComboPane.setBounds(20, 140, 250, 30);
			appPane.setBounds(20,210, 250, 25);
	
			combo.setActionCommand("combo");
			combo.addActionListener(this);
 
			underComboPane.setLayout(new GridLayout(2,1));
			picPane.setLayout(new BorderLayout());
			picPane.add(BorderLayout.WEST, fileOkLbl);
			picPane.add(BorderLayout.CENTER, fileReadOnlyLbl);
			picPane.add(BorderLayout.EAST, fileNotExistsLbl);
			overComboPane.add(overComboLbl);
			underComboPane.add(underCombo1Lbl);
			underComboPane.add(underCombo2Lbl);
			underCombo1Lbl.setFont(font);
			underCombo2Lbl.setFont(font);
			// The app choice is committed only when the popup closes, not while the user moves
			// through the list, and only if the combo is enabled and has a selection, that is an
			// index above -1.
			appPane.addPopupMenuListener(	new PopupMenuListener() {
											public void popupMenuWillBecomeVisible(
																PopupMenuEvent e) {
																}
	
											public void popupMenuWillBecomeInvisible(
																PopupMenuEvent e) {
											if (appPane.isEnabled()&& (appPane.getSelectedIndex()>-1))	{
												view.getCabumModel().setCabumApp(	(CabumApp) appPane.getSelectedItem());
												appPane.setSelectedItem((CabumApp)appPane.getSelectedItem());
												System.out.println("INFO:"+"\t\t"+"ausgewählte Anwendung: "+view.getCabumModel().getCabumApp().toString());
											}
											
										}

											public void popupMenuCanceled(
																PopupMenuEvent e) {
																}
										});
			add(overComboPane);
			add(picPane);
			add(combo);
			add(underComboPane);
			add(appPane);
			appPane.setFocusable(false);
			appPane.doLayout();
		}
		//-----------------------------------------------------
		public void setAppListData(CabumApp[] apps) {
			appPane.removeAllItems();
			oblist = apps;
			for (Object obj: oblist) {
				appPane.addItem(obj);
			}
		}	
		//-----------------------------------------------------
		public void setAppListEnable(boolean enable) {
			appPane.setEnabled(enable);
		}
		//-----------------------------------------------------
		public void setLanguage() {
			fileNotExistsLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.notExists"));
			fileOkLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.ok")+"           ");
			fileReadOnlyLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.readOnly"));
			overComboLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.overCombo"));
			underCombo1Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.underCombo1"));
			underCombo2Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.underCombo2"));
			titledBorder.setTitle(System.getProperty("cabum.catiav5.adminpane.border.title"));
		}

		//-----------------------------------------------------	
		public void setComboData(ArrayList list) {
			// Old entries are dropped first, and the renderer is set after filling so it draws the
			// new ImageIcon entries.
			if(combo.getItemCount()>0) combo.removeAllItems();
			ListIterator it = list.listIterator();
			while(it.hasNext()) {
				combo.addItem(it.next());
			}
			
			combo.setRenderer(renderer);
		}
		//-----------------------------------------------------	
		private String getSelectedComboDescription() {
			// Index -1 means nothing is selected, as with an empty combo; actionPerformed then
			// does nothing.
			if (combo.getSelectedIndex()== -1) {
				return null;
			}
			else {
				return ((ImageIcon)combo.getSelectedItem()).getDescription();
			}
		}
		//-----------------------------------------------------	
		private void setIcons() {
			
			// Each path is the cabum.home property plus a fixed relative image path; if the
			// property is unset the string begins with "null".
			fileOkLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+
										   "/Img/ok_klein.gif"));
			fileOkLbl.setFont(font);
			fileReadOnlyLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+
										   "/Img/readonly_klein.gif"));
			fileReadOnlyLbl.setFont(font);
			fileNotExistsLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+
										   "/Img/notexists_klein.gif"));
			fileNotExistsLbl.setFont(font);
		}
		//-----------------------------------------------------
		public void setCatiaV5Model(CatiaV5Model model) {
			this.model = model; 
		}
	//-----------------------------------------------------	
	public void actionPerformed(ActionEvent e) { 
		// Entry positions carry meaning. With five entries, index 0 clears the setting, index 3
		// (count minus 2) jumps back to index 0, index 4 (count minus 1) stores the single-space
		// marker and lists apps without a setting, and indices 1 and 2 are real settings.
		if (getSelectedComboDescription() != null) {

			combo.setToolTipText(getSelectedComboDescription());
			if (combo.getSelectedIndex()==0) {	
				model.setCatRefSetting(null);
				view.setStartEnabled(false);
			} else if (combo.getSelectedIndex()==(combo.getItemCount()-2)){
				// Selecting index 0 makes the combo fire its action again, so this method runs
				// once more through the first branch.
				combo.setSelectedIndex(0);
				model.setCatRefSetting(null);
				view.setStartEnabled(false);
			} else if (combo.getSelectedIndex()==(combo.getItemCount()-1)){
				// The single space marks the last entry; showApps checks for it and then adds no
				// admin entries.
				model.setCatRefSetting(" ");
				model.setCabumApp(null);
				view.setStartEnabled(false);
				view.showApps();
			} else {
				model.setCatRefSetting(getSelectedComboDescription());
				// The app currently shown in the app combo is stored before showApps refills the
				// list.
				view.getCabumModel().setCabumApp((CabumApp)appPane.getSelectedItem());
				view.showApps();
				// Start is enabled only when an app is selected; otherwise the app combo is
				// disabled.
				if (appPane.getSelectedItem()!=null){
					view.setStartEnabled(true);
				} else {
					appPane.setEnabled(false);
				}
			}

		}

	}
//-----------------------------------------------------
}
