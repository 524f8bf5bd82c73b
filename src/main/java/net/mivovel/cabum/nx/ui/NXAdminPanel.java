/*
 * Builds a panel for choosing a base configuration for NX. A combo of icon entries sets the CATRef
 * setting on the model, enables or disables the view's start action, and may reveal the
 * application list. Components are placed by absolute bounds inside a titled border. The
 * constructor sets no texts; setLanguage loads them from system properties, while setComboData and
 * setAppListData fill the two combo boxes. The combo's first entry means no configuration, its
 * last two entries are special, and each entry in between names a setting through its icon
 * description.
 */
package net.mivovel.cabum.nx.ui;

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

import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.catiav5.model.ComboBoxRenderer;
import net.mivovel.cabum.catiav5.ui.CatiaV5AdminView;
import net.mivovel.cabum.framework.model.CabumApp;

public class NXAdminPanel extends JPanel implements ActionListener {	 

	private final JLabel  overComboLblnx = new JLabel();
	private final JLabel  underCombo1Lbl = new JLabel();
	private final JLabel  underCombo2Lbl = new JLabel();	
	private final JLabel  fileOkLbl = new JLabel();
	private final JLabel  fileReadOnlyLbl = new JLabel();
	private final JLabel  fileNotExistsLbl = new JLabel();
	private final JPanel  overComboPane = new JPanel();	
	private final JPanel  picPane = new JPanel();	
	private final JPanel  underComboPane = new JPanel();	
	private final Border  border = BorderFactory.createEtchedBorder();
	private final TitledBorder titledBorder = BorderFactory.createTitledBorder(border);
	private final JComboBox combo = new JComboBox();
	private final ComboBoxRenderer renderer = new ComboBoxRenderer();
	private CatiaV5Model model;
	private final CatiaV5AdminView view;
	/**
	 * Holds the last array given to setAppListData.
	 */
	private Object[] oblist = new Object[0];
	/**
	 * Starts empty; setupLayout makes it hidden and unfocusable.
	 */
	private final JComboBox<Object>  appPane = new JComboBox<>(oblist);
	private final Font font = new Font("Dialog", Font.PLAIN, 10);
	
	public NXAdminPanel(CatiaV5Model model, CatiaV5AdminView view) {
		this.model = model;
		this.view = view;
		setSize(300, 270);
		setIcons();
		setupLayout(); 		
	}
	
	private void setupLayout() {
		// With a null layout, children appear only where their setBounds places them, inside a
		// panel fixed at 300×270.
		setLayout(null); 
		setBorder(titledBorder);

		// Dimensionierung
		combo.setBounds(20, 55, 250, 25);
		overComboPane.setBounds(10, 20, 260, 25);	
		picPane.setBounds(20, 90, 250, 25);
		underComboPane.setBounds(20, 140, 250, 30);
		appPane.setBounds(20, 210, 250, 25);	
		
		// Belegung
		combo.setActionCommand("combo");
		combo.addActionListener(this);	
		underComboPane.setLayout(new GridLayout(2, 1));		
		picPane.setLayout(new BorderLayout());		
		picPane.add(BorderLayout.WEST, fileOkLbl);	
		picPane.add(BorderLayout.CENTER, fileReadOnlyLbl);
		picPane.add(BorderLayout.EAST, fileNotExistsLbl);
		overComboPane.add(overComboLblnx);
		// setLanguage later overwrites this with the localized caption.
		overComboLblnx.setText("abc");
		underComboPane.add(underCombo1Lbl);
		underComboPane.add(underCombo2Lbl);
		underCombo1Lbl.setFont(font);
		underCombo2Lbl.setFont(font);
		add(underComboPane);	
		add(appPane);
		appPane.setFocusable(false);
		appPane.setVisible(false);
		appPane.doLayout();
	}
	
