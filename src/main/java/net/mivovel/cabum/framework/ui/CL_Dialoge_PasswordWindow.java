/*
 * Shows a dialog that checks the administrator password against the hash attribute of the
 * administrator user element in the passed configuration document, and can also replace that
 * password. The constructor looks the user element up once and keeps it in ElemUser_. OK or Enter
 * runs action_ok, which always checks the current password first. Only in change view does it then
 * require both new fields to match, hash the new text with getmd5 and write it into cabum.xml
 * under sRefPath_, falling back to CL_Dialoge_PwSaveHash if saving fails. The flag changeview_,
 * set only in setChangeView, decides which path runs and which rows show, and getResult reports
 * whether a plain login succeeded.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.framework.control.CabumUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Dialoge_PasswordWindow extends JDialog 
{
    public  CL_Dialoge_PasswordWindow(java.awt.Frame parent, boolean modal, org.w3c.dom.Document xCabumCfg, CL_XML xmlOp) 
	{
		super(parent, modal); 
		// Components must exist before setChangeView and the label texts below touch them.
		initComponents();
		
		parent_ = parent;
		xmlOp_ = xmlOp;
		// Starts in login view: hides the new-password rows and sizes the window to 300x120; the
		// label texts it sets are set again below.
		setChangeView(false);
		
		this.setResizable(false);
		this.setLocationRelativeTo(parent);
		this.setIconImage(this.getToolkit().getImage(System.getProperty("cabum.home")+"\\Img\\cabum_starter_24_pix.gif"));
		this.setTitle(System.getProperty("cabum.main.menu.adminView"));
		
		// checkoldPassword reads this element's hash attribute on every check.
		ElemUser_ = xmlOp_.getChildByElemName(xCabumCfg, "administrator", "user");
		jLbl_name1.setText(System.getProperty("cabum.passdia.label.user"));
		jLbl_name2.setText(xmlOp_.getAttrString(ElemUser_, "name"));
		jLbl_pw.setText(System.getProperty("cabum.passdia.label.pass"));
		jLbl_newpw1.setText(System.getProperty("cabum.passdia.lable.changeadmpwnew1"));
		jLbl_newpw2.setText(System.getProperty("cabum.passdia.lable.changeadmpwnew2"));
		jBut_chancel.setText(System.getProperty("cabum.passdia.button.cancel"));
		jBut_ok.setText(System.getProperty("cabum.passdia.button.submit"));
		jBut_change.setText(System.getProperty("cabum.passdia.button.change"));
		jPwf_pw.requestFocus();
		jPwf_pw.selectAll();
    }
	
	/**
	 * Verifies the first field against the stored hash with CatiaV5Utilities.checkPassword. On
	 * mismatch it shows a warning (the change-view text when changeview_ is set), colours the
	 * field, and clears it and both new fields; on a match it only recolours the field. It
	 * re-shows the dialog in both cases and returns the check's result.
	 */
	private boolean checkoldPassword()
	{
		String currentPw = xmlOp_.getAttrString(ElemUser_, "hash");
		boolean res = CatiaV5Utilities.checkPassword(currentPw, new String(jPwf_pw.getPassword()));
		
		if (!res) 
		{
			// The dialog stays hidden while the message box is open and is shown again at the end
			// of the method, in both branches.
			this.setVisible(false);
			if(changeview_){
				showDialog(null, "changepw.wrongold", JOptionPane.WARNING_MESSAGE);
			}else{
				showDialog(null, "wrong", JOptionPane.WARNING_MESSAGE);
			}
			
			jPwf_pw.setBackground(CL_ColorConstants.schwindtrot);
			jPwf_pw.setText("");
			
			jPwf_newpw1.setText("");
			jPwf_newpw2.setText("");
		}
		else
		{
			jPwf_pw.setBackground(CL_ColorConstants.schwindtgruen);
		}	
		
		// Set in both branches; setChangeView later restores black text on white.
		jPwf_pw.setForeground(CL_ColorConstants.weiss);
		this.setVisible(true);
		
		return res;
	}
	/**
	 * Compares the two new-password char arrays with Arrays.equals, so two empty fields count as a
	 * match. On mismatch it warns, then colours and clears both new fields and leaves the
	 * old-password field as it is. Like checkoldPassword, it hides the dialog during the message
	 * and re-shows it before returning.
	 */
	private boolean checknewPassword()
	{
		boolean res = false;
		if(Arrays.equals(jPwf_newpw1.getPassword(), jPwf_newpw2.getPassword())){
			res = true;
		}
		if(!res)
		{
			this.setVisible(false);
			showDialog(null, "changepw.wrongnew", JOptionPane.WARNING_MESSAGE);
			jPwf_newpw1.setBackground(CL_ColorConstants.schwindtrot);
			jPwf_newpw2.setBackground(CL_ColorConstants.schwindtrot);
			jPwf_newpw1.setText("");
			jPwf_newpw2.setText("");
		}
		else
		{
			jPwf_newpw1.setBackground(CL_ColorConstants.schwindtgruen);
			jPwf_newpw2.setBackground(CL_ColorConstants.schwindtgruen);
		}
		jPwf_newpw1.setForeground(CL_ColorConstants.weiss);
		jPwf_newpw2.setForeground(CL_ColorConstants.weiss);
		this.setVisible(true);
		
		return res;
	}
	
	/**
	 * Loads its own copy of cabum.xml from sRefPath_, sets the administrator user's hash attribute
	 * there and saves it back to the same path. Returns true only if saveXWorkToFile reports
	 * success; an exception while saving is printed and leaves false, which makes the caller open
	 * the manual-save dialog.
	 */
	private boolean setnewPassword(String hash)
	{
		boolean bFileSaved = false;
		
		Document xRefCabumXml = CabumUtilities.getDocument(sRefPath_ + "cabum.xml");
		Element ElemRefUser = xmlOp_.getChildByElemName(xRefCabumXml, "administrator", "user");
		xmlOp_.setAttribute(ElemRefUser,"hash",hash);
		
		try
		{
			bFileSaved = xmlOp_.saveXWorkToFile(xRefCabumXml, sRefPath_ + "cabum.xml");
		}
		catch(Exception ex)
		{
			System.out.println(ex);
		}
		
	  return bFileSaved;
	}
	
	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes of text as 32 lowercase hex characters. BigInteger
	 * with signum 1 keeps the value positive, and %032x restores the leading zeros it drops: a
	 * digest whose first byte is 0x0f still yields a string that starts with "0f". Returns null if
	 * MD5 is unavailable.
	 */
	private String getmd5(String text)
	{
		String MD5Sum = null;
		try 
		{
		java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
		md.update(text.getBytes(java.nio.charset.Charset.forName("UTF-8")));
		MD5Sum = String.format(Locale.ROOT, "%032x", new java.math.BigInteger(1, md.digest()));
		}
		catch (java.security.NoSuchAlgorithmException ex) 
		{
			 System.out.println("FEHLER NoSuchAlgorithmException in PasswordWindow");
		}
		return MD5Sum;
	}
	
	// Switches between the login view and the password change view
	private void setChangeView(boolean visible)
	{

		// action_ok, the Cancel handler and the first field's Enter handler all branch on this
		// flag.
		changeview_ = visible;
		
		if (visible) 
		{
			jLbl_pw.setText(System.getProperty("cabum.passdia.lable.changeadmpwold"));
			jBut_ok.setText(System.getProperty("cabum.framework.ui.button.set"));
			jPwf_pw.setText("");
			jPwf_newpw1.setText("");
			jPwf_newpw2.setText("");
			jPwf_pw.requestFocus();
			jPwf_pw.selectAll();
			// 300x200 here against 300x120 in login view; the constructor turns resizing off, so
			// these sizes stay fixed.
			this.setSize(new Dimension(300, 200));
		}
		else 
		{
			jLbl_pw.setText(System.getProperty("cabum.passdia.label.pass"));
			jBut_ok.setText(System.getProperty("cabum.passdia.button.submit"));
			jPwf_pw.setText("");
			jPwf_pw.requestFocus();
			jPwf_pw.selectAll();
			this.setSize(new Dimension(300, 120));
		}
			// Both views reset all three fields to black on white, which removes colouring left by
			// earlier checks; the change button shows only in login view.
			jPwf_pw.setBackground(Color.WHITE);
			jPwf_pw.setForeground(Color.BLACK);
			jPwf_newpw1.setVisible(visible);
			jPwf_newpw1.setBackground(Color.WHITE);
			jPwf_newpw1.setForeground(Color.BLACK);
			jPwf_newpw2.setVisible(visible);
			jPwf_newpw2.setBackground(Color.WHITE);
			jPwf_newpw2.setForeground(Color.BLACK);
			jLbl_newpw1.setVisible(visible);
			jLbl_newpw2.setVisible(visible);
			jBut_change.setVisible(!visible);
	}
	
	/**
	 * In login view, a correct password sets result_ and disposes the dialog. In change view, once
	 * the old password and the two new entries pass, the new text is hashed and saved and the
	 * dialog returns to login view. Then a success message or the modal manual-save dialog is
	 * shown, and this call waits for it to close before the dialog reappears. A failed check ends
	 * the method and leaves the dialog open.
	 */
	private void action_ok()
	{	boolean resultckecknew;
		boolean resultcheckold = checkoldPassword();
		if(resultcheckold)
		{
			if(changeview_){
				resultckecknew = checknewPassword();
				if(resultckecknew){
					String sHash = getmd5(new String(jPwf_newpw1.getPassword()));
					boolean bFilesaved = setnewPassword(sHash);
					this.setVisible(false);
					// Switches back to login view and clears every field; result_ becomes true
					// only after a later successful login in that view.
					setChangeView(!changeview_);
					if(bFilesaved){
						showDialog(null, "changepw.pwchanged", JOptionPane.INFORMATION_MESSAGE);
					}else{
						CL_Dialoge_PwSaveHash diaPwSaveHash = new CL_Dialoge_PwSaveHash(parent_, true, sRefPath_ + "cabum.xml", sHash);
						diaPwSaveHash.setVisible(true);
					}
					this.setVisible(true);
				}
			}else{
				if(resultcheckold){
					result_= resultcheckold;
					dispose();
				}
			}
		}
	}
	
	/**
	 * Stays false unless a login in plain view succeeded; cancelling, closing or changing the
	 * password leaves it false.
	 */
	public boolean getResult()
	{
		return result_;
	}

	/**
	 * Both strings are system properties. The message key gets the prefix cabum.passdia.dialog.,
	 * and the title key ends with the numeric message type, so WARNING_MESSAGE (2) reads
	 * cabum.passdia.dialog.title.2.
	 */
	private void showDialog(JFrame owner, String key, int messageType) 
	{
		JOptionPane.showMessageDialog(owner, System.getProperty("cabum.passdia.dialog." + key), System.getProperty("cabum.passdia.dialog.title." + messageType), messageType);
	}
	
	private boolean result_ = false;
	private final CL_XML xmlOp_;
	private final org.w3c.dom.Element ElemUser_; 
	private boolean changeview_;
	private final java.awt.Frame parent_;
	/**
	 * Built from the CATMY_REF environment variable plus the cabum folder and a trailing
	 * separator; setnewPassword and the fallback dialog locate cabum.xml here.
	 */
	private final String sRefPath_ = System.getenv("CATMY_REF")+System.getProperty("file.separator")+"cabum"+System.getProperty("file.separator");
	

	/**
	 * Builds a two-column grid. Rows 0 to 3 hold the name, the current password and the two
	 * new-password rows (newpw1 in row 2 and newpw2 in row 3, though they are added in reverse).
	 * Row 4 holds a separator and row 5 a button panel spanning both columns. The constructor
	 * replaces the placeholder texts set here.
	 */
	private void initComponents() 
	{
		jLbl_name1 = new JLabel();
		jLbl_name2 = new JLabel();
		jLbl_pw = new JLabel();
		jLbl_newpw2 = new JLabel();
		jLbl_newpw1 = new JLabel();
		jPwf_pw = new JPasswordField();
		jPwf_newpw1 = new JPasswordField();
		jPwf_newpw2 = new JPasswordField();
		jSeparator1 = new JSeparator();
		jP_Buttons = new JPanel();
		jBut_ok = new JButton();
		jBut_chancel = new JButton();
		jBut_change = new JButton();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		//---- jLbl_name1 ----
		jLbl_name1.setText("Name:");
		jLbl_name1.setToolTipText("");
		contentPane.add(jLbl_name1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jLbl_name2 ----
		jLbl_name2.setText("name");
		contentPane.add(jLbl_name2, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jLbl_pw ----
		jLbl_pw.setText("Password");
		contentPane.add(jLbl_pw, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jLbl_newpw2 ----
		jLbl_newpw2.setText("newpw2");
		contentPane.add(jLbl_newpw2, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jLbl_newpw1 ----
		jLbl_newpw1.setText("newpw1");
		contentPane.add(jLbl_newpw1, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jPwf_pw ----
		jPwf_pw.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jPwf_pwMouseClicked(e);
			}
		});
		jPwf_pw.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				jPwf_pwKeyPressed(e);
			}
		});
		contentPane.add(jPwf_pw, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jPwf_newpw1 ----
		jPwf_newpw1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jPwf_newpw1MouseClicked(e);
			}
		});
		contentPane.add(jPwf_newpw1, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jPwf_newpw2 ----
		jPwf_newpw2.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				jPwf_newpw2MouseClicked(e);
			}
		});
		jPwf_newpw2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				jPwf_newpw2KeyPressed(e);
			}
		});
		contentPane.add(jPwf_newpw2, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		//---- jSeparator1 ----
		contentPane.add(jSeparator1, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));

		//======== jP_Buttons ========
		{
			jP_Buttons.setLayout(new GridBagLayout());

			//---- jBut_ok ----
			jBut_ok.setText("OK");
			jBut_ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jBut_okActionPerformed(e);
				}
			});
			jP_Buttons.add(jBut_ok, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

			//---- jBut_chancel ----
			jBut_chancel.setText("Chancel");
			jBut_chancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jBut_chancelActionPerformed(e);
				}
			});
			jP_Buttons.add(jBut_chancel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

			//---- jBut_change ----
			jBut_change.setText("change");
			jBut_change.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jBut_changeActionPerformed(e);
				}
			});
			// Change sits in column 1, between OK in column 0 and Cancel in column 2, even though
			// it is added last.
			jP_Buttons.add(jBut_change, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		}
		contentPane.add(jP_Buttons, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pack();
	}

	/**
	 * In change view, Cancel only returns to login view; in login view it closes the dialog and
	 * the result stays false.
	 */
	private void jBut_chancelActionPerformed(ActionEvent e) 
	{
			if(changeview_){
				setChangeView(!changeview_);
			}else{
			this.dispose();
			}
		
	}

	private void jBut_okActionPerformed(ActionEvent e) 
	{
			action_ok();
	}

	private void jPwf_pwMouseClicked(MouseEvent e) 
	{
		jPwf_pw.selectAll();
	}

	/**
	 * Enter here submits only in login view; in change view only Enter in the second new-password
	 * field submits, and the first new-password field has no key handler.
	 */
	private void jPwf_pwKeyPressed(KeyEvent e) 
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER) 
			if(!changeview_) action_ok();
	}

	private void jPwf_newpw1MouseClicked(MouseEvent e) 
	{
		jPwf_newpw1.selectAll();
	}

	private void jPwf_newpw2MouseClicked(MouseEvent e) 
	{
		
		jPwf_newpw2.selectAll();
	}

	private void jPwf_newpw2KeyPressed(KeyEvent e) 
	{
		
		// Unlike the first field's handler, this one does not check the view.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) 
		action_ok();
	}

	private void jBut_changeActionPerformed(ActionEvent e) 
	{
		setChangeView(!changeview_);
		
	}

	private JLabel jLbl_name1;
	private JLabel jLbl_name2;
	private JLabel jLbl_pw;
	private JLabel jLbl_newpw2;
	private JLabel jLbl_newpw1;
	private JPasswordField jPwf_pw;
	private JPasswordField jPwf_newpw1;
	private JPasswordField jPwf_newpw2;
	private JSeparator jSeparator1;
	private JPanel jP_Buttons;
	private JButton jBut_ok;
	private JButton jBut_chancel;
	private JButton jBut_change;
}
