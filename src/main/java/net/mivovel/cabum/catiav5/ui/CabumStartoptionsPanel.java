/*
 * Builds the start-options panel for launching CATIA V5 or NX sessions. It holds checkboxes,
 * license combo boxes, an application selector, a user-settings popup menu and a DSLS license
 * button. The constructor stores the model, view and configuration document, then builds the
 * absolutely positioned layout in setupLayout. User actions reach actionPerformed through
 * action-command strings, which write choices into CatiaV5Model and ask the view to recheck its
 * start button. Several components, along with nxView and cabum, are static and shared by all
 * instances. The static helpers therefore depend on a panel having been constructed first. nxView
 * decides whether settings and license calls go to the NX or the CATIA utilities.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.framework.control.CL_LicCheck_Licenseview;
import net.mivovel.cabum.framework.control.CL_Tools_Licenseview;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.ui.CL_Dialoge_Licenseview;
import net.mivovel.cabum.framework.ui.Cabum;
import net.mivovel.cabum.framework.ui.SplashScreenLoadingLic;
import net.mivovel.cabum.nx.control.NXUtilities;
import net.mivovel.cabum.nx.model.NXEnv;
import net.mivovel.cabum.nx.model.NXLicense;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The panel is its own ActionListener, and actionPerformed tells its widgets apart only by the
 * action command each one is given.
 */
@SuppressWarnings("serial")
public class CabumStartoptionsPanel extends JPanel implements ActionListener {
	/**
	 * Static but assigned by the constructor, so setCv5StartLic and other static callers read
	 * whichever Cabum the most recently built panel received.
	 */
	private static Cabum cabum = null;
	/**
	 * Used only by the DSLS button, on a background thread; its return value decides whether the
	 * license dialog opens.
	 */
	private final CL_LicCheck_Licenseview checklic = new CL_LicCheck_Licenseview();
	private CatiaV5Model model = null;
	private CatiaV5View view = null;
	private final JCheckBox spaceCheck = new JCheckBox();
	private final JCheckBox showLokalCheck = new JCheckBox();
	/**
	 * Static so that setDisable can lock or unlock it without a panel reference.
	 */
	private static final JCheckBox showConsoleCheck = new JCheckBox();
	private final JLabel ttyLbl = new JLabel();
	private final JLabel startLicLbl = new JLabel();
	private final JLabel nxLicLbl = new JLabel();
	private final JButton startLicBut = new JButton();
	private final JButton delSettingBut = new JButton();
	private final JButton dslsLicenseBut = new JButton();
	/**
	 * The tty choices; setSelectedTty treats a numeric string as an index into these items.
	 */
	private final JComboBox spaceBox = new JComboBox();
	private final Border border = BorderFactory.createEtchedBorder();
	private final TitledBorder titledBorder = BorderFactory.createTitledBorder(border);
	/**
	 * Public and static, and replaced with a fresh combo box each time getLicList runs;
	 * getCv5StartLic and setCv5StartLic work on the current instance.
	 */
	public static JComboBox licList = new JComboBox();
	/**
	 * Filled and refilled by getNxLicList; getCv5StartLic reads it instead of licList while nxView
	 * is true.
	 */
	private final static JComboBox nxLicList = new JComboBox();
	private final JLabel licLbl = new JLabel();
	private final JLabel appLbl = new JLabel();
	/**
	 * Holds the last array given to setAppListData.
	 */
	private static Object[] oblist = {};
	
	/**
	 * Taken from Cabum in the constructor; setAppListData and setAppListEnable need that
	 * assignment to have happened.
	 */
	private static JComboBox appPane;

	/**
	 * Shared by every panel; switches getCv5StartLic, getBackupDir and the backup, restore and
	 * delete actions between NX and CATIA.
	 */
	private static boolean nxView = false;

	/**
	 * @return the nxView
	 */
	public boolean isNxView() {
		return nxView;
	}

	/**
	 * @param nxView
	 *            the nxView to set
	 */
	public void setNxView(boolean nxView) {
		this.nxView = nxView;
	}

	/**
	 * Caches the text that getCv5StartLic last returned.
	 */
	public static String sStartlic;

