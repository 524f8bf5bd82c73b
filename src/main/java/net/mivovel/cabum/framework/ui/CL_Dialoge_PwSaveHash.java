/*
 * Shows a fixed-size information dialog with two text fields holding a file path and a hash. The
 * constructor fills in every text. After that, a click selects a field's text, a right click also
 * copies it, and OK disposes the dialog.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Container;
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
import javax.swing.WindowConstants;

public class CL_Dialoge_PwSaveHash extends JDialog 
{
    /**
     * All texts come from cabum.passdia.dialog.pwsavehash.* system properties. The instruction is
     * wrapped in html with a br, so its two parts sit on separate lines of the JLabel. The
     * explicit 380x180 size replaces the size that pack chose in initComponents.
     */
    public  CL_Dialoge_PwSaveHash(Frame parent, boolean modal, String sPath, String sHash) 
	{
		super(parent, modal); 
		initComponents();
		
		this.setSize(380,180);
		this.setResizable(false);
		this.setLocationRelativeTo(parent);
		this.setIconImage(null);
		this.setTitle("Info");
		
		jLbl_info.setText(System.getProperty("cabum.passdia.dialog.pwsavehash.lable.info"));
		jLbl_instruction.setText("<html>"+System.getProperty("cabum.passdia.dialog.pwsavehash.lable.instruction_1")+"<br>"+System.getProperty("cabum.passdia.dialog.pwsavehash.lable.instruction_2")+"</html>");
		jTxf_path.setText(sPath);
		jTxf_hash.setText(sHash);
		jBut_ok.setText(System.getProperty("cabum.passdia.dialog.pwsavehash.button.ok"));
    }
	

	private JLabel jLbl_info;
	private JLabel jLbl_instruction;
	private JTextField jTxf_path;
	private JTextField jTxf_hash;
	private JSeparator jSep_1;
	private JButton jBut_ok;

	/**
	 * Stacks the info label, instruction, path, hash, separator and OK in one column, rows 0 to 5.
	 * The texts set here are placeholders that the constructor replaces.
	 */
	private void initComponents() 
	{
		jLbl_info = new JLabel();
		jLbl_instruction = new JLabel();
		jTxf_path = new JTextField();
		jTxf_hash = new JTextField();
		jSep_1 = new JSeparator();
		jBut_ok = new JButton();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		//---- jLbl_info ----
		jLbl_info.setText("Passworthash konnte nicht automatisch gespeichert werden.");
		contentPane.add(jLbl_info, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		//---- jLbl_instruction ----
		jLbl_instruction.setText("Um das Passwort zu \u00fcbernehmen, speichern Sie bitte dern Hashwert in folgenden Pfad.");
		contentPane.add(jLbl_instruction, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		//---- jTxf_path ----
		jTxf_path.setText("\\\\referenz\\x\\x\\x\\x");
		jTxf_path.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jTxf_pathMouseClicked(e);
			}
		});
		contentPane.add(jTxf_path, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jTxf_hash ----
		jTxf_hash.setText("<hash>");
		jTxf_hash.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jTxf_hashMouseClicked(e);
			}
		});
		contentPane.add(jTxf_hash, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jSep_1 ----
		contentPane.add(jSep_1, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));

		//---- jBut_ok ----
		jBut_ok.setText("OK");
		jBut_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jBut_okActionPerformed(e);
			}
		});
		contentPane.add(jBut_ok, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		pack();
	}

	/**
	 * OK only disposes the dialog, which holds no result for the caller.
	 */
	private void jBut_okActionPerformed(ActionEvent e) 
	{
		this.dispose();
	}

	// Right click copies the selected path to the clipboard
	private void jTxf_pathMouseClicked(MouseEvent e) 
	{
		// Any click first selects the whole path, so a BUTTON3 copy always takes the complete
		// text, never a partial selection.
		jTxf_path.selectAll();
		if (e.getButton() == MouseEvent.BUTTON3) jTxf_path.copy();
	}

	// Right click copies the selected hash to the clipboard
	private void jTxf_hashMouseClicked(MouseEvent e) 
	{
		// Same as the path field: any click selects all, and only BUTTON3 also copies the
		// selection to the system clipboard.
		jTxf_hash.selectAll();
		if (e.getButton() == MouseEvent.BUTTON3) jTxf_hash.copy();
	}
				

}