	public void setAppListData(CabumApp[] apps) {
		appPane.removeAllItems();
		// apps must not be null; the array reference itself is kept in oblist.
		oblist = apps;
		for(Object obj : oblist){
			appPane.addItem(obj);
		}
	}
	
	public void setAppListEnable(boolean enable) {	
		appPane.setEnabled(enable);
	}	
	
	public void setLanguage() {	
		fileNotExistsLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.notExists"));
		// The trailing spaces widen the ok label in the WEST slot, which separates it from the
		// read-only label in the centre.
		fileOkLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.ok")+"           ");
		fileReadOnlyLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.readOnly"));
		overComboLblnx.setText(System.getProperty("cabum.catiav5.adminpane.label.overCombo"));
		underCombo1Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.noAdminNX1"));
		underCombo2Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.noAdminNX2"));
		titledBorder.setTitle(System.getProperty("cabum.catiav5.adminpane.border.title"));
	}

	public void setComboData(ArrayList data) {
		if(combo.getItemCount() > 0){
			combo.removeAllItems();
		}
		// Adding the first item to an empty combo selects it and fires actionPerformed, which
		// takes the index-0 branch and clears the setting; this needs model and view to be set.
		ListIterator it = data.listIterator();
		while(it.hasNext()){
			combo.addItem(it.next());
		}
		combo.setRenderer(renderer);
	}
		
	private String getSelectedComboDescription() {
		if (combo.getSelectedIndex() == -1) return null;		
		// Every combo item must be an ImageIcon; any other type throws ClassCastException here.
		return ((ImageIcon)combo.getSelectedItem()).getDescription();
	}
	
	private void setIcons() {
		fileOkLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+"/Img/ok_klein.gif"));
		fileOkLbl.setFont(font);
		fileReadOnlyLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+"/Img/readonly_klein.gif"));
		fileReadOnlyLbl.setFont(font);
		fileNotExistsLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+"/Img/notexists_klein.gif"));
		fileNotExistsLbl.setFont(font);
	}
	
	public void setCatiaV5Model(CatiaV5Model model) {
		this.model = model;
	}	

	public void actionPerformed(ActionEvent e) {		
		// With no selection, for example while removeAllItems empties the combo, the event is
		// ignored.
		if (getSelectedComboDescription() != null) {
			combo.setToolTipText(getSelectedComboDescription());  
			// Example with five entries: index 0 clears the setting, 1 and 2 select settings, 3
			// jumps back to 0, and 4 shows the apps. With only one or two entries, index 0 is also
			// a last or second-to-last entry, but this branch is tested first and wins.
			if (combo.getSelectedIndex() == 0) { // keine Basiskonfiguration ausgewählt
				model.setCatRefSetting(null);	// kein setting ausgewählt		
				view.setStartEnabled(false);
			}
			else if (combo.getSelectedIndex() == (combo.getItemCount()-2)) { // vorletzter Eintrag: zurück auf den ersten
				// Changing the selection fires actionPerformed again and runs the index-0 branch;
				// the two lines below apply the same state directly.
				combo.setSelectedIndex(0);
				model.setCatRefSetting(null);	// kein setting ausgewählt				
				view.setStartEnabled(false);
			}
			else if (combo.getSelectedIndex() == (combo.getItemCount()-1)) { // letzter Eintrag -> Anwendungen anzeigen
				model.setCatRefSetting(" "); // keine Config ausgewählt, aber es gibt ein setting " "
				// Clearing the app keeps start disabled while the application list is shown for a
				// new choice.
				model.setCabumApp(null);
				view.setStartEnabled(false);				
				view.showApps();				
			}	
			else {
				model.setCatRefSetting(getSelectedComboDescription()); // eine Einstellung für CATRef gewählt
				// This takes appPane's current selection, which is null when the list is empty,
				// and sets it on the view's model rather than on the model field.
				view.getCabumModel().setCabumApp((CabumApp)appPane.getSelectedItem());
				view.setStartEnabled(true);
				view.showApps();
			}			
		}
	}
}
