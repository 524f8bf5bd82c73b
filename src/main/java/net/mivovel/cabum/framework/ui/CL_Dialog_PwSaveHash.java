/*
 * Shows the user a path and a hash value in two text fields under two instruction labels, with an
 * OK button that closes the dialog. The constructor first builds the components with default
 * texts, then sizes and places the window, and then replaces the label and button texts with
 * system property values and the field texts with its arguments. Clicking either field selects its
 * whole text; a right click also copies it to the clipboard.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog in welchem der PW-Hash dem Nutzer dargestellt wird.
 */
public class CL_Dialog_PwSaveHash extends JDialog {

  private JButton jBut_ok;
  private JLabel jLbl_info;
  private JLabel jLbl_instruction;
  private JSeparator jSep_1;
  private JTextField jTxf_hash;
  private JTextField jTxf_path;

  /**
   * Creates new form PwSaveHash
   */
  public CL_Dialog_PwSaveHash(java.awt.Frame parent, boolean modal, String sPath, String sHash) {
    super(parent, modal);
    // Must run first: it creates every component that the lines below dereference. Its closing
    // pack() is then overridden by the fixed size set in setupLayout.
    initComponents();
    setupLayout(parent);
    // The default German texts from initComponents are replaced here; a missing property makes
    // JLabel.setText receive null, which shows an empty label.
    jLbl_info.setText(System.getProperty("cabum.passdia.dialog.pwsavehash.lable.info"));
    // The HTML wrapper lets the JLabel render the two property texts on two lines, split by the br
    // tag.
    jLbl_instruction.setText("<html>"+System.getProperty("cabum.passdia.dialog.pwsavehash.lable.instruction_1")+"<br>"+
                                     System.getProperty("cabum.passdia.dialog.pwsavehash.lable.instruction_2")+
                                     "</html>");
    jTxf_path.setText(sPath);
    jTxf_hash.setText(sHash);
    jBut_ok.setText(System.getProperty("cabum.passdia.dialog.pwsavehash.button.ok"));
  }

  /**
   * setSize(380, 180) replaces the packed size, so the location is computed from this final size;
   * a null parent centres the dialog on the screen.
   */
  private void setupLayout(Frame parent){
    setSize(380, 180);
    setResizable(false);

    //Fenster auf dem Ursprungsfenster zentrieren
    setLocationRelativeTo(parent);
    setIconImage(null);
    setTitle("Info");
  }


  @SuppressWarnings("unchecked")
  private void initComponents() {

    jLbl_info = new JLabel();
    jLbl_instruction = new JLabel();
    jTxf_path = new JTextField();
    jTxf_hash = new JTextField();
    jSep_1 = new JSeparator();
    jBut_ok = new JButton();

    // Closing through the window frame releases the dialog just as the OK button does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    // A single-column grid: rows 0 to 5 hold info label, instruction label, path field, hash
    // field, separator and button, top to bottom.
    getContentPane().setLayout(new GridBagLayout());

    jLbl_info.setHorizontalAlignment(SwingConstants.CENTER);
    jLbl_info.setText("Passworthash konnte nicht automatisch gespeichert werden.");
    // Each component gets a fresh constraints object, so settings such as weightx or insets never
    // carry over to the next row.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jLbl_info, gridBagConstraints);

    jLbl_instruction.setHorizontalAlignment(SwingConstants.CENTER);
    jLbl_instruction.setText("Um das Passwort zu übernehmen, speichern Sie bitte dern Hashwert in folgenden Pfad.");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jLbl_instruction, gridBagConstraints);

    jTxf_path.setText("\\\\referenz\\x\\x\\x\\x");
    jTxf_path.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        jTxf_pathMouseClicked(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jTxf_path, gridBagConstraints);

    jTxf_hash.setText("3d7412d066300a316ed5afb4e88d1b94");
    jTxf_hash.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        jTxf_hashMouseClicked(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jTxf_hash, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    // BOTH fill with weightx 1.0 stretches the separator across the full column width; its insets
    // are 2 pixels above and below only.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 0, 2, 0);
    getContentPane().add(jSep_1, gridBagConstraints);

    jBut_ok.setText("OK");
    jBut_ok.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        jBut_okActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    getContentPane().add(jBut_ok, gridBagConstraints);

    pack();
  }

  private void jBut_okActionPerformed(ActionEvent evt) {
    dispose();
  }

  /**
   * Any mouse button selects the whole path so it can be copied by hand; only BUTTON3 (usually the
   * right button) also puts the selection on the system clipboard through JTextComponent.copy.
   */
  private void jTxf_pathMouseClicked(java.awt.event.MouseEvent evt) {
    jTxf_path.selectAll();
    if (evt.getButton() == MouseEvent.BUTTON3) {
      jTxf_path.copy();
    }
  }

  /**
   * Same behaviour as the path field: select all on any click, copy on a BUTTON3 click.
   */
  private void jTxf_hashMouseClicked(MouseEvent evt) {
    jTxf_hash.selectAll();
    if (evt.getButton() == MouseEvent.BUTTON3) {
      jTxf_hash.copy();
    }
  }

}
