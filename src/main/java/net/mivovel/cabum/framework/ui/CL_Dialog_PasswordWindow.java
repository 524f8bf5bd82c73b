/*
 * Asks for the administrator password kept in a configuration XML document, and can switch into a
 * second view where that password is changed. The constructor builds the widgets and looks up the
 * administrator user element. It then reads and decrypts that element's hash attribute into the
 * current password and a flag that drives the checkbox. The OK button and the Enter keys all lead
 * to action_ok, which always checks the typed old password first. In the login view a match sets
 * the result and closes the dialog; in the change view a matching pair of new entries is hashed,
 * encrypted together with the flag, written back to the document and saved to disk, and callers
 * read getResult once the dialog is gone.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.framework.control.CL_Crypter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Dialog_PasswordWindow extends JDialog {

    // intern
    private boolean result = false;
    private final CL_XML xmlOp;
    /**
     * The user element under "administrator" whose name is shown and whose hash attribute is read
     * in setupLayout, so it must be assigned before setupLayout runs.
     */
    private final Element ElemUser;
    /**
     * True while the change view (old password, two new fields, checkbox) is shown; it selects
     * which branch the OK, Cancel and Enter handlers take.
     */
    private boolean changeview;
    private final Frame parent;
    private final Document xCabumCfg;
    /**
     * The directory the config file is saved to, for example CATMY_REF=C:\ref gives C:\ref\cabum\
     * and the file C:\ref\cabum\cabum.xml; an unset variable makes getenv return null, which
     * string concatenation turns into the text "null".
     */
    private final String sRefPath = System.getenv("CATMY_REF") + System.getProperty("file.separator")
            + "cabum" + System.getProperty("file.separator");
    /**
     * Stored next to the password hash; false means the checkbox is ticked, so the checkbox and
     * this flag are always kept as opposites.
     */
    private boolean bAskForPw = true;
    /**
     * The value checkPassword compares against: the first decrypted part of the hash attribute, or
     * the raw attribute when decryption throws.
     */
    private String sCurrentpw;

    public CL_Dialog_PasswordWindow(java.awt.Frame parent, boolean modal, Document xCabumCfg, CL_XML xmlOp) {
        super(parent, modal);
        // The widgets must exist before setupLayout and setChangeView touch them, so this call has
        // to come first.
        initComponents();
        this.parent = parent;
        this.xCabumCfg = xCabumCfg;
        this.xmlOp = xmlOp;
        // Fetched before setupLayout because that method reads this element's hash attribute.
        this.ElemUser = xmlOp.getChildByElemName(xCabumCfg, "administrator", "user");
        setupLayout();
        // All visible texts come from system properties keyed "cabum.passdia..."; these override
        // the placeholder texts set while the widgets are built.
        this.jLbl_name1.setText(System.getProperty("cabum.passdia.label.user"));
        this.jLbl_name2.setText(xmlOp.getAttrString(ElemUser, "name"));
        this.jLbl_pw.setText(System.getProperty("cabum.passdia.label.pass"));
        this.jLbl_newpw1.setText(System.getProperty("cabum.passdia.lable.changeadmpwnew1"));
        this.jLbl_newpw2.setText(System.getProperty("cabum.passdia.lable.changeadmpwnew2"));
        this.jCb_pwadminview.setText(System.getProperty("cabum.passdia.checkbox.pwadminview"));
        this.jBut_chancel.setText(System.getProperty("cabum.passdia.button.cancel"));
        this.jBut_ok.setText(System.getProperty("cabum.passdia.button.submit"));
        this.jBut_change.setText(System.getProperty("cabum.passdia.button.change"));
        // Puts the caret in the password field so typing and Enter work at once.
        this.jPwf_pw.requestFocus();
        this.jPwf_pw.selectAll();
    }

    private void setupLayout() {
        // Starts in the login view, which hides the new-password fields and the checkbox and sizes
        // the window for a single password row.
        this.setChangeView(false);
        this.setResizable(false);
        this.setLocationRelativeTo(parent);
        // The icon path is built with backslashes under the cabum.home property.
        this.setIconImage(this.getToolkit().getImage(System.getProperty("cabum.home") + "\\Img\\cabum_starter_24_pix.gif"));
        this.setTitle(System.getProperty("cabum.main.menu.adminView"));
         
        
        // Expects decryption to yield at least two parts: the stored password value at index 0 and
        // the ask-flag text at index 1.
        String sHash = xmlOp.getAttrString(ElemUser, "hash");
        try {
            String[] decrypted = CL_Crypter.pwdecrypt(sHash);
            this.sCurrentpw = decrypted[0];
            // Only the text "false" (any case) ticks the checkbox; any other flag value, such as
            // "true", leaves it unticked and keeps asking.
            if (decrypted[1].equalsIgnoreCase("false")){
                this.bAskForPw=false;
                this.jCb_pwadminview.setSelected(true);
            } else {
                this.bAskForPw=true;
                this.jCb_pwadminview.setSelected(false);
            }
        } catch (Exception ex) {
            this.sCurrentpw = sHash;
            this.jCb_pwadminview.setSelected(false);
            System.out.println("FEHLER:\t\tPW wurde nicht entschlüsselt.");
        }

        
    }

    /**
     * Used in both views. It compares the typed text with sCurrentpw through
     * CL_Utilities_CatiaV5.checkPassword, colors the field green on a match or red on a miss, and
     * returns the match.
     */
    private boolean checkoldPassword() {
        // Passwörter werden MD5 verschlüsselt -> Prüfung gegen md5
        boolean res = CL_Utilities_CatiaV5.checkPassword(sCurrentpw , new String(this.jPwf_pw.getPassword()));
        if (!res) {
            // Hides the dialog while the warning box is open and shows it again at the end,
            // whatever the outcome.
            this.setVisible(false);
            if (changeview) {
                // The change view shows its own message key ("changepw.wrongold"); the login view
                // shows "wrong".
                showDialog(null, "changepw.wrongold", JOptionPane.WARNING_MESSAGE);
            } else {
                showDialog(null, "wrong", JOptionPane.WARNING_MESSAGE);
            }
            jPwf_pw.setBackground(CL_ColorConstants.schwindtrot);
            // A wrong old password also clears both new fields, so the user re-enters everything.
            jPwf_pw.setText("");
            jPwf_newpw1.setText("");
            jPwf_newpw2.setText("");
        } else {
            jPwf_pw.setBackground(CL_ColorConstants.schwindtgruen);
        }
        // White text is set in both outcomes so it stays readable on the red or green background.
        jPwf_pw.setForeground(CL_ColorConstants.weiss);
        this.setVisible(true);
        return res;
    }

    /**
     * Checks only that both new entries are equal, character by character, for example "abc"
     * against "abd" fails; two empty fields are equal, so an empty new password passes.
     */
    private boolean checknewPassword() {
        boolean res = false;
        if (Arrays.equals(this.jPwf_newpw1.getPassword(), this.jPwf_newpw2.getPassword())) {
            res = true;
        }
        if (!res) {
            this.setVisible(false);
            showDialog(null, "changepw.wrongnew", JOptionPane.WARNING_MESSAGE);
            jPwf_newpw1.setBackground(CL_ColorConstants.schwindtrot);
            jPwf_newpw2.setBackground(CL_ColorConstants.schwindtrot);
            jPwf_newpw1.setText("");
            jPwf_newpw2.setText("");
        } else {
            this.jPwf_newpw1.setBackground(CL_ColorConstants.schwindtgruen);
            this.jPwf_newpw2.setBackground(CL_ColorConstants.schwindtgruen);
        }
        this.jPwf_newpw1.setForeground(CL_ColorConstants.weiss);
        this.jPwf_newpw2.setForeground(CL_ColorConstants.weiss);
        this.setVisible(true);
        return res;
    }

    /**
     * Writes the given hash into the user element of the in-memory document and saves it to
     * cabum.xml under sRefPath. It returns false when the save reports failure or throws; the
     * in-memory attribute stays changed either way.
     */
    private boolean setnewPassword(String hash) {
        boolean bFileSaved = false;
        // Looks the user element up again by the same path the constructor used, rather than using
        // ElemUser.
        Element ElemRefUser = this.xmlOp.getChildByElemName(this.xCabumCfg, "administrator", "user");
        this.xmlOp.setAttribute(ElemRefUser, "hash", hash);
        try {
            bFileSaved = this.xmlOp.saveXWorkToFile(xCabumCfg, sRefPath +"cabum.xml");
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tPasswort konnte nicht gespeichert werden!");
        }
        return bFileSaved;
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of input as 32 lowercase hex characters, or null
     * if MD5 is unavailable.
     */
    private String getmd5(String input) {
        String MD5Sum = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes(Charset.forName("UTF-8")));
            // Signum 1 keeps the 16 digest bytes positive even when the top bit is set, and %032x
            // pads with zeros, so a digest starting with byte 0x0a gives "0a..." rather than
            // "a...".
            MD5Sum = String.format(Locale.ROOT,"%032x", new BigInteger(1, md.digest()));
        } catch (NoSuchAlgorithmException ex) {
            System.out.println("FEHLER:\t\t NoSuchAlgorithmException in PasswordWindow");
        }
        return MD5Sum;
    }

    /**
     * Switches between the login view (visible false) and the change view (visible true). In both
     * cases it clears the password field and resets all field colors to black on white.
     */
    private void setChangeView(boolean visible) {
        this.changeview = visible;
        if (visible) {
            this.jLbl_pw.setText(System.getProperty("cabum.passdia.lable.changeadmpwold"));
            this.jBut_ok.setText(System.getProperty("cabum.catiav5.ui.button.set"));
            this.jPwf_pw.setText("");
            this.jPwf_newpw1.setText("");
            this.jPwf_newpw2.setText("");
            this.jPwf_pw.requestFocus();
            this.jPwf_pw.selectAll();
            // The change view needs room for the two extra rows and the checkbox.
            this.setSize(new Dimension(300, 220));
        } else {
            this.jLbl_pw.setText(System.getProperty("cabum.passdia.label.pass"));
            this.jBut_ok.setText(System.getProperty("cabum.passdia.button.submit"));
            this.jPwf_pw.setText("");
            this.jPwf_pw.requestFocus();
            this.jPwf_pw.selectAll();
            // Window.setSize enlarges sizes below the minimum set in initComponents (290x185), so
            // this height of 120 ends up as 185.
            this.setSize(new Dimension(300, 120));
        }
        this.jPwf_pw.setBackground(Color.WHITE);
        this.jPwf_pw.setForeground(Color.BLACK);
        this.jPwf_newpw1.setVisible(visible);
        this.jPwf_newpw1.setBackground(Color.WHITE);
        this.jPwf_newpw1.setForeground(Color.BLACK);
        this.jPwf_newpw2.setVisible(visible);
        this.jPwf_newpw2.setBackground(Color.WHITE);
        this.jPwf_newpw2.setForeground(Color.BLACK);
        this.jLbl_newpw1.setVisible(visible);
        this.jLbl_newpw2.setVisible(visible);
        this.jCb_pwadminview.setVisible(visible);
        // The Change button shows only in the login view; in the change view Cancel leads back
        // instead.
        this.jBut_change.setVisible(!visible);
    }

    /**
     * Runs for OK and for Enter. The old password must match before anything else happens, in
     * either view.
     */
    private void action_ok() {
        // verschiedene Aktionen je nach gewähltem View
        boolean resultcheckold = this.checkoldPassword();
        if (resultcheckold) {
            if (changeview) {
                boolean resultckecknew = this.checknewPassword();
                if (resultckecknew) {
                    // The ticked checkbox means "don't ask", so the stored flag is its inverse.
                    this.bAskForPw = !(this.jCb_pwadminview.isSelected());
                    // Speichere Passwort in cabum.xml
                    String md5 = this.getmd5(new String(this.jPwf_newpw1.getPassword()));
                    String sHash;
                    try {
                        // Builds the stored value as "<md5>;<flag>", for example md5 + ";true"
                        // when the checkbox is unticked, before encrypting it.
                        sHash = CL_Crypter.encrypt(md5+";"+String.valueOf(bAskForPw));
                    } catch (Exception ex) {
                        // When encryption throws, only the bare MD5 hex is stored, without the
                        // flag.
                        sHash = md5;
                        System.out.println("FEHLER:\t\tFallback auf alte Methode zum Passwort speichern.");
                    }
                    boolean bFilesaved = setnewPassword(sHash);
                    this.setVisible(false);
                    // After a change the dialog always returns to the login view, even if saving
                    // failed.
                    this.setChangeView(!changeview);
                    if (bFilesaved) {
                        this.showDialog(null, "changepw.pwchanged", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        // Starte PW Verschlüssel-Dialog
                        CL_Dialog_PwSaveHash diaPwSaveHash = new CL_Dialog_PwSaveHash(parent, true, sRefPath +"cabum.xml", sHash);
                        diaPwSaveHash.setVisible(true);
                    }
                    // Shows the login view again, so the user has to enter the password to obtain
                    // a true result.
                    this.setVisible(true);
                }
            } else {
                // resultcheckold is true here, so this records success before the dialog is
                // disposed.
                this.result = resultcheckold;
                this.dispose();
            }
        }
    }

    /**
     * Read by the caller after the dialog has closed; false unless the login view accepted the
     * password.
     */
    public boolean getResult() {
        return this.result;
    }

    /**
     * Looks up both texts by key; the title key ends in the numeric message type, so
     * WARNING_MESSAGE (2) reads "cabum.passdia.dialog.title.2" and INFORMATION_MESSAGE (1) reads
     * "cabum.passdia.dialog.title.1".
     */
    private void showDialog(JFrame owner, String key, int type) {
        JOptionPane.showMessageDialog(owner,
                System.getProperty("cabum.passdia.dialog." + key),
                System.getProperty("cabum.passdia.dialog.title." + type),
                type);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLbl_name1 = new javax.swing.JLabel();
        jLbl_name2 = new javax.swing.JLabel();
        jLbl_pw = new javax.swing.JLabel();
        jLbl_newpw2 = new javax.swing.JLabel();
        jLbl_newpw1 = new javax.swing.JLabel();
        jCb_pwadminview = new javax.swing.JCheckBox();
        jPwf_pw = new javax.swing.JPasswordField();
        jPwf_newpw1 = new javax.swing.JPasswordField();
        jPwf_newpw2 = new javax.swing.JPasswordField();
        jSeparator1 = new javax.swing.JSeparator();
        jP_Buttons = new javax.swing.JPanel();
        jBut_ok = new javax.swing.JButton();
        jBut_chancel = new javax.swing.JButton();
        jBut_change = new javax.swing.JButton();

        // Rows are laid out as name (0), old password (1), new password (2), repeat (3), checkbox
        // spanning both columns (4), separator (5) and button panel (6).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(290, 185));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLbl_name1.setText("Name:");
        jLbl_name1.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLbl_name1, gridBagConstraints);

        jLbl_name2.setText("name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLbl_name2, gridBagConstraints);

        jLbl_pw.setText("Password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLbl_pw, gridBagConstraints);

        jLbl_newpw2.setText("newpw2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLbl_newpw2, gridBagConstraints);

        jLbl_newpw1.setText("newpw1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLbl_newpw1, gridBagConstraints);

        // This initial tick is replaced by setupLayout according to the decrypted flag.
        jCb_pwadminview.setSelected(true);
        jCb_pwadminview.setText("adminview passwortabfrage");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jCb_pwadminview, gridBagConstraints);

        jPwf_pw.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPwf_pwMouseClicked(evt);
            }
        });
        jPwf_pw.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPwf_pwKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPwf_pw, gridBagConstraints);

        jPwf_newpw1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPwf_newpw1MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPwf_newpw1, gridBagConstraints);

        jPwf_newpw2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPwf_newpw2MouseClicked(evt);
            }
        });
        jPwf_newpw2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPwf_newpw2KeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jPwf_newpw2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        getContentPane().add(jSeparator1, gridBagConstraints);

        jP_Buttons.setLayout(new java.awt.GridBagLayout());

        jBut_ok.setText("OK");
        jBut_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBut_okActionPerformed(evt);
            }
        });
        // Inside the button panel the order is OK in column 0, Change in column 1 and Cancel in
        // column 2.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jP_Buttons.add(jBut_ok, gridBagConstraints);

        jBut_chancel.setText("Chancel");
        jBut_chancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBut_chancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jP_Buttons.add(jBut_chancel, gridBagConstraints);

        jBut_change.setText("change");
        jBut_change.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBut_changeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jP_Buttons.add(jBut_change, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jP_Buttons, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jBut_chancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBut_chancelActionPerformed
        // In the change view Cancel only goes back to the login view; in the login view it closes
        // the dialog with the result still false.
        if (changeview) {
            this.setChangeView(!changeview);
        } else {
            this.dispose();
        }
    }//GEN-LAST:event_jBut_chancelActionPerformed

    private void jBut_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBut_okActionPerformed
        this.action_ok();
    }//GEN-LAST:event_jBut_okActionPerformed

    private void jPwf_pwMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPwf_pwMouseClicked
        this.jPwf_pw.selectAll();
    }//GEN-LAST:event_jPwf_pwMouseClicked

    private void jPwf_pwKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPwf_pwKeyPressed
        // Enter in the old-password field submits only in the login view; in the change view the
        // user must move on to the second new field.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && (!changeview)) {
            action_ok();
        }
    }//GEN-LAST:event_jPwf_pwKeyPressed

    private void jPwf_newpw1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPwf_newpw1MouseClicked
        this.jPwf_newpw1.selectAll();
    }//GEN-LAST:event_jPwf_newpw1MouseClicked

    private void jPwf_newpw2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPwf_newpw2MouseClicked
        this.jPwf_newpw2.selectAll();

    }//GEN-LAST:event_jPwf_newpw2MouseClicked

    private void jPwf_newpw2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jPwf_newpw2KeyPressed
        // In the change view Enter here submits the whole change, the same as the OK button.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER)) {
            action_ok();
        }
    }//GEN-LAST:event_jPwf_newpw2KeyPressed

    private void jBut_changeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBut_changeActionPerformed
        // The Change button is only visible in the login view, so this toggle always opens the
        // change view.
        this.setChangeView(!changeview);
    }//GEN-LAST:event_jBut_changeActionPerformed



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBut_chancel;
    private javax.swing.JButton jBut_change;
    private javax.swing.JButton jBut_ok;
    private javax.swing.JCheckBox jCb_pwadminview;
    private javax.swing.JLabel jLbl_name1;
    private javax.swing.JLabel jLbl_name2;
    private javax.swing.JLabel jLbl_newpw1;
    private javax.swing.JLabel jLbl_newpw2;
    private javax.swing.JLabel jLbl_pw;
    private javax.swing.JPanel jP_Buttons;
    private javax.swing.JPasswordField jPwf_newpw1;
    private javax.swing.JPasswordField jPwf_newpw2;
    private javax.swing.JPasswordField jPwf_pw;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables
}
