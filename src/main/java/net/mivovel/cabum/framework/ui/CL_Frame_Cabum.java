/*
 * Builds the main window: an environment tree on the left, a right pane whose content the active
 * view supplies, a south strip with the license text, start button and optional news ticker, and a
 * menu bar. The field view holds the active CL_CabumView; it starts as the user view, and
 * switchView can replace it with an admin view. The tree, combo box and button listeners write the
 * chosen environment and application into the current view's model and call back into that view.
 * The view in turn drives the frame through the public setters for the app list, right pane, tree,
 * border titles and start button. All visible texts come from system properties, so setTexts runs
 * again after every language or view change.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import net.mivovel.cabum.app.control.CL_Utilities_External;
import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.app.model.CL_CabumApp_External;
import net.mivovel.cabum.app.model.CL_CabumModel_External;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_OtherCad;
import net.mivovel.cabum.catiav5.ui.CL_CabumView_CatiaV5;
import net.mivovel.cabum.catiav5.ui.CL_CabumView_CatiaV5Admin;
import net.mivovel.cabum.catiav5.ui.CL_Frame_ShowStart;
import net.mivovel.cabum.catiav5.ui.CL_Panel_LiveTicker;
import net.mivovel.cabum.framework.control.CL_KeyEventDispatcher;
import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.model.CL_CabumView;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;

import org.w3c.dom.Element;

/**
 * Hauptfenster von CABUM: Umgebungsbaum, rechter Bereich der aktuellen View, Start-Button und
 * Menüs. Verbindet die Views (Anwender, Administrator) mit dem Fenster.
 */
public class CL_Frame_Cabum extends JFrame {

    /**
     * One CL_XML instance is shared by the user view, each admin view made in switchView, and the
     * news and license-mode lookups.
     */
    private final CL_XML xmlOp = new CL_XML();
    private final CL_CabumView_CatiaV5 userView = new CL_CabumView_CatiaV5(xmlOp);
    /**
     * The listeners read this field each time they fire, so after switchView the same listeners
     * serve the new view.
     */
    private CL_CabumView view = userView;

    /**
     * Starts with an empty root; setEnvTree later replaces the model, renderer and selection
     * model.
     */
    private final JTree tree = new JTree(new DefaultMutableTreeNode());
    private final JComboBox<CL_CabumApp> appPane = new JComboBox<>();
    private final JPanel rightPane = new JPanel(new BorderLayout());
    private final JButton startBut = new JButton();
    private final TitledBorder treeBorder = BorderFactory.createTitledBorder("");
    private final TitledBorder appBorder = BorderFactory.createTitledBorder("");

    private final JMenu cabumMenu = new JMenu("CABUM");
    private final JMenuItem refreshItem = new JMenuItem();
    private final JMenuItem viewItem = new JMenuItem();
    private final JMenuItem licImportItem = new JMenuItem();
    private final JMenu langMenu = new JMenu();
    private final JMenu externalMenu = new JMenu();
    private final JMenu helpMenu = new JMenu();
    private final JMenuItem helpItem = new JMenuItem();
    private final JMenuItem licenseItem = new JMenuItem();
    private final JCheckBoxMenuItem newsItem = new JCheckBoxMenuItem();
    /**
     * Stays null when there are no news texts; the news menu item is then disabled.
     */
    private CL_Panel_LiveTicker ticker;

    /**
     * Start: Splash, Sprache, Lizenzprüfung, dann das Hauptfenster.
     */
    public static void main(String[] args) {
        CL_Window_SplashScreen splash = new CL_Window_SplashScreen(true);
        splash.setText("CABUM " + CL_Utilities_Cabum.VERSION);
        splash.setProgress(10);
        // Language is chosen and its properties loaded before the frame is built, because the
        // frame reads every label from system properties.
        CL_Utilities_Cabum.getDefaultLanguage();
        CL_Utilities_Cabum.setLanguageProperties();
        splash.setProgress(30);
        // The returned text is shown as a label in the south strip of the frame.
        String licText = CL_Utilities_Cabum.checkLicense();
        splash.setProgress(60);
        CL_Frame_Cabum cabum = new CL_Frame_Cabum(licText);
        splash.setProgress(100);
        cabum.setVisible(true);
        splash.dispose();
    }

