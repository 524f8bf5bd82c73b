/*
 * Modal dialog for choosing one CATIA V5 license. The constructor sets the texts, loads the list
 * through CL_Utilities_CatiaV5.getLicenses, selects the first entry and then builds and shows the
 * dialog. Because showing blocks, the caller reads getResult once the constructor has returned. OK
 * stores the selected string, while cancel or an empty selection stores an empty result, and both
 * close the dialog with dispose.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.config.control.CL_Utilities_CabumConfig;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Dialog zum setzen der CATIAV5-Lizenzen
 */
public class CL_Dialog_CatiaV5License extends JDialog implements ActionListener {

   
    /**
     * Content pane, fetched in setupLayout.
     */
    private Container cont;
    private final JList list;
    private final JScrollPane listPane;
    private final JPanel pane;
    private final JButton cancelBut;
    private final JButton submitBut;
    private Border border;
    private final TitledBorder titledBorder;
    /**
     * Starts empty and stays empty unless OK is pressed with a selection.
     */
    private String result = "";
    /**
     * Fresh model used only to query the license list; it is not shared with the caller.
     */
    private final CL_CabuModel_CatiaV5 model = new CL_CabuModel_CatiaV5();


    
    /**
     * Konstruktor
     * 
     * @param owner
     * @param cabum
     */
    public CL_Dialog_CatiaV5License (JFrame owner, CL_Frame_Cabum cabum) {
        // JDialog(owner, title, true) makes the dialog modal, so setVisible in setupLayout blocks
        // the constructor.
        super(owner, "CABUM", true);
        
        pane = new JPanel();
        list = new JList();
        listPane = new JScrollPane(list);
        border = BorderFactory.createEtchedBorder();
        titledBorder = BorderFactory.createTitledBorder(border);
        cancelBut = new JButton();
        submitBut = new JButton();
        
        setLanguage();
        list.setListData(CL_Utilities_CatiaV5.getLicenses(model, cabum));
        // On an empty list JList ignores index 0, so nothing is selected and OK returns an empty
        // result.
        list.setSelectedIndex(0);
        // setupLayout ends with setVisible(true), which blocks on a modal dialog, so texts and
        // list data are set before it.
        setupLayout(owner);
    }
    
    
    /**
     * Setup GUI
     * 
     * @param owner
     */
    private void setupLayout (JFrame owner) {
        
        cont = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        cont.setLayout(gbl);
        
        pane.setLayout(new BorderLayout());
        pane.setBorder(titledBorder);
        
        submitBut.setActionCommand("ok");
        cancelBut.setActionCommand("cancel");
        
        submitBut.addActionListener(this);
        cancelBut.addActionListener(this);
        
        // Grid plan: the list panel spans columns 0–1 and rows 0–2; OK and cancel share row 3, in
        // columns 0 and 1.
        int x = 0;
        int y = 0;
        int width = 2;
        int height = 3;
        GridBagConstraints gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(pane, gbc);
        // Preferred size 170×140 sets how large the list area is when pack runs.
        pane.setPreferredSize(new Dimension(170, 140));
                
        x = 0; y = 3; width = 1; height = 1;
        gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(submitBut, gbc);
        
        
        x = 1; y = 3; width = 1; height = 1;
        gbc = CL_Utilities_CabumConfig.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,5,5,5);
        gbl.setConstraints(cancelBut, gbc);
           
        pane.add(BorderLayout.CENTER, listPane);
        
        cont.add(submitBut);
        cont.add(cancelBut);
        cont.add(pane);
        
        // pack runs before setLocationRelativeTo, so the final size is known when the dialog is
        // centered on the owner.
        pack();
        setResizable(false);

        setLocationRelativeTo(owner);
        // Blocks until actionPerformed calls dispose or the window is closed.
        setVisible(true);
        
    }
    
    
    /**
     * Sprache einstellen
     * 
     */
    private void setLanguage() {
        
        this.submitBut.setText(System.getProperty("cabum.catiav5.licensedia.button.ok"));
        this.cancelBut.setText(System.getProperty("cabum.catiav5.licensedia.button.cancel"));
        this.titledBorder.setTitle(System.getProperty("cabum.catiav5.licensedia.border.list"));
    }

    
    /**
     * Eventlistener
     * 
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        
        String cmd = e.getActionCommand();
        // Any command other than "cancel" is treated as OK.
        if (cmd.equals("cancel")) {
            result = "";
            dispose();
        } else {
            // getSelectedIndex is -1 when nothing is selected, which stores an empty result
            // instead of a value.
            if (list.getSelectedIndex() > -1) {
                result = (String)list.getSelectedValue();
            } else {
                result = "";
            }
            dispose();
        }

    }
    
    
    /**
     * Ergebnisabfrage
     * 
     * @return 
     */
    public String getResult () {
        return result;
    }
    
    
}