	private CL_Tools_Licenseview lictools = null;
	/**
	 * Configuration document read for console visibility, the catusersettings show flag, DSLS
	 * license-name mapping and the DSLS license check.
	 */
	public final Document xCabumCfg;
	private final CL_XML xmlOp;
	private SplashScreenLoadingLic splashScreenLic;

	/**
	 * Fields and appPane are stored before setupLayout runs, because setupLayout positions appPane
	 * and reads the model and the configuration.
	 */
	public CabumStartoptionsPanel(CatiaV5Model model, CatiaV5View view, Cabum cabum, Document xCabumCfg, CL_XML xmlOp) {
		this.model = model;
		this.view = view;
		this.cabum = cabum;
		this.xCabumCfg = xCabumCfg;
		this.xmlOp = xmlOp;
		this.cabum = cabum;
		this.lictools = new CL_Tools_Licenseview();
		CabumStartoptionsPanel.appPane = cabum.getAppPane();
		// A fixed size goes with the null layout set in setupLayout, where every child is placed
		// by absolute bounds.
		setSize(280, 270);
		setupLayout();
		doLayout();
	}

	private void setupLayout() {
		// Runs first because it creates the licList instance that is positioned and added further
		// down.
		getLicList();
		this.nxLicLbl.setText(System.getProperty("cabum.nx.startoptionspanel.label.startLicLbl"));
		this.licLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));
		// With no layout manager, a component is placed only if setBounds was called on it, so the
		// non-Windows branch leaves several components at zero size.
		setLayout(null);
		setBorder(titledBorder);
		startLicBut.setFocusPainted(false);
		// An os.name starting with "w" selects the Windows layout. On other systems only the tty
		// label, local checkbox, start-license label and button, and settings button get bounds.
		if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
			showLokalCheck.setBounds(50, 40, 200, 25);
			spaceCheck.setBounds(50, 60, 200, 25);
			showConsoleCheck.setBounds(50, 95, 200, 25);
			this.startLicLbl.setBounds(50, 140, 200, 25);
			startLicBut.setBounds(50, 230, 200, 25);

			// licList and nxLicList share one rectangle, so which of them shows depends on
			// setLicVisible and setNxLicListVisible.
			nxLicList.setBounds(50, 175, 200, 25);
			licList.setBounds(50, 175, 200, 25);
			this.licLbl.setBounds(50, 150, 55, 25);
			this.nxLicLbl.setBounds(50, 150, 200, 25);

			delSettingBut.setBounds(50, 90, 200, 25);
			dslsLicenseBut.setBounds(50, 120, 200, 25);

			CabumStartoptionsPanel.appPane.setBounds(50, 230, 200, 25);
			this.appLbl.setBounds(50, 205, 200, 25);
			
			// visibility of the console checkbox comes from the configuration
			int check = getShowConsole(xCabumCfg);
			// getShowConsole returns only 1 or 0, so this is a plain show/hide switch.
			if (check > 0) {
				showConsoleCheck.setVisible(true);
			} else {
				showConsoleCheck.setVisible(false);
			}

			// Pushes the initial checkbox state into the model, so the model matches the UI before
			// the user ever clicks it.
			model.setCheckboxChecked(showConsoleCheck.isSelected());
			model.setCheckboxShow(showConsoleCheck.isVisible());
		} else {
			showLokalCheck.setBounds(60, 70, 200, 30);
			ttyLbl.setBounds(60, 45, 40, 30);
			this.startLicLbl.setBounds(60, 130, 200, 30);
			startLicBut.setBounds(60, 160, 200, 30);
			delSettingBut.setBounds(60, 195, 200, 30);
		}

		// These strings select the branches in actionPerformed; dslsLicenseBut and delSettingBut
		// get their own listeners below instead.
		spaceCheck.setActionCommand("space");
		showLokalCheck.setActionCommand("showLokal");
		showConsoleCheck.setActionCommand("showConsole");
		delSettingBut.setActionCommand("setting");
		startLicBut.setActionCommand("startLic");
		spaceBox.addActionListener(this);
		spaceBox.setActionCommand("spaceBox");
		startLicBut.addActionListener(this);
		spaceCheck.addActionListener(this);
		showLokalCheck.addActionListener(this);
		showConsoleCheck.addActionListener(this);

		// The license check runs on a new thread so the event thread stays free to paint the
		// splash screen. The splash is hidden and disposed once the check returns.
		dslsLicenseBut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				splashScreenLic = new SplashScreenLoadingLic(cabum);
				splashScreenLic.setVisible(true);
				new Thread() {
					@Override
					public void run() {
						int Freelics = checklic.CL_LicCheck_Licenseview(xCabumCfg, "", cabum, model);

						// Splashscreen ausblenden
						splashScreenLic.setVisible(false);
						splashScreenLic.dispose();

						// A result of -1 ends silently and -2 shows a license-server warning
						// first; any other value, for example 3, opens the modal license dialog.
						if (Freelics == -1 || Freelics == -2) {
							if (Freelics == -2) {
								JOptionPane.showMessageDialog(cabum,
										System.getProperty("cabum.framework.ui.dialog.licenseserver.error"),
										System.getProperty("cabum.framework.ui.dialog.title.licens.licenseserver.error"),
										JOptionPane.WARNING_MESSAGE);
								Freelics = -1;
							}
						} else {
							final JDialog dialog = new CL_Dialoge_Licenseview(cabum, true, cabum, model, xCabumCfg, xmlOp);
							dialog.setTitle(dslsLicenseBut.getText());
							dialog.setVisible(true);
						}
					}
				}.start();
			}
		});

		// A mouse listener rather than an action command is used so the popup can open just below
		// the button, at the button's height.
		delSettingBut.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				showUserPopupMenu(0, ((Component) e.getSource()).getBounds().height);
			}
		});

		// The chosen application is committed only when the popup closes while the box is enabled
		// and has a selection; it is written to the view's CabumModel.
		appPane.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				if (appPane.isEnabled() && appPane.getSelectedIndex() > -1) {
					view.getCabumModel().setCabumApp((net.mivovel.cabum.framework.model.CabumApp) appPane.getSelectedItem());
					appPane.setSelectedItem(appPane.getSelectedItem());
					System.out.println("INFO:\t\tausgewählte Anwendung: " + view.getCabumModel().getCabumApp().toString());
				}
			}

			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
			}
		}); // add entry to model to notify app selection

		add(this.nxLicLbl);

		add(this.licLbl);
		add(licList);
		add(nxLicList);

		add(this.appLbl);
		add(appPane);

		// the settings button is shown depending on the show attribute of catusersettings
		final Element el = xmlOp.getElemByName(xCabumCfg, "catusersettings");
		try {
			// ohne catusersettings wird der Button gezeigt
			final int show = (el == null) ? 1 : Integer.parseInt(el.getAttribute("show"));
			if (show > 0) {
				add(delSettingBut);
			}
		} catch (final NumberFormatException e) {
			System.out.println("FEHLER:\t\tKein gültiger Wert für show-Attribut bei catusersettings");
			add(delSettingBut);
		}

		// In DSLS mode the license button is added and licList is disabled, so the start license
		// cannot be picked from the list.
		if (cabum.isDSLSMode()) {
			add(dslsLicenseBut);
		}
		licList.doLayout();
		if (cabum.isDSLSMode()) {
			licList.setEnabled(false);
		}
		appPane.setFocusable(false);

		appPane.setRenderer(new ComboBoxRenderer());
		appPane.doLayout();
	}

	/**
	 * Clears appPane and adds each CabumApp in array order; it needs a constructed panel because
	 * appPane is set in the constructor.
	 */
	public static void setAppListData(CabumApp[] apps) {
		appPane.removeAllItems();
		oblist = apps;
		for (final Object obj : oblist) {
			appPane.addItem(obj);
		}
	}

	public static void setAppListEnable(boolean enable) {
		appPane.setEnabled(enable);
	}

	/**
	 * Selects and locks the console checkbox, or deselects and unlocks it.
	 * 
	 * @param show
	 */
	public static void setDisable(boolean show) {
		if (show) {
			showConsoleCheck.setSelected(true);
			showConsoleCheck.setEnabled(false);
		} else {
			showConsoleCheck.setSelected(false);
			showConsoleCheck.setEnabled(true);
		}

		showConsoleCheck.repaint();
	}

	/**
	 * Fills a new licList from CatiaV5Utilities.getLicenses. System.arraycopy into a String array
	 * throws ArrayStoreException if any element is not a String.
	 */
	private void getLicList() {
		final Object list[] = CatiaV5Utilities.getLicenses(model, cabum);
		final String slist[] = new String[list.length];
		String str;
		System.arraycopy(list, 0, slist, 0, list.length);
		licList = new JComboBox();

		for (int i = 0; i < slist.length; i++) {
			str = slist[i];
			// In DSLS mode each license name is replaced by the display name that
			// lictools.getcname derives from the configuration.
			if (cabum.isDSLSMode()) {
				str = lictools.getcname(this.xCabumCfg, str);
			}

			licList.addItem(str);

		}

		licList.setRenderer(new ComboBoxRenderer());

		licList.setFocusable(false);
		licList.addActionListener(this);
		licList.setActionCommand("lic");
		// A blank start license in the model leaves the default choice; otherwise the model's
		// start license is selected if the list holds an equal item.
		if (this.model.getStartLic().trim().isEmpty()) {
			licList.setSelectedItem(0);
		} else {
			licList.setSelectedItem(model.getStartLic());
		}
	}

	/**
	 * Refills nxLicList for the NX environment of the model and preselects the license last stored
	 * for that environment. The final selection is published to the view's CabumModel.
	 */
	public void getNxLicList() {

		NXEnv env = (NXEnv) model.getCabumEnv();
		NXLicense defaultLic = new NXLicense(
				System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"));
		NXLicense startLic = null;
		nxLicList.addItem(defaultLic);
		// Adding the default entry first and then removing from index 0 clears older entries while
		// the list is never empty. For example, [A, B] becomes [A, B, D] and then [D].
		while (nxLicList.getItemCount() > 1) {
			nxLicList.removeItemAt(0);
		}

		NXUtilities nx = new NXUtilities();
		ArrayList<NXLicense> list = nx.getNxLicenses(env);

		for (NXLicense lic : list) {
			nxLicList.addItem(lic);
			// The last used license is looked up in getLastLics under the environment's toString
			// key and compared by toString; if several match, the last one in the list wins.
			if (lic.toString().equals(model.getLastLics().get(env.toString()))) {
				startLic = lic;
			}
		}

		if (startLic != null) {
			nxLicList.setSelectedItem(startLic);
		} else {
			nxLicList.setSelectedItem(defaultLic);
		}

		nxLicList.setRenderer(new ComboBoxRenderer());

		nxLicList.setFocusable(false);
		// bei jedem Aufruf neu, aber nur einmal angemeldet
		nxLicList.removeActionListener(this);
		nxLicList.addActionListener(this);
		nxLicList.setActionCommand("nxlic");
		view.getCabumModel().setNX_Lic((NXLicense) nxLicList.getSelectedItem());
	}

	/**
	 * Reads the checkbox attribute of the last console element.
	 * 
	 * @return 1 if the console checkbox is to be shown or no console element
	 *         exists, otherwise 0
	 */
	private static int getShowConsole(Document xCabumCfg) {
		// Reads the checkbox attribute of a console element. "2" gives 1, while "0" or "-1" gives
		// 0, and an empty or non-numeric value prints an error and gives 0.
		final Element element = (Element) xCabumCfg.getDocumentElement().getElementsByTagName("console")
				.item(xCabumCfg.getElementsByTagName("console").getLength() - 1);
		int show;
		int ret = 0;

		if (element != null) {
			try {
				show = Integer.parseInt(element.getAttribute("checkbox"));
				if (show > 0) {
					ret = 1;
				}
			} catch (final NumberFormatException e) {
				System.out.println("FEHLER:\t\tKein gültiger Wert für show-Attribut bei console");
				ret = 0;
			}
		} else {
			ret = 1;
		}

		return ret;
	}

	/**
	 * Each menu item routes back through actionPerformed with its command: delete, restore, backup
	 * or delSaved.
	 */
	private void showUserPopupMenu(int x, int y) {
		JMenuItem item;
		final JPopupMenu menu = new JPopupMenu();
		item = new JMenuItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.delSettings"));
		item.addActionListener(this);
		item.setActionCommand("delete");
		menu.add(item);
		item = new JMenuItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.restoreSettings"));
		item.addActionListener(this);
		item.setActionCommand("restore");
		menu.add(item);
		item = new JMenuItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.backupSettings"));
		item.addActionListener(this);
		item.setActionCommand("backup");
		menu.add(item);
		item = new JMenuItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.deleteSavedSettings"));
		item.addActionListener(this);
		item.setActionCommand("delSaved");
		menu.add(item);
		menu.show(delSettingBut, x, y);
	}

	/**
	 * A value of 0 or less removes the checkbox. 1 adds it unselected, 2 adds it selected, and 3
	 * or more also adds it unselected.
	 */
	public void setShowLokal(int i) {
		if (i >= 1) {
			add(showLokalCheck);
			if (i == 2) {
				showLokalCheck.setSelected(true);
			} else {
				showLokalCheck.setSelected(false);
			}
		} else {
			remove(showLokalCheck);
		}
	}

	/**
	 * Clears the tty box and reloads the start license.
	 */
	public void loadCombo() {
		spaceBox.removeAllItems();
		loadConfig();
	}

	/**
	 * Determines the start license and selects it in the license list.
	 */
	private void loadConfig() {
		String startLic = null;
		if (cabum.isDSLSMode()) {
			CabumEnv env = model.getCabumEnv();
			if (env != null) {
				final String envName = env.getEnvName();
				final String EnvProjectName = CatiaV5Utilities.buildLastLicCabum(env.toString(), envName);

				// Scans the keys for an exact match with the key built by buildLastLicCabum from
				// the environment's name and toString.
				for (final Iterator<String> keyIterator = model.getLastLics().keySet().iterator(); keyIterator.hasNext();) {
					final String HM_Name = keyIterator.next();

					if (HM_Name.equals(EnvProjectName)) {
						startLic = model.getLastLics().get(HM_Name);
						break;
					}
				}
			}

			if (startLic == null) {
				startLic = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
			}

			startLic = lictools.getcname(xCabumCfg, startLic);

		} else {
			startLic = CatiaV5Utilities.getLicStatus(model, cabum);
		}
		startLicLbl.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl")
						+ startLic);
		startLicBut.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl")
						+ startLic);
		// In DSLS mode the license is inserted at index 0, so the following setSelectedItem finds
		// a matching entry.
		if (cabum.isDSLSMode()) {
			licList.insertItemAt(startLic, 0);
		}
		licList.setSelectedItem(startLic);

		String selectedLic = (String) licList.getSelectedItem();
		if (!selectedLic.isEmpty()) {
			// When the model uses the old start-license form, license "X" becomes
			// "C:/catia/sct/pro/Config/StartLic/X.CATSettings", and the "without start license"
			// text becomes an empty path.
			if (model.isStartLicOld()) {
				if (!selectedLic.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
					final String dir = "C:/catia/sct/pro/Config/StartLic";
					model.setStartLic(dir + "/" + selectedLic + ".CATSettings");
				} else {
					model.setStartLic("");
				}
			}
		}
	}

	/**
	 * Returns the label text, which starts with the localized label prefix, not the bare license
	 * name.
	 */
	public String getStartLic() {
		return startLicLbl.getText();
	}

	public void setSpaceSelected(boolean select) {
		spaceCheck.setSelected(select);
	}

	/**
	 * Values starting with "/dev" are used as they are. "1" becomes the item at index 1 if one
	 * exists, and a non-numeric string prints a stack trace and is used unchanged.
	 */
	public void setSelectedTty(String tty) {
		if (!tty.startsWith("/dev")) {
			try {
				// ein Index ohne Eintrag lässt den Wert, wie er ist
				final String item = (String) spaceBox.getItemAt(Integer.parseInt(tty));
				if (item != null) {
					tty = item;
				}
			} catch (final NumberFormatException e) {
				e.printStackTrace(System.out);
			}
		}

		spaceBox.setSelectedItem(tty);
		model.setType(tty);
		System.out.println("INFO:\t\tTTy " + model.getType());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final String cmd = e.getActionCommand();
		if (cmd.equals("space")) {
			model.setSpace(spaceCheck.isSelected());
		} else if (cmd.equals("delete")) {
			deleteSettings();
		} else if (cmd.equals("backup")) {
			backupSettings();
		} else if (cmd.equals("restore")) {
			restoreSettings();
		} else if (cmd.equals("showConsole")) {
			model.setCheckboxChecked(showConsoleCheck.isSelected());
			model.setCheckboxShow(showConsoleCheck.isVisible());
		} else if (cmd.equals("delSaved")) {
			deleteSavedSettings();
		} else if (cmd.equals("showLokal")) {
			view.initWithOption(showLokalCheck.isSelected());
		} else if (cmd.equals("lic")) {
			// In DSLS mode the shown display name is mapped back through lictools.getname before
			// it is turned into a start-license value.
			String LicName = (String) licList.getSelectedItem();
			if (cabum.isDSLSMode()) {
				LicName = lictools.getname(this.xCabumCfg, LicName);
			}
			if (!LicName.isEmpty()) {
				// Old form: a fixed StartLic directory path, or empty for the default text. New
				// form: the default text gives an empty value, or the text itself in DSLS mode.
				if (model.isStartLicOld()) {
					if (!LicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
						final String dir = "C:/catia/sct/pro/Config/StartLic";
						model.setStartLic(dir + "/" + LicName + ".CATSettings");
					} else {
						model.setStartLic("");
					}
				} else {
					if (LicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
						if (cabum.isDSLSMode()) {
							model.setStartLic(LicName);
						} else {
							model.setStartLic("");
						}
					} else {
						// With CATMY_LOC_CATIA set to D:\loc and license "ABC", the result is
						// D:\loc\all\licenses\catia\ABC\Licensing.CATSettings.
						model.setStartLic(System.getenv("CATMY_LOC_CATIA") + "\\all\\licenses\\catia\\" + LicName
								+ "\\Licensing.CATSettings");
					}
				}

				// Each accepted choice is recorded in lastLics, marks the start license as defined
				// and makes the view re-evaluate its start button.
				model.setLastLics(lictools.appendMap(model, LicName));
				model.setStartLicDefined(true);
				view.checkV5StartButton();
			}
		} else if (cmd.equals("nxlic")) {
			// The chosen NXLicense object is stored in the model before its name is checked; an
			// empty name stops lastLics and the start button from being updated.
			final String LicName = ((NXLicense) nxLicList.getSelectedItem()).getName();
			model.setNX_Lic(((NXLicense) nxLicList.getSelectedItem()));
			if (!LicName.isEmpty()) {
				if (LicName.equalsIgnoreCase(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"))) {
					model.setNX_Lic(((NXLicense) nxLicList.getSelectedItem()));
				}
				model.setLastLics(lictools.appendMap(model, LicName));
				model.setStartLicDefined(true);
				view.checkV5StartButton();
			}
		} else if (cmd.equals("startLic")) {
			// Only a non-empty dialog result changes anything. It is stored as the start license
			// and shown on both the label and the button.
			final CatiaV5LicenseDialog lic = new CatiaV5LicenseDialog(null, cabum);
			if (!lic.getResult().isEmpty()) {
				model.setLastLics(lictools.appendMap(model, lic.getResult()));
				model.setStartLic(lic.getResult());
				model.setStartLicDefined(true);
				view.checkV5StartButton();
				startLicLbl.setText(
						System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl")
								+ model.getStartLic());
				startLicBut.setText(
						System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl")
								+ model.getStartLic());
			}
		} else if (cmd.equals("spaceBox")) {
			// Only on non-Windows systems does the tty box set the model's type; a change on
			// Windows is ignored.
			if (!System.getProperty("os.name").toLowerCase().startsWith("w")) {
				if (spaceBox.getSelectedIndex() > -1) {
					model.setType(spaceBox.getSelectedItem().toString());
				}
			}
		}
	}

	public void setLicVisible(boolean bool) {
		licLbl.setVisible(bool);
		licList.setVisible(bool);
	}

	public void setNxLicListVisible(boolean bool) {
		nxLicLbl.setVisible(bool);
		nxLicList.setVisible(bool);
		nxLicList.doLayout();
	}

	public void setLocalEnvsVisible(boolean bool) {
		showLokalCheck.setVisible(bool);
	}

	public void setUsersettingsVisible(boolean bool) {
		delSettingBut.setVisible(bool);
	}

	public void setDslslizenverwaltungVisible(boolean bool) {
		dslsLicenseBut.setVisible(bool);
	}

	/**
	 * Returns the selected NX license while nxView is true, otherwise the selected CATIA license,
	 * and caches the result in sStartlic.
	 */
	public static String getCv5StartLic() {
		if (nxView) {
			sStartlic = nxLicList.getSelectedItem().toString();
		} else {
			sStartlic = licList.getSelectedItem().toString();
		}
		return sStartlic;
	}

	/**
	 * In DSLS mode the list is reduced to sLic alone and selected. Otherwise the last
	 * case-insensitive match is selected; for example "abc" selects "ABC", and no match leaves the
	 * selection unchanged.
	 */
	public static void setCv5StartLic(String sLic) {
		if (cabum.isDSLSMode()) {
			licList.addItem(sLic);
			while (licList.getItemCount() > 1) {
				licList.removeItemAt(0);
			}
			licList.setSelectedIndex(0);
		} else {
			int Index = -1;
			for (int i = 0; i < licList.getItemCount(); i++) {
				if (licList.getItemAt(i).toString().toLowerCase().equals(sLic.toLowerCase())) {
					Index = i;
				}
			}
			if (Index > -1) {
				licList.setSelectedIndex(Index);
			}
		}
	}

	/**
	 * Every caption comes from a system property holding the localized text; only the tty label is
	 * fixed.
	 */
	public void setLanguage() {
		this.delSettingBut.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.button.settings"));
		this.startLicBut.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.button.startLic"));
		this.dslsLicenseBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.button.dslslicenses"));
		this.spaceCheck.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.checkbox.space"));
		this.showLokalCheck.setText(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.showLokal"));
		this.showConsoleCheck.setText(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.showConsole"));
		this.titledBorder.setTitle(
				System.getProperty("cabum.catiav5.startoptionspanel.border.title"));
		this.startLicLbl.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));
		this.nxLicLbl.setText(
				System.getProperty("cabum.nx.startoptionspanel.label.startLicLbl"));
		this.licLbl.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));
		this.appLbl.setText(
				System.getProperty("cabum.catiav5.startoptionspanel.label.appLabel"));
		this.ttyLbl.setText("TTY:");
	}

	/**
	 * Asks the utilities for the "NX" or "CATIA" backup directory. If it returns null, an error
	 * dialog appears and null is returned, and each caller then does nothing.
	 */
	private File getBackupDir() {
		JFileChooser chooser = null;
		String cad;
		if (nxView) {
			cad = "NX";
		} else {
			cad = "CATIA";
		}
		final File backupDir = CatiaV5Utilities.getBackupSettingDir(cad);
		if (backupDir == null) {
			JOptionPane.showMessageDialog(null,
					System.getProperty("cabum.catiav5.startoptionspanel.noUserSettingsDir"),
					"Cabum - Error", JOptionPane.ERROR_MESSAGE);
		}
		return backupDir;
	}

	/**
	 * Offers a default backup name of environment, underscore and timestamp, then backs up into
	 * that folder under the backup directory.
	 */
	private void backupSettings() {
		final File dir = getBackupDir();
		final String cabumEnv = model.getCabumEnv().toString();
		final String timeStamp = CatiaV5Utilities.getTimeStamp();
		final String defaultValue = cabumEnv + "_" + timeStamp;

		if (dir != null) {
			final CatiaV5SettingDialog dia = new CatiaV5SettingDialog(null,
					System.getProperty("cabum.catiav5.startoptionspanel.dialog.inputIdent"),
					true, dir, defaultValue);
			final String ident = dia.getResult();

			if ((ident != null) && !ident.isEmpty()) {
				final File file = new File(dir.getAbsolutePath() + "/" + ident);
				// An existing folder needs confirmation and is reused if confirmed; a missing
				// folder is created before the backup call.
				if (file.exists()) {
					final int ret = JOptionPane.showConfirmDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupError"),
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupErrorTtl"),
							JOptionPane.OK_CANCEL_OPTION);
					// Closing the dialog returns CLOSED_OPTION, not CANCEL_OPTION, so only the
					// cancel button stops the backup here.
					if (ret == JOptionPane.CANCEL_OPTION) {
						return;
					}
				} else {
					file.mkdirs();
				}
				final boolean backuped;
				if (nxView) {
					backuped = NXUtilities.backupSettings(model, file);
				} else {
					backuped = CatiaV5Utilities.backupSettings(model, file);
				}

				if (backuped) {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupEnd"),
							"CABUM", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupFailure"),
							"CABUM", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Lets the user pick a saved backup, deletes it through the NX or CATIA utilities and reports
	 * the result; an empty choice does nothing.
	 */
	private void deleteSavedSettings() {
		final File dir = getBackupDir();
		if (dir != null) {
			String tmp;
			final CatiaV5SettingDialog dia = new CatiaV5SettingDialog(null,
					System.getProperty("cabum.catiav5.startoptionspanel.dialog.restDiaLbl"),
					false, dir, "");
			tmp = dia.getResult();
			if (!tmp.isEmpty()) {
				boolean delSaved;
				final File file = new File(dir.getAbsolutePath() + "/" + tmp);
				if (nxView) {
					delSaved = NXUtilities.deleteSavedSettings(file);
				} else {
					delSaved = CatiaV5Utilities.deleteSavedSettings(file);
				}

				if (delSaved) {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSavedSettingsRes"),
							"CABUM", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSavedSettingsFailure"),
							"CABUM", JOptionPane.ERROR_MESSAGE);

				}
			}
		}
	}

	/**
	 * Current settings are deleted before the chosen backup is restored. Because &&
	 * short-circuits, a failed delete skips the restore and reports failure.
	 */
	private void restoreSettings() {
		final File dir = getBackupDir();
		if (dir != null) {
			String tmp;
			final CatiaV5SettingDialog dia = new CatiaV5SettingDialog(null,
					System.getProperty("cabum.catiav5.startoptionspanel.dialog.restDiaLbl"),
					false, dir, "");
			tmp = dia.getResult();
			if (!tmp.isEmpty()) {
				boolean restored;
				final File file = new File(dir.getAbsolutePath() + "/" + tmp);
				if (nxView) {
					restored = NXUtilities.deleteSettings(model) && NXUtilities.restoreSettings(model, file);
				} else {
					restored = CatiaV5Utilities.deleteSettings(model) && CatiaV5Utilities.restoreSettings(model, file);
				}
				if (restored) {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.restoreEnd"),
							"CABUM", JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this,
							System.getProperty("cabum.catiav5.startoptionspanel.dialog.restoreFailure"),
							"CABUM", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

	}

	/**
	 * Deletes the current user settings only after a Yes answer, then reports success or failure.
	 */
	private void deleteSettings() {
		int res;
		res = JOptionPane.showConfirmDialog(this,
				System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettings"),
				"UserSettings", JOptionPane.YES_NO_OPTION);
		if (res == JOptionPane.YES_OPTION) {
			boolean deleted;
			if (nxView) {
				deleted = NXUtilities.deleteSettings(model);
			} else {
				deleted = CatiaV5Utilities.deleteSettings(model);
			}
			if (deleted) {
				JOptionPane.showMessageDialog(this,
						System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsRes"),
						"CABUM", JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this,
						System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsFailure"),
						"CABUM", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
