/*
 * Shows a dialog listing the starter license in a four-column table, with an Ok button that closes
 * it and a delete button that only reports an error. The constructor reads the localized texts
 * from system properties before filling the table, so the header captions exist when setData adds
 * the columns. It then packs, centres on the owner and shows itself. Both buttons report to
 * actionPerformed, which tells them apart by action command.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.mivovel.cabum.framework.control.CabumUtilities;
import net.mivovel.cabum.framework.model.CabumLicense;
import net.mivovel.cabum.framework.model.CabumLicenseDialogTableModel;

public class CabumLicenseDialog extends JDialog implements ActionListener {
		
	private Container cont;
	private JTable table = new JTable();
	private JScrollPane tablePane = new JScrollPane(table);
	private JButton okBut = new JButton("Ok");
	private JButton delBut = new JButton();
	private JPanel butPane = new JPanel();
	/**
	 * Column captions, filled by setLanguage and read by setData; the four slots match the four
	 * table columns.
	 */
	private String[] header = new String[4];
	
	public CabumLicenseDialog(JFrame owner) {
		super(owner, "CABUM");
		setupLayout();
		setLanguage();
		setData();
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void setupLayout() {
		cont = getContentPane();
		cont.setLayout(new BorderLayout());
		butPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		okBut.addActionListener(this);
		delBut.addActionListener(this);
		// Only the delete button gets an explicit command; the Ok button keeps the JButton
		// default, which is its text "Ok".
		delBut.setActionCommand("delete");
		butPane.add(okBut);
		butPane.add(delBut);
		cont.add(BorderLayout.CENTER, tablePane);
		cont.add(BorderLayout.SOUTH, butPane);		
	}

	private void setLanguage() {
		header[0] = System.getProperty("cabum.main.licensedia.table.header1");
		header[1] = System.getProperty("cabum.main.licensedia.table.header2");
		header[2] = System.getProperty("cabum.main.licensedia.table.header3");
		header[3] = System.getProperty("cabum.main.licensedia.table.header4");
		delBut.setText(System.getProperty("cabum.main.licensedia.button.delete"));
	}

	private void setData() {
		CabumLicenseDialogTableModel model = new CabumLicenseDialogTableModel(-1);
		model.addColumn(header[0]);
		model.addColumn(header[1]);
		model.addColumn(header[2]);
		model.addColumn(header[3]);
										
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		// If reading the license or any of its fields throws, no row is added and the table shows
		// only its headers.
		try {
										
			String[] tmp = new String[4];	
			CabumLicense lic = CabumUtilities.getCABUMStarterLicense(); 
			tmp[0] = lic.getProduct();
			tmp[1] = lic.getCompany();
			// The pattern gives a two-digit day, a two-digit month and a four-digit year,
			// separated by dots.
			tmp[2] = sdf.format(lic.getDate());
			tmp[3] = System.getProperty("cabum.main.licensedia.table.granted");				
			model.addRow(tmp);
										
		} catch (Exception e) {
		
		}		
		table.setModel(model);	
	}

	private void deleteLicense() {	
		// Row 0 is the only row setData can add, so the error appears exactly when that row is
		// selected; with no selection nothing happens.
		if(table.getSelectedRow() > -1 && table.getSelectedRow() == 0){	
			JOptionPane.showMessageDialog(this, 
							System.getProperty("cabum.main.lastlicense.error"), 
							"CABUM", 
							JOptionPane.ERROR_MESSAGE);
		}
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The comparison ignores case, so the Ok button's default command "Ok" matches; any other
		// command, here only "delete", goes to deleteLicense.
		if(cmd.equalsIgnoreCase("ok")){
			dispose();
		}		
		else{
			deleteLicense();
		}	
	}
}
