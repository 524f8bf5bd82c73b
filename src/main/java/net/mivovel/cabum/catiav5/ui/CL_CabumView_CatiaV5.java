/*
 * Drives the CATIA V5 start view. It fills the frame's environment tree and reacts to tree,
 * right-click and app-list events by updating the model, the start-options panel and the start
 * button. setCabum must be called before init, because init and everything after it calls the
 * frame. init builds the start-options panel before initWithOption, because setLanguage uses it.
 * refresh discards the model and runs init again.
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
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumApp_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_OtherCad;
import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.model.CL_CabumView;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;
import net.mivovel.cabum.nx.model.CL_CabumApp_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;

import org.w3c.dom.Document;

/**
 * implementiert die View für CAD-Start von CATIA V5.
 *
 */
public class CL_CabumView_CatiaV5 implements CL_CabumView{

    /** Cabum-Model für CATIA V5 . */
    private CL_CabuModel_CatiaV5    model = new CL_CabuModel_CatiaV5();
    /** Zeiger auf das Haupt-Fenster. */
    private CL_Frame_Cabum          cabum = null;
    /**
     * Handed through to the start-options panel when it is built in init.
     */
    private final CL_XML xmlOp;

    /* Von wo werden lokale Lizenzen angezeigt:
     *     0 - lokale Lizenzen ausblenden
     *     1 - direkt unterhalb eines environment
     *     2 - unter eigenem Ast "local".
     */
    private int     lokal = 0;
    /**
     * Read from the CATIA settings in init, then pushed into both the model and the start-options
     * panel.
     */
    private boolean space =false;

    /*GUI*/
    private CL_Panel_CabumStartoptions startPane;

    /**
     * Für Verwendung in mehreren Methoden das Dokument speichern
     */
    private Document    xCabumCfg;

    /**
     * Konstruktor.
     *
     * @param xmlOp XML-Operationen
     */
    public CL_CabumView_CatiaV5 (CL_XML xmlOp){
        System.out.println("INFO:\t\tCatiaV5View Konstruktor");
        this.xmlOp = xmlOp;
    }

    @Override
    public boolean init(){
        System.out.println("INFO:\t\tCatiaV5View - init requested");

        // Kept in a field and passed to the start-options panel on every init, so a refresh picks
        // up the current configuration.
        xCabumCfg   = CL_Utilities_Cabum.getxCabumCfg();

        // This must come before initWithOption. That method ends in setLanguage, which calls
        // startPane.setLanguage and would fail on a null panel.
        startPane = new CL_Panel_CabumStartoptions(model, this,cabum, xCabumCfg, xmlOp);

        // Lokale Einstellungen lesen
        lokal   = CL_Utilities_CatiaV5.showLokal();
        space   = CL_Utilities_CatiaV5.selectSpace();

        // Space-Auswahl in Cabum-Model setzen
        model.setSpace(space);

        // Zuerst die Umgebungen auf das mainPanel setzen
        initWithOption(lokal==2);
        // Clears the right pane so no start options show until a leaf is selected.
        cabum.resetRightPane();
        // Passes the raw mode value (0, 1 or 2) on, while the tree only needed the boolean for
        // mode 2.
        startPane.setShowLokal(lokal);
        startPane.setSpaceSelected(space);

        // Letzte Nutzung der lokalen Lizenzenauswahl
        HashMap<String,String> hm = CL_Utilities_CatiaV5.getLastLic();
        // The stored selection is only replaced when saved data exists; otherwise the model keeps
        // what it had.
        if (hm != null){
            model.setLastLics(hm);
        }

        // --> TreePath: letzte Anwendung des Benutzers in der Umgebung ermitteln und selecten
        final TreePath path = CL_Utilities_CatiaV5.getTreeSelectionPath();
        // Restores the user's last tree position only when one was saved.
        if ( path != null ){
            cabum.setTreeSelectionPath(path);
        }

        System.out.println("INFO:\t\tCatiaV5View - init beendet");
        // Always reports success; failures inside only show up as exceptions or log output.
        return true;
    }

