/*
 * Shows a modal login dialog and checks the typed user name and password against the administrator
 * entries of cabum.xml, read from the directory named by the cabum.config system property. The
 * constructor builds the form and then makes the dialog visible. Because the dialog is modal, that
 * call blocks until the dialog is disposed, so callers read getResult only after construction
 * returns. The submit button and Enter in either text field go through actionPerformed to
 * checkPassword. checkPassword walks every user element of every administrator element and hands
 * the stored hash to CatiaV5Utilities.checkPassword. All labels and message texts come from
 * cabum.passdia.* system properties.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.config.control.CabumConfigUtilities;
import net.mivovel.cabum.framework.control.CabumUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Passwort-Dialog */
public class CabumPasswordWindow extends JDialog implements ActionListener {

	/** Ergebnis des Passwortabgleichs */
	private boolean result = false;
	/** Eingabe-Textfeld des Passwortes */
	private JPasswordField passTxt = new JPasswordField();
	/** Eingabe-Textfeld des Benutzernamens */
	private JTextField userTxt = new JTextField();

	/** Konstruktor
	 * @param owner Übergeordnete Swing-Komponente
	 */
	public CabumPasswordWindow(JFrame owner) {
		// The dialog is modal to owner, so the setVisible(true) below blocks until actionPerformed
		// calls dispose.
		super(owner, "CABUM", true);
		setupLayout();
		pack();
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
	} // Konstruktor

