package net.mivovel.cabum.catiav5.control;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.model.CabumEnvComparator;
import net.mivovel.cabum.catiav5.model.CatiaDLNames;
import net.mivovel.cabum.catiav5.model.CatiaEnvVars;
import net.mivovel.cabum.catiav5.model.CatiaStart;
import net.mivovel.cabum.catiav5.model.CatiaV5App;
import net.mivovel.cabum.catiav5.model.CatiaV5Env;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.catiav5.model.OtherCad;
import net.mivovel.cabum.catiav5.ui.V5TreeRenderer;
import net.mivovel.cabum.framework.control.CL_Tools_Licenseview;
import net.mivovel.cabum.framework.control.CabumUtilities;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.model.CabumExtensionFilter;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.Cabum;
import net.mivovel.cabum.nx.control.NXUtilities;
import net.mivovel.cabum.nx.model.NXEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CatiaV5Utilities {

    private static Boolean forceLicSelection = null;

    /**
     * RUN_CATIA
     *
     * Erstellt die Start-Batchdatei, bevor catia gestartet wird.
     * @param model
     */
    public void runCATIA(CatiaV5Model model) {
        System.out.println("INFO:\t\trunCATIA: CATIA Start wird vorbereitet");
        String envName = "";
        System.out.println("INFO:\t\trunCATIA: CATIAV5Model " + model.getStartCmd());
        try {
            String instV5Pfad = null;
            if (model.getCabumEnv() instanceof CatiaV5Env) {
                CatiaV5Env env5 = (CatiaV5Env) model.getCabumEnv();
                // Bei Xtra-Umgebungen wird V5_INSTPATH aus der Umgebungsdatei des Elternobjekts gelesen
                if (env5.isXtra()) {
                    CatiaV5Env env5p = env5.getParent();
                    String pPath = env5p.getPath();
                    String pName = env5p.getEnvName();
                    String parentEnvFile = pPath + "\\" + pName;
                    System.out.println("INFO:\t\tNordwerk ParentEnv = " + parentEnvFile);

                    if (parentEnvFile != null) {
                        instV5Pfad = extV5Path(parentEnvFile);
                        System.out.println("INFO:\t\trunCATIA: Nordwerk CATIA V5_Instpath = " + (instV5Pfad));
                    }
                } else {
                    instV5Pfad = env5.getCatInstPath();
                    System.out.println("INFO:\t\trunCATIA: Standard CATIA V5_Instpath = " + (instV5Pfad));

                }
                envName = ((CatiaV5Env) model.getCabumEnv()).getEnvName().toLowerCase();

            }
            if (instV5Pfad == null || instV5Pfad.length() == 0 || instV5Pfad.equalsIgnoreCase("not found")) {

            } else {
                //CATIA-Start wird nicht ausgeführt, wenn .lck im Parentverz. vorhanden
                File f = new File(instV5Pfad);
                f = f.getParentFile();
                if (f.toString() != null) {
                    File lckFile = new File(f.toString() + ".lck");
                    System.out.println("INFO:\t\trunCATIA: Prüfung .lck in ParentVerz = " + lckFile.toString());
                    if (lckFile.exists()) {
                        JOptionPane.showMessageDialog(null, System.getProperty("cabum.catiav5.control.catiainstall_lck"), "CABUMInstaller II Message:", JOptionPane.ERROR_MESSAGE);
                        System.out.println("INFO:\t\trunCATIA Prüfung auf .lck: K.O.");
                        return;
                    } else {
                        System.out.println("INFO:\t\trunCATIA Prüfung auf .lck: i.O.");
                    }
                } else {
                    System.out.println("INFO:\t\trunCATIA V5_INSTPATH wurde nicht aus env-File gelesen, keine Prüfung!");
                }
            }
            System.out.println("INFO:\t\trunCATIA: Prüfung Umgebungsname: " + envName);

            //Prüfung auf Umlaute und Sonderzeichen im Env Namen
            if ((envName.contains("ä")) || (envName.contains("ö")) || (envName.contains("ü")) || (envName.contains("ß"))) {
                JOptionPane.showMessageDialog(null, System.getProperty("cabum.catiav5.msg.invalidChars"), "CABUM", JOptionPane.ERROR_MESSAGE);
            } else {
                if (model.getCatRefSetting() != null) {
                    if (model.getCatRefSetting().equals(" ")) {
                        //Kein CATReferenceSetting im Env
                        System.out.println("INFO:\t\trunCATIA: Start ohne CATReferenceSettings");
                    } else {
                        System.out.println("INFO:\t\trunCATIA Start mit CATReferenceSettingPath: " + model.getCatRefSetting());
                        int res = JOptionPane.showConfirmDialog(null, System.getProperty("cabum.catiav5.adminpane.dialog.delSetBefore"), System.getProperty("cabum.catiav5.adminpane.dialog.delSetBefore.title"), JOptionPane.YES_NO_OPTION);
                        if (res == JOptionPane.YES_OPTION) {
                            System.out.println("INFO:\t\trunCATIA: UserSettings vor dem Start löschen");
                            deleteSettings(model);
                        }
                    }
                }
                //DLNames nicht beim Administrieren schreiben
                CatiaV5App app = (CatiaV5App) model.getCabumApp();
                if (!app.getName().endsWith("-admin")) {
                    importDLNames(model);
                }
                //Schreibt die EnvVars in die Umgebungsdatei
                CatiaV5Env env = new CatiaV5Env();
                if (model.getCabumEnv() instanceof CatiaV5Env) {
                    env = (CatiaV5Env) model.getCabumEnv();
                    writeEnvFile(System.getProperty("cabum.work") + "/" + model.getCabumEnv().getEnvName(), model.getCatiaStart().getEnvVars(), (CatiaV5Env) model.getCabumEnv());
                }
                String oldCmd = app.getCmd();
                if (model.isSpace() && !env.isXtra()) {
                    if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                        app.setCmd(oldCmd + " -spc " + System.getProperty("spacemaus.home"));
                    }
                }
                //Manuelle Auswahl des CatRefs Files, nach den Spacemaus - Extra Parametern
                if (model.isAdmin() && model.getCatRefSetting() != null && !model.getCatRefSetting().isEmpty()) {
                    app.setCmd(app.getCmd() + " -catref " + model.getCatRefSetting());
                }
                if (System.getProperty("os.name").substring(0, 1).toLowerCase().equals("w")) {
                    //Schreibt die WINDOWS-BAT-Dateien in CABUM-WORK
                    runWinCatia(model);
                }
                app.setCmd(oldCmd);
            }
        } catch (HeadlessException e) {
            System.out.println("FEHLER:\t\trunCATIA: Fehler beim Starten der Anwendung "
                    + model.getCabumApp().toString());
            e.printStackTrace(System.out);
        }
    }

    /**
     * Funktion importDLNames
     * Bearbeitet die DLNames aus dem Start-env der CATIA-Return-Werte
     * Erzeugt eine DLNames.txt-Datei
     *
     */
    private void importDLNames(CatiaV5Model model) {

        CatiaDLNames dlNames = model.getCatiaStart().getDlNames();
        if (dlNames.size() > 0) {
            System.out.println("INFO:\t\tSchreibe DLNames.txt");
            CatiaEnvVars vars = model.getCatiaStart().getEnvVars();
            vars.setVarValue("V5DLNAMES", System.getProperty("cabum.work") + "/dlnames.txt");
            //schreibt CATIA-Return-Values (DLName-Einträge)
            String dlNamesFile = System.getProperty("cabum.work") + "/dlnames.txt";
            try {
                try (BufferedWriter bw = new BufferedWriter(new FileWriter(dlNamesFile))) {
                    bw.write(model.getCatiaStart().getDlNames().toString());
                }
                System.out.println("INFO:\t\tDLNames.txt: OK");
            } catch (IOException e) {
                System.out.print("FEHLER:\t\t");
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * Funktion getTimestamp
     * Liefert je nach aktuellem Datum und Uhrzeit
     * Tag, Stunden, Minuten und Sekunden
     * @return timeStamp
     */
    private String getTimestamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("ddhhmmss");
        String timeStamp = formatter.format(cal.getTime());
        System.out.println("INFO:\t\tTimestamp für Start-Datei: " + timeStamp);
        return timeStamp;
    }

    /**
     * Funktion getDayStamp
     * Liefert je nach aktuellem Datum
     * den aktuellen Tag im Monat
     */
    private String getDayStamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        String timeStamp = formatter.format(cal.getTime());
        return timeStamp;
    }

    /**
     * Run_WinCatia
     * Startet CATIA mit einem entsprechenden Befehl
     * @param model
     */
    private void runWinCatia(CatiaV5Model model) {

        //erzeugt timestamp für neue Erstellung der bat zum vermeiden der
        //Fehlermeldung "kann nicht auf Datei zugreifen da diese verwendet wird"
        String timeStamp = getTimestamp();
        try {
            //Speichert neue Starteinstellungen für SpaceMaus
            saveSpacemausStart(model);
            //Erzeugt BAT-Datei catia_<timestamp>.bat in CABUM_WORK
            System.out.println("INFO:\t\tOS=WINDOWS; schreibe Datei catia_" + timeStamp + ".bat");
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "\\catia_" + timeStamp + ".bat"))) {
                if (!model.getStartCmd().trim().isEmpty()) {
                    System.out.println("INFO:\t\tStartkommando ohne Anpassungen");
                    bw.write(model.getStartCmd());
                } else {
                    System.out.println("INFO:\t\tStartkommando wurde angepasst");
                    ListIterator<String> it = buildCommand(model).listIterator();
                    while (it.hasNext()) {
                        bw.write(it.next());
                        bw.newLine();
                    }
                }
            }

            // Windows-Batch-Datei ausführen
            String batch = "catia_" + timeStamp + ".bat";
            String path = "\"" + System.getProperty("cabum.work") + "\"";
            System.out.println("INFO:\t\tPfad zur Batch Datei: " + new File(System.getProperty("cabum.work") + "\\catia_" + timeStamp + ".bat"));
            System.out.println("INFO:\t\tPfad zur Batch Datei: " + batch);
            if (model.getCabumEnv() instanceof CatiaV5Env) {
                CatiaV5Env env = (CatiaV5Env) model.getCabumEnv();
                if (model.isSpace() && env.isXtra()) {
                    Runtime.getRuntime().exec("cmd /c " + System.getProperty("spacemaus.home"));
                }
            }
            String[] cmd = {"cmd", "/c", "start", "/d", path, batch};

            Runtime.getRuntime().exec(cmd);
            deleteTmpFiles();   //löscht alte Tempfiles bis auf die Batch-Dateien des aktuellen Tages
            System.out.println("INFO:\t\tBatch-Datei erfolgreich gestartet");
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tFehler beim Starten der Anwendung " + model.getCabumApp().toString());
            e.printStackTrace(System.out);
        }
    }

    /**
     * deleteTmpFiles
     * Löscht alte erstellte Temp-Dateien
     */
    private void deleteTmpFiles() {
        try {
            //liest aktuelles Verzeichnis aus
            File tmpDir = new File(System.getProperty("cabum.work"));
            File[] files = tmpDir.listFiles();
            //Ist das Verzeichnis Leer, wird direkt abgebrochen
            if (files.length == 0) {
                return;
            }
            String dd = getDayStamp();    //Tag
            for (File file : files) {
                if (file.getName().contains(".bat") && file.getName().indexOf(dd) < 1) {
                    file.delete();
                    System.out.println("INFO:\t\tdeleteTmpfiles: Lösche alte temp. Datei: " + file.getName());
                }
                if (file.getName().contains("catiastart_")) {
                    file.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * GetBackupSettingDir
     * Liefert Backup-Verzeichnis f\u00fcr die UserSettings aus f\u00fcr einen Windows Rechner
     * @param ident
     * @return backupDir
     */
    public static File getBackupSettingDir(String ident) {
        //Angabe des Pfades, in dem die Settings solange gespeichert werden
        //bis der User zuruecksichern m\u00f6chte
        File backupDir = new File(System.getProperty("cabum.work") + "/SavedSettings/" + ident);
        try {
            Document document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
            NodeList mulel = document.getDocumentElement().getElementsByTagName("catusersettings");
            ArrayList<NodeList> arr_settings = new ArrayList<>();
            String ostype;
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                ostype = "win";
            } else {
                ostype = "unix";
            }
            for (int j = 0; j < mulel.getLength(); j++) {
                Element wappElement = (Element) document.getDocumentElement().getElementsByTagName("catusersettings").item(j);
                NodeList nodes = wappElement.getElementsByTagName("path");
                arr_settings.add(nodes);
            }
            for (NodeList node : arr_settings) {
                for (int i = 0; i < node.getLength(); i++) {
                    Element ele = (Element) node.item(i);
                    String os = ele.getAttribute("os");
                    String path = ele.getAttribute("path");
                    if (os.isEmpty()) {
                        os = getDefaultAttr(ele, "os");
                        if (os.isEmpty()) {
                            backupDir = new File(path + "/" + ident);
                            backupDir = getBackupdirVariables(backupDir);
                        }
                    }
                    if (ostype.equalsIgnoreCase("win") && os.equalsIgnoreCase("win")) {
                        backupDir = new File(path + "/" + ident);
                        backupDir = getBackupdirVariables(backupDir);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Auslesen des Verzeichnisses zum Sichern der Settings!");
            e.printStackTrace(System.out);
            System.out.println("WARNUNG:\tVerwende Standard-Verzeichnis!");
        }
        if (backupDir != null && !backupDir.exists()) {
            backupDir.mkdirs();
        }
        if (!backupDir.exists()) {
            backupDir = null;
        }
        return backupDir;
    }

    /**
     * Sucht im Pfad aus der CABUM.xml nach Variablen und ersetzt die
     * gefundenen Variablen mit den Werten der Umgebungsvariablen
     * @param backupDir
     * @return backupDir
     */
    private static File getBackupdirVariables(File backupDir) {
        boolean doAgain = true;
        String regopenTag = "";
        String regclosingTag = "";
        String openTag = "";
        String closingTag = "";
        do {
            if ((backupDir.toString().contains("%") || backupDir.toString().contains("${"))
                    && doAgain) {
                String backupDirPath = backupDir.toString();
                if (backupDirPath.contains("${")) {
                    regopenTag = "[\\$]\\{";
                    openTag = "${";
                    regclosingTag = "\\}";
                    closingTag = "}";
                } else if (backupDirPath.contains("%")) {
                    openTag = "%";
                    closingTag = "%";
                    regopenTag = "[\\%]";
                    regclosingTag = "[\\%]";
                }
                //first & last position of variable name
                int index = backupDirPath.indexOf(openTag);
                //variable
                String replace = backupDirPath.substring(index + openTag.length(), backupDirPath.indexOf(closingTag, (index + openTag.length()) + 1));
                String toBeReplaced = regopenTag + replace + regclosingTag;
                //string replacement
                if (System.getenv(replace) == null) {
                    doAgain = false;
                } else {
                    System.out.println("replace " + toBeReplaced + "with " + System.getenv(replace).replaceAll("\\\\", "/"));
                    backupDir = new File(backupDirPath.replaceAll(toBeReplaced, System.getenv(replace).replaceAll("\\\\", "/")));
                }
            } else {
                break;
            }
        } while (true);
        return backupDir;
    }

    /**
     * ReplaceVars
     * Ersetzt Variablen aus dem Systemvariablennamen
     * @param path
     * @return Path im File-Format
     */
    public static File replaceVars(String path) {
        String LastPath = "";
        //$-Variablen
        while (path.contains("${") && !path.equals(LastPath)) {
            String tmp = path.substring(path.indexOf("${") + 2, path.indexOf('}'));
            LastPath = path;
            if (System.getenv(tmp) != null) {
                String replace = System.getenv(tmp);
                path = path.replace("${" + tmp + "}", replace);
            } else {
                System.out.println("WARNUNG:\tVariable " + tmp + " nicht gesetzt");
            }
        }
        LastPath = "";
        //%-Variablen
        while (path.contains("%") && !path.equals(LastPath)) {
            String tmp = path.substring(path.indexOf('%') + 1, path.indexOf('%', path.indexOf('%') + 1));
            LastPath = path;
            if (System.getenv(tmp) != null) {
                String replace = System.getenv(tmp);
                path = path.replace("%" + tmp + "%", replace);
            } else {
                System.out.println("WARNUNG:\tVariable " + tmp + " nicht gesetzt");
            }
        }
        return new File(path);
    }

    /**
     * GetTimeStamp
     * Liefert je nach aktuellem Datum und Uhrzeit
     * Jahr, Monat, Tag, Stunden und Minuten als String
     * @return timeStamp
     */
    public static String getTimeStamp() {
        //Date aktuelle Uhrzeit, kann in Format uebergeben werden
        SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HHmm");
        Date d = new Date();
        String timeStamp = s.format(d);
        return timeStamp;
    }

    /**
     * SaveSpacemausStart
     * Speichert spacemaus fuer den naechsten start und die letzte auswahl.
     * @param model
     */
    public static void saveSpacemausStart(CatiaV5Model model) {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            boolean start = model.isSpace();
            System.out.println("INFO:\t\tSpacemaus beim nächsten Mal starten: " + start);
            // erstellt ein speicherverzeichnis, wenn keins vorhanden
            File spaceDir = new File(System.getProperty("cabum.work") + "/spacemaus/temp/");
            if (!spaceDir.exists()) {
                spaceDir.mkdirs();
            }
            try {
                try (BufferedWriter spaceWriter = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt"))) {
                    spaceWriter.write(start + "\n");
                    if (model.getType() != null) {
                        spaceWriter.write(model.getType() + "\n");
                    } else {
                        spaceWriter.write("Spacemaus nicht aktiv");
                    }
                    System.out.println("INFO:\t\tSpacemauseinstellungen geschrieben");
                }
                System.out.println("INFO:\t\tSichern erfolgreich");
            } catch (IOException e) {
                System.out.println("FEHLER:\t\tFehler beim Sichern des Spacemaus-Starts:");
                e.printStackTrace(System.out);
            }
        }
    }

    /**
     * GetCATIATree
     * gibt den Verzeichnisbaum aus content-xml-Dateien aus, CAD
     * @param showLokal
     * @return root
     */
    public static DefaultMutableTreeNode getCATIATree(boolean showLokal) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.3dx"));
        DefaultMutableTreeNode catia5 = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.catiav5"));
        DefaultMutableTreeNode NX = NXUtilities.getNXEnv();
        DefaultMutableTreeNode other = OtherCad.getOtherCad();

        CatiaEnvEvaluater eval = new CatiaEnvEvaluater();
        CatiaStart cs = new CatiaStart();
        eval.setCatiaStart(cs);

        CatiaV5Env[] envs = getCatiaV5Envs(showLokal);
        if (envs.length > 0) {
            root.add(catia5);
            for (int i = 0; i < envs.length; i++) {
                DefaultMutableTreeNode par = getProjectsXML(envs[i]);
                catia5.add(par);
            }
        }
        //Funktion um weitere CAD-Paramater in einer optionalen XML-Datei 
        //einzutragen, Pr\u00fcfung auf NX
        if (!NX.isLeaf()) {
            root.add(NX);
        }
        if (!other.isLeaf()) {
            root.add(other);
        }

        //Keine Umgebung gefunden
        if (root.isLeaf()) {
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.showInfo1"), System.getProperty("cabum.main.dialog.showInfo1.title"), JOptionPane.WARNING_MESSAGE);
        }
        return root;

    }

    /**
     * GET Project-XMLs
     * Stellt eine Liste aller benötigten cabum.xml-Dateien bereit
     *
     * @param env
     * @return result
     */
    public static ArrayList<Document> getXMLChain(CabumEnv env) {
        ArrayList<Document> result = new ArrayList<>();
        //Zentrale cabum.xml
        result.add(CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml"));

        //cabum.xml der Umgebung und <env>.cabum.xml
        String envsub = env.getEnvName();
        envsub = envsub.substring(0, envsub.lastIndexOf('.'));
        File fileEnv = new File(env.getPath() + "/cabum.xml");
        File fileEnvGlob = new File(env.getPath() + "/" + envsub + ".cabum.xml");

        if (fileEnv.exists()) {
            result.add(CabumUtilities.getDocument(fileEnv.getPath()));
        }
        if (fileEnvGlob.exists()) {
            result.add(CabumUtilities.getDocument(fileEnvGlob.getPath()));
        }
        if (fileEnv.toString().toLowerCase().contains("mivovel")) {
            File tempCheckFile = new File(fileEnv.toString().toLowerCase().replaceFirst("mivovel", "my"));
            if (tempCheckFile.exists()) {
                result.add(CabumUtilities.getDocument(tempCheckFile.getPath()));
            }
        } else if (fileEnvGlob.toString().toLowerCase().contains("cus5")) {
            if (fileEnvGlob.exists()) {
                File tempCheckFile = new File(fileEnvGlob.toString().toLowerCase().replaceFirst("cus5", "fdec"));
                if (tempCheckFile.exists()) {
                    result.add(CabumUtilities.getDocument(tempCheckFile.getPath()));
                }
            }
        }
        return result;
    }
    /**
     * getProjectXML
     * Hier werden alle Projektstrukturen durch CabumEnv-Objekte erzeugt und zurückgegeben
     *
     * @param env
     * @return dmt DefaultMutableTreeNode (Projektverzeichnisbaum)
     */
    private static DefaultMutableTreeNode getProjectsXML(CatiaV5Env env) {

        DefaultMutableTreeNode dmt = new DefaultMutableTreeNode(env);

        //Durch alle Dokumente Iterieren, beginnend mit der zentralen cabum.xml
        for (Document doc : getXMLChain(env)) {
            NodeList Apps = doc.getDocumentElement().getElementsByTagName("projects");
            ArrayList<NodeList> Arr_applists = new ArrayList<>();
            ArrayList<CatiaV5Env> al = new ArrayList<>();

            for (int j = 0; j < Apps.getLength(); j++) {
                //appsList holt sich die NodeList von den 'project'-Tags
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("projects").item(j);
                NodeList appsList = wappElement.getElementsByTagName("project");
                //Schreibt appsList in Arraylist "Arr_applists"
                Arr_applists.add(appsList);
            }

            //Füllt alle Objekte mit allen relevanten Daten und verwaltet diese in einer Arrayliste
            for (NodeList applist : Arr_applists) {
                int i = 0;
                while (i < applist.getLength()) {
                    Element proElement = (Element) applist.item(i++);
                    //----füllt Objekt mit Daten und erstellt neue instanz von V5Objekt
                    CatiaV5Env v5pro = new CatiaV5Env();
                    v5pro.setPath(env.getPath());
                    v5pro.setFullPath(env.getPath() + "\\" + env.getEnvName());
                    v5pro.setEnvName(env.getEnvName()); //   env.txt
                    fillProjects(v5pro, proElement);
                    v5pro.setCatInstPath(env.getCatInstPath());
                    v5pro.setName(v5pro.getName());

                    //sortiert NODE anhand Option in Arraylist ein
                    //----- add ----
                    if (v5pro.getOption().toLowerCase().equals("add")) {
                        ArrayList<CatiaV5Env> AL_searchToRemove = new ArrayList<>(al);
                        for (CatiaV5Env pro : AL_searchToRemove) {
                            if (pro.getName().equals(v5pro.getName())) {
                                al.remove(pro);
                            }
                            if (!pro.isExisting()) {
                                al.remove(pro);
                            }
                        }
                        if (v5pro.isExisting()) {
                            al.add(v5pro);
                        }
                    } //---- del----
                    else if (v5pro.getOption().toLowerCase().equals("del")) {
                        ArrayList<CatiaV5Env> AL_searchToRemove = new ArrayList<>(al);
                        for (CatiaV5Env pro : AL_searchToRemove) {
                            if (pro.getName().equals(v5pro.getName())) {
                                al.remove(pro);
                            }
                        }
                    } //-----new-----
                    else if (v5pro.getOption().toLowerCase().equals("new")) {
                        al.clear();
                        if (v5pro.isExisting()) {
                            al.add(v5pro);
                        }
                    } else if (v5pro.getOption().toLowerCase().isEmpty()) {
                    } else {
                        System.out.println("Keine gültige Option");
                    }
                }
            }
            DefaultMutableTreeNode parNode = new DefaultMutableTreeNode();
            for (CatiaV5Env project : al) {
                if (project.getParent() == null) {
                    DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(project);
                    dmt.add(tmp);
                    parNode = (DefaultMutableTreeNode) dmt.getLastChild();
                } else {
                    int index = dmt.getIndex(parNode);
                    if (index != -1) {
                        DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) dmt.getChildAt(index);
                        tmp.add(new DefaultMutableTreeNode(project));
                        }
                    }
                }
        }
        return dmt;
    }

    /**
     * Fill_Projects()
     *
     * Pr\u00fcft, welche Attribute in einem Element vorhanden sind und ob diese gesetzt sind 
     * (z.B. nicht leer sind) und setzten diese dementsprechend als Default-Werte im Objecet ein
     * 
     * @param v5pro CatiaV5Env
     * @param proElement
     */
    public static void fillProjects(CatiaV5Env v5pro, Element proElement) {

        if (proElement.getParentNode().getNodeName().equals("project")) {
            Element el = (Element) proElement.getParentNode();
            //Elternobjekt
            if (!el.getAttribute("name").isEmpty()) {
                CatiaV5Env env = new CatiaV5Env();
                v5pro.setParent(env);
                }
			}

        //cabum.xml auslesen
        String[] attr = {"name", "option", "user"};
        for (String attrname : attr) {
            String Wert = proElement.getAttribute(attrname.toLowerCase());
            if  (Wert.isEmpty()) {
				Wert = getDefaultAttr(proElement, attrname);
				if (Wert.isEmpty()) {
					if (attrname.equals("option")) {
						Wert = "add";
						}
					if (attrname.equals("user")) {
					    Wert = "+*";
						}
					} 
				}
            Method[] arr_Methods = CabumEnv.class.getMethods();
            for (int i = 0; i < arr_Methods.length; i++) {
                Method m = arr_Methods[i];
                //Bildet den Settername (SET+XMLAttributeName) und ruft eine gleichnamige Methode der Klasse auf
                if (m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    try {
                        //Beim Invoken (Invocation) wird im ersten Parameter das Objekt uebergeben
                        //dessen Methode m (XYZAbc.setnamAbc) aufgerufen werden soll
                        //im Zweiten Parameter steht der Wert des XML-Attributs
                        m.invoke(v5pro, Wert);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                        System.out.println("FEHLER:\t\tfillProjects(); beim Auslesen der XML- Datei ist ein Fehler aufgetreten");
                    }
                    i = arr_Methods.length;
                }
            }
        }
        //Metric-Attribut wird gesetzt
        try {
			if (proElement.getAttribute("order").isEmpty()) {
				if (getDefaultAttr(proElement, "order").isEmpty()) {
					//Fehler verhindern, da das Metric immer gesetzt werden muss
					v5pro.setMetric(1000);
					}
				else	{
					v5pro.setMetric(Integer.parseInt(getDefaultAttr(proElement, "order")));
					}
				}
			else	{
				//Metric wird korrekt gesetzt
				v5pro.setMetric(Integer.parseInt(proElement.getAttribute("order")));
				}
            if (!proElement.getAttribute("check").isEmpty()) {
				//Falls dieser Pfad mit einem . beginnt, wird dieser erweitert um den PATH
                if (proElement.getAttribute("check").startsWith(".")) {
                    String path = v5pro.getPath();
					File CheckFile;
					
                    if (path.substring(path.length()).equals("\\")) {
						CheckFile = new File(path.replaceAll("\\\\", "/").substring(0, path.replaceAll("\\\\", "/").lastIndexOf('/') + 1) + proElement.getAttribute("check").trim());
					}
                    else	{
						CheckFile = new File(path.replaceAll("\\\\", "/") + "/" + proElement.getAttribute("check").trim());
						}
                    if (!CheckFile.exists()) {
						v5pro.setExisting(false);
						System.out.println("INFO:\t\tProjektcheck fehlgeschlagen: " + v5pro.getName() + " | " + v5pro.getEnvName() + " Umgebungspfad: " + v5pro.getPath().replaceAll("\\\\", "/").substring(0, v5pro.getPath().replaceAll("\\\\", "/").lastIndexOf('/') + 1) + " Pfad: " + proElement.getAttribute("check"));
						}
					}
				else	{
					//Falls dieser Pfad NICHT mit einem . beginnt, wird er unverändert verwendet
                    File CheckFile = new File(proElement.getAttribute("check").trim());
                    if (!CheckFile.exists()) {
                    v5pro.setExisting(false);
                        System.out.println("INFO:\t\tProjektcheck fehlgeschlagen: " + v5pro.getName() + " | " + v5pro.getEnvName() + " Pfad: " + proElement.getAttribute("check"));
                        }
                    }
				}
		} catch (NumberFormatException e)  {
			System.out.println("order");
			v5pro.setMetric(1000);
		}
        //Einzelne Variablen einer NodeList auslesen und ins EnvObjekt schreiben
        try {
            //Auslesen der Kinder des Projectnodes um Variablen einzulesen
            NodeList nl = proElement.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node nodes = nl.item(i);
				if (nodes.getNodeName().equalsIgnoreCase("var")) {
					Element elem = (Element) nodes;
					v5pro.setVarName(elem.getAttribute("name"));
					v5pro.setVarValue(elem.getAttribute("value"));
					}
				}
            } catch (Exception ex) {
				System.out.println("Fehler beim Setzen von Variablen");
				v5pro.setVarName("");
				v5pro.setVarValue("");
            }
        }

    /**
     * GetTreeRenderer()
     * Liefert den TreeRenderer für die CATIA V5 Umgebungen
     * @return DefaultTreeCellRenderer den Baumrenderer
     */
    public static DefaultTreeCellRenderer getTreeRenderer() {
        V5TreeRenderer render = new V5TreeRenderer();
        render.setClosedIcon(null);
        render.setOpenIcon(null);
        render.setLeafIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/cabum_catia_12x12.gif"));
        return render;
    }

    /**
     * GetTreeSelectionModel
     * liefert ein SelectionModel mit Einfachauswahl
     * @return DefaultTreeSelectionModel
     */
    public static DefaultTreeSelectionModel getTreeSelectionModel() {
        DefaultTreeSelectionModel model = new DefaultTreeSelectionModel();
        model.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);

        return model;
    }

    /**
     * GetEnvFromTree()
     * Laedt das Environment anhand des gewaehlten Baumpfads
     * @param path
     * @return CatiaStart den Startbefehl fuer CATIA
     */
    public static CatiaStart getEnvFromTree(TreePath path) {
        Object[] obj = path.getPath();
        CatiaEnvEvaluater eval = new CatiaEnvEvaluater();
        CatiaStart cs = new CatiaStart();
        eval.setCatiaStart(cs);
        for (int i = 1; i < obj.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj[i];

            if (node.getUserObject() instanceof CatiaV5Env) {
                CatiaV5Env env = (CatiaV5Env) node.getUserObject();
                String envFile;
                if (env.getPath().endsWith(".txt")) {
                    envFile = env.getPath();
                } else {
                    envFile = env.getPath() + "/" + env.getEnvName();
                }
                eval.readEnv(envFile);

                String catInstPath = env.getCatInstPath();
                if (catInstPath != null && !catInstPath.isEmpty()) {
                    if (!System.getProperty("os.name").toLowerCase().startsWith("w")) {
                        try {
                            cs.getEnvVars().addEnvVar("OSDS=" + catInstPath.substring(catInstPath.lastIndexOf('/') + 1));
                        } catch (Exception ex) {
                            System.out.println("FEHLER:\t\t in Methode getEnvFromTree.addEnvVar: '"
                                    + envFile + "' in Variable: " + ex.getMessage());
                        }
                    }
                }
            }
        }

        return cs;
    }

    private static void getShowConsole(CatiaV5Model model) {
        int ret = 0;

        //Fall 1: Option von Außerhalb wurde gesetzt
        if (model.isCheckboxShow()) {
            if (model.isCheckboxChecked()) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            //Fall 2: Option von Außerhalb wurde nicht gesetzt
            Document document;
            document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
            Element element;
            element = (Element) document.getDocumentElement().getElementsByTagName("console").item(document.getElementsByTagName("console").getLength() - 1);
            if (element != null) {
                try {
					int show = Integer.parseInt(element.getAttribute("default"));
					if (show > 0) {
						ret = 1;
						}
				} catch (NumberFormatException e) {
					System.out.println("FEHLER:\t\tKein gültiger Wert für default-Attribut bei console");
					ret = 0;
					}
                } else {
                ret = 1;
            }
        }
        
        model.setShowConsole(ret);
    }



    public static boolean isForceLicSelection() {
        if (forceLicSelection == null) {
            Document document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
            Element element = (Element) document.getDocumentElement().getElementsByTagName("ForceLicSelection").item(0);
            if (element != null) {
                forceLicSelection = Boolean.valueOf(element.getLastChild().getNodeValue());
            } else {
                forceLicSelection = false;
            }
        }
        return forceLicSelection;
    }
    

    /**
     * BuildCommand()
     * Formt den Befehl zum korrekten Laden der Variablen
     *
     * @param model
     * @return al
     */
    public static ArrayList<String> buildCommand(CatiaV5Model model) {
        String lineSeparator = System.getProperty("line.separator");
        System.out.println("INFO:\t\tbuildCommand: Start - Erzeuge V5-Start-Kommando");
        ArrayList<String> al = new ArrayList<>();
        getShowConsole(model);
        
        if (!model.getStartLic().isEmpty() && model.getStartLic().toLowerCase().equals(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic").toLowerCase())) {
            model.setStartLic("");
        }

        int showConsole = 1;
        //unter welchem Namen soll die Anwendung starten
        CatiaV5App app = (CatiaV5App) model.getCabumApp();
        System.out.println("INFO:\t\tapp.getCmd: " + app.getCmd());

        if (model.isAdmin()) {
            showConsole = 1;
        } else if (app.getShell() > 0) {
            showConsole = 1;
        }

        if (model.getCabumEnv() instanceof CatiaV5Env) {
            CabumEnv env = model.getCabumEnv();
            System.out.println("INFO:\t\tapp.getCmd: " + replaceVariables(app.getCmd(), env));

            // Im DSLS-Lizenzmodus wird die Startlizenz aus der Lizenzauswahl ermittelt
            CL_XML xmlOp = new CL_XML();
            Document xCabumCfg = CabumUtilities.getxCabumCfg();
            String type = xmlOp.getAttrString(xCabumCfg, "licensemode", "type");
            // Check if license is using a DSLS mode, but also within CATIA (not e.g. for NX)
            final boolean isLicDSLSMode = type.equalsIgnoreCase("dsls") && model.getCabumApp().toString().equalsIgnoreCase("CATIA");
            String appCmd = app.getCmd();

            if (isLicDSLSMode) {
                CL_Tools_Licenseview licTools = new CL_Tools_Licenseview();
                String startLicName = "";

                // Laden der eigentlichen Variable
                String EnvProjectName = buildLastLicCabum(env.toString(), env.getEnvName());
                for (String HM_Name : model.getLastLics().keySet()) {
                    if (HM_Name.equals(EnvProjectName)) {
                        startLicName = model.getLastLics().get(HM_Name);
                        break;
                    }
                }

                model.getStartLic();
                if (!licTools.getname(xCabumCfg, startLicName).equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                    String startlic = licTools.getname(xCabumCfg, startLicName);
                    if (startlic.toLowerCase().endsWith(CL_Constants.NODELOCK_LICENSE.toLowerCase())) {
                        startlic = startlic.substring(0, startlic.length() - CL_Constants.NODELOCK_LICENSE.length());
                    } else if (startlic.toLowerCase().endsWith(CL_Constants.OFFLINE_LICENSE.toLowerCase())) {
                        startlic = startlic.substring(0, startlic.length() - CL_Constants.OFFLINE_LICENSE.length());
                    }
                    model.setStartLic(startlic);
                    appCmd = appCmd + " -lic " + startlic;
                }
            }

            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                System.out.println("INFO:\t\tBuildCommand: OS=Windows. Erzeuge Batch-Code");
                al.add("@echo off" + lineSeparator
                        + "title Starting " + app.getName() + " with project " + env.toString() + lineSeparator);
                al.add("cd \"%USERPROFILE%\""
                        + lineSeparator
                        + "rem - - - Your Entries before starts here. Do not edit this line! - - -"
                        + lineSeparator
                );
                //Einfügen der eigenen Einträge vor dem Start
                if (model.getStartCmd().isEmpty()) {
                    al.add(lineSeparator + lineSeparator + lineSeparator);
                } else {
                    al.add(model.getXmlString().substring(0, model.getXmlString().indexOf("<center>")));
                }

                al.add("rem - - - Your Entries before ends here. Do not edit this line! - - -"
                        + lineSeparator);
                al.add(lineSeparator);
                String myEnv = env.getName();
                String envName = env.getEnvName();
                if (!envName.endsWith(".txt")) {
                    envName = envName.substring(0, envName.lastIndexOf('.'));
                }

                String myProject;
                if (myEnv.isEmpty()) {
                    myProject = "rem set MYPROJECT=" + lineSeparator;
                } else {
                    myProject = "set MYPROJECT=" + myEnv + lineSeparator;
                }

                String myLic;
                if (model.getStartLic().isEmpty()) {
                    myLic = "rem set MYLIC=";
                } else {
                    myLic = "set MYLIC=" + model.getStartLic();
                }

                if (System.getProperty("netbeans") != null && System.getProperty("netbeans").equals("true")) {
                    String myNetbeansPathExtension = System.getProperty("cabum.home") + "\\bin\\;";
                    al.add("rem - - - Be careful, when editing following lines - - -"
                            + lineSeparator
                            + "set PATH=" + myNetbeansPathExtension + System.getenv("PATH") + lineSeparator
                            + "set MYENV=" + envName + lineSeparator
                            + myProject
                            + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set CABUMCONSOLE=" + showConsole + lineSeparator
                            + myLic);
                } else {
                    al.add("rem - - - Be careful, when editing following lines - - -"
                            + lineSeparator
                            + "set PATH=" + System.getenv("PATH") + lineSeparator
                            + "set MYENV=" + envName + lineSeparator
                            + myProject
                            + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set CABUMCONSOLE=" + showConsole + lineSeparator
                            + myLic
                    );
                }
                if (showConsole > 0) {
                    al.add( replaceVariables(appCmd, env) +lineSeparator);
                } else {
                    al.add(replaceVariables(appCmd, env)+lineSeparator);
                }
                al.add(lineSeparator);
                al.add("rem - - - Your Entries after starts here. Do not edit this line! - - -" + lineSeparator);
                if (model.getStartCmd().isEmpty()) {
                    al.add(lineSeparator + lineSeparator + lineSeparator);
                } else {
                    al.add(model.getXmlString().substring(model.getXmlString().indexOf("<center>") + 8));
                }
                al.add("rem - - - Your Entries after ends here. Do not edit this line! - - -"
                        + lineSeparator);

                System.out.println("INFO:\t\tBuilt Command OK");
            }
        }
        return al; 
    }

    /**
     * GetCATInstPath()
     * Ermittelt den Pfad zur catstart.exe
     *
     * @param vars
     * @param env
     * @return CATInstallPath
     */
    private static String getCatInstPath(CatiaEnvVars vars, CatiaV5Env env) {
        String regex = System.getProperty("path.separator");
        //Beliebig viele Pfade mit Trennzeichen in der env.txt erlaubt
        StringTokenizer st = new StringTokenizer(vars.getVarValue("CATInstallPath"), regex);

        //Berechnet Pfad von catstart.exe je WIN oder UNIX
        //Falls mehrere Pfade angegeben wurden, eignet sich dieser Code
        while (st.hasMoreTokens()) {
            String whereToFindCatia = st.nextToken();
            boolean moreCatInstPaths = false;
            boolean log = true;

            whereToFindCatia = findVariableInString(vars, whereToFindCatia);
            List<String> catInstPaths = getCatInstPathList(whereToFindCatia, vars);

            Iterator<String> iter = catInstPaths.iterator();
            do {
                //WIN-System
                if (new File(whereToFindCatia + "\\code\\bin\\catstart.exe").exists()) {
                    String orgWhereToFindCatia = CabumUtilities.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia;
                    //UNIX-System
                } else if (new File(whereToFindCatia + "/code/command/catstart").exists()) {
                    String orgWhereToFindCatia = CabumUtilities.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia;
                } //Pfad für 64 Bit Version
                else if (new File(whereToFindCatia + "64/code/command/catstart").exists()) {
                    String orgWhereToFindCatia = CabumUtilities.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia + "64";
                } else {
                    if (log) {
                        System.out.println("INFO:\t\tErsetzungen in CatInstPath.txt gefunden: "
                                + catInstPaths.size());
                        log = false;
                    }
                    if (iter.hasNext()) {
                        moreCatInstPaths = true;
                        whereToFindCatia = iter.next();
                    } else {
                        moreCatInstPaths = false;
                    }
                }
            } while (moreCatInstPaths);
        }
        return "";
    }

    //Liest den Eintrag V5_INSTPATH= aus der Umgebungsdatei
    private static String extV5Path(String envFile) {
        try {
            if (new File(envFile).exists() && new File(envFile).canRead()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(envFile))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.startsWith("V5_INSTPATH")) {
                            line = line.replace("\t", " ");
                            int pos = line.indexOf('=');
                            String v5pfad = line.substring(pos + 1);
                            v5pfad = v5pfad.trim();
                            System.out.println("INFO:\t\t extV5Path: = " + v5pfad);
                            return v5pfad;
                        }
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("Fehler:\t\t extV5Path: return = ");
            return null;
        }
        return "not found";
    }

    /**
     * GetCatInstPathList()
     * Liefert die Pfade zur CATIA-Installation nach den Ersetzungen aus CatInstPath.txt
     *
     * @param whereToFindCatia
     * @param vars
     * @return list
     */
    private static List<String> getCatInstPathList(String whereToFindCatia, CatiaEnvVars vars) {
        List<String> list = new LinkedList<>();
        String filename;
        boolean fileExists = false;

        //standard where to find catia is with CATInstallPath
        String orgWhereToFindCatia = whereToFindCatia;
        try {
            //Sucht $CAT_SITE_ALL\CatInstPath.txt
            filename = vars.getVarValue("CAT_SITE_ALL") + System.getProperty("file.separator") + "CatInstPath.txt";
            if (new File(filename).exists() && new File(filename).canRead()) {
                System.out.println("INFO: \t\tCatInstPath.txt gefunden in: " + vars.getVarValue("CAT_SITE_ALL"));
                fileExists = true;
            } //Sucht nach Datei: $CABUM_CONFIG\CatInstPath.txt
            else {
                filename = System.getProperty("cabum.config") + System.getProperty("file.separator") + "CatInstPath.txt";
                if (new File(filename).exists() && new File(filename).canRead()) {
                    System.out.println("INFO: \t\tCatInstPath.txt gefunden in: " + System.getProperty("cabum.config"));
                    fileExists = true;
                } else {
                    System.out.println("INFO: \t\tCatInstPath.txt wurde nicht gefunden!");
                }
            }
            if (fileExists) {
                try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
                    String line;
                    String pattern;
                    String replacement;
                    while ((line = reader.readLine()) != null) {
                        whereToFindCatia = orgWhereToFindCatia;
                        line = line.trim();
                        if (!line.isEmpty()) {
                            if (!line.startsWith("#")) {
                                line = line.replace("\t", " ");
                                if (line.contains("\"")) {
                                    int middle;
                                    if (line.indexOf('"') == 0) {
                                        pattern = line.substring(1, line.indexOf('"', 1));
                                        middle = line.indexOf('"', 1) + 2;
                                    } else {
                                        pattern = line.substring(0, line.indexOf(' '));
                                        middle = line.indexOf(' ') + 1;
                                    }
                                    if (line.indexOf('"', middle) > -1) {
                                        int start = line.indexOf('"', middle);
                                        replacement = line.substring(start + 1, line.indexOf('"', start + 1));
                                    } else {
                                        replacement = line.substring(middle);
                                    }
                                } else {
                                    StringTokenizer tokenizer = new StringTokenizer(line, " ");
                                    pattern = tokenizer.nextToken();
                                    replacement = tokenizer.nextToken();
                                }
                                pattern = pattern.trim();
                                replacement = replacement.trim();
                                //Unter Windows ohne Beachtung der Groß-/Kleinschreibung
                                if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                                    whereToFindCatia = whereToFindCatia.toLowerCase();
                                    pattern = pattern.toLowerCase();
                                    replacement = replacement.toLowerCase();
                                }
                                orgWhereToFindCatia = whereToFindCatia;
                                whereToFindCatia = whereToFindCatia.replace(pattern, replacement);
                                String realWhereToFindCatia = CabumUtilities.getRealFilePath(whereToFindCatia);
                                list.add(realWhereToFindCatia);
                            }

                        }
                    }
                }
            }

        } catch (IOException e) {
            System.out.println("FEHLER\t\tDatei konnte nicht geöffnet werden");
            e.printStackTrace(System.out);
        }
        return list;
    }

    /**
     * readVariablesFromFile()
     * Liest die Variablen aus einer Umgebungsdatei
     *
     * @param env
     * @return Ergebnis
     */
    public static HashMap<String, String> readVariablesFromFile(String env) {

        HashMap<String, String> Ergebnis = new HashMap<>();

        File envFile = new File(env);
        try {
            InputStreamReader irs = new InputStreamReader(new FileInputStream(envFile), "iso-8859-15");
            try (BufferedReader BR = new BufferedReader(irs)) {
                LineNumberReader LNR = new LineNumberReader(BR);
                while (LNR.ready()) {
                    String Zeile = LNR.readLine().trim();
                    String VariablenName = "";
                    String VariablenWert = "";

                    if (Zeile.indexOf('!') > -1) {
                        Zeile = Zeile.substring(0, Zeile.indexOf('!'));
                    }
                    Zeile = Zeile.trim();

                    if (Zeile.length() > 0) {
                        StringTokenizer ST = new StringTokenizer(Zeile, "=");
                        if (ST.hasMoreTokens()) {
                            VariablenName = ST.nextToken();
                        }
                        if (ST.hasMoreTokens()) {
                            VariablenWert = ST.nextToken();
                        }

                        if (!Ergebnis.containsKey(VariablenName.trim())) {
                            // als Ersetzung für replaceAll: \ und $ wörtlich
                            VariablenWert = VariablenWert.replace("\\", "\\\\").replace("$", "\\$");
                            Ergebnis.put(VariablenName.trim(), VariablenWert.trim());
                        }
                    }
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace(System.out);
        }
        return Ergebnis;
    }

    /**
     * ReplaceVariables
     * Ersetzt %VAR% und ${VAR} durch die Werte aus der Umgebungsdatei
     * 
     * @param tmp
     * @param env
     * @return tmp
     */
    public static String replaceVariables(String tmp, CabumEnv env) {
        try {
            HashMap<String, String> EnvVars = readVariablesFromFile(((CatiaV5Env) env).getPath() + "/" + ((CatiaV5Env) env).getEnvName());
            String tmp_alt = "";
            Iterator<String> EnvVarIt = EnvVars.keySet().iterator();
            System.out.println("INFO:\t\tVariablenbelegung");
            while (EnvVarIt.hasNext()) {
                String VName = EnvVarIt.next();
                VName = VName.trim();
                String Wert = EnvVars.get(VName);
                Wert = Wert.trim();
                System.out.println("INFO:\t\t" + VName + "\t\t: " + Wert);
            }

            while (!tmp.equals(tmp_alt)) {
                EnvVarIt = EnvVars.keySet().iterator();
                tmp_alt = tmp;
                while (EnvVarIt.hasNext()) {
                    String VName = EnvVarIt.next();
                    VName = VName.trim();
                    String Wert = EnvVars.get(VName);
                    Wert = Wert.trim();
                    tmp = tmp.replaceAll("%" + VName + "%", Wert);
                    tmp = tmp.replaceAll("\\$\\{" + VName + "\\}", Wert);
                }
            }
        } catch (Exception e) {
            System.out.println("Fehler:\t\treplaceVariables: " + tmp);
        }
        return tmp;
    }

    /**
     * DeleteSettings()
     * Löscht die Settings des aktuellen Environments
     *
     * @param model
     * @return boolean
     */
    public static boolean deleteSettings(CatiaV5Model model) {
        System.out.println("INFO:\t\tLösche UserSetings der Umgebung " + model.getCabumEnv().toString());
        File[] files = getSettingFiles(model.getCatiaStart().getEnvVars());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    File[] subfiles = files[i].listFiles();
                    for (int j = 0; j < subfiles.length; j++) {
                        subfiles[j].delete();
                    }
                }
                files[i].delete();
            }
        }
        return true;
    }

    public static boolean deleteCABUMWork(File path) {
        System.out.println("INFO:\t\tLösche CABUM_WORK " + path);
        return deleteDirectory(path);
    }

    /**
     * DeleteDirectory()
     * Löscht ein Verzeichnis
     * @param path
     * @return boolean
     */
    private static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                    System.out.println("INFO:\t\tdeleteDirectory: " + file);
                }
            }
        }
        return (path.delete());
    }

    /**
     * CheckUser()
     * Prüft die Berechtigung des einzelnen Benutzers (User)
     *
     * @param doc
     * @param att
     * @return boolean
     */
    private static boolean checkUser(Document doc, String att) {
        System.out.println("INFO:\t\tDarf Benutzer " + att);
        Element el = (Element) doc.getDocumentElement().getElementsByTagName("ShowConfig").item(0);
        if (el == null) {
            System.out.println("INFO:\t\tBenutzer darf " + att);
            return true;
        } else {
            if (el.getFirstChild().getNodeType() == Node.TEXT_NODE) {
                System.out.println("INFO:\t\tBenutzer darf nicht " + att);
                return false;
            } else {
                NodeList nodes = el.getElementsByTagName("user");

                for (int i = 0; i < nodes.getLength();) {
                    Element usr = (Element) nodes.item(i++);
                    String tmp = usr.getLastChild().getNodeValue();
                    if (tmp.indexOf(':') == -1) {
                        System.out.println("INFO:\t\tBenutzer darf nicht " + att);
                        return false;
                    } else if (tmp.substring(0, tmp.indexOf(':')).equals(System.getProperty("user.name"))) {
                        if (!usr.getAttribute(att).isEmpty()) {
                            System.out.println("INFO:\t\tBenutzer darf " + usr.getAttribute(att));
                            return Boolean.parseBoolean(usr.getAttribute(att));
                        }
                        System.out.println("INFO:\t\tBenutzer darf nicht " + att);
                        return false;
                    }
                }
                System.out.println("INFO:\t\tBenutzer darf nicht " + att);
                return false;
            }
        }
    }

    /**
     * CheckUser(String att)
     * Öffnet das Dokument um zu Prüfen, ob der User Berechtigung zum Zugriff hat.
     *
     * @param att
     * @return allow
     */
    public static boolean checkUser(String att) {
        System.out.println("INFO:\t\tÜberprüfung auf " + att);
        Document data = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        boolean allow = checkUser(data, att);
        return allow;
    }

    /**
     * ShowEnvInfo()
     * Holt die PfadInformation für das aktuell ausgewählte Env
     *
     * @param model
     * @return msg.toString()
     */
    public static String showEnvInfo(CatiaV5Model model) {
        //Ermittele PfadInformationen fur das ausgewählte CATIA-Environment
        System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung "
                + model.getCabumEnv().toString());
        StringBuilder msg = new StringBuilder(1000);

        if (model.getCabumEnv() != null) {
            CatiaEnvVars vars = model.getCatiaStart().getEnvVars();
            CatiaV5Env env = (CatiaV5Env) model.getCabumEnv();
            msg.append("<html> ").append(System.getProperty("cabum.main.menu.popup")).
                    append(" <font color=\"FF0000\"><u>").append(env.getPath()).append("/").
                    append(env.getEnvName()).append("</u></font>");
            msg.append("<br>CATInstallPath: ");
            msg.append(env.getCatInstPath());
            msg.append("<br> CATTemp: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATTemp")));
            msg.append("<br> CATErrorLog: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATErrorLog")));
            msg.append("<br> CATDocView: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATDocView")));
            msg.append("<br> CATUserSettingPath: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATUserSettingPath")));
            msg.append("<br> CATReferenceSettingPath: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATReferenceSettingPath")));
            msg.append("<br> CATCollectionStandard: ");
            msg.append(findVariableInString(vars, vars.getVarValue("CATCollectionStandard")));
            msg.append("<br> OEM-Version: ");
            msg.append(getOEMVersion(findVariableInString(vars, vars.getVarValue("CAT_SITE"))));
            msg.append("</html>");
        }
        return (msg.toString());
    }

    /**
     * GetOEMVersion()
     * Liefert die Version des OEMs zurück
     *
     * @param cat_site
     * @return OEMVersion
     */
    public static String getOEMVersion(String cat_site) {
        String oemVersion = "";
        System.out.println("INFO::\t\tCAT_SITE Pfad fuer OEM-Version: " + cat_site);
        if (cat_site.length() != 0) {
            File file = new File(cat_site);
            String[] files = file.list();
            if (files != null) {
                for (String filename : files) {
                    if (filename.toLowerCase().startsWith("version")) {
                        System.out.println("INFO:\t\tDatei fuer OEM-Version gefunden: " + filename);
                        oemVersion = filename;
                        int k = oemVersion.indexOf('.');
                        if (k > -1) {
                            oemVersion = oemVersion.substring(0, oemVersion.length() - 4);
                        }
                        oemVersion = oemVersion.substring(8);
                    }
                }
            }
        } else {
            System.out.println("INFO::\t\tgetOEMVersion: CAT_SITE = leer!");
        }
        return oemVersion;
    }

    /**
     * GetEnvPaths()
     * Lädt die Umgebungspfade aus der zentralen cabum.xml
     *
     * @param showLokal
     * @param doc
     * @param envList
     * @return exist
     */
    private static boolean getEnvPaths(boolean showLokal, Document doc, TreeSet<CatiaV5Env> envList) {
        System.out.println("INFO:\t\tLese Umgebungspfade aus XML-Datei" + doc.getBaseURI());
        System.out.println("INFO:\t\tZeige lokale Umgebungen " + showLokal);
        boolean exist = false;
        NodeList mulel = doc.getDocumentElement().getElementsByTagName("env");

        NodeList nodes = null;
        ArrayList<NodeList> arr_envlist = new ArrayList<>();
        String ostype;
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            ostype = "win";
        } else {
            ostype = "unix";
        }
        for (int j = 0; j < mulel.getLength(); j++) {
            //j-Te Instanz
            Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("env").item(j);
            nodes = wappElement.getElementsByTagName("path");
            //Pfadliste wird der Arrayliste zugewiesen
            arr_envlist.add(nodes);
        }
        for (NodeList node : arr_envlist) {
            for (int i = 0; i < node.getLength(); i++) {
                Element ele = (Element) node.item(i);
                String os = ele.getAttribute("os");
                if (os.isEmpty()) {
                    //ohne os-Attribut wird der Default-Wert verwendet
                    os = getDefaultAttr(ele, "os");
                    if (os.isEmpty()) {
                        getEnvOS(ele, envList);
                        exist = true;
                    }
                }
                if (ostype.equalsIgnoreCase("unix") && os.equalsIgnoreCase("unix")) {
                    getEnvOS(ele, envList);
                    exist = true;
                } else if (ostype.equalsIgnoreCase("win") && os.equalsIgnoreCase("win")) {
                    getEnvOS(ele, envList);
                    exist = true;
                }
            }
        }
        if (showLokal) {
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                //Current User's All User
                System.out.println("INFO:\t\tLese lokale Environments in: " + System.getProperty("alluser.home") + "\\DassaultSystemes\\CATEnv");
                getEnv(envList, System.getProperty("alluser.home") + "\\DassaultSystemes\\CATEnv");
                String appdata = System.getProperty("user.appdata");

                System.out.println("INFO:\t\tLese lokale Environments in: " + System.getProperty("alluser.home") + "\\" + appdata + "\\DassaultSystemes\\CATEnv");
                appdata = appdata.substring(appdata.lastIndexOf(System.getProperty("file.separator")) + 1);
                getEnv(envList, System.getProperty("alluser.home") + "\\" + appdata + "\\DassaultSystemes\\CATEnv");
                exist = true;
            }
            // ohne env-Element gibt es keine Pfade; ein path ohne Text hat keinen lokalen Ordner
            for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                if (nodes.item(i).getLastChild() == null) {
                    continue;
                }
                getEnv(envList, nodes.item(i).getLastChild().getNodeValue());
                exist = true;
            }
        }
        System.out.println("INFO:\t\tPfade zu Umgebungen existieren: " + exist);
        return exist;
    }

    private static void getEnvOS(Element ele, TreeSet<CatiaV5Env> envList) {
        String path = ele.getAttribute("path");
        String option = ele.getAttribute("option");
        if (option.isEmpty()) {
            option = getDefaultAttr(ele, "option");
            }
        if (option.equalsIgnoreCase("new")) {
            try {
				envList.clear();
				ArrayList<File> al = getGlob(path);
				for (File file : al) {
					getEnv(envList, file.toString());
					}
                } catch (IOException e) {
					System.out.println("Fehler");
				}
			} else {
				try {
					ArrayList<File> al = getGlob(path);
					for (File file : al) {
						getEnv(envList, file.toString());
					}
				} catch (IOException e) {
					System.out.println("Fehler");
				}
			}
    }

    /**
     * (GetCatiaV5Envs) ruft getEnvPaths auf
     *
     * @param showLokal
     * @return CatiaV5Envs
     */
    public static CatiaV5Env[] getCatiaV5Envs(boolean showLokal) {
        System.out.println("INFO:\t\tStarte Auslesen von Umgebungen");
        TreeSet<CatiaV5Env> envList = new TreeSet<>(new CabumEnvComparator());
        Document doc = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        boolean exist = getEnvPaths(showLokal, doc, envList);
        Iterator<CatiaV5Env> tit = envList.iterator();
        CatiaV5Env envs[] = new CatiaV5Env[envList.size()];
        int i = 0;
        while (tit.hasNext()) {
            envs[i++] = tit.next();
        }
        if (exist && envList.isEmpty() && !showLokal) {
            if (exist) {
                return getCatiaV5Envs(true);
            }
        }
        System.out.println("INFO:\t\tUmgebungen gefunden: " + envs.length);
        return envs;
    }

    /**
     * ShowLokal()
     * Liest, ob lokale Umgebungen angezeigt werden sollen
     *
     * @return int
     */
    public static int showLokal() {
        System.out.println("INFO:\t\tSollen lokale Umgebungen angezeigt werden?");
        Document doc = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        if (doc == null) {
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.showInfo4"), System.getProperty("cabum.main.dialog.showInfo4.title"), JOptionPane.ERROR_MESSAGE);
            System.out.println("FEHLER:\t\tFehler beim Parsen des Dokuments aufgetreten! Cabum wird beendet!");
            System.exit(0);
            return -1;
        } else {
            int lokal = getLokal(doc);
            System.out.println("INFO:\t\tGlobale Konfiguration - showLokal: " + lokal);
            return lokal;
        }
    }

    /**
     * GetLokal()
     * Liefert den Wert des Attributs showdefaultenv
     *
     * @param doc
     * @return int
     */
    private static int getLokal(Document doc) {
        Element el;
        el = (Element) doc.getElementsByTagName("env").item(doc.getElementsByTagName("env").getLength() - 1);
        return Integer.parseInt(el.getAttribute("showdefaultenv"));
    }

    /**
     * getEnv()
     * Durchsucht einen Pfad nach Umgebungsdateien (.txt, .user, .sct)
     * @param al
     * @param path
     */
    private static void getEnv(TreeSet<CatiaV5Env> al, String path) {
        System.out.println("INFO:\t\tPfad " + path + " wird nach Umgebungen durchsucht");
        File file = new File(path);
        if (file.exists()) {
            File[] envs = file.listFiles(new CabumExtensionFilter(".txt"));
            Arrays.sort(envs);
            int i = 0;
            System.out.println("INFO:\t\tTextfiles gefunden: " + envs.length);
            for (; i < envs.length; i++) {
                CatiaV5Env env = new CatiaV5Env();
                //Args: envs[i]=File, env =TMP Env
                if (checkCatCommandPath(envs[i], env)) {
                    env.setEnvName(envs[i].getName());
                    env.setPath(path);
                    env.setXtra(false);
                    al.add(env);
                }
            }
            File[] adms = file.listFiles(new CabumExtensionFilter(".user"));
            Arrays.sort(adms);
            System.out.println("INFO:\t\t.user-Files gefunden: " + adms.length);
            if (adms.length > 0) {
                for (i = 0; i < adms.length; i++) {
                    if (!adms[i].getName().equalsIgnoreCase("txt.user")) {
                        try (BufferedReader br = new BufferedReader(new FileReader(adms[i]))) {
                            String current;
                            while ((current = br.readLine()) != null) {
                                if (System.getProperty("user.name").equalsIgnoreCase(current)) {
                                    String name = adms[i].getName();
                                    //Umgebungen, die für diesen Benutzer freigeschaltet sind
                                    File tmp[] = file.listFiles(new CabumExtensionFilter(name.substring(0, name.lastIndexOf('.'))));
                                    for (int j = 0; j < tmp.length; j++) {
                                        CatiaV5Env env = new CatiaV5Env();
                                        if (checkCatCommandPath(tmp[j], env)) {
                                            env.setEnvName(tmp[j].getName());
                                            env.setPath(path);
                                            env.setXtra(false);
                                            al.add(env);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace(System.out);
                        }
                    }
                }
            }
            File[] scts = file.listFiles(new CabumExtensionFilter(".sct"));
            Arrays.sort(scts);
            i = 0;
            System.out.println("INFO:\t\tSpezielle Umgebungen (*.sct) gefunden: " + scts.length);
            for (; i < scts.length; i++) {
                CatiaV5Env env = new CatiaV5Env();
                System.out.println("INFO:\t\tSpezielle Umgebungen: " + scts[i].getName());
                System.out.println("INFO:\t\tSpezielle Umgebungen DC-Path: " + path);

                if (checkDCPath(path + "\\" + scts[i].getName())) {
                    env.setEnvName(scts[i].getName());
                    env.setPath(path);
                    //DC-Schalter auf true
                    env.setXtra(true);
                    al.add(env);
                }
            }
            System.out.println("INFO:\t\tAnzahl bisher gefundener, gültiger Umgebungen: " + al.size());
        }
    }

    /**
     * CheckDCPath()
     * Prüft ob die ausgewählte sct-DC-Einstellungen existiert
     *
     * @param fileStr
     * @return boolean Wahrheitswert
     */
    private static boolean checkDCPath(String fileStr) {
        String v5InstP = extV5Path(fileStr);
        if (v5InstP.equalsIgnoreCase("not found")) {
            System.out.println("INFO:\t\tPrüfung Nordwerk Umgebung = kein V5_INSTPATH eingetragen");
            return true;
        } else if (v5InstP.length() != 0) {
            File f = new File(v5InstP);
            System.out.println("INFO:\t\tPrüfung Nordwerk Umgebung =" + v5InstP);
            if (f.exists()) {
                System.out.println("INFO:\t\tCode vorhanden =" + fileStr);
                return true;
            }
        }
        System.out.println("INFO:\t\tCode nicht vorhanden =" + fileStr);
        return false;
    }

    /**
     * CheckCatCommandPath()
     * Prüft ob die Eingabe in CatInstallPath existiert
     *
     * @param file
     * @param env
     * @return boolean Wahrheitswert
     */
    private static boolean checkCatCommandPath(File file, CabumEnv env) {
        boolean tmp = false;
        try {
            CatiaEnvEvaluater eval = new CatiaEnvEvaluater();
            CatiaStart strt = new CatiaStart();
            eval.setCatiaStart(strt);
            eval.readEnv(file.getAbsolutePath());
            String catInstPath = "";

            // Hier Abfrage des Modells ob V5 oder NX

            if (env instanceof CatiaV5Env) {
                catInstPath = getCatInstPath(strt.getEnvVars(), (CatiaV5Env) env);
                if (!catInstPath.isEmpty()) {
                    env.setCatInstPath(catInstPath);
                    tmp = true;
                }
            } else if (env instanceof NXEnv) {
            }
            System.out.println("INFO:\t\tcheckCatCommandPath: OK " + catInstPath);
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tcheckCatCommandPath: Fehler bei checkCatCommandpath");
        }
        return tmp;
    }

    /**
     * getApps()
     * Ruft die app-Daten aus der XML-Struktur, für das Unterelement innerhalb einer Umgebung ab.
     *
     * @param env
     * @param doc
     * @param al
     */
    private static void getApps(CatiaV5Env env, Document doc, ArrayList<CatiaV5App> al) {
        System.out.println("INFO:\t\tLese alle Applikationen aus Dokument für Umgebung " + env.toString());
        NodeList Apps = doc.getDocumentElement().getElementsByTagName("apps");
        ArrayList<NodeList> Arr_applists = new ArrayList<>();
        String osname;
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            for (int j = 0; j < Apps.getLength(); j++) {
                //j-Te Instanz
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                NodeList appsList = wappElement.getElementsByTagName("app");
                //Anwendungsliste wird der Arrayliste zugewiesen
                Arr_applists.add(appsList);
            }
            osname = "win";
        } else {
            for (int j = 0; j < Apps.getLength(); j++) {
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                NodeList appsList = wappElement.getElementsByTagName("app");
                Arr_applists.add(appsList);
            }
            osname = "unix";
        }
        for (NodeList applist : Arr_applists) {
            int i = 0;
            while (i < applist.getLength()) {
                Element appElement = (Element) applist.item(i++);
                if (!appElement.getAttribute("name").startsWith("#")) {
                    if (appElement.getAttribute("type").equalsIgnoreCase("catia")) {
                        CatiaV5App app = new CatiaV5App();
                        fillApps(app, appElement);
                        //sortiert gemäß Option ein
                        if (app.getOption().toLowerCase().equals("add")) {
                            ArrayList<CatiaV5App> AL_searchToRemove = new ArrayList<>(al);
                            for (CatiaV5App v5app : AL_searchToRemove) {
                                if (v5app.getName().equals(app.getName())) {
                                    al.remove(v5app);
                                }
                            }
                            if (checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                al.add(app);
                            }
                        } else if (app.getOption().equals("del")) {
                            ArrayList<CatiaV5App> remal = new ArrayList<>(al);
                            for (CatiaV5App v5app : remal) {
                                if (v5app.getName().equals(app.getName())) {
                                    al.remove(v5app);
                                }
                            }
                        } else if (app.getOption().equals("new")) {
                            al.clear();
                            if (checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                al.add(app);
                            }
                        } else if (app.getOption().isEmpty()) {
                        } else {
                            System.out.println("Keine gültige Option");
                        }
                    }
                }
            }
            System.out.println("INFO:\t\tAnzahl an Anwendungen: " + al.size());
        }
    }

    public static void fillApps(CatiaV5App app, Element appElement) {
        String[] attr = {"name", "option", "cmd", "check", "type", "user", "os"};
        for (String attrname : attr) {
            String Wert = appElement.getAttribute(attrname.toLowerCase());
            if  (Wert.isEmpty()) {
				Wert = getDefaultAttr(appElement, attrname);
				if (Wert.isEmpty()) {
					if (attrname.equals("option")) {
						Wert = "add";
						}
					if (attrname.equals("user")) {
						Wert = "+*";
						}
					} 
				}	
			//Iteriert durch die CatiaApp-Methoden
            Method[] arr_Methods = CatiaV5App.class.getMethods();
            for (int i = 0; i < arr_Methods.length; i++) {
                Method m = arr_Methods[i];
                //Bildet den Settername (SET+XMLAttributeName) und ruft eine gleichnamige Methode der Klasse auf
                if (m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    try {
                        //Beim Invoken (Invocation) wird im ersten Parameter das Objekt uebergeben
                        //dessen Methode m (XYZAbc.setnamAbc) aufgerufen werden soll
                        //im Zweiten Parameter steht der Wert des XML-Attributs
                        m.invoke(app, Wert);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                        System.out.println("FEHLER:\t\tfillApps(); Beim Auslesen der XML- Datei ist ein Fehler aufgetreten");
                    }
                    i = arr_Methods.length;
                }
            }
        }
        try {
			if (appElement.getAttribute("order").isEmpty()) {
				if (getDefaultAttr(appElement, "order").isEmpty()) {
					app.setMetric(1000);
					}
				else	{
					app.setMetric(Integer.parseInt(getDefaultAttr(appElement, "order")));
					}
		    }
			else	{
				app.setMetric(Integer.parseInt(appElement.getAttribute("order")));
				}
            }
		catch (NumberFormatException e) {
			System.out.println("order");
			app.setMetric(1000);
			}
		//console
        try {
			if (appElement.getAttribute("console").isEmpty()) {
				if (getDefaultAttr(appElement, "console").isEmpty()) app.setShell(0);
				else	{
					app.setShell(Integer.parseInt(getDefaultAttr(appElement, "console")));
					}
				}
			else	{
				app.setShell(Integer.parseInt(appElement.getAttribute("console")));
				}
			}
		catch (NumberFormatException e)	{
			System.out.println("console");
			app.setShell(0);
			}
        //admin
        try {
			if (appElement.getAttribute("admin").isEmpty()) {
				if (getDefaultAttr(appElement, "admin").isEmpty()) app.setAdmin(0);
				else	{
					app.setAdmin(Integer.parseInt(getDefaultAttr(appElement, "admin")));
					}
				}
			else	{
				app.setAdmin(Integer.parseInt(appElement.getAttribute("admin")));
				}
			}
		catch (NumberFormatException e)	{
			System.out.println("admin");
			app.setAdmin(0);
			}
    }

    public static String getDefaultAttr(Element appElement, String attr) {
        String ret = "";
        Element ap = (Element) appElement.getParentNode();
        NodeList nl = ap.getElementsByTagName("defaults");
        for (int k = 0; k < nl.getLength(); k++) {
            Element elem = (Element) nl.item(k);
            ret = elem.getAttribute(attr);
        }
        return ret;
    }

    /**
     * CheckAppWithEnv
     * @param app
     * @param env
     * @param isXtra
     * @param osname
     * @return ret
     */
    private static boolean checkAppWithEnv(CatiaV5App app, CatiaV5Env env, boolean isXtra, String osname) {
        boolean withEnv = false;
        boolean os = false;
        boolean check = false;
        boolean ret = false;

        boolean first = app.getUser().contains("+" + System.getProperty("user.name"));
        boolean second = app.getUser().indexOf('+') > -1 && !app.getUser().contains("-" + System.getProperty("user.name"));
        //Anwendung wird nur für den Benutzer auswählbar
        if (first || second) {
            StringTokenizer st = new StringTokenizer(app.getWithEnv(), ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                String envName = env.toString();
                if (isXtra) {
                    //Für spezielle DC-Umgebungen
                    if (token.indexOf('\\') > -1) {
                        envName = env.getParent().toString() + "\\" + envName;
                    }
                    if (token.equals(envName)) {
                        withEnv = true;
                    }
                } else {
                    if (token.equals("+*")) {
                        withEnv = true;
                    }
                    if (token.equals("-" + envName)) {
                        withEnv = false;
                    }
                    if (token.equals("+" + envName)) {
                        withEnv = true;
                    }
                }
            }
            if (osname.equalsIgnoreCase(app.getOs())) {
                os = true;
            } else if (app.getOs().equalsIgnoreCase("")) {
                os = true;
            }
            //Falls der Eintrag ("check") leer ist, entspricht dies Wahr
            if (app.getCheck().isEmpty()) {
                check = true;
            } else {
                String str = app.getCheck();
                if (str.contains("%V5_INSTPATH%")) {
                    str = str.replace("%V5_INSTPATH%", env.getCatInstPath());
                }
                str = replaceVariables(replaceVars(str).toString(), env);
                File file = new File(str);
                if (file.exists()) {
                    check = true;
                }
            }
        }
        //Wenn alle Checks positiv sind, kann die Anwendung ausgewählt werden.
        if (withEnv && check && os) {
            ret = true;
        }
        return ret;
    }

    /**
     * getCatiaV5Apps()
     * Ruft die CatiaV5App-Objekte ab
     *
     * @param env
     * @param isAdmin nur Admin-Anwendungen liefern
     * @return CatiaV5Apps Arraylist
     */
    public static CatiaV5App[] getCatiaV5Apps(CatiaV5Env env, boolean isAdmin) {
        System.out.println("INFO:\t\tAlle Applikationen auslesen");
        ArrayList<CatiaV5App> al = new ArrayList<>();

        //Durch alle Dokumente Iterieren, beginnend mit der zentralen cabum.xml
        for (Document docu : getXMLChain(env)) {
            getApps(env, docu, al);
        }

        ArrayList<CatiaV5App> arrList = new ArrayList<>();
        if (isAdmin) {
            //Nur Admin-Apps
            for (CatiaV5App app : al) {
                if (app.getAdmin() > 0) {
                    arrList.add(app);
                }
            }
        } else {
            //Reine Admin-Apps nicht darstellen
            for (CatiaV5App appl : al) {
                if (appl.getAdmin() != 0 && appl.getAdmin() <= 1) {
                    continue;
                }
                arrList.add(appl);
            }
        }

        ListIterator<CatiaV5App> it = arrList.listIterator();
        CatiaV5App apps[] = new CatiaV5App[arrList.size()];
        int i = 0;
        while (it.hasNext()) {
            apps[i++] = it.next();
        }

        Comparator<CatiaV5App> comparator = new CatiaV5Comperator();
        Arrays.sort(apps, comparator);

        System.out.println("INFO:\t\tGültige Applikationen für Umgebung " + env.toString()+": " + apps.length);

        return apps;
    }

    /**
     * getUserAppdataPath()
     * Ruft des Pfade des APPDATA Systempfades ab
     *
     * @return userAppPath
     */
    private static String getUserAppdataPath() {
        try {
            String userAppPath = System.getProperty("user.appdata");
            System.out.println("INFO::\t\tgetUserAppDataPath  appdata = " + userAppPath);
            return userAppPath;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Ermitteln von AppData Path:");
            e.printStackTrace(System.out);
        }
        return null;
    }

    /**
     * CheckPassword()
     * Vergleicht den MD5-Hash des eingegebenen PW mit dem vorhandenen Hash.
     * @param org
     * @param str
     * @return res
     */
    public static boolean checkPassword(String org, String str) {
        System.out.println("INFO:\t\tÜberprüfe Passwort");
        boolean res = false;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes(Charset.forName("UTF-8")));
            String MD5Sum = String.format(Locale.ROOT, "%032x", new BigInteger(1, md.digest()));
            if (org.equals(MD5Sum)) {
                res = true;
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println("FEHLER:\t\tFehler beim Passwort-Vergleich:");
            e.printStackTrace(System.out);
        }

        System.out.println("INFO:\t\tPW stimmen überein: " + res);
        return (res);
    }

    /**
     * fillCombo(CatiaEnvVars vars)
     * Füllt die ComboBox mit allen existierenden / zur Auswahl stehenden CatRef Settings
     *
     * @param vars Diese Klasse um durch alle CatRef-Verzeichnisse zu iterieren
     * @return combo Arraylist aller gefundenen Catref-Pfade
     */
    public static ArrayList fillCombo(CatiaEnvVars vars) {
        System.out.println("INFO:\t\tFülle ComboBox mit CATReference-Pfaden");
        ArrayList<ImageIcon> combo = new ArrayList<>();
        String regex;
		
		ImageIcon img;
		ImageIcon empty;
        regex = System.getProperty("path.separator");

        String value = vars.getVarValue("CATReferenceSettingPath");
        StringTokenizer st = new StringTokenizer(value, regex);

        //Pseudobutton
        img = new ImageIcon(System.getProperty("cabum.home") + "/Img/dots.gif");
        img.setDescription(System.getProperty("cabum.catiav5.adminpane.combo.choose"));
        combo.add(img);
        img = new ImageIcon(System.getProperty("cabum.home") + "/Img/empty.gif");
        img.setDescription("--------------------");
        combo.add(img);
        empty = new ImageIcon(System.getProperty("cabum.home") + "/Img/empty.gif");
        empty.setDescription(System.getProperty("cabum.catiav5.adminpane.combo.noref"));
        combo.add(empty);

        while (st.hasMoreTokens()) {
            String current = st.nextToken();
            if (!current.contains("$CATReferenceSettingPath") && !current.contains("{CATReferenceSettingPath}")
                    && !current.contains("%CATReferenceSettingPath%")) {
                current = findVariableInString(vars, current);
                //Temporaeres File im Testpfad anlegen, um Schreibzugriff zu pruefen
                File file = new File(current + "/testahkmobb.txt");
                try {
                    if (file.createNewFile()) {
                        ImageIcon icon = new ImageIcon(System.getProperty("cabum.home") + "/Img/ok_klein.gif");
                        icon.setDescription(current);
                        combo.add(1, icon);
                        file.delete();
                    }
                } catch (IOException e) {
                    if (new File(current).exists()) {
                        ImageIcon icon = new ImageIcon(System.getProperty("cabum.home") + "/Img/readonly_klein.gif");
                        icon.setDescription(current);
                        combo.add(1, icon);
                    } else {
                        ImageIcon icon = new ImageIcon(System.getProperty("cabum.home") + "/Img/notexists_klein.gif");
                        icon.setDescription(current);
                        combo.add(1, icon);
                    }
                }
            }
        }
        return combo;
    }

    /**
     * selectSpace()
     * Prüft ob die Spacemaus aktiviert werden soll.
     *
     * @return
     */
    public static boolean selectSpace() {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            System.out.println("INFO:\t\tLese Spacemaus-Start");
            try {
                File file = new File(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt");
                if (!file.exists()) {
                    return false;
                }
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    if (br.readLine().equals("true")) {
                        return true;
                    }
                }
            } catch (IOException e) {
                System.out.println("FEHLER:\t\tFehler beim Lesen des Spacemaus-Starts:");
                e.printStackTrace(System.out);
            }
        }
        return false;
    }

    /**
     * getLastTty()
     * Liest den zuletzt gespeicherten Spacemaus-Typ
     *
     * @return
     */
    public static String getLastTty() {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            System.out.println("INFO:\t\tLese Spacemaus-Start");
            try {
                File file = new File(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt");
                if (!file.exists()) {
                    return "";
                }
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    br.readLine();
                    return (br.readLine());
                }
            } catch (IOException e) {
                System.out.println("FEHLER:\t\tFehler beim Lesen des Spacemaus-Starts:");
                e.printStackTrace(System.out);
            }
        }
        return "";
    }

    /**
     * backupSettings()
     * Sichert die Benutzerdaten
     *
     * @param model
     * @param backupDir
     * @return res
     */
    public static boolean backupSettings(CatiaV5Model model, File backupDir) {
        System.out.println("INFO:\t\tUserSettings der Umgebung " + model.getCabumEnv().toString() + " werden nach "
                + backupDir.getAbsolutePath() + " gesichert");
        File[] files;
        boolean res = true;
        try {
            files = getSettingFiles(model.getCatiaStart().getEnvVars());
            int i = 0;
            if (files != null && files.length > 0) {
                System.out.println("INFO:\t\tUserSettings vorhanden -> Sichern");
                for (; i < files.length; i++) {
                    if (!files[i].getName().startsWith("DLNames")) {
                        if (files[i].isDirectory()) {
                            CabumUtilities.copyDirectory(files[i], backupDir);
                        } else {
                            CabumUtilities.copyFile(files[i], new File(backupDir.getAbsolutePath() + "/" + files[i].getName()));
                        }
                    }
                }
            } else {
                System.out.println("INFO:\t\tKeine UserSettingsvorhanden");
                backupDir.delete();
                res = false;
            }
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tbackupSettings(); Beim verschieben der Usersettings ist ein Fehler aufgetreten");
        }
        return res;
    }

    /**
     * copyFile()
     * Kopiert das File in einen anderen Pfad
     *
     * @param file1
     * @param file2
     */
    public static void copyFile(File file1, File file2) {
       CabumUtilities.copyFile(file1, file2);
    }

    /**
     * RestoreSettings()
     * @param model
     * @param backupDir
     * @return Schreibt Usersettings
     */
    public static boolean restoreSettings(CatiaV5Model model, File backupDir) {
        System.out.println("INFO:\t\tUserSettings der Umgebung " + model.getCabumEnv().toString() + " werden von "
                + backupDir.getAbsolutePath() + " zurückgeschrieben");
        String path = getSettingPath(model.getCatiaStart().getEnvVars());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = backupDir.listFiles();
        int i = 0;
        if (files != null) {
            for (; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    CabumUtilities.copyDirectory(files[i], new File(path));
                } else {
                    CabumUtilities.copyFile(files[i], new File(path + "/" + files[i].getName()));
                }
            }
        }
        System.out.println("INFO:\t\tRestore beendet");
        return true;

    }

    /**
     * deleteSavedSettings()
     *
     * @param dir
     * @return
     */
    public static boolean deleteSavedSettings(File dir) {
        System.out.println("INFO:\t\tLösche gesicherte Settings: " + dir.toString());
        File[] settings = dir.listFiles();
        for (int i = 0; i < settings.length; i++) {
            if (settings[i].isDirectory()) {
                File[] subfiles = settings[i].listFiles();
                for (int j = 0; j < subfiles.length; j++) {
                    subfiles[j].delete();
                }
            }
            settings[i].delete();
        }
        boolean tmp = dir.delete();
        System.out.println("INFO:\t\tGesicherte Settings gelöscht!");
        return tmp;
    }

    /**
     * getSettingFiles()
     * Liefert die Dateien im Usersetting-Verzeichnis
     *
     * @param vars
     * @return UserSettingsArray
     */
    private static File[] getSettingFiles(CatiaEnvVars vars) {
        System.out.println("INFO:\t\tSchreibe UserSettingsfiles in Array");
        String dir = getSettingPath(vars);
        if (dir != null) {
            File file = new File(dir);
            return file.listFiles();
        } else {
            return null;
        }
    }

    /**
     * GetSettingPath()
     * Liest den Pfad zum Usersetting heraus
     * @param vars
     * @return current-Pfade
     */
    public static String getSettingPath(CatiaEnvVars vars) {
        try {
            String current = vars.getVarValue("CATUserSettingPath");
            if (current.indexOf('%') > -1 || current.indexOf('$') > -1) {
                current = findVariableInString(vars, current);
            }
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                if (current.contains("CSIDL_APPDATA")) {
                    current = getUserAppdataPath() + current.substring(13);
                }
            }
            System.out.println("INFO:\t\tUserSettingPath: " + current);
            return current;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Lesen der Umgebung");
            e.printStackTrace(System.out);
        }
        return null;
    }

    public static String getCATSITE(CatiaEnvVars vars) {
        try {
            String current = vars.getVarValue("CAT_SITE");
            if (current.indexOf('%') > -1 || current.indexOf('$') > -1) {
                current = findVariableInString(vars, current);
            }
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                if (current.contains("CSIDL_APPDATA")) {
                    current = getUserAppdataPath() + current.substring(13);
                }
            }
            System.out.println("INFO:\t\tUserSettingPath: " + current);
            return current;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Lesen der Umgebung");
            e.printStackTrace(System.out);
        }
        return null;
    }
    
    /**getOSDS()
     * Liefert das Betriebssystem als String zurück
     * 
     * @return Betriebssystemname[String]
     */
    private static String getOSDS() {
        if (System.getProperty("os.name").equalsIgnoreCase("hp-ux")) {
            System.out.println("INFO:\t\tOSDS: hpux_b");
            return "hpux_b";
        } else if (System.getProperty("os.name").equalsIgnoreCase("sunos")) {
            System.out.println("INFO:\t\tOSDS: solaris_a");
            return "solaris_a";
        } else {
            System.out.println("INFO:\t\tOSDS: " + System.getProperty("os.name").toLowerCase() + "_a");
            return System.getProperty("os.name").toLowerCase() + "_a";
        }
    }

    /**
     * Sucht in den übergebenen Pfad ($-Variablen etc.) nach dem Wert der 
     * Variable, ersetzt den Variablennamen mit dem entsprechenden Wert  
     * und schreibt diesen als String
     * 
     * @param vars
     * @param path
     * @return path
     */
    public static String findVariableInString(CatiaEnvVars vars, String path) {
        if (path.indexOf('%') > -1 || path.indexOf('$') > -1) {
            String varName = "";
            int indexStart = 0;
            int indexEnd = 0;
            // auch MS-Windows-Variablen lesen
            if (System.getProperty("os.name").toLowerCase().startsWith("w") && path.indexOf('%') > -1) {
                indexStart = path.indexOf('%');
                indexEnd = path.indexOf('%', indexStart + 1);
                varName = path.substring(indexStart + 1, indexEnd);
                try {
                    String current = System.getProperty(varName);
                    if (current == null) {
                        current = System.getenv(varName);
                    }
                    if (current == null || current.isEmpty() || current.equals("%" + varName + "%")) {

                    } else {
                        if (indexStart == 0) {
                            return findVariableInString(vars, current + path.substring(indexEnd + 1));
                        } else {
                            return findVariableInString(vars, path.substring(0, indexStart) + current + path.substring(indexEnd + 1));
                        }
                    }
                    indexEnd++;
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            } else {
                // $VAR oder ${VAR} reicht bis zum nächsten Pfadtrenner oder bis zum Ende; ohne $ bleibt der Pfad
                indexStart = path.indexOf('$');
                if (indexStart < 0) {
                    return path;
                }
                indexEnd = indexStart + 1;
                while (indexEnd < path.length() && path.charAt(indexEnd) != '/' && path.charAt(indexEnd) != '\\') {
                    indexEnd++;
                }
                varName = path.substring(indexStart + 1, indexEnd).replace("{", "").replace("}", "");
            }
            String current = vars.getVarValue(varName);
            if (indexStart == 0) {
                return findVariableInString(vars, current + path.substring(indexEnd));
            } else {
                if (indexEnd == -1) {
                    return findVariableInString(vars, path.substring(0, indexStart) + current);
                } else {
                    return findVariableInString(vars, path.substring(0, indexStart) + current + path.substring(indexEnd));
                }
            }
        }
        return path;
    }

    /**
     * buildEnvInfo(CatiaV5Model model) Erzeugt das PopUp-Menu mit den
     * Pfadangaben
     *
     * @param model
     * @return menu
     */
    public static JPopupMenu buildEnvInfo(CatiaV5Model model) {
        JPopupMenu menu = new JPopupMenu();
        if (model.getCabumEnv() != null) {
            System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung "
                    + model.getCabumEnv().toString());
            try {
                CatiaV5Env env = (CatiaV5Env) model.getCabumEnv();
                File file = new File(env.getPath() + "/" + env.getEnvName());
                try (BufferedReader br = new BufferedReader(new FileReader(env.getPath() + "/" + env.getEnvName()))) {
                    JMenuItem item;
                    //Menüleiste Top (aktuelles Verzeichnis)
                    item = new JMenuItem("<html> " + System.getProperty("cabum.main.menu.popup")
                            + " <font color=\"FF0000\"><u>" + file.getAbsolutePath()
                            + "</u></font>");

                    item.addActionListener(new CatiaV5PopupActionListener(file));
                    menu.add(item);
                    String current;
                    while ((current = br.readLine()) != null) {
                        if (current.startsWith("CATInstallPath")) {
                            item = new JMenuItem("CATInstallPath: " + current.substring(15));
                        }
                        if (current.startsWith("CATTemp")) {
                            item = new JMenuItem("CATTemp: " + current.substring(8));
                        }
                        if (current.startsWith("CATErrorLog")) {
                            item = new JMenuItem("CATErrorLog: " + current.substring(12));
                        }
                        if (current.startsWith("CATReport")) {
                            item = new JMenuItem("CATReport: " + current.substring(10));
                        }
                        if (current.startsWith("CATDocView")) {
                            item = new JMenuItem("CATDocView: " + current.substring(11));
                        }
                        if (current.startsWith("CATUserSettingPath")) {
                            item = new JMenuItem("CATUserSettingPath: " + current.substring(19));
                        }
                        if (current.startsWith("CATReferenceSettingPath")) {
                            item = new JMenuItem("CATReferenceSettingPath: " + current.substring(24));
                        }
                        if (current.startsWith("CATCollectionStandard")) {
                            item = new JMenuItem("CATCollectionStandard: " + current.substring(22));
                        }
                        menu.add(item);
                    }
                }
            } catch (IOException e) {
                System.out.println("FEHLER:\t\tEin Fehler ist beim Auslesen der Pfade aufgetreten:");
                e.printStackTrace(System.out);
            }
        }
        return menu;
    }

    /**
     * getLicenses Funktion
     * Liefert die auswählbaren Startlizenzen
     *
     * @param model
     * @param cabum
     * @return
     */
    public static Object[] getLicenses(CatiaV5Model model, Cabum cabum) {
        // die Liste wird solange durchlaufen bis ein catiatyp gfunden wird
        // oder die Liste zu Ende ist.
        try {

            String strForce;
            String strType;

            Object result[] = new String[0];
            int force = 0;
            Document document;
            Element el;

            document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");

            NodeList mulel = document.getDocumentElement().getElementsByTagName("startlic");

            for (int i = 0; i < mulel.getLength(); i++) {
                el = (Element) document.getDocumentElement().getElementsByTagName("startlic").item(i);

                strType = el.getAttribute("type");

                if (!strType.equalsIgnoreCase("catia")) {
                    continue;

                }
                strForce = el.getAttribute("force");

                try {
                    if (!strForce.isEmpty()) {
                        force = Integer.parseInt(strForce);
                    }
                } catch (NumberFormatException e) {
                    System.out.println("WARNUNG:\tKein gültiger Wert für force unter startlic");
                    force = 0;
                }
                break;
            }

            if (cabum.isDSLSMode()) {
                String startLicName = "";
                // Laden der abstrakten Variablen
                CabumEnv env = model.getCabumEnv();
                if (env != null) {
                    String envName = env.getEnvName();
                    String EnvProjectName = buildLastLicCabum(env.toString(), envName);

                    for (String HM_Name : model.getLastLics().keySet()) {
                        if (HM_Name.equals(EnvProjectName)) {
                            startLicName = model.getLastLics().get(HM_Name);
                            break;
                        }
                    }
                }

                if (startLicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                    result = new String[1];
                    ((String[]) result)[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                } else {
                    result = new String[2];
                    ((String[]) result)[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    ((String[]) result)[1] = startLicName;
                }
                System.out.println("INFO:\t\tNeuer Mechanismus für Lizenzauswahl");
                model.setStartLicOld(false);
                return result;
            }

            File newfile = new File(getLicDir("catia"));

            if (newfile.isDirectory()) {
                File[] strar = newfile.listFiles();
                ArrayList<String> al = new ArrayList<>();
                if (force < 1) {
                    al.add(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
                }

                for (File strar1 : strar) {

                    File tmpfile = new File(strar1.toString() + "/" + "Licensing.CATSettings");
                    if ((strar1.toString().toUpperCase().endsWith("MAN")) && tmpfile.exists()) {

                        al.add(strar1.getName().substring(0, strar1.getName().lastIndexOf('.')));

                    } else if (tmpfile.exists()) {
                        al.add(strar1.getName());

                    }

                }

                result = al.toArray();
                model.setStartLicOld(false);
                return result;

            } else {
                File file = new File("C:/catia/sct/pro/Config/StartLic");

                if (file != null) {
                    CabumExtensionFilter filter = new CabumExtensionFilter(".CATSettings");
                    String licArray[] = file.list(filter);

                    if (licArray == null) {
                        System.out.println("Keine Lizenzen in " + file + " gefunden!!");
                        System.out.println("WARNUNG:\tKeine Startlizenzen gefunden!");
                        String ret[] = new String[1];
                        ret[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                        result = ret;
                        return result;
                    } else {
                        for (int i = 0; i < licArray.length; i++) {
                            licArray[i] = licArray[i].substring(0, licArray[i].lastIndexOf('.'));

                        }
                        licArray = filterForSpecialLicense(file, licArray);
                        String cpArr[] = new String[licArray.length + 1];
                        System.arraycopy(licArray, 0, cpArr, 0, licArray.length);

                        if (force < 1) {
                            cpArr[cpArr.length - 1] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                            result = cpArr;

                        } else {
                            result = licArray;
                        }

                        System.out.println("INFO:\t\tgetLicenses(): " + licArray.length + "Startlizenzen gefunden!");
                        return result;

                    }

                } else {

                    //Neuer Mechanismus für die Auswahl der Lizenzen
                    String startLicName = "";

                    CabumEnv env = model.getCabumEnv();
                    String envName = env.getEnvName();
                    for (String name : model.getLastLics().keySet()) {
                        if (name.equals(envName.replace(".txt", ""))) {
                            startLicName = model.getLastLics().get(name);
                            break;
                        }
                    }

                    if (startLicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                        result = new String[1];
                        ((String[]) result)[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    } else if (startLicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.notDefined"))) {
                        result = new String[1];
                        ((String[]) result)[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    } else {
                        result = new String[2];
                        ((String[]) result)[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                        ((String[]) result)[1] = startLicName;
                    }

                    return result;
                }
            }
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tgetLicenses(): Ein Fehler ist beim Auslesen der Lizenzen aufgetreten:");
            return new String[0];

        }
    }

    private static String[] filterForSpecialLicense(File file, String[] licArray) {
        try {
            
            List<String> list = new ArrayList<>();
            File[] adms = file.listFiles(new CabumExtensionFilter(".user"));
            for (int i = 0; i < licArray.length; i++) {
                String strFile = licArray[i];

                if (!strFile.startsWith("_")) {
                    list.add(strFile);
                    continue;
                }

                if (adms.length > 0) {
                    for (int j = 0; j < adms.length; j++) {

                        try (BufferedReader br = new BufferedReader(new FileReader(adms[j]))) {
                            String strLicense = adms[j].getName().substring(0, adms[j].getName().lastIndexOf('.'));
                            String current;
                            while ((current = br.readLine()) != null) {
                                if (System.getProperty("user.name").equalsIgnoreCase(current)) {
                                    // für diesen User ist die Lizenz gestattet
                                    if (strFile.startsWith(strLicense)) {
                                        list.add(strFile);
                                    }


                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace(System.out);
                        }

                    }
                }
            }
            
            String[] matchingFiles = new String[list.size()];
             for (int l = 0; l < list.size(); l++) {
                 matchingFiles[l] = list.get(l);
             }
            return matchingFiles;          
            
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tgetLicenses(): Ein Fehler ist beim Auslesen der Lizenzen aufgetreten:");
            e.printStackTrace(System.out);
            return new String[0];
        }
    }

    private static String nxForce = "";

    public static String getNxForce() {
        return nxForce;
    }

    private static void setNxForce(String force) {
        nxForce = force;
    }

    /**
     * GetLicDir()
     * Liest den Lizenzpfad aus
     *
     * @param type
     * @return licDir
     */
    public static String getLicDir(String type) {
        File licDir = null;
        File globDir = null;
        try {
            Document document;
            document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
            NodeList mulel = document.getDocumentElement().getElementsByTagName("startlic");
            ArrayList<NodeList> arr_settings = new ArrayList<>();
            String ostype;
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                ostype = "win";
            } else {
                ostype = "unix";
            }
            for (int j = 0; j < mulel.getLength(); j++) {
                Element wappElement = (Element) document.getDocumentElement().getElementsByTagName("startlic").item(j);
                String str = wappElement.getAttribute("type");
                NodeList nodes = wappElement.getElementsByTagName("path");
                if (str.equalsIgnoreCase(type)) {
                    if (type.equalsIgnoreCase("nx")) {
                        setNxForce(wappElement.getAttribute("force"));
                    }
                    arr_settings.add(nodes);
                }
            }
            for (NodeList node : arr_settings) {
                for (int i = 0; i < node.getLength(); i++) {
                    Element ele = (Element) node.item(i);
                    String os = ele.getAttribute("os");
                    String path = ele.getAttribute("path");
                    if (!path.isEmpty()) {
                        //Es wird das letzte Ergebnis der Glob-Auflösung verwendet
                        ArrayList<File> al = getGlob(path);
                        globDir = al.isEmpty() ? null : al.get(al.size() - 1);
                    }
                    if (os.isEmpty()) {
                        os = getDefaultAttr(ele, "os");
                        if (os.isEmpty()) {
                            if (globDir != null) {
                                if (globDir.exists()) {
                                    licDir = globDir;
                                }
                            }
                        }
                    }
                    if (ostype.equalsIgnoreCase("unix") && os.equalsIgnoreCase("unix")) {
                        if (globDir != null) {
                            if (globDir.exists()) {
                                licDir = globDir;
                            }
                        }
                    } else if (ostype.equalsIgnoreCase("win") && os.equalsIgnoreCase("win")) {
                        licDir = globDir;
                    }
                }
            }

            String ret;
            if (licDir == null) {
                ret = "";
                System.out.println("WARNUNG:\tKeine gültige Pfade zu Lizenzen gefunden");
            } else {
                ret = licDir.getPath();
            }

            return ret;
        } catch (IOException e) {
            System.out.println("FEHLER:\t\t");
            e.printStackTrace(System.out);
        }
        return "";
    }

    /**
     * Schreibt in Umgebungsvariablen-File die enthaltenen Variablen
     *
     * @param file
     * @param vars
     * @param env
     */
    private void writeEnvFile(String file, CatiaEnvVars vars, CatiaV5Env env) {
        if (!file.endsWith("txt")) {
            file = file.substring(0, file.lastIndexOf('.')) + ".txt";
        }
        try {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.write(vars.getEnvironmentAsString(env));
            }
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Speichert den zuletzt genutzten Pfad im Baum
     * 
     * @param model
     */
    public void saveTreeSelectionPath(CatiaV5Model model) {
        try {
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(System.getProperty("cabum.work") + "/" + "lastEnv.cabum"))) {
                oos.writeObject(model.getTreePath());
                oos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Liest aus dem gespeicherten TreePath aus
     * 
     * @return path
     */
    public static TreePath getTreeSelectionPath() {

        try {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(System.getProperty("cabum.work") + "/" + "lastEnv.cabum"))) {
                TreePath path = (TreePath) ois.readObject();
                return path;
            }
        } catch (Exception e) {
            System.out.println("INFO:\t\tDatei: " + System.getProperty("cabum.work") + "/" + "lastEnv.cabum " + "konnte nicht gefunden werden");
        }

        return null;
    }

    /**
     * Prüft den Lizenzstatus und gibt den lizenzstatus zurück
     * 
     * @param model
     * @param cabum
     * @return ret
     */
    public static String getLicStatus(CatiaV5Model model, Cabum cabum) {
        String ret = "";
        Object lics[] = getLicenses(model, cabum);
        if (lics.length > 0) {

            if (model.isStartLicOld()) {
                String settingDir = getSettingPath(model.getCatiaStart().getEnvVars());
                File lic = new File(settingDir + "/Licensing.CATSettings");
                if (!lic.exists()) {
                    model.setStartLicDefined(false);
                    return (System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
                } else {
                    for (int i = 0; i < lics.length; i++) {
                        model.setStartLicDefined(true);
                        ret = lics[i].toString();
                    }

                    //Lizenzen kommen nicht aus env.Directory
                    model.setStartLicDefined(false);
                    return System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.unknownLicense");

                }

            } else {
                File newfile = new File(getLicDir("catia"));
                // ohne Lizenzordner gibt es keine Lizenzdateien
                File[] strar = newfile.isDirectory() ? newfile.listFiles() : new File[0];
                boolean mandatoryExistiert = false;
                //Prüfen zuerst auf Mandatory Lizenzen und diese dann setzen
                for (File str : strar) {
                    if ((str.toString().toUpperCase().endsWith("MAN"))) {
                        mandatoryExistiert = true;
                        for (Object lic : lics) {
                            if ((str.getName().substring(0, str.getName().lastIndexOf('.'))).equals(lic)) {
                                ret = lic.toString();
                                model.setStartLic(str.getAbsolutePath() + "\\" + "Licensing.CATSettings");
                            }
                        }

                    } else {
                        CatiaV5Env env = (CatiaV5Env) model.getCabumEnv();

                        // Neuer Mechanismus
                        if (!mandatoryExistiert) {
                            HashMap<String, String> hm = model.getLastLics();

                            for (String name : hm.keySet()) {

                                for (Object lic : lics) {
                                    if (buildLastLicCabum(env.toString(), env.getEnvName()).equals(name)) {

                                        if  (hm.get(name).equals(lic)) {
                                            ret = hm.get(name);
                                            for (File st2 : strar)  {
                                                if    (st2.getName().equals(hm.get(name))) {
                                                    model.setStartLic(st2.getAbsolutePath() + "\\" + "Licensing.CATSettings");
                                                }
                                            }

                                        }

                                    }
                                }

                            }
                        }

                    }
                }
                if (ret.isEmpty()) {
                    ret = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                }
                return ret;
            }
        }
        model.setStartLicDefined(false);
        return (System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
    }

    //Neuer Mechanismus
    public void saveLastLic(CatiaV5Model model) {
        try {

            File lastLicFile = new File(System.getProperty("cabum.work") + "/" + "lastLic.cabum");
            if (lastLicFile.exists() && !lastLicFile.canWrite()) {
                System.out.println("FEHLER:\t\t" + lastLicFile.getAbsolutePath() + " kann nicht geschrieben werden.");
            }

            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(lastLicFile))) {
                oos.writeObject(model.getLastLics());
                oos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

    }

    //Neuer Mechanismus
    public static HashMap<String, String> getLastLic() {

        try {
            try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(System.getProperty("cabum.work") + "/" + "lastLic.cabum"))) {
                HashMap<String, String> hm = (HashMap<String, String>) ois.readObject();
                if (hm.toString().contains(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.notDefined"))) {
                    throw new Exception();
                }
                return hm;
            }
        } catch (Exception e) {
            System.out.println("INFO:\t\tKeine gespeicherte / Keine gültige Lizenzauswahl gefunden");
            return null;
        }
    }

    /**
     * Funktion getGlob(String str)
     *
     * Ersetzt Glob Befehle innerhalb von str wie zum Beispiel static/* um alle
     *
     * Verzeichnise <code>static</code> aufzulisten, bzw. als File zurück zu geben.
     *<br>
     *
     * Mehrere Glob Befehle nacheinander werden nicht unterstützt.
     *
     * @param str
     *
     * @return al
     *
     *
     * @throws IOException
     */
    public static ArrayList<File> getGlob(String str) throws IOException {
        String s1 = str.replace('\\', '/');
        ArrayList<File> al = new ArrayList<>();

        StringBuilder buffer = new StringBuilder();
        String[] arr = s1.split("/");
        int starCount = 0;
        int zaehler = 0;
        for (String s : arr) {
            if (!s.equalsIgnoreCase("*")) {
                buffer.append(s).append('/');
                zaehler++;
            } else {
                if (starCount <= 0) {
                    new PathMatcher() {
                        @Override
                        public void onFile(File f) {
                        }

                        @Override
                        public void onDirectory(File d) {
                            al.add(d);
                        }
                        //Pruefe am aktuellen File 
                    }.traverse(new File(buffer.toString()), arr, zaehler - 1);
                    starCount++;
                }
            }
        }
        if (starCount == 0) {
            al.add(new File(buffer.toString()));
        }
        return al;
    }

    //Bildet den Schlüssel für die gespeicherte Lizenzauswahl
    public static String buildLastLicCabum(String Name, String EnvName) {
        String ret;
        if (Name != null && !Name.isEmpty() && EnvName != null && !EnvName.isEmpty()) {
            if (EnvName.contains(".")) {
                EnvName = EnvName.substring(0, EnvName.lastIndexOf('.'));
            }

            if (Name.equals(EnvName)) {
                ret = Name;
            } else {
                ret = EnvName + "_" + Name;
            }
        } else {
            if (Name != null && !Name.isEmpty()) {
                ret = Name;
            } else {
                if (EnvName.contains(".")) {
                    ret = EnvName.substring(0, EnvName.lastIndexOf('.'));
                } else {
                    ret = EnvName;
                }
            }

        }
        return ret;
    }
}
