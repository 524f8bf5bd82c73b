/*
 * Dialog that lists the starter license in a read-only table, with an Ok button that closes it and
 * a delete button. The constructor runs three steps in order: it reads header and button texts
 * from system properties, fills the table model from the license, and then lays out and shows the
 * dialog. Choosing delete on the first row shows an error message and changes nothing.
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

import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.model.CL_CabumLicense;
import net.mivovel.cabum.framework.model.CL_TableModel_CabumLicenseDialog;

public class CL_Dialog_CabumLicense extends JDialog implements ActionListener {
	
	private Container cont;
	private final JTable table = new JTable();
	private final JScrollPane tablePane = new JScrollPane(table);
	private final JButton okBut = new JButton("Ok");
	private final JButton delBut = new JButton();
	private final JPanel butPane = new JPanel();
	
	/**
	 * Column titles, filled in setLanguage and read in setData.
	 */
	private final String[] header = new String[4];
	
	public CL_Dialog_CabumLicense(JFrame owner){
		super(owner, "CABUM");
		// setLanguage must run before setData, because setData builds its columns from the header
		// texts; the other order would give null column names.
		setLanguage();
		setData();
		setupLayout(owner);
	}
	
	private void setupLayout(JFrame owner){
		cont = this.getContentPane();
		cont.setLayout(new BorderLayout());
		butPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		okBut.addActionListener(this);
		delBut.addActionListener(this);
		// The Ok button keeps its text "Ok" as its action command, so actionPerformed can tell the
		// two buttons apart.
		delBut.setActionCommand("delete");
		
		butPane.add(okBut);
		butPane.add(delBut);
		
		cont.add(BorderLayout.CENTER, tablePane);
		cont.add(BorderLayout.SOUTH, butPane);
		
		this.pack();
		this.setLocationRelativeTo(owner);
		this.setVisible(true);
	}
	
	private void setLanguage(){
		// Each System.getProperty call returns null if the key is not set, which leaves that title
		// or the button text empty.
		header[0] = System.getProperty("cabum.main.licensedia.table.header1");
		header[1] = System.getProperty("cabum.main.licensedia.table.header2");
		header[2] = System.getProperty("cabum.main.licensedia.table.header3");
		header[3] = System.getProperty("cabum.main.licensedia.table.header4");
		delBut.setText(System.getProperty("cabum.main.licensedia.button.delete"));
	}
	
	private void setData(){
		// Passing -1 matches no column index, so no cell can be edited.
		CL_TableModel_CabumLicenseDialog model = new CL_TableModel_CabumLicenseDialog(-1);
		model.addColumn(header[0]);
		model.addColumn(header[1]);
		model.addColumn(header[2]);
		model.addColumn(header[3]);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		
		// If any step throws, for example fetching the license or formatting a null date, no row
		// is added and the table shows only its headers.
		try{
			String[] tmp = new String[4];
			CL_CabumLicense lic = CL_Utilities_Cabum.getCABUMStarterLicense();
			tmp[0] = lic.getProduct();
			tmp[1] = lic.getCompany();
			tmp[2] = sdf.format(lic.getDate());
			tmp[3] = System.getProperty("cabum.main.licensedia.table.granted");
			model.addRow(tmp);
			
		}catch(Exception e){
			
		}
		
		table.setModel(model);
	}
	
	private void deleteLicense(){
		// A selected row index is -1 when nothing is selected. Only row 0, the single license row,
		// leads to a reaction.
		if( table.getSelectedRow() > -1 ){
			if( table.getSelectedRow() == 0 ){
				JOptionPane.showMessageDialog(this, System.getProperty("cabum.main.lastlicense.error"), "CABUM", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The comparison ignores case, so the "Ok" command matches. Every other command, here only
		// "delete", goes to deleteLicense.
		if( cmd.equalsIgnoreCase("ok") ){
			dispose();
		}else{
			deleteLicense();
		}
	}

}
