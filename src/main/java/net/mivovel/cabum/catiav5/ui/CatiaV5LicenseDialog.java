/*
 * Shows a modal list of licenses that CatiaV5Utilities returns for a fresh CatiaV5Model, and
 * records the user's choice. The constructor builds the layout, sets the texts, fills and
 * preselects the list, then calls setVisible(true). That call blocks until a button disposes the
 * dialog, so getResult can be read right after construction. The result is the selected license
 * string, or an empty string on cancel, on window close or when nothing is selected.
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

import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.config.control.CabumConfigUtilities;
import net.mivovel.cabum.framework.ui.Cabum;

public class CatiaV5LicenseDialog extends JDialog implements ActionListener {
	private Container cont;
	private JList list = new JList();
	private JScrollPane listPane = new JScrollPane(list);
	private JPanel pane = new JPanel();
	private JButton submitBut = new JButton();
	private JButton cancelBut = new JButton();
	private Border border = BorderFactory.createEtchedBorder();
	private TitledBorder titledBorder =
		BorderFactory.createTitledBorder(border);
	/**
	 * Stays empty unless OK is pressed with a selection; closing the window without a button keeps
	 * it empty.
	 */
	private String result = "";
	private CatiaV5Model model = new CatiaV5Model();

	/**
	 * @param owner
	 * @param cabum
	 */
	public CatiaV5LicenseDialog(JFrame owner, Cabum cabum) {
		super(owner, "CABUM", true);
		setupLayout();
		setLanguage();
		list.setListData(CatiaV5Utilities.getLicenses(model, cabum));
		// Preselects the first license; on an empty list no row is selected, so OK yields an empty
		// string.
		list.setSelectedIndex(0);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		// Because the dialog is modal, this call returns only after the dialog is closed.
		setVisible(true);

	}

	private void setupLayout() {
		cont = getContentPane();

		GridBagLayout gbl = new GridBagLayout();
		cont.setLayout(gbl);

		pane.setLayout(new BorderLayout());
		pane.setBorder(titledBorder);

		submitBut.setActionCommand("ok");
		cancelBut.setActionCommand("cancel");

		submitBut.addActionListener(this);
		cancelBut.addActionListener(this);

		int x = 0;
		int y = 0;
		int width = 2;
		int height = 3;

		// The list pane spans two columns and three rows at the top; the two buttons share row 3
		// below it, one column each.
		GridBagConstraints gbc = CabumConfigUtilities.makegbc(x, y, width, height);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		// Constraints are registered before the components are added, so the add order does not
		// affect placement.
		gbl.setConstraints(pane, gbc);
		pane.setPreferredSize(new Dimension(170, 140));

		x = 0;
		y = 3;
		width = 1;
		height = 1;

		gbc = CabumConfigUtilities.makegbc(x, y, width, height);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(submitBut, gbc);

		x = 1;
		y = 3;
		width = 1;
		height = 1;

		gbc = CabumConfigUtilities.makegbc(x, y, width, height);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(cancelBut, gbc);

		pane.add(BorderLayout.CENTER, listPane);

		cont.add(submitBut);
		cont.add(cancelBut);
		cont.add(pane);
	}

	//-----------------------------------------------------

	private void setLanguage() {
		submitBut.setText(
			System.getProperty("cabum.catiav5.licensedia.button.ok"));
		cancelBut.setText(
			System.getProperty("cabum.catiav5.licensedia.button.cancel"));
		titledBorder.setTitle(
			System.getProperty("cabum.catiav5.licensedia.border.list"));
	}

	//-----------------------------------------------------

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("cancel")) {
			result = "";
			dispose();
		} else {
			if (list.getSelectedIndex() > -1) {
				// Entries are cast to String, so getLicenses has to supply strings.
				result = (String) list.getSelectedValue();
			} else {
				result = "";
			}
			dispose();
		}
	}
	//-----------------------------------------------------	

	public String getResult() {
		return result;
	}
}
