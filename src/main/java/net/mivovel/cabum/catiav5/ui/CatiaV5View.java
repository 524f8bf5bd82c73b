/*
 * Connects the Cabum main window to a CatiaV5Model for CATIA V5 and NX environments. setCabum must
 * run before init, because init passes cabum to a new CabumStartoptionsPanel and calls into it.
 * init reads the display options, builds the environment tree through initWithOption and restores
 * the last licences and tree selection. Selecting a leaf in the tree sets the model's environment
 * and fills the application list. It also switches the start options panel between its CATIA and
 * NX sections. Clicks in the application list, or calls to checkV5StartButton, enable the start
 * button once the model is ready. refresh discards the model and runs init again.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5App;
import net.mivovel.cabum.catiav5.model.CatiaV5Env;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.catiav5.model.OtherCadEnv;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.framework.model.CabumView;
import net.mivovel.cabum.framework.ui.Cabum;
import net.mivovel.cabum.nx.control.NXUtilities;
import net.mivovel.cabum.nx.model.NXApp;
import net.mivovel.cabum.nx.model.NXEnv;

import org.w3c.dom.Document;

/**
 * Implementierung von CabumView für das CATIA-V5-Plugin.
 */
public class CatiaV5View implements CabumView {

    /** Das CABUM-Model*/
    private CatiaV5Model model = new CatiaV5Model();

    /** CABUM-Anwendung*/
    private Cabum cabum = null;

    /** Art der gezeigten Umgebungsliste*/
    private int lokal = 0;

    /**
     * Read from CatiaV5Utilities in init, stored in the model and passed on to the start options
     * panel.
     */
    private boolean space = false;

    /**
     * Created anew on every init, bound to the model current at that moment; setLanguage and
     * treeSelected use it, so they need init to have run first.
     */
    private CabumStartoptionsPanel startPane;

    /** CABUM-Benutzerparameter*/
    private final Document xCabumCfg;

    /** Bibliothek der XML-Verarbeitung*/
    private final CL_XML xmlOp;

    public CatiaV5View(final Document xCabumCfg, final CL_XML xmlOp) {
        System.out.println("INFO:\t\tCatiaV5View Konstruktor");
        this.xCabumCfg = xCabumCfg;
        this.xmlOp = xmlOp;
    }

    @Override
    public boolean init() {
        System.out.println("INFO:\t\tCatiaV5View - init requested");
        // The panel is built before initWithOption, because initWithOption calls setLanguage,
        // which uses it.
        startPane = new CabumStartoptionsPanel(model, this, cabum, xCabumCfg, xmlOp);
        lokal = CatiaV5Utilities.showLokal();
        space = CatiaV5Utilities.selectSpace();
        model.setSpace(space);

        // Only the value 2 passes true; the raw value is still handed to the panel below.
        initWithOption(lokal == 2);
        cabum.resetRightPane();
        startPane.setShowLokal(lokal);
        startPane.setSpaceSelected(space);

        final HashMap<String, String> hm = CatiaV5Utilities.getLastLic();
        // With no stored licences the model keeps its own defaults.
        if (hm != null) {
            model.setLastLics(hm);
        }

        final TreePath path = CatiaV5Utilities.getTreeSelectionPath();
        if (path != null) {
            cabum.setTreeSelectionPath(path);
        }

        System.out.println("INFO:\t\tCatiaV5View - init beendet");
        return true;
    }

    /**
     * Rebuilds the tree with the given option and clears the application list with an empty array.
     * It disables the start button until a leaf is selected.
     */
    public void initWithOption(final boolean showLokal) {
        System.out.println("INFO:\t\tCatiaV5View - init mit Option showLokal: " + showLokal);
        cabum.resetRightPane();
        cabum.setEnvTree(CatiaV5Utilities.getCATIATree(showLokal), CatiaV5Utilities.getTreeRenderer(),
            CatiaV5Utilities.getTreeSelectionModel());
        cabum.setAppListData(new CatiaV5App[0]);
        cabum.setStartButtonEnabled(false);
        setLanguage(System.getProperty("cabum.lang"));
        System.out.println("INFO:\t\tCatiaV5View - Optionales init beendet");
    }