    /**
     *
     * @param showLokal lokale Lizenzen unter eigenem Ast anzeigen
     */
    public void initWithOption(boolean showLokal){
        System.out.println("INFO:\t\tCatiaV5View - init mit Option showLokal: "+showLokal);

        cabum.resetRightPane();
        // The tree gets a separate local branch only when showLokal is true, which init passes for
        // mode 2.
        cabum.setEnvTree(CL_Utilities_CatiaV5.getCATIATree(showLokal), CL_Utilities_CatiaV5.getTreeRenderer(), CL_Utilities_CatiaV5.getTreeSelectionModel());
        // An empty array clears the app list until a leaf environment is chosen.
        cabum.setAppListData(new CL_CabumApp_CatiaV5[0]);
        cabum.setStartButtonEnabled(false);
        // Re-applies the panel texts and both border titles for the current language property.
        setLanguage(System.getProperty("cabum.lang"));
        System.out.println("INFO:\t\tCatiaV5View - Optionales init beendet");
    }

    @Override
    public CL_CabumModel getCabumModel(){
        return model;
    }

    @Override
    public  void setCabum(CL_Frame_Cabum cabum){
        // Must run before init; every later method dereferences this frame.
        this.cabum=cabum;
    }

    @Override
    public void showHelp(){
        try{
            // Any os.name starting with "w" counts as Windows. For example, "Windows 10" gives
            // "w", while "Linux" gives "l" and falls to the else branch.
            if (System.getProperty("os.name").substring(0,1).toLowerCase().equals("w")){
                System.out.println("INFO:\t\tCatiaV5View - zeige Hilfe; OS=WINDOWS");
                // "cmd /c" with a file path hands the page to whatever program Windows associates
                // with .html files.
                String[] query = { "cmd", "/c", System.getProperty("cabum.home")+"\\Help\\index.html" };
                Runtime.getRuntime().exec(query);
            }else{
                System.out.println("INFO:\t\tCatiaV5View - zeige Hilfe; OS=UNIX");
                String[] query = { "netscape" ,System.getProperty("cabum.home")+"/Help/index.html"};
                Runtime.getRuntime().exec(query);
            }
        }catch(IOException ex){
            // A failed exec is only logged; the view keeps running.
            System.out.println("FEHLER:\t\tCatiaV5View -Hilfeaufruf gescheitert; OS="+System.getProperty("os.name"));
            ex.printStackTrace(System.out);
        }
    }
    @Override
    public String getName(){
        return "Anwender";
    }

    @Override
    public void setLanguage(String lang){
        System.out.println("INFO:\t\tCatiaV5View - Sprache ändern auf: "+lang);
        startPane.setLanguage();
        cabum.setTreeBorderTitle(System.getProperty("cabum.catiav5.view.border.env"));
        cabum.setAppListBorderTitle(System.getProperty("cabum.catiav5.view.border.app"));
        System.out.println("INFO:\t\tCatiaV5View - Sprache ändern OK");
    }

    @Override
    public void refresh() {
        System.out.println("INFO:\t\tCatiaV5View - Aktualisiere");

        lokal   = CL_Utilities_CatiaV5.showLokal();
        // A fresh model drops the previous selection and saved licenses. init then rebuilds the
        // start-options panel around it.
        this.model  = new CL_CabuModel_CatiaV5();
        this.init();
    }