	/** Oberfläche erstellen */
	private void setupLayout() {
		Container cont = getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		cont.setLayout(gbl);
		JPanel userPane = new JPanel();
		JPanel passPane = new JPanel();
		JLabel userLbl = new JLabel(System.getProperty("cabum.passdia.label.user"));   
		JLabel passLbl = new JLabel(System.getProperty("cabum.passdia.label.pass"));   
		JButton cancelBut = new JButton(System.getProperty("cabum.passdia.button.cancel"));   
		JButton submitBut = new JButton(System.getProperty("cabum.passdia.button.submit")); 
		cancelBut.addActionListener(this);
		cancelBut.setActionCommand("cancel");
		submitBut.addActionListener(this);
		submitBut.setActionCommand("submit");
		submitBut.setMnemonic('A');
		// Enter in either text field fires the same "submit" command as the button, so all three
		// lead to the password check.
		passTxt.setActionCommand("submit");
		passTxt.addActionListener(this);
		userTxt.setActionCommand("submit");
		userTxt.addActionListener(this);
		
		userPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		passPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		userPane.add(userLbl);
		passPane.add(passLbl);
		// The form is a two-column grid. Labels sit in column 0 and input fields in column 1 on
		// rows 0 and 1, and the two buttons share row 2. Only the button row gets a bottom inset
		// of 5.
		int x = 0;
		int y = 0;
		int width = 1;
		int height = 1;
		GridBagConstraints gbc1 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.insets = new Insets(5,5,0,5);
		gbl.setConstraints(userPane, gbc1); 
		x = 0;
		y = 1;
		width = 1;
		height = 1;
		GridBagConstraints gbc2 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(5,5,0,5);
		gbl.setConstraints(passPane, gbc2); 
		x = 1;
		y = 0;
		width = 1;
		height = 1; 
		GridBagConstraints gbc3 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		gbc3.insets = new Insets(5,5,0,5);
		gbl.setConstraints(userTxt, gbc3); 
		x = 1;
		y = 1;
		width = 1;
		height = 1; 
		GridBagConstraints gbc4 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc4.fill = GridBagConstraints.HORIZONTAL;
		gbc4.insets = new Insets(5,5,0,5);
		gbl.setConstraints(passTxt, gbc4); 
		x = 0;
		y = 2;
		width = 1;
		height = 1; 
		GridBagConstraints gbc5 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc5.fill = GridBagConstraints.HORIZONTAL;
		gbc5.insets = new Insets(5,5,5,5);
		gbl.setConstraints(submitBut, gbc5); 
		x = 1;
		y = 2;
		width = 1;
		height = 1; 
		GridBagConstraints gbc6 = CabumConfigUtilities.makegbc(x,y,width,height);
		gbc6.fill = GridBagConstraints.HORIZONTAL;
		gbc6.insets = new Insets(5,5,5,5);
		gbl.setConstraints(cancelBut, gbc6); 
		// Constraints were already registered per component with setConstraints, so the order of
		// these add calls does not change placement.
		cont.add(userPane);
		cont.add(passPane);
		cont.add(userTxt);
		cont.add(passTxt);
		cont.add(cancelBut);
		cont.add(submitBut);
	} // setupLayout

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Any other command, which here is only cancel, closes the dialog without touching result,
		// so it stays false unless a check has succeeded.
		if (cmd.equals("submit")) {
			// Passwortabgleich
			result = checkPassword();
			// A failed check leaves the dialog open for another try, and checkPassword has already
			// shown the warning.
			if (result) {
				dispose();
			} // if
		} else {
			dispose();
		} // if
	} // actionPerformed

	/** Passwortabgleich
	 * @return Erfolg des Passwortabgleichs
	 */
	private boolean checkPassword() {
		boolean res = false;
		// cabum.xml lesen des initalen Admins
		Document doc = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");                                               
		NodeList mulel = doc.getDocumentElement().getElementsByTagName("administrator");
        ArrayList<NodeList> arr_envlist = new ArrayList<NodeList>();
        NodeList nodes = null;
        // Collects the user list of each administrator element. nodes ends up holding the last
        // list and stays null only when the file has no administrator element.
        for (int j = 0; j < mulel.getLength(); j++) {
            Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("administrator").item(j);
            nodes  = wappElement.getElementsByTagName("user");
        	arr_envlist.add(nodes);
        } // for j
		if (nodes != null) {
			for (NodeList node : arr_envlist) {
				for (int i=0; i<node.getLength(); i++ ){
					Element ele = (Element) node.item(i);
					String user = ele.getAttribute("name");
					String hash = ele.getAttribute("hash");
					// An entry with an empty name attribute shows the "info" error and stops
					// scanning only that administrator's list; the outer loop still visits the
					// remaining lists.
					if (user.equals("")) {
						showDialog(null, "info", JOptionPane.ERROR_MESSAGE);
						break;
					} else {
						// On a name match the stored hash is compared with the typed password and
						// that list's scan stops. A matching name in a later list would run the
						// comparison again and replace res.
						if (user.equals(userTxt.getText())) {
							res = CatiaV5Utilities.checkPassword(hash, new String(passTxt.getPassword()));
							break;
						} // if
					}
				}
			}
			// A single "wrong" warning covers both failures: the user was not found, or the
			// password did not match.
			if (!res) showDialog(null, "wrong", JOptionPane.WARNING_MESSAGE);
		} else {
			showDialog(null, "info", JOptionPane.ERROR_MESSAGE);
			// With no administrator element nobody can log in, so after the error message the
			// whole JVM exits.
			System.exit(0);
		} // if
		return res;
	} // checkPassword

	/** Ergebnis des Passwortabgleichs abfragen
	 * @return Ergebnis
	 */
	public boolean getResult() {
		return result;
	} // getResult

	/** Dialog anzeigen
	 * @param owner Übergeordnete Swing-Komponente
	 * @param key Label-Key
	 * @param type Dialog-Typ
	 */
	private void showDialog(JFrame owner, String key, int type) {
		// Message and title come from paired properties; key "wrong" reads
		// cabum.passdia.dialog.wrong and cabum.passdia.dialog.wrong.title.
		JOptionPane.showMessageDialog(owner, System.getProperty("cabum.passdia.dialog." + key), System.getProperty("cabum.passdia.dialog." + key + ".title"), type);		
	} // showDialog

} // class CabumPasswordWindow