    @Override
    public CabumModel getCabumModel() {
        return model;
    }

    @Override
    public void setCabum(final Cabum cabum) {
        this.cabum = cabum;
    }

    @Override
    public void showHelp() {
        try {
            // Any os.name starting with "w" or "W" is treated as Windows.
            if (System.getProperty("os.name").substring(0, 1).toLowerCase().equals("w")) {
                System.out.println("INFO:\t\tCatiaV5View - zeige Hilfe; OS=WINDOWS");
                // cmd /c is given the HTML file path, so Windows opens it with its associated
                // program.
                final String[] query = {"cmd", "/c", System.getProperty("cabum.home") + "\\Help\\index.html"};
                Runtime.getRuntime().exec(query);
            } else {
                System.out.println("INFO:\t\tCatiaV5View - zeige Hilfe; OS=UNIX");
                final String[] query = {"netscape", System.getProperty("cabum.home") + "/Help/index.html"};
                Runtime.getRuntime().exec(query);
            }
        } catch (final IOException ex) {
            // A failed launch is only logged; no message reaches the user.
            System.out.println("FEHLER:\t\tCatiaV5View -Hilfeaufruf gescheitert; OS=" + System.getProperty("os.name"));
            ex.printStackTrace(System.out);
        }
    }

    @Override
    public void setLanguage(final String lang) {
        System.out.println("INFO:\t\tCatiaV5View - Sprache ändern auf: " + lang);
        // Texts come from system properties; the lang argument is only written to the log.
        startPane.setLanguage();
        cabum.setTreeBorderTitle(System.getProperty("cabum.catiav5.view.border.env"));
        cabum.setAppListBorderTitle(System.getProperty("cabum.catiav5.view.border.app"));
        System.out.println("INFO:\t\tCatiaV5View - Sprache ändern OK");
    }

    @Override
    public void refresh() {
        System.out.println("INFO:\t\tCatiaV5View - Aktualisiere");
        lokal = CatiaV5Utilities.showLokal();
        // A fresh model drops the stored path, environment and licences; init then creates a new
        // start options panel bound to this model.
        model = new CatiaV5Model();
        init();
    }

