/*
 * Admin panel where the user picks an environment setting from a combo box of ImageIcon entries
 * and, through a second combo box that starts hidden, a launch app. Each combo selection runs
 * actionPerformed, which writes the chosen setting and app into the model and enables or disables
 * start on the view. Special entries sit at the first and the last two positions. Texts come from
 * system properties through setLanguage, and icons are loaded from the cabum.home directory while
 * the panel is built.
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

import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_ListCellRenderer_ComboBox;
import net.mivovel.cabum.catiav5.ui.CL_CabumView_CatiaV5Admin;
import net.mivovel.cabum.framework.model.CL_CabumApp;

/**
 * In diesem Pane können folgende Admin-Settings vollzogen werden:
 *  - welche Umgebung soll verwendet werden 
 *  - welche App soll Gestartet werden
 */
public class CL_Panel_AdminNX
extends JPanel
implements ActionListener {

  private final JLabel overComboLblnx = new JLabel();
  private final JLabel underCombo1Lbl = new JLabel();
  private final JLabel underCombo2Lbl = new JLabel();
  
  private final JLabel fileOkLbl = new JLabel();
  private final JLabel fileReadOnlyLbl = new JLabel();
  private final JLabel fileNotExistsLbl = new JLabel();

  private final JPanel overComboPane = new JPanel();
  private final JPanel picPane = new JPanel();
  private final JPanel underComboPane = new JPanel();
  
  private final Border border = BorderFactory.createEtchedBorder();
  private final TitledBorder titledBorder = BorderFactory.createTitledBorder(border);
  
  
  private final JComboBox combo = new JComboBox();
  private final CL_ListCellRenderer_ComboBox renderer = new CL_ListCellRenderer_ComboBox();
  
  /**
   * Not final so setCatiaV5Model can swap it; actionPerformed reads it on each selection, so it
   * must be set before the combo fires.
   */
  private CL_CabuModel_CatiaV5 model;
  private final CL_CabumView_CatiaV5Admin view;
  private Object[] oblist = new Object[0];
  /**
   * Built from the empty oblist, so the app list starts with no entries until setAppListData fills
   * it.
   */
  private final JComboBox<Object> appPane = new JComboBox<>(oblist);
  
  private final Font font = new Font("Dialog", Font.PLAIN, 10);
  /**
   * Der AdminPanel Constructor
   */
  public CL_Panel_AdminNX(CL_CabuModel_CatiaV5 model, CL_CabumView_CatiaV5Admin view) {
    super();
    this.model = model;
    this.view = view;
    // Icons and fonts are set on the labels before setupLayout places them.
    setIcons();
    setupLayout();  
  }

  /**
   * Absolutes Layout Pane Inhalte werden manuell positioniert auf Absolute pixel Koordinaten
   */
  private void setupLayout() {

    // A null layout means only the setBounds values decide where each child appears and how big it
    // is.
    setLayout(null);
    setBorder(titledBorder);
    setSize(300, 270);
    
    combo.setBounds(20,55,250,25); 
    overComboPane.setBounds(10,20,260,25);
    picPane.setBounds(20,90,250,25);
    underComboPane.setBounds(20,140,250,30);
    appPane.setBounds(20,210,250,25);
    
    combo.setActionCommand("combo");
    combo.addActionListener(this);
    
    underComboPane.setLayout(new GridLayout(2,1));
    picPane.setLayout(new BorderLayout());
    
    picPane.add(BorderLayout.WEST, fileOkLbl);
    picPane.add(BorderLayout.CENTER, fileReadOnlyLbl);
    picPane.add(BorderLayout.EAST, fileNotExistsLbl);
    
    overComboPane.add(overComboLblnx);
    overComboLblnx.setText("abc");
    underComboPane.add(underCombo1Lbl);
    underComboPane.add(underCombo2Lbl);
    
    underCombo1Lbl.setFont(font);
    underCombo2Lbl.setFont(font);
    
    add(underComboPane);
    add(appPane);
    appPane.setFocusable(false);
    appPane.setVisible(false);
    // The app chooser starts hidden and unfocusable.
    appPane.doLayout();
  }
  
  /**
   * Methode zum Setzen der Lauch App
   * @param apps
   */
  public void setAppListData (CL_CabumApp[] apps) {
    appPane.removeAllItems();
    // Only the reference is stored; a null array fails in the loop below.
    oblist = apps;
    for (Object obj : oblist)
      appPane.addItem(obj);
  }
  
  /**
   * @param enable aktiviert bzw. deaktiviert die App-Auswahl
   */
  public void setAppListEnable(boolean enable){
    appPane.setEnabled(enable);
  }
  
  /**
   * Die sprachabhaengigen Texte der Labels und des Rahmens
   * werden gesetzt
   */
  public void setLanguage() {
    fileNotExistsLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.notExists"));
    // The trailing spaces widen the WEST label, so the BorderLayout leaves a gap before the centre
    // label.
    fileOkLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.ok") + "           ");
    fileReadOnlyLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.readOnly"));
    overComboLblnx.setText(System.getProperty("cabum.catiav5.adminpane.label.overCombo"));
    underCombo1Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.noAdminNX1"));
    underCombo2Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.noAdminNX2"));
    titledBorder.setTitle(System.getProperty("cabum.catiav5.adminpane.border.title"));
  
  }

  /**
   * Methode zum Setzen der Auswahl Elemente der Combo 
   * @param data verwendbare Anwendungseinstellungen
   */
  public void setComboData(ArrayList data) {
    
    int count = combo.getItemCount();
    
    // Clears old entries first, so repeated calls replace the list instead of appending to it.
    if(count > 0)
      combo.removeAllItems();
    
    ListIterator it = data.listIterator();
    
    while(it.hasNext()) {
      // In Swing, adding the first item to an empty combo selects it and fires an action event.
      // actionPerformed can therefore run while the combo is still being filled.
      combo.addItem(it.next());
    }
    
    // Items must be ImageIcons, since getSelectedComboDescription casts the selection to that
    // type.
    combo.setRenderer(renderer);
  }
  
  /**
   * Methode zum Auslesen der in der Combo ausgewaehlte Umgebungs Pfad 
   * Einstellungen.
   */
  private String getSelectedComboDescription() {
    // Returns null when nothing is selected, which makes actionPerformed ignore the event.
    if(combo.getSelectedIndex() == -1)
      return null;
    return (((ImageIcon)combo.getSelectedItem()).getDescription());
  }
  

  private void setIcons() {
    fileOkLbl.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/ok_klein.gif"));
    fileOkLbl.setFont(font);
    fileReadOnlyLbl.setIcon(new ImageIcon(System.getProperty("cabum.home")+ "/Img/readonly_klein.gif"));
    fileReadOnlyLbl.setFont(font);
    fileNotExistsLbl.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/notexists_klein.gif"));
    fileNotExistsLbl.setFont(font);
  }

  
  public void setCatiaV5Model(CL_CabuModel_CatiaV5 model) {
    this.model = model;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    if (getSelectedComboDescription() != null ) {
      
      combo.setToolTipText(getSelectedComboDescription());
      // Index 0 means no setting. For example, with 5 entries, index 3 is the second-to-last entry
      // and resets the selection, index 4 asks for a free setting, and indices 1 and 2 are real
      // settings.
      if(combo.getSelectedIndex()== 0) {
        
        model.setCatRefSetting(null);
        view.setStartEnabled(false);
        
      } else if (combo.getSelectedIndex()==combo.getItemCount()-2) {
          
          // Jumps back to the first entry and clears the setting just as index 0 does.
          combo.setSelectedIndex(0);
          model.setCatRefSetting(null);
          view.setStartEnabled(false);
          
      } else if(combo.getSelectedIndex()==combo.getItemCount()-1) {
        
        // A single space as the setting, with no app chosen; start stays disabled until an app is
        // chosen.
        model.setCatRefSetting(" ");
        model.setCabumApp(null);
        view.setStartEnabled(false);
        view.showApps();
        
      } else {
        // The icon description is the setting value. The app currently selected in the app list is
        // passed on with it, and may be null if that list is empty.
        model.setCatRefSetting(getSelectedComboDescription());
        view.getCabumModel().setCabumApp((CL_CabumApp)appPane.getSelectedItem());
        view.setStartEnabled(true);
        view.showApps();
      }
    }
  }
}