    /**
     * Baut das Fenster und startet die Anwender-View. Sprache und Lizenz müssen geprüft sein.
     *
     * @param licText Lizenzhinweis (HTML) aus der Lizenzprüfung
     */
    public CL_Frame_Cabum(String licText) {
        super("CABUM " + CL_Utilities_Cabum.VERSION);
        System.out.println("INFO:\t\tCabum - Hauptfenster wird aufgebaut");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Stores the position on close; the constructor reads it back through getLocation
                // on the next start.
                CL_Utilities_Cabum.saveLocation(getX(), getY());
            }
        });

        // Baum: Auswahl setzt die Umgebung ins Model, dann an die View weiterreichen
        tree.addTreeSelectionListener(e -> {
            // With a cleared selection the view is not notified at all.
            if (tree.getSelectionPath() != null) {
                Object obj = ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject();
                // Only nodes holding a CL_CabumEnv change the model; any other node is still
                // passed to treeSelected.
                if (obj instanceof CL_CabumEnv) {
                    view.getCabumModel().setCabumEnv((CL_CabumEnv) obj);
                }
                view.treeSelected(e);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                view.mouseClicked(e);
            }
        });
        // Anwendung: Auswahl ins Model, dann prüft die View den Start-Button
        appPane.addActionListener(e -> {
            // A null selection, for example after setAppListData has cleared the list, goes to the
            // else branch instead.
            if (appPane.getSelectedItem() != null) {
                view.getCabumModel().setCabumApp((CL_CabumApp) appPane.getSelectedItem());
                // Passes null as the event; the model already holds the newly chosen app when the
                // view is called.
                view.appListClick(null);
            } else {
                // leere Auswahl: keine Anwendung der vorher gewählten Umgebung behalten
                view.getCabumModel().setCabumApp(null);
            }
        });
        startBut.addActionListener(e -> startApp());

        JScrollPane treePane = new JScrollPane(tree);
        treePane.setBorder(treeBorder);
        // These preferred sizes give the starting layout that pack below uses.
        treePane.setPreferredSize(new Dimension(260, 320));
        rightPane.setBorder(appBorder);
        rightPane.setPreferredSize(new Dimension(320, 320));
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JLabel(licText), BorderLayout.CENTER);
        south.add(startBut, BorderLayout.EAST);
        // Must run before buildMenu, because the news menu item reads ticker to set its state.
        List<String> news = getNewsTexts();
        if (!news.isEmpty()) {
            ticker = new CL_Panel_LiveTicker(news.toArray(new String[0]));
            ticker.setVisible(CL_Utilities_Cabum.getNewsState());
            south.add(ticker, BorderLayout.SOUTH);
        }
        getContentPane().add(treePane, BorderLayout.WEST);
        getContentPane().add(rightPane, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setJMenuBar(buildMenu());
        // Registered on the global focus manager, so it sees key events of every window of the
        // program.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new CL_KeyEventDispatcher());

        // setTexts comes after buildMenu, since the menu items get their labels only here;
        // setCabum hands this frame to the view before init runs.
        setTexts();
        userView.setCabum(this);
        userView.init();
        // pack first, so the size is known when the window is centred.
        pack();
        int[] pos = CL_Utilities_Cabum.getLocation();
        // A first value of -1 means no stored position, and the window is centred on screen.
        if (pos[0] == -1) {
            setLocationRelativeTo(null);
        } else {
            setLocation(pos[0], pos[1]);
        }
    }

    /**
     * Builds the CABUM, language, external and help menus; the listeners mostly delegate to the
     * current view or to CL_Utilities_Cabum.
     */
    private JMenuBar buildMenu() {
        refreshItem.addActionListener(e -> view.refresh());
        viewItem.addActionListener(e -> switchView());
        licImportItem.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                CL_Utilities_Cabum.importStarterLicense(chooser.getSelectedFile().getPath());
            }
        });
        cabumMenu.add(refreshItem);
        cabumMenu.add(viewItem);
        cabumMenu.add(licImportItem);

        // eine Sprache je Sprachdatei in Msg
        ButtonGroup group = new ButtonGroup();
        // Each file ending in .properties in cabum.home/Msg becomes one radio item in a shared
        // group, so only one language is checked.
        File[] langFiles = new File(System.getProperty("cabum.home") + "/Msg").listFiles(new CL_FilenameFilter_CabumExtension(".properties"));
        for (File f : langFiles) {
            // Takes the name up to the first dot, e.g. de.properties gives de, which is checked
            // when cabum.lang is de.
            String lang = f.getName().substring(0, f.getName().indexOf('.'));
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(lang, lang.equals(System.getProperty("cabum.lang")));
            item.addActionListener(e -> setLanguage(lang));
            group.add(item);
            langMenu.add(item);
        }

        // Each click creates a fresh CL_CabumModel_External, independent of the current view's
        // model.
        for (CL_CabumApp_External app : CL_Utilities_External.getExternalApp()) {
            JMenuItem item = new JMenuItem(app.toString());
            item.addActionListener(e -> {
                CL_CabumModel_External model = new CL_CabumModel_External();
                model.setCabumApp(app);
                app.runApp(model);
            });
            externalMenu.add(item);
        }

        helpItem.addActionListener(e -> view.showHelp());
        licenseItem.addActionListener(e -> new CL_Dialog_CabumLicense(this));
        newsItem.setSelected(ticker != null && ticker.isVisible());
        // A disabled item fires no action, so the listener below touches ticker only when it
        // exists.
        newsItem.setEnabled(ticker != null);
        newsItem.addActionListener(e -> {
            ticker.setVisible(newsItem.isSelected());
            CL_Utilities_Cabum.saveNewsState(newsItem.isSelected());
        });
        helpMenu.add(helpItem);
        helpMenu.add(licenseItem);
        helpMenu.add(newsItem);

        JMenuBar bar = new JMenuBar();
        bar.add(cabumMenu);
        bar.add(langMenu);
        // The external menu is shown only when at least one external app was found.
        if (externalMenu.getItemCount() > 0) {
            bar.add(externalMenu);
        }
        bar.add(helpMenu);
        return bar;
    }

    /**
     * @return Texte der Kind-Elemente des letzten news-Elements in cabum.xml
     */
    private List<String> getNewsTexts() {
        // Each child element of the news element adds its trimmed text; without a news element the
        // list stays empty.
        List<String> texts = new ArrayList<>();
        Element news = xmlOp.getElemByName(CL_Utilities_Cabum.getxCabumCfg(), "news");
        if (news != null) {
            for (Element el : xmlOp.getListofChildren(news)) {
                texts.add(el.getTextContent().trim());
            }
        }
        return texts;
    }

    /**
     * Wechsel zwischen Anwender- und Administrator-View; die Administrator-View nur nach
     * erfolgreicher Anmeldung.
     */
    private void switchView() {
        // Each switch to the admin side creates a new admin view, which becomes current only if
        // its init returns true.
        if (view == userView) {
            CL_CabumView_CatiaV5Admin admin = new CL_CabumView_CatiaV5Admin(this, CL_Utilities_Cabum.getxCabumCfg(), xmlOp);
            if (admin.init()) {
                view = admin;
            } else {
                // die Panels des Administrators haben die Anwendungsauswahl übernommen
                userView.refresh();
            }
        } else {
            // Going back reuses the one user view and refreshes it.
            view = userView;
            view.refresh();
        }
        System.out.println("INFO:\t\tCabum - aktuelle View: " + view.getName());
        // Also relabels the view menu item, which names the view not currently shown.
        setTexts();
    }

    /**
     * Sprache wechseln und für den Benutzer in lang.txt merken.
     */
    private void setLanguage(String lang) {
        System.out.println("INFO:\t\tCabum - Sprache wird gewechselt: " + lang);
        // The choice is written to cabum.work/lang.txt; if writing fails, only an error is logged
        // and the language still changes for this run.
        try (FileWriter fw = new FileWriter(System.getProperty("cabum.work") + "/lang.txt")) {
            fw.write(lang);
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tSpeichern der Sprache fehlgeschlagen:");
            e.printStackTrace(System.out);
        }
        // Order matters: cabum.lang is set, the language properties are reloaded, and only then do
        // the view and setTexts read the new texts.
        System.setProperty("cabum.lang", lang);
        CL_Utilities_Cabum.setLanguageProperties();
        view.setLanguage(lang);
        // Baumtexte und Lizenzauswahl in der neuen Sprache neu lesen, die Auswahl bleibt
        TreePath path = tree.getSelectionPath();
        // refresh can replace the tree, so the saved path is matched again by node names in
        // setTreeSelectionPath.
        view.refresh();
        if (path != null) {
            setTreeSelectionPath(path);
        }
        setTexts();
    }

    /**
     * Every label is read again from the current system properties.
     */
    private void setTexts() {
        cabumMenu.setText(System.getProperty("cabum.main.menu.cabum"));
        refreshItem.setText(System.getProperty("cabum.main.menu.refresh"));
        viewItem.setText(System.getProperty(view == userView ? "cabum.main.menu.adminView" : "cabum.main.menu.userView"));
        licImportItem.setText(System.getProperty("cabum.main.menu.licImport"));
        langMenu.setText(System.getProperty("cabum.main.menu.language"));
        externalMenu.setText(System.getProperty("cabum.main.menu.external"));
        helpMenu.setText(System.getProperty("cabum.main.menu.help"));
        helpItem.setText(System.getProperty("cabum.main.menu.showHelp"));
        licenseItem.setText(System.getProperty("cabum.main.menu.license"));
        newsItem.setText(System.getProperty("cabum.main.menu.news"));
        startBut.setText(System.getProperty("cabum.main.button.start"));
    }

    /**
     * Startet die gewählte Anwendung bzw. das Programm eines anderen CAD.
     */
    private void startApp() {
        // An environment of type CL_CabumEnv_OtherCad takes precedence over a chosen app; with
        // neither, nothing is started.
        CL_CabumModel model = view.getCabumModel();
        String name;
        if (model.getCabumEnv() instanceof CL_CabumEnv_OtherCad) {
            ((CL_CabumEnv_OtherCad) model.getCabumEnv()).runApp(model);
            name = model.getCabumEnv().toString();
        } else if (model.getCabumApp() != null) {
            model.getCabumApp().runApp(model);
            name = model.getCabumApp().toString();
        } else {
            return;
        }
        System.out.println("INFO:\t\tCabum - gestartet: " + name);
        // Confirms the start with the message text followed by the started name.
        new CL_Frame_ShowStart(3000, System.getProperty("cabum.main.showstart.msg") + " " + name, "CABUM");
    }

    public boolean isDSLSMode() {
        // Compares the type attribute of licensemode with dsls, ignoring case.
        return xmlOp.getAttrString(CL_Utilities_Cabum.getxCabumCfg(), "licensemode", "type").equalsIgnoreCase("dsls");
    }

    public void setStartButtonEnabled(boolean enable) {
        startBut.setEnabled(enable);
    }

    public void setAppListData(CL_CabumApp[] apps) {
        // Clears the list before adding, so it ends up holding exactly the given apps.
        appPane.removeAllItems();
        for (CL_CabumApp app : apps) {
            appPane.addItem(app);
        }
    }

    public void setAppListEnable(boolean enable) {
        appPane.setEnabled(enable);
    }

    public JComboBox getAppPane() {
        return appPane;
    }

    public void resetRightPane() {
        // revalidate and repaint are needed so the emptied pane is laid out and drawn again.
        rightPane.removeAll();
        rightPane.revalidate();
        rightPane.repaint();
    }

    public void setRightPane(JPanel pane) {
        rightPane.removeAll();
        // The new panel fills the pane through BorderLayout.CENTER, replacing any previous one.
        rightPane.add(pane, BorderLayout.CENTER);
        rightPane.revalidate();
        rightPane.repaint();
    }

    public void setEnvTree(DefaultMutableTreeNode root, DefaultTreeCellRenderer renderer, DefaultTreeSelectionModel selModel) {
        // Each call replaces the whole model, renderer and selection model of the tree.
        tree.setModel(new DefaultTreeModel(root));
        tree.setCellRenderer(renderer);
        tree.setSelectionModel(selModel);
    }

    /**
     * Wählt den Knoten, dessen Pfad dieselben Namen hat; der Pfad stammt aus lastEnv.cabum und
     * enthält daher Kopien der Knoten.
     */
    public void setTreeSelectionPath(TreePath path) {
        // Walks down from the live root by name, skipping index 0; e.g. path root, A, B finds the
        // first child named A, then its first child named B; any missing name leaves node null and
        // nothing is selected.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 1; i < path.getPathCount() && node != null; i++) {
            String name = path.getPathComponent(i).toString();
            DefaultMutableTreeNode next = null;
            for (Enumeration<?> en = node.children(); en.hasMoreElements() && next == null;) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
                if (child.toString().equals(name)) {
                    next = child;
                }
            }
            node = next;
        }
        if (node != null) {
            // Builds the path from the live node, so selection and scrolling act on nodes that are
            // really in the tree.
            TreePath live = new TreePath(node.getPath());
            tree.setSelectionPath(live);
            tree.scrollPathToVisible(live);
        }
    }

    public void setTreeBorderTitle(String title) {
        // Changing a border title does not redraw by itself, hence the repaint.
        treeBorder.setTitle(title);
        repaint();
    }

    public void setAppListBorderTitle(String title) {
        appBorder.setTitle(title);
        repaint();
    }
}