    @Override
    public void treeSelected(final TreeSelectionEvent tse) {
        System.out.println("INFO:\t\tCatiaV5View - Umgebungsliste wurde angeklickt");
        final JTree tree = (JTree) tse.getSource();
        // The model keeps the tree's current selection path, while the environment below is taken
        // from the event's path.
        model.setTreePath(tree.getSelectionPath());

        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        model.setCatiaStart(CatiaV5Utilities.getEnvFromTree(tse.getPath()));
        // ohne Auswahl (node null) wie ein innerer Knoten
        if (node != null && node.isLeaf()) {
            // CATIA leaf: the application list is set both in the panel (through static methods
            // shared by all panels) and in the main window. The licence, local environment, user
            // settings and DSLS sections are shown and the NX licence list is hidden.
            if (model.getCabumEnv() instanceof CatiaV5Env) {
                final CatiaV5App[] apps = CatiaV5Utilities.getCatiaV5Apps((CatiaV5Env) model.getCabumEnv(), false);
                CabumStartoptionsPanel.setAppListEnable(apps.length > 0);
                CabumStartoptionsPanel.setAppListData(apps);
                cabum.setAppListEnable(apps.length > 0);
                cabum.setAppListData(apps);
                startPane.setLicVisible(true);
                startPane.setNxLicListVisible(false);
                startPane.setLocalEnvsVisible(true);
                startPane.setUsersettingsVisible(true);
                startPane.setDslslizenverwaltungVisible(true);
                startPane.setNxView(false);
                // loadCombo runs after the panel has been placed in the right pane.
                cabum.setRightPane(startPane);
                startPane.loadCombo();
                if (!System.getProperty("os.name").toLowerCase().startsWith("w")) {
                }
            } else if (model.getCabumEnv() instanceof NXEnv) {
                // NX leaf: the NX licence list is fetched before the sections are switched; only
                // the user settings stay shown from the CATIA set.
                final NXApp[] apps = NXUtilities.getNXApps((NXEnv) model.getCabumEnv());
                cabum.setAppListEnable(apps.length > 0);
                CabumStartoptionsPanel.setAppListEnable(apps.length > 0);
                CabumStartoptionsPanel.setAppListData(apps);
                cabum.setAppListData(apps);
                startPane.getNxLicList();
                startPane.setLicVisible(false);
                startPane.setNxLicListVisible(true);
                startPane.setLocalEnvsVisible(false);
                startPane.setUsersettingsVisible(true);
                startPane.setDslslizenverwaltungVisible(false);
                startPane.setNxView(true);
                cabum.setRightPane(startPane);
            } else if (model.getCabumEnv() instanceof OtherCadEnv) {
            }
            // Reached for every leaf whatever its environment type, so the start button is enabled
            // even when no application list was filled.
            cabum.setStartButtonEnabled(true);
        } else {
            // An inner node, or a cleared selection where node is null, empties both lists,
            // disables start and clears the right pane.
            CabumStartoptionsPanel.setAppListData(new CatiaV5App[0]);
            cabum.setAppListData(new CatiaV5App[0]);
            cabum.setStartButtonEnabled(false);
            cabum.resetRightPane();
        }
    }

    @Override
    public void mouseClicked(final MouseEvent me) {
        final JTree tree = (JTree) me.getSource();
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // Only a right click on a non-root node opens the popup.
        if (node != null && node.isRoot() == false && SwingUtilities.isRightMouseButton(me)) {
            System.out.println("INFO:\t\tCatiaV5View - Env-Infos werden gezeigt");
            final JPopupMenu pop = new JPopupMenu();
            if (node.getUserObject() instanceof CatiaV5Env && node.isLeaf()) {
                // The info is built from the model, which holds the environment set by the last
                // treeSelected call rather than read from this node.
                pop.add(CatiaV5Utilities.showEnvInfo(model));
            } else if (node.getUserObject() instanceof NXEnv && node.isLeaf()) {
                pop.add(NXUtilities.showNXInfo(model));
            }
            // The popup is shown at the click position even when neither branch added an entry.
            pop.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    @Override
    public void appListClick(final MouseEvent me) {
        System.out.println("INFO:\t\tCatiaV5View - App-Liste wurde angeklickt");
        if (model.getCabumEnv() instanceof CatiaV5Env) {
            final CatiaV5App app = (CatiaV5App) model.getCabumApp();
            // A CATIA application with a shell value above 0 disables the start options panel; any
            // other value enables it again.
            if (app.getShell() > 0) {
                CabumStartoptionsPanel.setDisable(true);
            } else {
                CabumStartoptionsPanel.setDisable(false);
            }
            // Start is only ever enabled here, never disabled, so an earlier enabled state stays.
            if (model.isReadyToShoot()) {
                cabum.setStartButtonEnabled(true);
            }
        } else {
            // For any non-CATIA environment a click in the list always enables start.
            cabum.setStartButtonEnabled(true);
        }
    }

    /**
     * Lets other code re-check readiness after changing start options; it enables the button only
     * for a CATIA environment whose model is ready.
     */
    public void checkV5StartButton() {
        if (model.getCabumEnv() instanceof CatiaV5Env) {
            if (model.isReadyToShoot()) {
                cabum.setStartButtonEnabled(true);
            }
        }
    }

    @Override
    public String getName() {
        return "Anwender";
    }
}
