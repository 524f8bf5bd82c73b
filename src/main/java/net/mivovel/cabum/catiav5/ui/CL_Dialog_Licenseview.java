/*
 * Dialog that hosts a CL_Panel_Licenseview. initComponents sets up an empty GroupLayout and packs;
 * setupLayout then replaces it with a GridBagLayout holding the single panel, which stretches in
 * both directions. The dialog does not show itself, so the caller must call setVisible, and
 * closing the window disposes it.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.GroupLayout;
import javax.swing.JDialog;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

import org.w3c.dom.Document;

/**
 * Dialog zur Lizenzanzeige
 */
public class CL_Dialog_Licenseview extends JDialog {

    /** Konstruktor */
    public CL_Dialog_Licenseview(Frame parent, boolean modal, CL_Frame_Cabum cabum, CL_CabumModel model, Document xCabumCfg, CL_XML xmlOp) {
        super(parent, modal);
        initComponents();
        // setupLayout runs after initComponents and overrides the content pane layout that
        // initComponents set.
        setupLayout(cabum, model, xCabumCfg, xmlOp);
    }
    
    /**
     * Aufbau GUI
     * 
     * @param xmlOp
     */
    private void setupLayout(CL_Frame_Cabum cabum, CL_CabumModel model, Document xCabumCfg, CL_XML xmlOp) {
        
        // The 720×720 minimum takes precedence over the 400×300 size that initComponents packed.
        this.setMinimumSize(new Dimension(720, 720));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        this.getContentPane().setLayout(new GridBagLayout());

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Weights of 1.0 with BOTH fill let the panel take all the space; the panel also receives
        // this dialog.
        this.getContentPane().add(new CL_Panel_Licenseview(cabum, model, this, xCabumCfg, xmlOp), gridBagConstraints);
        
        // A null argument centers the dialog on the screen.
        this.setLocationRelativeTo(null);
        // The icon path is built with Windows path separators under cabum.home.
        this.setIconImage(this.getToolkit().getImage(System.getProperty("cabum.home")+"\\Img\\cabum_starter_24_pix.gif")); 
    }
    
    /**
     * Initialisiert das Grundlayout des Dialogs
     * 
     */
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Gaps of 0 to Short.MAX_VALUE with a preferred size of 400×300 give the empty dialog its
        // initial packed size.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        pack();
    }

}
