/*
 * Modal dialog for choosing a folder name for saved CATIA V5 settings. In load mode the
 * non-editable combo lists the subfolder names of backupDir; in save mode the editable combo holds
 * only defDir, and the user can type another name. If load mode finds nothing to offer, a warning
 * is shown and the dialog is never displayed. The caller constructs the dialog and then reads
 * getResult, which returns an empty string after cancel or when nothing was shown.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.mivovel.cabum.config.control.CL_Utilities_CabumConfig;

/**
 * Dialog zum Anzeigen/Laden von CATIAV5-Einstellungen
 */
public class CL_Dialog_CatiaV5Settings extends JDialog implements ActionListener {

    private Container cont;
    private final JComboBox list = new JComboBox();
    private final JLabel lbl = new JLabel();
    private final JButton submitBut = new JButton("OK");
    private final JButton cancelBut = new JButton();
    /**
     * Empty until OK is pressed; cancel resets it to empty.
     */
    private String selItem = "";
    
    /**
     * Fixed in the constructor and read by fillCombo and the combo's editability.
     */
    private final boolean saveMode;

    
    /**
     * Konstruktor
     * 
     * @param owner
     * @param label
     * @param save
     * @param backupDir
     * @param defDir
     */
    public CL_Dialog_CatiaV5Settings (JFrame owner, String label, boolean save, File backupDir, String defDir) {

        super(owner, "CABUM", true);
        
        saveMode = save;
        
        lbl.setText(label);
        // Only save mode lets the user type a new folder name.
        list.setEditable(saveMode);
        // setupLayout, which shows the dialog and blocks, runs only when fillCombo reports
        // something to show.
        if (fillCombo(backupDir, defDir)) {
            setupLayout(owner); 
        }    
    }
    
    
    /**
     * Combo mit Daten füllen
     * 
     * @param backupDir
     * @param defDir
     * @return 
     */
    private boolean fillCombo(File backupDir, String defDir) {
        
        boolean show = true;
        File files[] = backupDir.listFiles();
        // An empty folder, or in load mode one without subfolders, only blocks load mode; save mode
        // goes on with defDir as the only entry.
        if (files.length == 0 || (!saveMode && Arrays.stream(files).noneMatch(File::isDirectory))) {
            // This branch clears the result; in save mode the dialog still opens with defDir
            // below.
            selItem = "";
            if (saveMode == false) {   // hier nicht anzeigen bei save
                JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.noSavedSettingsError"), "CABUM", JOptionPane.WARNING_MESSAGE);
                show = false;
            } 
        }
        
        if (saveMode == true) {   // hier nur Default Dir setzen bei save Mode
            // Save mode offers only defDir and ignores the existing folders.
            list.addItem(defDir);
        }
        
        if (saveMode == false) {
            // Load mode adds directory names in listFiles order and skips plain files; for example
            // entries a/, b.txt and c/ give the combo a and c.
            for (int i=0;i<files.length;i++) {
                if (files[i].isDirectory()) {
                    list.addItem(files[i].getName());
                }
            }
        }
        

        // false only in load mode with no subfolders, which suppresses the dialog.
        return show;
    }
    
    
    /**
     * Ergebnisabfrage
     * 
     * @return 
     */
    public String getResult () {
        return selItem;
    }
    
    
    /**
     * Setzte GUI auf
     * 
     * @param owner
     */
    private void setupLayout(JFrame owner) {
      
        
        cont = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        cont.setLayout(gbl);
        
        // Label
        int x=0;int y =0; int width=2; int height=1;
        // Grid plan: the label in row 0 and the combo in row 1 span both columns, and OK and
        // cancel share row 2.
        GridBagConstraints gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(lbl, gbc);
        
        // combo
        x=0;y =1; width=2; height=1;
        gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(list, gbc);
        
        // submit
        x=0;y =2; width=1; height=1;
        gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(submitBut, gbc);
        
        // cancel
        x=1;y =2; width=1; height=1;
        gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(cancelBut, gbc);
        
        // Sprache
        cancelBut.setText(System.getProperty("cabum.passdia.button.cancel"));
        
        // Button mit Eventhandling versehen
        submitBut.addActionListener(this);
        cancelBut.addActionListener(this);
        // Only cancel gets an explicit command; OK keeps its label "OK" as its command, and
        // anything but "cancel" counts as OK.
        cancelBut.setActionCommand("cancel");
        
        // hinzufügen
        cont.add(this.lbl);
        cont.add(this.list); 
        cont.add(this.submitBut);
        cont.add(this.cancelBut);
        
        // Enter triggers OK, which submits the combo value.
        getRootPane().setDefaultButton(this.submitBut);
        
        pack();
        setResizable(false);

        setLocationRelativeTo(owner);
        // Blocks until actionPerformed disposes the dialog or the window is closed.
        setVisible(true);

    }


    /**
     * Eventhandling
     * 
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        String cmd = e.getActionCommand();
        if (cmd.equals("cancel")) {
            selItem = "";
            dispose();
        } else {
            // In save mode this is the typed or default name; in load mode it is the chosen
            // subfolder name.
            selItem = (String)list.getSelectedItem();
            dispose();
        }
    }
   
}
