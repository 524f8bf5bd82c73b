/*
 * Admin view of the CATIA V5 launcher, driven by the main frame through the CL_CabumView
 * callbacks. init may ask for a password, depending on the configuration, and then applies texts
 * and calls refresh. refresh rebuilds the environment tree and replaces the model with a new
 * instance that it hands to both admin panels, so this view and the two panels always share one
 * model. A tree selection decides which panel fills the right pane. showApps fills the frame's app
 * list, adding admin launch entries when a catref setting is present.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumApp_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_OtherCad;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.model.CL_CabumView;
import net.mivovel.cabum.framework.ui.CL_Dialog_PasswordWindow;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;
import net.mivovel.cabum.nx.model.CL_CabumApp_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;
import net.mivovel.cabum.nx.ui.CL_Panel_AdminNX;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_CabumView_CatiaV5Admin implements CL_CabumView {
    
    /**
     * Main frame that receives all pane, tree, list and button updates; setCabum can replace it
     * after construction.
     */
    private CL_Frame_Cabum cabum;
    /**
     * CATIA admin panel, built once in the constructor and re-pointed at each new model by
     * refresh.
     */
    private final CL_Panel_CabumAdmin adminPane;
    /**
     * NX admin panel; it shares the model with adminPane and is shown for NX leaves.
     */
    private final CL_Panel_AdminNX nxAdminPanel;
    /**
     * Replaced by refresh on every call, so a model reference held anywhere else stops tracking
     * the panels afterwards.
     */
    private CL_CabuModel_CatiaV5 model = new CL_CabuModel_CatiaV5();
    /**
     * Configuration document; init reads the administrator element from it, and it is passed on to
     * the password dialog.
     */
    private final Document xCabumCfg;
    private final CL_XML xmlOp;
    
    
    /**
     * Konstruktor
     * 
     * @param cabum
     * @param xCabumCfg
     * @param xmlOp 
     */
    public CL_CabumView_CatiaV5Admin(CL_Frame_Cabum cabum, Document xCabumCfg, CL_XML xmlOp) {
        
        super();
        
        this.cabum = cabum;

        this.xCabumCfg = xCabumCfg;
        
        this.xmlOp = xmlOp;
        
        // Both panels start on the field's initial model and this view; refresh later swaps the
        // model in both.
        nxAdminPanel = new CL_Panel_AdminNX(model, this);
        
        adminPane = new CL_Panel_CabumAdmin(this.model, this, cabum);
        
        
    }

    
    /**
     * Initialisiere gui etc
     * 
     * @return 
     */
    @Override
    public boolean init() {
       
        System.out.println("INFO:\t\tCatiaV5AdminView - init");
        // Stays false unless one of the branches below completes, so a failed login or a parse
        // error makes init report failure.
        boolean result = false;
        
        // Passwortfrage
        Element el = (Element) xCabumCfg.getElementsByTagName("administrator").item(xCabumCfg.getElementsByTagName("administrator").getLength()-1);
        // The element read above is the last administrator element in document order (index
        // getLength()-1); only its password attribute counts.
        try {
            // A value greater than zero asks for a password, for example "1" opens the dialog,
            // while "0" or a negative value skips it; a non-numeric value throws
            // NumberFormatException and lands in the catch, so init returns false.
            int show = Integer.parseInt(el.getAttribute("password"));
            if (show > 0) {    
                // getResult is read only after setVisible returns, and only a true result opens
                // the admin view.
                CL_Dialog_PasswordWindow dpw = new CL_Dialog_PasswordWindow(cabum, true, xCabumCfg, xmlOp);
                dpw.setVisible(true);
                if (dpw.getResult() == true) {
                    System.out.println("INFO:\t\tCatiaV5AdminView - Benutzer/Passwort OK");
                    // Texts are applied before the warning dialog and refresh, so the panels and
                    // borders already carry the configured language.
                    setLanguage(System.getProperty("cabum.lang"));
                    JOptionPane.showMessageDialog(cabum,System.getProperty("cabum.catiav5.adminpane.dialog.adminView"),System.getProperty("cabum.catiav5.adminpane.dialog.adminView.title"),JOptionPane.WARNING_MESSAGE);
                    refresh();
                    result = true;
                } else {
                    result = false;
                }
            } else {
                System.out.println("INFO:\t\tOption: \"No Password\" gewählt");
                setLanguage(System.getProperty("cabum.lang"));
                JOptionPane.showMessageDialog(cabum,System.getProperty("cabum.catiav5.adminpane.dialog.adminView"),System.getProperty("cabum.catiav5.adminpane.dialog.adminView.title"),JOptionPane.WARNING_MESSAGE);  
                refresh();
                result = true;
            }        
        }  catch (NumberFormatException|HeadlessException e) {
                // A HeadlessException thrown by the message dialog is logged with the same text as
                // a bad attribute value.
                System.out.println("FEHLER:\t\tKein gültiger Wert für show-Attribut bei administrator");
                System.out.println("WARNUNG:\tCatiaV5AdminView - Benutzer-Anmeldung fehlgeschlagen");
        }
        
        return result;
    }

    
    /**
     * Liefert das Model zurück
     * 
     * @return 
     */
    @Override
    public CL_CabumModel getCabumModel() {
        return model;
    }

    
    /**
     * Setzt Cabum
     * 
     * @param cabum 
     */
    @Override
    public void setCabum(CL_Frame_Cabum cabum) {
        this.cabum = cabum;
    }
    
    
    /**
     * Zeigt die Hilfe an
     * 
     */
    @Override
    public void showHelp() {
        
        System.out.println("INFO:\t\tCatiaV5AdminView - zeige Hilfe");
        try {
            // Only the first letter of os.name is checked, so any name starting with "w" or "W"
            // takes the Windows branch.
            if (System.getProperty("os.name").substring(0,1).toLowerCase().equals("w")) {  
                // Windows: Hilfe über cmd öffnen
                String[] query = {"cmd", "/c", System.getProperty("cabum.home")+"\\Help\\index.html"};
                // cmd /c with the HTML path lets Windows open the file with its associated
                // program; if the process cannot be started, the IOException below is logged.
                Runtime.getRuntime().exec(query);
            } else {
                // start Netscape
                String[] query = {"netscape", System.getProperty("cabum.home")+"/Help/index.html"};
                Runtime.getRuntime().exec(query);
            }
        } catch (IOException ex) {
                System.out.println("FEHLER:\t\tCatiaV5AdminView - Anzeige der Hilfe fehlgeschlagen");
                ex.printStackTrace(System.out);
        }
        
    }

    
    /**
     * Setze die Sprache um
     * 
     * @param lang
     */
    @Override
    public void setLanguage(String lang) {
        
        System.out.println("INFO:\t\tCatiaV5AdminView - Sprache wird geändert in: "+lang);
        // The lang argument is only logged; each panel's setLanguage and the border titles below
        // take their texts from system properties.
        this.nxAdminPanel.setLanguage();
        this.adminPane.setLanguage();
        this.cabum.setTreeBorderTitle(System.getProperty("cabum.catiav5.view.border.env"));
        this.cabum.setAppListBorderTitle(System.getProperty("cabum.catiav5.view.border.app"));
    }

    
    /**
     * aktualisiert den baum und setzt das model neu
     * 
     */
    @Override
    public  void refresh() {
        
        System.out.println("INFO:\t\tCatiaV5AdminView - Aktualisieren");
        // Steps run in this order: clear the right pane, rebuild the tree, empty and disable the
        // app list, disable the start button, then install a new model.
        this.cabum.resetRightPane();
        this.cabum.setEnvTree(CL_Utilities_CatiaV5.getCATIATree(true), CL_Utilities_CatiaV5.getTreeRenderer(), CL_Utilities_CatiaV5.getTreeSelectionModel());
        this.cabum.setAppListData(new CL_CabumApp_CatiaV5[0]);
        this.cabum.setAppListEnable(false);
               
        this.cabum.setStartButtonEnabled(false);
        // A fresh model drops the previous environment selection; the two setCatiaV5Model calls
        // keep the panels on this same instance.
        this.model = new CL_CabuModel_CatiaV5();
        this.adminPane.setCatiaV5Model(this.model);
        this.nxAdminPanel.setCatiaV5Model(this.model);
        
    }

    
    
    /**
     * Setup nach Auswahl in der Baumstruktur
     * 
     * @param tse 
     */
    @Override
    public void treeSelected(TreeSelectionEvent tse) {
        
        // The node comes from the tree's current selection, not from the event path; its user
        // object type picks one of four branches.
        JTree tree = (JTree)tse.getSource();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        
        if (node.isLeaf() && (node.getUserObject() instanceof CL_CabumEnv_CatiaV5)) {   // CATIAV5
            
            this.cabum.setRightPane(adminPane);
            // The environment is derived from the event's tree path, stored in the model, and read
            // back through getCatiaStart and getCabumEnv by the next lines.
            this.model.setCatiaStart(CL_Utilities_CatiaV5.getEnvFromTree(tse.getPath()));
            
            adminPane.setComboData(CL_Utilities_CatiaV5.fillCombo(model.getCatiaStart().getEnvVars()));
            
            CL_CabumApp_CatiaV5[] apps = CL_Utilities_CatiaV5.getCatiaV5Apps((CL_CabumEnv_CatiaV5)model.getCabumEnv(),true);
            
            adminPane.setAppListData(apps);
            
            // An empty app list disables the panel's list; a non-empty list leaves the panel's
            // enabled state as it was.
            if (apps.length < 1) {
                adminPane.setAppListEnable(false);
            }
            // In this admin view the start button stays disabled for CATIA and NX leaves.
            this.cabum.setStartButtonEnabled(false);
            
        } else if (node.isLeaf() && node.getUserObject() instanceof CL_CabumEnv_NX) {  // NX
            
            this.cabum.setRightPane(nxAdminPanel);
            
            // Unlike the CATIA branch, nothing is stored in the model here before getCabumEnv is
            // read.
            CL_CabumApp_NX[] apps = CL_Utilities_NX.getNXApps((CL_CabumEnv_NX)model.getCabumEnv());
            
            nxAdminPanel.setAppListData(apps);
            
            if (apps.length < 1) {
                nxAdminPanel.setAppListEnable(false);
            }
            this.cabum.setStartButtonEnabled(false);  
            
        } else if (node.isLeaf() && (node.getUserObject() instanceof CL_CabumEnv_OtherCad)) {  // OTHERCAD
            // OtherCad leaves are the only selection that enables the start button.
            this.cabum.resetRightPane();
            this.cabum.setStartButtonEnabled(true);
            this.cabum.setAppListData(new CL_CabumApp_CatiaV5[0]);
            
        } else {
            // Non-leaf nodes and leaves of any other type clear the pane and the list and disable
            // start.
            this.cabum.resetRightPane();
            this.cabum.setAppListData(new CL_CabumApp_CatiaV5[0]);
            this.cabum.setStartButtonEnabled(false);  
        }
 
    }

    
    /**
     * Event nach Klick auf die App-Liste (ohne Funktion)
     * 
     * @param me 
     */
    @Override
    public void appListClick(MouseEvent me) {
    }
    
    
    /**
     * Enable/ Disable des Buttons zum Starten von Applikationen
     * 
     * @param enable 
     */
    public void setStartEnabled(boolean enable) {
        this.cabum.setStartButtonEnabled(enable);
    }

    
    /**
     * Anzeige der Apps
     * 
     */
    public void showApps() {
        // The list starts empty, and only a CATIA environment in the model supplies base apps.
        CL_CabumApp_CatiaV5[] apps = new CL_CabumApp_CatiaV5[0];
        if (this.model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {
            apps = CL_Utilities_CatiaV5.getCatiaV5Apps((CL_CabumEnv_CatiaV5)model.getCabumEnv(),true);
        }
        // Admin entries are added only when the catref setting is neither null nor a single space.
        if (model.getCatRefSetting() != null && !model.getCatRefSetting().equals(" ")) {
            // Each entry below is built in a fresh object assigned to app and added after the apps
            // that getCatiaV5Apps returned.
            CL_CabumApp_CatiaV5 app = new CL_CabumApp_CatiaV5();
            ArrayList<CL_CabumApp_CatiaV5> adminApps = new ArrayList<>(Arrays.asList(apps));
            // Whenever admin entries are added, the model is switched to console output (1) and
            // admin mode.
            this.model.setShowConsole(1);
            this.model.setIsAdmin(true);
            // The Windows branch adds four entries (CNEXT admin, CATOptionsMgt admin, plain CNEXT,
            // cmd.exe); the other branch adds two (CNEXT admin and CATOptionsMgt admin). In both
            // branches the last entry is added after the if.
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                // CNEXT
                app.setName("CNEXT.exe -admin");
                // The catref value is appended as-is; for example catref R20 ends the command with
                // "-catref R20". $MYENV and $MYENVDIR are left in the string unchanged.
                app.setCmd("perl sctcatstart.pl -run \"CNEXT.exe -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*");
                adminApps.add(app);
                // CATOPTIONSMGT
                app = new CL_CabumApp_CatiaV5();
                app.setName("CATOptionsMgt.exe -admin");
                app.setCmd("perl sctcatstart.pl -run \"CATOptionsMgt.exe -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*");                
                adminApps.add(app);
                // CNEXT ohne admin
                app = new CL_CabumApp_CatiaV5();
                app.setName("CNEXT.exe");
                app.setCmd("perl sctcatstart.pl -run \"CNEXT.exe\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*");
                adminApps.add(app);
                // CMD promt
                app = new CL_CabumApp_CatiaV5();
                app.setName("cmd.exe");
                app.setCmd("perl sctcatstart.pl -run \"CMD.exe\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*"); 
            } else {
                app.setName("CNEXT -admin");
                app.setCmd("perl sctcatstart.pl -run \"CNEXT -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*");
                adminApps.add(app);
                app = new CL_CabumApp_CatiaV5();
                app.setName("CATOptionsMgt -admin");
                app.setCmd("perl sctcatstart.pl -run \"CATOptionsMgt -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
                app.setWithEnv("+*"); 
            }
            // This adds the last entry built in either branch: cmd.exe on Windows, CATOptionsMgt
            // -admin elsewhere.
            adminApps.add(app);
            // toArray allocates a new array when the list is larger than apps; for example 3 base
            // apps plus 4 admin entries give 7 elements.
            apps = adminApps.toArray(apps);
        }
        // The list is enabled only when at least one entry exists, so an empty result leaves it
        // disabled.
        this.cabum.setAppListEnable(apps.length > 0);
        this.cabum.setAppListData(apps);
    }

    
    /**
     * Event nach Klick auf Baumstruktur
     * 
     * @param me 
     */
    @Override
    public void mouseClicked(MouseEvent me) {

        JTree tree = (JTree)me.getSource();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        // Clicks with no selected node are ignored; the root node and left clicks show nothing.
        if (node != null) {
            if ((!node.isRoot()) && (SwingUtilities.isRightMouseButton(me))) {  // nur bei Rechtsklick
                System.out.println("INFO:\t\tCatiaV5AdminView - Env-Infos werden gezeigt");
                // mehrere Optionen
                if (node.getUserObject() instanceof CL_CabumEnv_CatiaV5) {      // CATIAV5
                    // The popup is built from the current model, not from the clicked node; the
                    // node type only selects which builder is used.
                    JPopupMenu pop = CL_Utilities_CatiaV5.buildEnvInfo(model);
                    pop.show(me.getComponent(), me.getX(), me.getY());
                } else if (node.getUserObject() instanceof CL_CabumEnv_NX) {    // NX
                    JPopupMenu pop = CL_Utilities_NX.buildEnvInfo(model);
                    pop.show(me.getComponent(), me.getX(), me.getY());
                }
            }
        }
        
    }

    
    /**
     * Name zurückgeben
     * 
     * @return
     */
    @Override
    public String getName() {
        // Fixed name this view reports through getName.
        return "Administrator";
    }
}
