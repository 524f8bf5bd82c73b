/*
 * Swing panel of start options: a start-license combo, a second license combo for the NX view, an
 * application combo taken from the frame, console and local-environment checkboxes, a popup menu
 * to delete, back up, restore or remove saved user settings, and, in DSLS mode, a button that
 * opens a license view. The constructor stores model, view and config, then runs setupLayout,
 * which fills the license list, positions components absolutely and wires listeners. Most user
 * actions arrive in actionPerformed, which dispatches on action-command strings, writes the choice
 * into the model and saves last-used licenses. Several components and flags are static, so the
 * static methods act on what the latest constructed panel installed; called before any
 * construction, appPane and cabum are still null.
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
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CL_LicCheck_Licenseview;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.control.CL_Utilities_Licenseview;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.ui.CL_Dialog_Licenseserver;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;
import net.mivovel.cabum.nx.model.CL_NXLicense;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Panel_CabumStartoptions extends JPanel implements ActionListener {
    /**
     * Static so the static setCv5StartLic can test DSLS mode; each constructor call overwrites it.
     */
    private static CL_Frame_Cabum cabum = null;
    private final CL_LicCheck_Licenseview checklic = new CL_LicCheck_Licenseview();
    private CL_CabuModel_CatiaV5 model = null;
    private CL_CabumView_CatiaV5 view = null;
    private final JCheckBox spaceCheck = new JCheckBox();
    private final JCheckBox showLokalCheck = new JCheckBox();
    /**
     * Static so setDisable can lock or release the console option without a panel reference; every
     * panel shares this one box.
     */
    private static final JCheckBox SHOW_CHECK_BOX = new JCheckBox();
    private final JLabel ttyLbl = new JLabel();
    private final JLabel startLicLbl = new JLabel();
    private final JLabel nxLicLbl = new JLabel();
    private final JButton startLicBut = new JButton();
    private final JButton delSettingBut = new JButton();
    private final JButton dslsLicenseBut = new JButton();
    private final JComboBox spaceBox = new JComboBox();
    private final Border border = BorderFactory.createEtchedBorder();
    private final TitledBorder titledBorder = BorderFactory.createTitledBorder(border);
    /**
     * getLicList replaces this with a newly filled combo during setupLayout, before it is added to
     * the panel, so outside code must read the field after construction to reach the list that is
     * shown.
     */
    public static JComboBox licList = new JComboBox();
    /**
     * Shared by all panels; getNxLicList refills it in place instead of replacing it.
     */
    private static final JComboBox NX_LICLIST = new JComboBox();
    private final JLabel licLbl = new JLabel();
    /**
     * Taken from the frame in the constructor; the static setAppListData and setAppListEnable act
     * on it.
     */
    private static JComboBox appPane;
    private final JLabel appLbl = new JLabel();
    /**
     * Holds the array last passed to setAppListData.
     */
    private static Object[] oblist = {};
    /**
     * Static switch: true selects the CL_Utilities_NX helpers and NX_LICLIST, false the
     * CL_Utilities_CatiaV5 helpers and licList, in the settings actions, getBackupDir and
     * getCv5StartLic.
     */
    private static boolean nxView = false;
    /**
     * Caches the text last returned by getCv5StartLic.
     */
    public static String sStartlic;
    private CL_Utilities_Licenseview lictools = null;
    public final Document xCabumCfg;
    private final CL_XML xmlOp;
    private CL_Window_SplashScreenLoadingLic splashScreenLic;

    public boolean isNxView() {

        return nxView;

    }

    public void setNxView(boolean nxViews) {

        nxView = nxViews;

    }

    /**
     * Fields, lictools and appPane are set before setupLayout, because setupLayout reads model,
     * xCabumCfg, xmlOp, lictools and appPane; calling it earlier would dereference nulls.
     */
    public CL_Panel_CabumStartoptions(CL_CabuModel_CatiaV5 model, CL_CabumView_CatiaV5 view, CL_Frame_Cabum cabum, Document xCabumCfg, CL_XML xmlOp) {

        this.model = model;
        this.view = view;
        this.xCabumCfg = xCabumCfg;
        this.xmlOp = xmlOp;
        CL_Panel_CabumStartoptions.cabum = cabum;
        lictools = new CL_Utilities_Licenseview();

        appPane = cabum.getAppPane();

        setupLayout();

    }

    /**
     * Uses a null layout, so each component appears only where its setBounds places it; the
     * Windows test is os.name in lower case starting with "w".
     */
    private void setupLayout() {

        this.setSize(280, 270);
        // Runs first so licList already refers to the new, filled combo when its bounds are set
        // and it is added below.
        getLicList();
        nxLicLbl.setText(System.getProperty("cabum.nx.startoptionspanel.label.startLicLbl"));
        licLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));

        this.setLayout(null);
        this.setBorder(titledBorder);
        startLicBut.setFocusPainted(false);

        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            showLokalCheck.setBounds(50, 40, 200, 25);
            spaceCheck.setBounds(50, 60, 200, 25);
            SHOW_CHECK_BOX.setBounds(50, 95, 200, 25);
            startLicLbl.setBounds(50, 140, 200, 25);
            startLicBut.setBounds(50, 230, 200, 25);
            // NX_LICLIST and licList, like nxLicLbl and licLbl, share the same bounds;
            // setLicVisible and setNxLicListVisible decide which pair shows.
            NX_LICLIST.setBounds(50, 175, 200, 25);
            licList.setBounds(50, 175, 200, 25);
            licLbl.setBounds(50, 150, 55, 25);
            nxLicLbl.setBounds(50, 150, 200, 25);

            delSettingBut.setBounds(50, 90, 200, 25);
            dslsLicenseBut.setBounds(50, 120, 200, 25);
            appPane.setBounds(50, 230, 200, 25);
            appLbl.setBounds(50, 205, 200, 25);
            // The console box is shown only when getShowConsole returns 1, and its state and
            // visibility are copied into the model at once, so the model holds them before any
            // click.
            int check = getShowConsole(xCabumCfg);

            if (check > 0) {
                SHOW_CHECK_BOX.setVisible(true);
            } else {
                SHOW_CHECK_BOX.setVisible(false);
            }
            model.setCheckboxChecked(SHOW_CHECK_BOX.isSelected());
            model.setCheckboxShow(SHOW_CHECK_BOX.isVisible());
        }
        else {
            // Off Windows only these five components are positioned; the others keep the bounds
            // they already have.
            showLokalCheck.setBounds(60, 70, 200, 30);
            ttyLbl.setBounds(60, 45, 40, 30);
            startLicLbl.setBounds(60, 130, 200, 30);
            startLicBut.setBounds(60, 160, 200, 30);
            delSettingBut.setBounds(60, 195, 200, 30);

        }
        // These commands are the keys actionPerformed dispatches on; licList and NX_LICLIST get
        // their listeners in getLicList and getNxLicList, the popup items in showUserPopupMenu.
        spaceCheck.setActionCommand("space");
        showLokalCheck.setActionCommand("showLokal");
        SHOW_CHECK_BOX.setActionCommand("showConsole");
        delSettingBut.setActionCommand("setting");
        startLicBut.setActionCommand("startLic");
        spaceBox.addActionListener(this);
        spaceBox.setActionCommand("spaceBox");
        startLicBut.addActionListener(this);
        spaceCheck.addActionListener(this);
        showLokalCheck.addActionListener(this);
        SHOW_CHECK_BOX.addActionListener(this);

        // The license check runs on its own thread so the splash window can show meanwhile. Any
        // result other than -1 and -2 opens the license view dialog; -2 opens the license-server
        // dialog and afterwards, on the event thread, sets licList to the "without start license"
        // text through setCv5StartLic; -1 only closes the splash.
        dslsLicenseBut.addActionListener(e1 -> {

            splashScreenLic = new CL_Window_SplashScreenLoadingLic(cabum);
            splashScreenLic.setVisible(true);
            new Thread (){
            public void run()
            {

                int Freelics = checklic.CL_LicCheck_Licenseview(xCabumCfg,"",cabum,model);
                splashScreenLic.setVisible(false);
                splashScreenLic.dispose();
                if (Freelics!=-1 && Freelics!=-2) {

                    JDialog licenseview = new CL_Dialog_Licenseview(cabum,true,cabum,model,xCabumCfg,xmlOp);
                    licenseview.setTitle(dslsLicenseBut.getText());
                    licenseview.setVisible(true);
                }
                else if (Freelics==-2)
                {
                    CL_Dialog_Licenseserver dls = new CL_Dialog_Licenseserver(cabum,true);
                    dls.setVisible(true);
                    SwingUtilities.invokeLater(() -> setCv5StartLic(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic")));
                }
            }}.start();

        });

        // Handled as a mouse click rather than an action so the popup can be placed at y equal to
        // the button height, just below the button.
        delSettingBut.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                showUserPopupMenu(0, ((Component) e.getSource()).getBounds().height);
            }
        });

        appPane.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                // Only when the popup closes on an enabled combo with a selection is the chosen
                // CL_CabumApp written into the view's model; otherwise nothing changes.
                if (appPane.isEnabled() && appPane.getSelectedIndex() > -1) {

                    view.getCabumModel().setCabumApp((CL_CabumApp) appPane.getSelectedItem());

                    appPane.setSelectedItem(appPane.getSelectedItem());
                    System.out.println("INFO:\t\tausgew\u00e4hlte Anwendung: " + view.getCabumModel().getCabumApp().toString());
                }
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

        });
        add(nxLicLbl);
        add(licLbl);
        add(licList);
        add(NX_LICLIST);
        add(appLbl);
        add(appPane);
        // The last <catusersettings> element decides. The settings button is added when "show" is
        // positive, when the attribute does not parse as a number or when there is no such
        // element, and is left out when it is 0 or negative.
        Element el = xmlOp.getElemByName(xCabumCfg, "catusersettings");
        try
        {
            int show = (el == null) ? 1 : Integer.parseInt(el.getAttribute("show"));
            if (show > 0) {
                add(delSettingBut);
            }
        }
        catch (NumberFormatException e)
        {
            System.out.println("FEHLER:\t\tKein g\u00fcltiger Wert f\u00fcr show-Attribut bei catusersettings");
            add(delSettingBut);
        }

        // In DSLS mode the license button is added and licList is disabled, so the list then
        // changes only through code such as setCv5StartLic and loadConfig.
        if (cabum.isDSLSMode()) {
            add(dslsLicenseBut);
        }

        licList.doLayout();
        if (cabum.isDSLSMode()) {
            licList.setEnabled(false);
        }
        appPane.setFocusable(false);
        CL_Label_ComboBoxRenderer renderer = new CL_Label_ComboBoxRenderer();
        appPane.setRenderer(renderer);
        appPane.doLayout();

        doLayout();
    }

    /**
     * Needs a constructed panel, since appPane is set in the constructor. Clears the combo and
     * adds each entry in order; an empty array leaves it empty.
     */
    public static void setAppListData(CL_CabumApp[] apps) {

        appPane.removeAllItems();
        oblist = apps;
        for (Object obj : oblist) {
            appPane.addItem(obj);
        }
    }

    public static void setAppListEnable(boolean enable) {

        appPane.setEnabled(enable);
    }

    /**
     * true checks and locks the console box, false unchecks and unlocks it. setSelected fires no
     * action event, so the model keeps its previous checkbox values until the next "showConsole"
     * action.
     */
    public static void setDisable(boolean show) {

        if (show) {
            SHOW_CHECK_BOX.setSelected(true);
            SHOW_CHECK_BOX.setEnabled(false);
        } else {
            SHOW_CHECK_BOX.setSelected(false);
            SHOW_CHECK_BOX.setEnabled(true);
        }

        SHOW_CHECK_BOX.repaint();

    }

    /**
     * Builds a fresh licList from CL_Utilities_CatiaV5.getLicenses. In DSLS mode each name is
     * mapped by lictools.getcname before it is added, so the combo holds mapped names that
     * actionPerformed maps back with getname.
     */
    private void getLicList() {

        Object[] list = CL_Utilities_CatiaV5.getLicenses(model, cabum);
        String[] slist = new String[list.length];

        // arraycopy throws ArrayStoreException if any returned element is not a String.
        System.arraycopy(list, 0, slist, 0, list.length);
        licList = new JComboBox();

        for (String str : slist) {
            if (cabum.isDSLSMode()) {
                str = lictools.getcname(xCabumCfg, str);

            }

            // Items are added before the listener below is attached, so filling the list sends
            // nothing to actionPerformed; the first item added becomes the selection.
            licList.addItem(str);

        }

        licList.setRenderer(new CL_Label_ComboBoxRenderer());
        licList.setFocusable(false);
        licList.addActionListener(this);
        licList.setActionCommand("lic");

        // model.getStartLic() must not be null, because trim is called on it.
        if (model.getStartLic().trim().isEmpty()) {
            licList.setSelectedItem(0);
        } else {
            licList.setSelectedItem(model.getStartLic());
        }
    }
    /**
     * Refills the shared NX_LICLIST from CL_Utilities_NX.getNxLicenses and preselects the license
     * last used for the current environment, falling back to a new "without start license" entry;
     * the selection is then written into the view's model. The model's environment must be a
     * CL_CabumEnv_NX, or the cast throws ClassCastException.
     */
    public void getNxLicList() {

        // Detached while the entries are replaced so these changes do not reach the "nxlic"
        // branch.
        NX_LICLIST.removeActionListener(this);
        CL_CabumEnv_NX env = ((CL_CabumEnv_NX) model.getCabumEnv());

        CL_NXLicense defaultLic = new CL_NXLicense(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"));
        CL_NXLicense startLic = null;
        // The new default is appended before old entries are removed, so the combo never empties
        // during the swap: [A, B] becomes [A, B, D], then, removing index 0 twice, [D].
        NX_LICLIST.addItem(defaultLic);
        while(NX_LICLIST.getItemCount()>1)
        {
            NX_LICLIST.removeItemAt(0);
        }
        CL_Utilities_NX nx = new CL_Utilities_NX();
        ArrayList<CL_NXLicense> list = nx.getNxLicenses(env);

        for(CL_NXLicense lic: list)
        {
            NX_LICLIST.addItem(lic);
            // Compared with the last license stored under env.toString() in the model's map; if
            // several match, the last one wins.
            if(lic.toString().equals(model.getLastLics().get(env.toString())))
            {
                startLic = lic;
            }

        }
        CL_Label_ComboBoxRenderer renderer = new CL_Label_ComboBoxRenderer();
        NX_LICLIST.setRenderer(renderer);
        NX_LICLIST.setFocusable(false);
        // bei jedem Aufruf neu, aber nur einmal angemeldet
        NX_LICLIST.removeActionListener(this);
        NX_LICLIST.addActionListener(this);
        NX_LICLIST.setActionCommand("nxlic");
        if(startLic!=null)
        {
            NX_LICLIST.setSelectedItem(startLic);
        }
        else
        {
            NX_LICLIST.setSelectedItem(defaultLic);
        }

        // Written into the model directly, so the model holds the selection even if no event
        // reaches actionPerformed.
        view.getCabumModel().setNX_Lic((CL_NXLicense)NX_LICLIST.getSelectedItem());


    }


    /**
     * Returns 1 when there is no console element or its checkbox attribute is positive, else 0:
     * checkbox="2" gives 1, "0" or "-1" gives 0, and a missing or non-numeric attribute is logged
     * and gives 0, unlike the settings button, which stays when its attribute cannot be parsed.
     */
    private static int getShowConsole(Document xCabumCfg) {

        // The index is the count of console elements in the whole document minus one, so the last
        // one is taken; with none the index is -1 and item returns null.
        Element element = (Element) xCabumCfg.getDocumentElement().getElementsByTagName("console").item(xCabumCfg.getElementsByTagName("console").getLength() - 1);


        int ret = 0;
        if (element != null) {
            try
            {

                int show = Integer.parseInt(element.getAttribute("checkbox"));
                ret = 0;
                if (show > 0) {
                    ret = 1;
                }
            }
            catch (NumberFormatException e)
            {
                System.out.println("FEHLER:\t\tKein g\u00fcltiger Wert f\u00fcr show-Attribut bei console");
                ret = 0;
            }

        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * Builds a new menu on each click with four entries whose commands actionPerformed routes to
     * deleteSettings, restoreSettings, backupSettings and deleteSavedSettings, and shows it at (x,
     * y) relative to delSettingBut.
     */
    private void showUserPopupMenu(int x, int y) {

        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.delSettings"));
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
     * 0 or less removes the local-environment box; 1 or more adds it, checked only for exactly 2,
     * so 1 or 3 add it unchecked. setSelected fires no action event, so view.initWithOption is not
     * called here.
     */
    public void setShowLokal(int i) {

        if (i >= 1) {
            add(showLokalCheck);
            if (i == 2) {
                showLokalCheck.setSelected(true);
            } else {
                showLokalCheck.setSelected(false);
            }
        } else
        {
            remove(showLokalCheck);
        }
    }

    /**
     * Clears spaceBox, then reloads the start-license display.
     */
    public void loadCombo() {

        spaceBox.removeAllItems();
        loadConfig();
    }

    /**
     * Works out the start license to show. In DSLS mode it looks up the last license saved for the
     * current environment under the key from buildLastLicCabum and maps it with getcname;
     * otherwise it asks getLicStatus. With no result it falls back to the "without start license"
     * text.
     */
    private void loadConfig() {


        String startLic = null;
        String selectedLic = null;
        if (cabum.isDSLSMode()) {
            CL_CabumEnv env = model.getCabumEnv();
            if (env != null) {
                String envName = env.getEnvName();
                // last license used for this environment/project
                String EnvProjectName = CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), envName);
                // Takes the entry whose key equals the built key; with none, or with no
                // environment, startLic stays null.
                for (Iterator<String> iterator = model.getLastLics().keySet().iterator(); iterator.hasNext();) {
                    String HM_Name = iterator.next();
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
            startLic = CL_Utilities_CatiaV5.getLicStatus(model, cabum);
            if (startLic == null) {
                startLic = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
            }
            System.out.println(startLic);
        }

        // Label and button both get the label prefix followed by the license.
        startLicLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl") + startLic);
        startLicBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl") + startLic);

        if (cabum.isDSLSMode()) {
            // Inserted at the top so the DSLS name can be selected even if getLicList did not list
            // it; each call inserts one more entry.
            licList.insertItemAt(startLic, 0);

        }

        licList.setSelectedItem(startLic);

        selectedLic = (String) licList.getSelectedItem();
        // With old-style start licenses the model gets a file in the fixed StartLic folder, so a
        // selection "X" becomes "C:/catia/sct/pro/Config/StartLic/X.CATSettings"; the "without
        // start license" text, in any letter case, sets it to "".
        if (!selectedLic.isEmpty() && model.isStartLicOld()) {
            if (!selectedLic.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                String dir = "C:/catia/sct/pro/Config/StartLic";
                model.setStartLic(dir + "/" + selectedLic + ".CATSettings");
            } else {
                model.setStartLic("");
            }

        }

    }

    /**
     * Returns the label text, so the result carries the label prefix, not just the license name.
     */
    public String getStartLic() {

        return startLicLbl.getText();

    }

    public void setSpaceSelected(boolean select) {

        spaceCheck.setSelected(select);
    }

    /**
     * Values starting with "/dev" are used as given. The result is selected in spaceBox and stored
     * as the model type even when the box has no such entry, in which case the box keeps its old
     * selection. tty must not be null.
     */
    public void setSelectedTty(String tty) {

        if (!tty.startsWith("/dev")) {

            try {
                // A value not starting with /dev is treated as an index into spaceBox, so "2"
                // selects the third entry. A non-numeric value, or an index without an entry, is
                // used unchanged; a non-numeric one is also logged.
                String item = (String) spaceBox.getItemAt(Integer.parseInt(tty));
                if (item != null) {
                    tty = item;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace(System.out);
            }
        }
        spaceBox.setSelectedItem(tty);
        model.setType(tty);
        System.out.println("INFO:\t\tTTy " + model.getType());
    }

    /**
     * Sets every text from system properties. It resets startLicLbl to the bare prefix and
     * startLicBut to its own caption, so loadConfig or a "startLic" action must run afterwards to
     * show the license name again.
     */
    public void setLanguage() {

        delSettingBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.button.settings"));
        startLicBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.button.startLic"));
        dslsLicenseBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.button.dslslicenses"));
        spaceCheck.setText(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.space"));
        showLokalCheck.setText(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.showLokal"));
        SHOW_CHECK_BOX.setText(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.showConsole"));
        titledBorder.setTitle(System.getProperty("cabum.catiav5.startoptionspanel.border.title"));
        startLicLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));
        nxLicLbl.setText(System.getProperty("cabum.nx.startoptionspanel.label.startLicLbl"));
        licLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl"));
        appLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.appLabel"));
        ttyLbl.setText("TTY:");
    }

    /**
     * Picks "NX" or "CATIA" from nxView and asks CL_Utilities_CatiaV5 for the backup folder; when
     * there is none it shows an error and returns null, and each caller then stops.
     */
    private File getBackupDir() {

        JFileChooser chooser = null;
        File backupDir;

        String cad;
        if (nxView) {
            cad = "NX";
        } else {
            cad = "CATIA";
        }

        backupDir = CL_Utilities_CatiaV5.getBackupSettingDir(cad);

        if (backupDir == null) {
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.catiav5.startoptionspanel.noUserSettingsDir"), "Cabum - Error",
                    JOptionPane.ERROR_MESSAGE);

        }
        return backupDir;
    }

    /**
     * Proposes the environment name, "_" and a time stamp as backup name, so environment "E" and
     * stamp "S" give "E_S". model.getCabumEnv() must not be null, since it is read before the
     * folder check.
     */
    private void backupSettings() {

        File backupDir = getBackupDir();
        String cabumEnv = model.getCabumEnv().toString();
        String timeStamp = CL_Utilities_CatiaV5.getTimeStamp();
        String defaultValue = cabumEnv + "_" + timeStamp;
        if (backupDir != null) {
            String ident = null;
            CL_Dialog_CatiaV5Settings dia = new CL_Dialog_CatiaV5Settings(null, System.getProperty("cabum.catiav5.startoptionspanel.dialog.inputIdent"), true, backupDir, defaultValue);
            ident = dia.getResult();

            if (ident != null && !ident.isEmpty()) {
                boolean backuped = false;
                // A null or empty name ends without action; otherwise the backup goes into a
                // subfolder of that name. An existing folder brings up an OK/Cancel question where
                // only Cancel returns; a new one is created with mkdirs before copying.
                File file = new File(backupDir.getAbsolutePath() + "/" + ident);
                int ret;
                if (file.exists()) {
                    ret = JOptionPane.showConfirmDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupError"),
                            System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupErrorTtl"), JOptionPane.OK_CANCEL_OPTION);
                    if (ret == JOptionPane.CANCEL_OPTION) {
                        return;
                    }

                }
                else {
                    file.mkdirs();
                }

                if (nxView) {
                    backuped = CL_Utilities_NX.backupSettings(model, file);
                } else {
                    backuped = CL_Utilities_CatiaV5.backupSettings(model, file);

                }

                if (backuped) {
                    JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupEnd"), "CABUM", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupFailure"), "CABUM", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Lets the user pick a saved backup and deletes that folder through CL_Utilities_NX or
     * CL_Utilities_CatiaV5, reporting the outcome; an empty choice does nothing.
     */
    private void deleteSavedSettings() {

        File backupDir = getBackupDir();
        if (backupDir != null) {
            CL_Dialog_CatiaV5Settings dia;
            dia = new CL_Dialog_CatiaV5Settings(null, System.getProperty("cabum.catiav5.startoptionspanel.dialog.restDiaLbl"), false, backupDir, "");
            String tmp = dia.getResult();
            boolean delSaved = false;
            if (!tmp.isEmpty()) {
                File file = new File(backupDir.getAbsolutePath() + "/" + tmp);
                if (nxView) {
                    delSaved = CL_Utilities_NX.deleteSavedSettings(file);
                } else {
                    delSaved = CL_Utilities_CatiaV5.deleteSavedSettings(file);
                }
                if (delSaved) {
                    JOptionPane.showMessageDialog(this,
                            System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSavedSettingsRes"), "CABUM", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSavedSettingsFailure"), "CABUM",
                            JOptionPane.ERROR_MESSAGE);
                }

            }
        }
    }

    /**
     * Same choice as in deleteSavedSettings; the current settings are then deleted and the chosen
     * backup restored.
     */
    private void restoreSettings() {

        File backupDir = getBackupDir();
        if (backupDir != null) {
            CL_Dialog_CatiaV5Settings dia;
            dia = new CL_Dialog_CatiaV5Settings(null, System.getProperty("cabum.catiav5.startoptionspanel.dialog.restDiaLbl"), false, backupDir, "");
            String tmp = dia.getResult();
            boolean restored = false;
            if (!tmp.isEmpty()) {
                File file = new File(backupDir.getAbsolutePath() + "/" + tmp);
                if (nxView) {
                    // With && the restore runs only if deleting the current settings succeeded; a
                    // failure of either step shows restoreFailure.
                    restored = CL_Utilities_NX.deleteSettings(model) && CL_Utilities_NX.restoreSettings(model, file);
                } else {
                    restored = CL_Utilities_CatiaV5.deleteSettings(model) && CL_Utilities_CatiaV5.restoreSettings(model, file);
                }

                if (restored) {
                    JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.restoreEnd"), "CABUM",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.restoreFailure"), "CABUM",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Only a Yes answer deletes; No or closing the dialog leaves the settings in place.
     */
    private void deleteSettings() {

        int res = JOptionPane.showConfirmDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettings"), "UserSettings", JOptionPane.YES_NO_OPTION);
        if (res == JOptionPane.YES_OPTION) {
            boolean deleted = false;
            if (nxView) {
                deleted = CL_Utilities_NX.deleteSettings(model);
            } else {
                deleted = CL_Utilities_CatiaV5.deleteSettings(model);
            }
            if (deleted) {
                JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsRes"), "CABUM",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsFailure"), "CABUM",

                JOptionPane.ERROR_MESSAGE);

            }
        }
    }

    /**
     * Every listener and menu item of this panel routes here by action command; unknown commands
     * are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        String cmd = e.getActionCommand();

        if (cmd.equals("space")) {
            model.setSpace(spaceCheck.isSelected());
        } else if (cmd.equals("delete")) {
            deleteSettings();
        } else if (cmd.equals("backup")) {
            backupSettings();
        } else if (cmd.equals("restore")) {
            restoreSettings();
        } else if (cmd.equals("showConsole")) {
            model.setCheckboxChecked(SHOW_CHECK_BOX.isSelected());
            model.setCheckboxShow(SHOW_CHECK_BOX.isVisible());
        } else if (cmd.equals("delSaved")) {
            deleteSavedSettings();
        } else if (cmd.equals("showLokal")) {
            view.initWithOption(showLokalCheck.isSelected());
        } else if (cmd.equals("lic")) {
            // In DSLS mode the shown name is mapped back by getname before use.
            String LicName = (String) licList.getSelectedItem();

            if (cabum.isDSLSMode()) {
                LicName = lictools.getname(xCabumCfg, LicName);

            }
            // An empty name skips everything below, including saving the last licenses.
            if (!LicName.isEmpty()) {
                // Old-style licenses use the fixed StartLic folder as in loadConfig. Otherwise the
                // "without start license" text is kept as start license in DSLS mode and cleared
                // outside it, and any other name becomes a path under the CATMY_LOC_CATIA
                // environment variable: "D:\cfg" and name "L" give
                // "D:\cfg\all\licenses\catia\L\Licensing.CATSettings".
                if (model.isStartLicOld()) {
                    if (!LicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                        String dir = "C:/catia/sct/pro/Config/StartLic";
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

                        model.setStartLic(System.getenv("CATMY_LOC_CATIA") + "\\all\\licenses\\catia\\" + LicName + "\\Licensing.CATSettings");
                    }
                }
                // The choice is added to the model's last-license map and saved before the view
                // rechecks its start button.
                model.setLastLics(lictools.appendMap(model, LicName));
                CL_Utilities_CatiaV5.saveLastLic(model);
                model.setStartLicDefined(true);
                view.checkV5StartButton();
            }

        }
        else if(cmd.equals("nxlic"))
        {
            // The model gets the selected license object itself; its name only decides whether the
            // bookkeeping below runs.
            String LicName = ((CL_NXLicense)NX_LICLIST.getSelectedItem()).getName();
            model.setNX_Lic((CL_NXLicense)NX_LICLIST.getSelectedItem());
            if (!LicName.isEmpty()) {
                if (LicName.equalsIgnoreCase(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"))) {

                    model.setNX_Lic((CL_NXLicense)NX_LICLIST.getSelectedItem());
                }
                model.setLastLics(lictools.appendMap(model, LicName));
                CL_Utilities_CatiaV5.saveLastLic(model);
                model.setStartLicDefined(true);
                view.checkV5StartButton();
            }

        }
        else if (cmd.equals("startLic")) {
            // A non-empty dialog result is recorded and saved as last license before it becomes
            // the start license; label and button then show the prefix and the model's start
            // license. An empty result changes nothing.
            CL_Dialog_CatiaV5License lic = new CL_Dialog_CatiaV5License(null,cabum);

            if (!lic.getResult().isEmpty()) {
                model.setLastLics(lictools.appendMap(model, lic.getResult()));
                CL_Utilities_CatiaV5.saveLastLic(model);
                model.setStartLic(lic.getResult());
                model.setStartLicDefined(true);
                view.checkV5StartButton();
                startLicLbl.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl") + model.getStartLic());
                startLicBut.setText(System.getProperty("cabum.catiav5.startoptionspanel.label.startLicLbl") + model.getStartLic());

            }
        } else if (cmd.equals("spaceBox")) {
            // Acts only off Windows and with a selected item, so events from an emptied spaceBox,
            // as during loadCombo, are skipped.
            if (!System.getProperty("os.name").toLowerCase().startsWith("w") && spaceBox.getSelectedIndex() > -1) {
                model.setType(spaceBox.getSelectedItem().toString());

            }
        }
    }


    /**
     * licLbl and licList share bounds with the NX pair, so callers toggle this and
     * setNxLicListVisible to switch which one shows.
     */
    public void setLicVisible(boolean bool)
    {
        this.licLbl.setVisible(bool);
        licList.setVisible(bool);

    }


    public void setNxLicListVisible(boolean bool)
    {
        this.nxLicLbl.setVisible(bool);
        NX_LICLIST.setVisible(bool);
        NX_LICLIST.doLayout();
    }

    public void setLocalEnvsVisible(boolean bool)
    {
        this.showLokalCheck.setVisible(bool);
    }

    public void setUsersettingsVisible(boolean bool)
    {
        this.delSettingBut.setVisible(bool);
    }

    public void setDslslizenverwaltungVisible(boolean bool)
    {
       this.dslsLicenseBut.setVisible(bool);

    }


    /**
     * Returns the toString of the selection in NX_LICLIST when nxView is set, otherwise in
     * licList, and keeps it in sStartlic. In DSLS mode licList holds getcname names. The chosen
     * combo must have a selection.
     */
    public static String getCv5StartLic()
    {
        if (nxView)
        {
            sStartlic= CL_Panel_CabumStartoptions.NX_LICLIST.getSelectedItem().toString();
        }
        else
        {
            sStartlic=CL_Panel_CabumStartoptions.licList.getSelectedItem().toString();
        }


        return sStartlic;
    }

    /**
     * Each call registers this panel once more; Swing keeps duplicates, so after two calls every
     * "lic" event runs actionPerformed twice.
     */
    public void addLicListActionListener()
    {
        CL_Panel_CabumStartoptions.licList.addActionListener(this);
    }

    /**
     * In DSLS mode the list is reduced to exactly sLic: [A, B] becomes [A, B, S] and then [S],
     * which is selected. Otherwise the entry equal to sLic ignoring case is selected, the last
     * match winning; with no match the selection stays.
     */
    public static void setCv5StartLic(String sLic)
    {
        if(cabum.isDSLSMode())
        {
            CL_Panel_CabumStartoptions.licList.addItem(sLic);
            while(CL_Panel_CabumStartoptions.licList.getItemCount()>1)
            {
                CL_Panel_CabumStartoptions.licList.removeItemAt(0);
            }
            CL_Panel_CabumStartoptions.licList.setSelectedIndex(0);
        }
        else
        {
        int Index = -1;
        for(int i = 0;i<CL_Panel_CabumStartoptions.licList.getItemCount(); i++ )
         {
            if(CL_Panel_CabumStartoptions.licList.getItemAt(i).toString().toLowerCase().equals(sLic.toLowerCase()))
            {
                Index = i;
            }
         }
        if (Index>-1) CL_Panel_CabumStartoptions.licList.setSelectedIndex(Index);
        }
    }

}
