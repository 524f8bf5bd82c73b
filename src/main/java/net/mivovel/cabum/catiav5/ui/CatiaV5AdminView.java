/*
 * Drives the administrator view of the launcher: after a login check it fills the Cabum window's
 * environment tree and reacts to tree selections and clicks. A selected CATIA environment shows
 * CabumAdminPanel and an NX environment shows NXAdminPanel, and both panels share one CatiaV5Model
 * with this view. When the panel picks a reference setting, showApps lists the environment's
 * applications plus extra admin launch entries built from that setting. After a successful login,
 * init calls refresh, which swaps in a fresh model and hands it to both panels.
 */
package net.mivovel.cabum.catiav5.ui;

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
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5App;
import net.mivovel.cabum.catiav5.model.CatiaV5Env;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.catiav5.model.OtherCadEnv;
import net.mivovel.cabum.framework.control.CabumUtilities;
import net.mivovel.cabum.framework.model.CabumApp;
import net.mivovel.cabum.framework.model.CabumModel;
import net.mivovel.cabum.framework.model.CabumView;
import net.mivovel.cabum.framework.ui.CL_Dialoge_PasswordWindow;
import net.mivovel.cabum.framework.ui.Cabum;
import net.mivovel.cabum.nx.control.NXUtilities;
import net.mivovel.cabum.nx.model.NXApp;
import net.mivovel.cabum.nx.model.NXEnv;
import net.mivovel.cabum.nx.ui.NXAdminPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//-----------------------------------------------------	
	public class CatiaV5AdminView implements CabumView {
		private Cabum cabum;
		private final CabumAdminPanel adminPane;
		private final NXAdminPanel nxAdminPanel; 
		/**
		 * Replaced on each refresh; getCabumModel returns the current instance, which the panels
		 * read through the view.
		 */
		private CatiaV5Model model = new CatiaV5Model();
		private final Document xCabumCfg;
		private final CL_XML xmlOp ;
		

		/**
		 * Konstruktor Methode Constructor method
		 * 
		 */
		public CatiaV5AdminView(Cabum cabum, Document xCabumCfg, CL_XML xmlOp) {
			this.cabum = cabum;
			this.xCabumCfg = xCabumCfg;
			this.xmlOp = xmlOp;
			// Both panels are built with the initial model; refresh later passes them its
			// replacement.
			nxAdminPanel = new NXAdminPanel(model, this);
			adminPane = new CabumAdminPanel(model, this, cabum);
		}

		//-----------------------------------------------------
		
		public boolean init() {
			System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - init");
			boolean result=false;
			Document document =CabumUtilities.getDocument(  System.getProperty("cabum.config")+"/cabum.xml");
			// Uses the last administrator element. If there is none, item(-1) returns null, and
			// the resulting failure from getAttribute is caught below, so init returns false.
			Element el = (Element) document.getElementsByTagName("administrator").item(document.getElementsByTagName("administrator").getLength()-1);
			try {
				// A number above 0 asks for a password, while 0 or less skips the dialog. A
				// non-number such as "yes" ends in the catch with result false.
				int show = Integer.parseInt(el.getAttribute("password"));
				if (show > 0) {
					CL_Dialoge_PasswordWindow dpw = new CL_Dialoge_PasswordWindow(cabum, true, xCabumCfg, xmlOp);
					dpw.setVisible(true);
					// A rejected login leaves the tree and panels untouched and returns false.
					if (dpw.getResult()){
						System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - Benutzer/Passwort OK");
						this.setLanguage(System.getProperty("cabum.lang"));
						JOptionPane.showMessageDialog(
								cabum, 
								System.getProperty("cabum.catiav5.adminpane.dialog.adminView"),
								System.getProperty("cabum.catiav5.adminpane.dialog.adminView.title"),
								JOptionPane.WARNING_MESSAGE);		
						// refresh runs after setLanguage and the warning, so the tree is built
						// only once access is granted.
						this.refresh();
						result=true;
					}
					else {
						result=false;
					}
				}
				else {
					System.out.println("INFO:"+"\t\t"+"Option: \"No Password\" gewählt");
					this.setLanguage(System.getProperty("cabum.lang"));
					JOptionPane.showMessageDialog(
								cabum, 
								System.getProperty("cabum.catiav5.adminpane.dialog.adminView"),
								System.getProperty("cabum.catiav5.adminpane.dialog.adminView.title"),
								JOptionPane.WARNING_MESSAGE);
					this.refresh();
					result=true;
				}
			}
			catch (Exception e) {
					System.out.println("FEHLER:\t\tKein gültiger Wert für show-Attribut bei administrator");
					System.out.println("WARNUNG:"+"\t"+"CatiaV5AdminView - Benutzer-Anmeldung fehlgeschlagen");
			}
			
			return result;
		}

		//-----------------------------------------------------	
		public CabumModel getCabumModel() {
			return model;
		}

		//-----------------------------------------------------	

		public void setCabum(Cabum cabum) {
			this.cabum = cabum;
		}
		//-----------------------------------------------------	
		public void showHelp() {

			System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - zeige Hilfe");
			try {

				// An os.name beginning with w or W opens the help page through cmd /c; every other
				// system runs netscape with the page path.
				if (System.getProperty("os.name").substring(0,1).toLowerCase().equals("w")) {
					String[] query = {"cmd", "/c",
								System.getProperty("cabum.home")+"\\Help\\index.html"};
					Runtime.getRuntime().exec(query);
				}
				else {
					String[] query = {
							"netscape",
							System.getProperty("cabum.home")+
									"/Help/index.html"};
					Runtime.getRuntime().exec(query);

				}
			
			}
			catch (IOException ex) {
							System.out.println("FEHLER:"+"\t\t"+"CatiaV5AdminView - Anzeige der Hilfe fehlgeschlagen");
						ex.printStackTrace(System.out);
			}					
		}

		//-----------------------------------------------------
		public void setLanguage(String lang) {
			System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - Sprache wird geändert in: " + lang);
			// The lang argument is only logged; each panel reads its texts from system properties,
			// which therefore have to hold the chosen language already.
			nxAdminPanel.setLanguage();
			adminPane.setLanguage();
			cabum.setTreeBorderTitle(System.getProperty("cabum.catiav5.view.border.env"));
			cabum.setAppListBorderTitle(System.getProperty("cabum.catiav5.view.border.app"));
		}

		//-----------------------------------------------------

		public void refresh() {
			System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - Aktualisieren");
			// Clears the right pane and rebuilds the tree with getCATIATree(true). The app list
			// stays empty and disabled and the start button off until a selection is made.
			cabum.resetRightPane();
			cabum.setEnvTree(CatiaV5Utilities.getCATIATree(true), CatiaV5Utilities.getTreeRenderer(), CatiaV5Utilities.getTreeSelectionModel());
			cabum.setAppListData(new CatiaV5App[]{});
			cabum.setAppListEnable(false);
			cabum.setStartButtonEnabled(false);
			// A fresh model drops the previous environment, setting and app; both panels receive
			// it so their writes reach the model this view reads.
			model = new CatiaV5Model();
			adminPane.setCatiaV5Model(model);
			nxAdminPanel.setCatiaV5Model(model);
		}

		//-----------------------------------------------------
		public void treeSelected(TreeSelectionEvent tse) {
			JTree tree = (JTree) tse.getSource();
			// Without a selection node is null and the last branch resets the panes.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			if ((node != null) && (node.isLeaf()) && (node.getUserObject() instanceof CatiaV5Env)) {
				cabum.setRightPane(adminPane);
				// Stores the environment found at the selected path, then fills the setting combo
				// from its variables and the app combo from its apps.
				model.setCatiaStart(CatiaV5Utilities.getEnvFromTree(tse.getPath()));
				adminPane.setComboData(	CatiaV5Utilities.fillCombo(model.getCatiaStart().getEnvVars()));
				CatiaV5App[] apps = CatiaV5Utilities.getCatiaV5Apps((CatiaV5Env)model.getCabumEnv(), true);
				adminPane.setAppListData(apps);
				// An empty app array disables the app combo; start stays off until a setting and
				// an app are chosen in the panel.
				if (apps.length < 1) adminPane.setAppListEnable(false);
				cabum.setStartButtonEnabled(false);
			} else if ((node != null) && (node.isLeaf()) && (node.getUserObject() instanceof NXEnv)) {
				cabum.setRightPane(nxAdminPanel);
				NXApp[] apps = NXUtilities.getNXApps((NXEnv) model.getCabumEnv());
				nxAdminPanel.setAppListData(apps);
				if (apps.length < 1) nxAdminPanel.setAppListEnable(false);
				cabum.setStartButtonEnabled(false);
			} else if ((node != null) && (node.isLeaf()) && (node.getUserObject() instanceof OtherCadEnv)) {
				// Other CAD environments need neither a setting nor an app, so start is enabled
				// directly with an empty list.
				cabum.resetRightPane();
				cabum.setStartButtonEnabled(true);
				cabum.setAppListData(new CatiaV5App[]{});
			} else {
				cabum.resetRightPane();
				cabum.setAppListData(new CatiaV5App[]{});
				cabum.setStartButtonEnabled(false);
			}
		}

		//-----------------------------------------------------
		public void appListClick(MouseEvent me) {
			
		}
		//-----------------------------------------------------
		public void setStartEnabled(boolean enable) {
			// Called by CabumAdminPanel, which reaches the start button only through this view.
			cabum.setStartButtonEnabled(enable);
		}
		//-----------------------------------------------------		
		public void showApps() {
			// Starts from the apps of the model's environment when it is a CatiaV5Env, otherwise
			// from none.
			CatiaV5App[] apps = new CatiaV5App[]{};
			if (model.getCabumEnv() instanceof CatiaV5Env) apps = CatiaV5Utilities.getCatiaV5Apps((CatiaV5Env)model.getCabumEnv(), true);
			// Null means no setting, and a single space is the marker from the panel's last entry;
			// both keep the plain app list.
			if ((model.getCatRefSetting()!=null)&&(!model.getCatRefSetting().equals(" "))){
				// Four slots, but on non-Windows only the first two are filled and the rest stay
				// null; the filled ones follow the apps of the environment.
				CatiaV5App[] tmp = new CatiaV5App[4];
				
					CatiaV5App app = new net.mivovel.cabum.catiav5.model.CatiaV5App();
					// Admin entries run with a console and in admin mode, and both flags are set
					// on the model before any entry is built.
					model.setShowConsole(1);
					model.setIsAdmin(true);
					if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
						app.setName("CNEXT.exe -admin");
						// Each command passes the chosen setting after -catref, while $MYENV and
						// $MYENVDIR stay as literal text in the command.
						app.setCmd("sctcatstart.pl -run \"CNEXT.exe -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[0]=app;
						// der zweite Eintrag
						app = new net.mivovel.cabum.catiav5.model.CatiaV5App();
						app.setName("CATOptionsMgt.exe -admin");
						app.setCmd("sctcatstart.pl -run \"CATOptionsMgt.exe -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[1]=app;
						// der dritte Eintrag
						app = new net.mivovel.cabum.catiav5.model.CatiaV5App();
						app.setName("CNEXT.exe");
						app.setCmd("sctcatstart.pl -run \"CNEXT.exe\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[2]=app;
						// der vierte Eintrag
						app = new net.mivovel.cabum.catiav5.model.CatiaV5App();
						app.setName("cmd.exe");
						app.setCmd("sctcatstart.pl -run \"CMD.exe\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[3]=app;						
					}
					else {
						app.setName("CNEXT -admin");
						app.setCmd("sctcatstart.pl -run \"CNEXT -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[0]=app;
						// der zweite Eintrag
						app = new net.mivovel.cabum.catiav5.model.CatiaV5App();
						app.setName("CATOptionsMgt -admin");
						app.setCmd("sctcatstart.pl -run \"CATOptionsMgt -admin\" -env $MYENV -direnv $MYENVDIR -catref "+model.getCatRefSetting());
						app.setWithEnv("+*");
						tmp[1]=app;
					}
					// For example, three environment apps give seven entries on Windows and five
					// elsewhere; toArray allocates a new array whenever the list outgrows apps.
					ArrayList<CatiaV5App> all = new ArrayList<>(Arrays.asList(apps));
					for (CatiaV5App a : tmp) if (a != null) all.add(a);
					apps = all.toArray(apps);
			}
			// The list is enabled only when it has at least one entry.
			cabum.setAppListEnable((apps.length>0)?true:false);

			cabum.setAppListData(apps);

		}
		//-----------------------------------------------------	
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent me) {
			JTree tree = (JTree) me.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			// Only right-clicks on a selected non-root node open the info popup, and it appears at
			// the click position.
			if ((node != null) && (!node.isRoot()) && (SwingUtilities.isRightMouseButton(me))){
				System.out.println("INFO:"+"\t\t"+"CatiaV5AdminView - Env-Infos werden gezeigt");
				if(node.getUserObject() instanceof CatiaV5Env) {
					// The popup content is built from the model rather than from the clicked node
					// itself.
					JPopupMenu pop = CatiaV5Utilities.buildEnvInfo(model);
					pop.show(me.getComponent(), me.getX(), me.getY());
				} else if(node.getUserObject() instanceof NXEnv) {
					JPopupMenu pop = NXUtilities.buildEnvInfo(model);
					pop.show(me.getComponent(), me.getX(), me.getY());
				}
			}
		}

		//-----------------------------------------------------	

		public String getName() {
			return "Administrator";
		}

	}