    @Override
    public void treeSelected(TreeSelectionEvent tse){
        JTree tree  = (JTree)tse.getSource();
        // The path is stored before the environment is derived, so the model always holds the
        // current selection.
        model.setTreePath(tree.getSelectionPath());
        DefaultMutableTreeNode node   = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

        // The environment comes from the event's path, not from the selection path read above.
        model.setCatiaStart(CL_Utilities_CatiaV5.getEnvFromTree(tse.getPath()));

        // Only leaves are startable environments; inner nodes clear the app list and right pane
        // instead.
        if(node.isLeaf()) {

            if( model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {

                CL_CabumApp_CatiaV5[] apps   = CL_Utilities_CatiaV5.getCatiaV5Apps((CL_CabumEnv_CatiaV5)model.getCabumEnv(), false);
                // The apps go to both the static panel lists and the frame list; both lists stay
                // disabled when the array is empty.
                CL_Panel_CabumStartoptions.setAppListEnable(apps.length > 0);
                CL_Panel_CabumStartoptions.setAppListData(apps);
                cabum.setAppListEnable(apps.length > 0);
                cabum.setAppListData(apps);

                // CATIA layout: the license list, local environments and license management are
                // shown, and the NX license list is hidden.
                startPane.setLicVisible(true);
                startPane.setNxLicListVisible(false);
                startPane.setLocalEnvsVisible(true);
                startPane.setUsersettingsVisible(true);
                startPane.setDslslizenverwaltungVisible(true);
                startPane.setNxView(false);
                cabum.setRightPane(startPane);

                //ComboBox updaten
                startPane.loadCombo();


                if(!System.getProperty("os.name").toLowerCase().startsWith("w")) {

                }

            } else if( model.getCabumEnv() instanceof CL_CabumEnv_NX) {
                CL_CabumApp_NX[] apps   = CL_Utilities_NX.getNXApps((CL_CabumEnv_NX)model.getCabumEnv());
                cabum.setAppListEnable(apps.length > 0);
                CL_Panel_CabumStartoptions.setAppListEnable(apps.length > 0);
                CL_Panel_CabumStartoptions.setAppListData(apps);
                cabum.setAppListData(apps);
                // Loads the NX license list before it is made visible below.
                startPane.getNxLicList();
                startPane.setLicVisible(false);
                startPane.setNxLicListVisible(true);
                startPane.setLocalEnvsVisible(false);
                startPane.setUsersettingsVisible(true);
                startPane.setDslslizenverwaltungVisible(false);
                startPane.setNxView(true);
                cabum.setRightPane(startPane);
            } else if( model.getCabumEnv() instanceof CL_CabumEnv_OtherCad) {

            }
            // Reached for every leaf, including other-CAD entries and environments with no apps.
            cabum.setStartButtonEnabled(true);

        } else {
            CL_Panel_CabumStartoptions.setAppListData(new CL_CabumApp_CatiaV5[0]);
            cabum.setAppListData(new CL_CabumApp_CatiaV5[0]);
            cabum.setStartButtonEnabled(false);
            cabum.resetRightPane();

        }

    }

    @Override
    public void mouseClicked(MouseEvent me){
        JTree tree  = (JTree)me.getSource();
        DefaultMutableTreeNode node   = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

        // Right-clicks on the root or with nothing selected are ignored.
        if(node != null && !node.isRoot()) {
            if( SwingUtilities.isRightMouseButton(me)) {
                System.out.println("INFO:\t\tCatiaV5View - Env-Infos werden gezeigt");
                final JPopupMenu pop = new JPopupMenu();

                // Info items are added only for CATIA or NX leaves; any other node shows an empty
                // popup.
                if( node.getUserObject() instanceof CL_CabumEnv_CatiaV5) {
                    if(node.isLeaf() == true) {
                        pop.add(CL_Utilities_CatiaV5.showEnvInfo(model));
                    }

                } else if( node.getUserObject() instanceof CL_CabumEnv_NX) {
                    if(node.isLeaf() == true) {
                        pop.add(CL_Utilities_NX.showNXInfo(model));
                    }
                }
                // Coordinates are relative to the clicked component, so the popup opens at the
                // cursor.
                pop.show(me.getComponent(),me.getX(),me.getY());

            }
        }
    }

    @Override
    public void appListClick(MouseEvent me){
        System.out.println("INFO:\t\tCatiaV5View - App-Liste wurde angeklickt");
        if (this.model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5 ){

            final CL_CabumApp_CatiaV5 app = (CL_CabumApp_CatiaV5)model.getCabumApp();
            // A shell value above zero disables the start-options panel; zero or below enables it.
            if ( app.getShell() > 0 ){
                CL_Panel_CabumStartoptions.setDisable(true);
            }else{
                CL_Panel_CabumStartoptions.setDisable(false);
            }

            // This only turns the start button on and never off, so an earlier enabled state
            // stays.
            if (model.isReadyToShoot()){
                cabum.setStartButtonEnabled(true);
            }

        }else{
            // Environments that are not CATIA V5 need no readiness check.
            cabum.setStartButtonEnabled(true);
        }
    }

    /*****************************************************************************
     * Nachträgliche Prüfung, ob StartButton aktiviert werden kann
     */
    public void checkV5StartButton() {
        // Like appListClick, this only enables the button and never disables it.
        if (this.model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5 &&
                model.isReadyToShoot()){
            cabum.setStartButtonEnabled(true);
        }
    }


}
