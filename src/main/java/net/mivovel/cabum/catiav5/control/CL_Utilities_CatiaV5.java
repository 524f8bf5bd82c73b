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
import javax.swing.tree.TreeSelectionModel;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.model.CL_ArrayList_CatiaDLNames;
import net.mivovel.cabum.catiav5.model.CL_ArrayList_CatiaEnvVars;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumApp_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CatiaStart;
import net.mivovel.cabum.catiav5.model.CL_Comparator_CabumEnv;
import net.mivovel.cabum.catiav5.model.CL_OtherCad;
import net.mivovel.cabum.catiav5.ui.CL_TreeCellRenderer_V5Tree;
import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CL_Utilities_CatiaV5 {

    private static Boolean forceLicSelection = null;

    public void runCATIA(CL_CabuModel_CatiaV5 model) {
        System.out.println("INFO:\t\trunCATIA: CATIA Start wird vorbereitet");

        String envName = "";
        System.out.println("INFO:\t\trunCATIA: CATIAV5Model " + model.getStartCmd());
        try {
            String instV5Pfad = null;

            if (model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {
                CL_CabumEnv_CatiaV5 env5 = (CL_CabumEnv_CatiaV5) model.getCabumEnv();
                if (env5.isXtra()) {
                    CL_CabumEnv_CatiaV5 env5p = (CL_CabumEnv_CatiaV5) env5.getParent();
                    String pPath = env5p.getPath();
                    String pName = env5p.getEnvName();
                    String parentEnvFile = pPath + "\\" + pName;
                    System.out.println("INFO:\t\tNordwerk ParentEnv = " + parentEnvFile);
                    if (parentEnvFile != null) {
                        instV5Pfad = extV5Path(parentEnvFile);
                        System.out.println("INFO:\t\trunCATIA: Nordwerk CATIA V5_Instpath = " + instV5Pfad);
                    }

                } else {
                    instV5Pfad = env5.getCatInstPath();
                    System.out.println("INFO:\t\trunCATIA: Standard CATIA V5_Instpath = " + instV5Pfad);
                }

                envName = ((CL_CabumEnv_CatiaV5) model.getCabumEnv()).getEnvName().toLowerCase();
            }

            if ((instV5Pfad != null) && (instV5Pfad.length() != 0) && (instV5Pfad.equalsIgnoreCase("not found") == false)) {
                File f = new File(instV5Pfad);
                f = f.getParentFile();
                if ((f.toString() == null) == false) {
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
            if ((envName.contains("ä") == true) || (envName.contains("ö") == true)
                    || (envName.contains("ü") == true) || (envName.contains("ß") == true)) {
                JOptionPane.showMessageDialog(null, System.getProperty("cabum.catiav5.msg.invalidChars"), "CABUM", JOptionPane.ERROR_MESSAGE);
            } else {
                if (model.getCatRefSetting() != null) {
                    if (model.getCatRefSetting().equals(" ")) {
                        System.out.println("INFO:\t\trunCATIA: Start ohne CATReferenceSettings");
                    } else {
                        System.out.println("INFO:\t\trunCATIA Start mit CATReferenceSettingPath: " + model.getCatRefSetting());
                        int res = JOptionPane.showConfirmDialog(null, System.getProperty("cabum.catiav5.adminpane.dialog.delSetBefore"),
                                System.getProperty("cabum.catiav5.adminpane.dialog.delSetBefore.title"), JOptionPane.YES_NO_OPTION);

                        if (res == JOptionPane.YES_OPTION) {
                            System.out.println("INFO:\t\trunCATIA: UserSettings vor dem Start löschen");
                            CL_Utilities_CatiaV5.deleteSettings(model);
                        }
                    }
                }
                CL_CabumApp_CatiaV5 app = (CL_CabumApp_CatiaV5) model.getCabumApp();

                if (app.getName().endsWith("-admin") == false) {
                    importDLNames(model);
                }

                CL_CabumEnv_CatiaV5 env = new CL_CabumEnv_CatiaV5();

                if (model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {
                    env = (CL_CabumEnv_CatiaV5) model.getCabumEnv();

                    writeEnvFile(System.getProperty("cabum.work") + "/" + model.getCabumEnv().getEnvName(), model.getCatiaStart().getEnvVars(), (CL_CabumEnv_CatiaV5) model.getCabumEnv());
                }

                String oldCmd = app.getCmd();
                if (model.isSpace() == true && env.isXtra() == false) {
                    if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                        app.setCmd(oldCmd + " -spc " + System.getProperty("spacemaus.home"));
                    }
                }

                if (model.isAdmin() && (model.getCatRefSetting() != null) && !model.getCatRefSetting().isEmpty()) {
                    app.setCmd(app.getCmd() + " -catref " + model.getCatRefSetting());
                }

                if (System.getProperty("os.name").substring(0, 1).toLowerCase().equals("w")) {
                    runWinCatia(model);
                }

                app.setCmd(oldCmd);
            }

        } catch (HeadlessException e) {
            System.out.println("FEHLER:\t\trunCATIA: Fehler beim Starten der Anwendung " + model.getCabumApp().toString());
            e.printStackTrace(System.out);
        }

    }

    private void importDLNames(final CL_CabuModel_CatiaV5 model) {
        CL_ArrayList_CatiaDLNames dlNames = model.getCatiaStart().getDlNames();
        if (dlNames.size() > 0) {
            System.out.println("INFO:\t\tSchreibe DLNames.txt");
            CL_ArrayList_CatiaEnvVars vars = model.getCatiaStart().getEnvVars();
            vars.setVarValue("V5DLNAMES", System.getProperty("cabum.work") + "/dlnames.txt");
            String dlNamesFile = System.getProperty("cabum.work") + "/dlnames.txt";
            try {
                try ( BufferedWriter bw = new BufferedWriter(new FileWriter(dlNamesFile));) {
                    bw.write(model.getCatiaStart().getDlNames().toString());
                }
                System.out.println("INFO:\t\tDLNames.txt: OK");
            } catch (IOException e) {
                System.out.print("FEHLER:\t\t");
                e.printStackTrace(System.out);
            }
        }

    }

    private String getTimestamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("ddhhmmss");
        String timeStamp = formatter.format(cal.getTime());

        System.out.println("INFO:\t\tTimestamp für Start-Datei: " + timeStamp);
        return timeStamp;
    }

    private String getDayStamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        String timeStamp = formatter.format(cal.getTime());
        return timeStamp;
    }

    private void runWinCatia(CL_CabuModel_CatiaV5 model) {

        String timeStamp = getTimestamp();
        try {
            saveSpacemausStart(model);

            System.out.println("INFO:\t\tOS=WINDOWS; schreibe Datei catia_" + timeStamp + ".bat");

            try ( BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "\\catia_" + timeStamp + ".bat"))) {

                if (model.getStartCmd().trim().isEmpty() == false) {
                    System.out.println("INFO:\t\tStartkommando ohne Anpassungen");

                    bw.write(model.getStartCmd());
                } else {
                    System.out.println("INFO:\t\tStartkommando wurde angepasst");

                    ListIterator<String> it = CL_Utilities_CatiaV5.buildCommand(model).listIterator();
                    while (it.hasNext()) {
                        bw.write(it.next());
                        bw.newLine();
                    }
                }

            }

            String batch = "catia_" + timeStamp + ".bat";
            String path = "\"" + System.getProperty("cabum.work") + "\"";
            System.out.println("INFO:\t\tPfad zur Batch Datei: " + new File(System.getProperty("cabum.work") + "\\" + "catia_" + timeStamp + ".bat"));
            System.out.println("INFO:\t\tPfad zur Batch Datei: " + batch);

            if (model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {
                CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) model.getCabumEnv();
                if ((model.isSpace() == true) && (env.isXtra() == true)) {
                    Runtime.getRuntime().exec("cmd /c " + System.getProperty("spacemaus.home"));
                }
            }

            String[] cmd = new String[6];

            cmd[0] = "cmd";
            cmd[1] = "/c";
            cmd[2] = "start";
            cmd[3] = "/d";
            cmd[4] = path;
            cmd[5] = batch;

            Runtime.getRuntime().exec(cmd);

            deleteTmpFiles();

            System.out.println("INFO:\t\tBatch-Datei erfolgreich gestartet");
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tFehler beim Starten der Anwendung " + model.getCabumApp().toString());
            e.printStackTrace(System.out);
        }
    }

    private void deleteTmpFiles() {
        try {
            File tmpDir = new File(System.getProperty("cabum.work"));
            File[] files = tmpDir.listFiles();
            if (files.length == 0) {
                return;
            }

            String dd = getDayStamp();

            for (File file : files) {
                if ((file.getName().contains(".bat") == true) && (file.getName().indexOf(dd) < 1)) {
                    file.delete();
                    System.out.println("INFO:\t\tdeleteTmpfiles: Lösche alte temp. Datei: " + file.getName());
                }
                if (file.getName().contains("catiastart_") == true) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    public static File getBackupSettingDir(String ident) {
        File backupDir = new File(System.getProperty("cabum.work") + "/SavedSettings/" + ident);

        try {
            Document document = CL_Utilities_Cabum.getCabumXml();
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
                        if (os.isEmpty() == true) {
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
        if ((backupDir != null) && (backupDir.exists() == false)) {
            backupDir.mkdirs();
        }

        if ((backupDir == null) || (backupDir.exists() == false)) {
            backupDir = null;
        }
        return backupDir;
    }

    private static File getBackupdirVariables(File backupDir) {

        boolean doAgain = true;
        String regopenTag = "";
        String regclosingTag = "";
        String openTag = "";
        String closingTag = "";
        while ((backupDir.toString().contains("%") || backupDir.toString().contains("${")) && doAgain) {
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

            int index = backupDirPath.indexOf(openTag);
            String replace = backupDirPath.substring(index + openTag.length(), backupDirPath.indexOf(closingTag, index + openTag.length() + 1));
            String toBeReplaced = regopenTag + replace + regclosingTag;
            if (System.getenv(replace) == null) {
                doAgain = false;
                continue;
            }

            System.out.println("replace " + toBeReplaced + "with " + System.getenv(replace).replaceAll("\\\\", "/"));
            backupDir = new File(backupDirPath.replaceAll(toBeReplaced, System.getenv(replace).replaceAll("\\\\", "/")));
        }
        return backupDir;
    }

    public static File replaceVars(String path) {
        String LastPath = "";

        while (path.contains("${")
                && !path.equals(LastPath)) {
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
        while (path.contains("%")
                && !path.equals(LastPath)) {

            String tmp = path.substring(path.indexOf('%') + 1, path.indexOf('%', path.indexOf('%') + 1));
            LastPath = path;
            if (System.getenv(tmp) != null) {
                String replace = System.getenv(tmp);
                path = path.replace("%" + tmp + "%", replace);
            } else if (Boolean.parseBoolean(System.getProperty("netbeans")) && tmp.equalsIgnoreCase("catpro_loc")) {
                String replace = "C:/3dx/cadhaus/pro";
                path = path.replace("%" + tmp + "%", replace);
            } else {
                System.out.println("WARNUNG:\tVariable " + tmp + " nicht gesetzt");
            }
        }
        return new File(path);
    }

    public static String getTimeStamp() {

        SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HHmm");
        Date d = new Date();
        String timeStamp = s.format(d);

        return timeStamp;
    }

    public static void saveSpacemausStart(CL_CabuModel_CatiaV5 model) {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            boolean start = model.isSpace();

            System.out.println("INFO:\t\tSpacemaus beim nächsten Mal starten: " + start);
            File spaceDir = new File(System.getProperty("cabum.work") + "/spacemaus/temp/");
            if (spaceDir.exists() == false) {
                spaceDir.mkdirs();
            }
            try {
                try ( BufferedWriter spaceWriter = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt"));) {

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

    public static DefaultMutableTreeNode getCATIATree(boolean showLokal) {

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.3dx"));
        DefaultMutableTreeNode catia5 = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.catiav5"));

        DefaultMutableTreeNode NX = CL_Utilities_NX.getNXEnv();
        DefaultMutableTreeNode other = CL_OtherCad.getOtherCad(CL_Utilities_Cabum.getxCabumCfg());
        CL_CatiaEnvEvaluater eval = new CL_CatiaEnvEvaluater();
        CL_CatiaStart cs = new CL_CatiaStart();
        eval.setCatiaStart(cs);
        CL_CabumEnv_CatiaV5[] envs = CL_Utilities_CatiaV5.getCatiaV5Envs(showLokal);

        if (envs.length > 0) {

            root.add(catia5);

            for (int i = 0; i < envs.length; i++) {
                DefaultMutableTreeNode par = CL_Utilities_CatiaV5.getProjectsXML(envs[i]);
                catia5.add(par);

            }

        }
        if (NX.isLeaf() == false) {
            root.add(NX);
        }
        if (other.isLeaf() == false) {
            root.add(other);
        }

        if (root.isLeaf()) {
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.showInfo1"), System.getProperty("cabum.main.dialog.showInfo1.title"), JOptionPane.WARNING_MESSAGE);
        }
        return root;
    }

    public static ArrayList<Document> getXMLChain(CL_CabumEnv env) {
        ArrayList<Document> result = new ArrayList<>();
        result.add(CL_Utilities_Cabum.getCabumXml());

        String envsub = env.getEnvName();
        envsub = envsub.substring(0, envsub.lastIndexOf('.'));
        File fileEnv = new File(env.getPath() + "/cabum.xml");
        File fileEnvGlob = new File(env.getPath() + "/" + envsub + ".cabum.xml");
        if (fileEnv.exists()) {
            result.add(CL_Utilities_Cabum.getDocument(fileEnv.getPath()));
        }
        if (fileEnvGlob.exists()) {
            result.add(CL_Utilities_Cabum.getDocument(fileEnvGlob.getPath()));
        }

        if (fileEnv.toString().toLowerCase().contains("cadhaus")) {
            File tempCheckFile = new File(fileEnv.toString().toLowerCase().replaceFirst("cadhaus", "my"));
            if (tempCheckFile.exists()) {
                result.add(CL_Utilities_Cabum.getDocument(tempCheckFile.getPath()));
            }
        } else if (fileEnvGlob.toString().toLowerCase().contains("cus5") && fileEnvGlob.exists()) {
            File tempCheckFile = new File(fileEnvGlob.toString().toLowerCase().replaceFirst("cus5", "fdec"));
            if (tempCheckFile.exists()) {
                result.add(CL_Utilities_Cabum.getDocument(tempCheckFile.getPath()));
            }
        }

        return result;
    }

    private static DefaultMutableTreeNode getProjectsXML(CL_CabumEnv_CatiaV5 env5) {
        DefaultMutableTreeNode dmt = new DefaultMutableTreeNode(env5);
        // Die Liste gilt über alle Dokumente, damit del und new auch Projekte früherer Dokumente
        // treffen; der Baum entsteht einmal aus der fertigen Liste
        ArrayList<CL_CabumEnv_CatiaV5> al = new ArrayList<>();

        for (Document doc : getXMLChain(env5)) {
            NodeList Apps = doc.getDocumentElement().getElementsByTagName("projects");
            ArrayList<NodeList> Arr_applists = new ArrayList<>();
            for (int j = 0; j < Apps.getLength(); j++) {
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("projects").item(j);
                NodeList appsList = wappElement.getElementsByTagName("project");
                Arr_applists.add(appsList);
            }

            for (NodeList applist : Arr_applists) {
                for (int i = 0; i < applist.getLength(); i++) {
                    Element proElement = (Element) applist.item(i);

                    CL_CabumEnv_CatiaV5 v5pro = new CL_CabumEnv_CatiaV5();
                    v5pro.setPath(env5.getPath());
                    v5pro.setFullPath(env5.getPath() + "\\" + env5.getEnvName());
                    v5pro.setEnvName(env5.getEnvName());

                    fillProjects(v5pro, proElement);

                    v5pro.setCatInstPath(env5.getCatInstPath());
                    v5pro.setName(v5pro.getName());

                    if (v5pro.getOption().toLowerCase().equals("add")) {

                        ArrayList<CL_CabumEnv_CatiaV5> remal = new ArrayList<>(al);
                        remal.stream().map((pro) -> {
                            if (pro.getName().equals(v5pro.getName())) {
                                al.remove(pro);
                            }
                            return pro;
                        }).filter((pro) -> (!pro.isExisting())).forEach((pro) -> {
                            al.remove(pro);
                        });
                        if (v5pro.isExisting()) {
                            al.add(v5pro);
                        }
                    } else if (v5pro.getOption().toLowerCase().equals("del")) {
                        ArrayList<CL_CabumEnv_CatiaV5> remal = new ArrayList<>(al);
                        remal.stream().filter((pro) -> (pro.getName().equals(v5pro.getName()))).forEach((pro) -> {
                            al.remove(pro);
                        });

                    } else if (v5pro.getOption().toLowerCase().equals("new")) {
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
        }
        DefaultMutableTreeNode parNode = new DefaultMutableTreeNode();
        for (CL_CabumEnv_CatiaV5 project : al) {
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
        return dmt;
    }

    public static void fillProjects(CL_CabumEnv_CatiaV5 v5pro, Element proElement) {

        if (proElement.getParentNode().getNodeName().equals("project")) {
            Element el = (Element) proElement.getParentNode();
            if (!el.getAttribute("name").isEmpty()) {
                CL_CabumEnv_CatiaV5 env = new CL_CabumEnv_CatiaV5();
                v5pro.setParent(env);
            }
        }

        String attr[] = new String[3];
        attr[0] = "name";
        attr[1] = "option";
        attr[2] = "user";
        for (String attrname : attr) {
            String Wert = proElement.getAttribute(attrname.toLowerCase());
            if (Wert.isEmpty()) {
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

            Method[] arr_Methods = CL_CabumEnv.class.getMethods();
            for (int i = 0; i < arr_Methods.length; i++) {
                Method m = arr_Methods[i];

                if (m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {

                    try {
                        m.invoke(v5pro, Wert);
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                        System.out.println("FEHLER:\t\tfillProjects(); beim Auslesen der XML- Datei ist ein Fehler aufgetreten");
                    }
                    i = arr_Methods.length;
                }

            }
        }
        try {
            if (proElement.getAttribute("order").isEmpty()) {
                if (getDefaultAttr(proElement, "order").isEmpty()) {
                    v5pro.setMetric(1000);
                } else {
                    v5pro.setMetric(Integer.parseInt(getDefaultAttr(proElement, "order")));
                }
            } else {
                v5pro.setMetric(Integer.parseInt(proElement.getAttribute("order")));
            }

            if (!proElement.getAttribute("check").isEmpty()) {
                if (proElement.getAttribute("check").startsWith(".")) {
                    String path = v5pro.getPath();
                    File CheckFile;

                    if (path.substring(path.length()).equals("\\")) {
                        CheckFile = new File(path.replaceAll("\\\\", "/")
                                .substring(0, path.replaceAll("\\\\", "/").lastIndexOf('/') + 1) + proElement.getAttribute("check").trim());
                    } else {
                        CheckFile = new File(path.replaceAll("\\\\", "/") + "/" + proElement.getAttribute("check").trim());
                    }
                    if (!CheckFile.exists()) {
                        v5pro.setExisting(false);
                        System.out.println("INFO:\t\tProjektcheck fehlgeschlagen: " + v5pro.getName() + " | " + v5pro.getEnvName() + " Umgebungspfad: " + v5pro.getPath().replaceAll("\\\\", "/").substring(0, v5pro.getPath().replaceAll("\\\\", "/").lastIndexOf('/') + 1) + " Pfad: " + proElement.getAttribute("check"));
                    }
                } else {
                    File CheckFile = new File(proElement.getAttribute("check").trim());
                    if (!CheckFile.exists()) {
                        v5pro.setExisting(false);
                        System.out.println("INFO:\t\tProjektcheck fehlgeschlagen: " + v5pro.getName() + " | " + v5pro.getEnvName() + " Pfad: " + proElement.getAttribute("check"));
                    }
                }
            }
        } catch (NumberFormatException e) {
            System.out.println("order");
            v5pro.setMetric(1000);

        }

        try {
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

    public static DefaultTreeCellRenderer getTreeRenderer() {
        CL_TreeCellRenderer_V5Tree render = new CL_TreeCellRenderer_V5Tree();

        render.setClosedIcon(null);
        render.setOpenIcon(null);
        render.setLeafIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/cabum_catia_12x12.gif"));
        return render;
    }

    public static DefaultTreeSelectionModel getTreeSelectionModel() {
        DefaultTreeSelectionModel model = new DefaultTreeSelectionModel();
        model.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        return model;
    }

    public static CL_CatiaStart getEnvFromTree(TreePath path) {

        Object obj[] = path.getPath();
        CL_CatiaEnvEvaluater eval = new CL_CatiaEnvEvaluater();
        CL_CatiaStart cs = new CL_CatiaStart();
        eval.setCatiaStart(cs);
        for (int i = 1; i < obj.length;) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj[i++];
            if (node.getUserObject() instanceof CL_CabumEnv_CatiaV5) {
                CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) node.getUserObject();
                String envFile;
                if (env.getPath().endsWith(".txt")) {
                    envFile = env.getPath();
                } else {
                    envFile = env.getPath() + "/" + env.getEnvName();
                }

                eval.readEnv(envFile);

                String catInstPath = env.getCatInstPath();
                if (catInstPath != null && !catInstPath.isEmpty() && !System.getProperty("os.name").toLowerCase().startsWith("w")) {
                    try {
                        cs.getEnvVars().addEnvVar("OSDS=" + catInstPath.substring(catInstPath.lastIndexOf('/') + 1));
                    } catch (Exception ex) {
                        System.out.println("FEHLER:\t\t in Methode getEnvFromTree.addEnvVar: '" + envFile + "' in Variable: " + ex.getMessage());
                    }
                }
            }

        }
        return cs;
    }

    private static void getShowConsole(CL_CabuModel_CatiaV5 model) {
        int ret = 0;
        if (model.isCheckboxShow()) {
            if (model.isCheckboxChecked()) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            Document document = CL_Utilities_Cabum.getCabumXml();

            Element element = (Element) document.getDocumentElement().getElementsByTagName("console").item(document.getElementsByTagName("console").getLength() - 1);
            if (element != null) {
                try {
                    int show;
                    show = Integer.parseInt(element.getAttribute("default"));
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
            Document document = CL_Utilities_Cabum.getCabumXml();
            Element element = (Element) document.getDocumentElement().getElementsByTagName("ForceLicSelection").item(0);

            if (element != null) {
                forceLicSelection = Boolean.valueOf(element.getLastChild().getNodeValue());
            } else {
                forceLicSelection = false;
            }
        }
        return forceLicSelection;
    }

    public static ArrayList<String> buildCommand(CL_CabuModel_CatiaV5 model) {
        String lineSeparator = System.getProperty("line.separator");
        System.out.println("INFO:\t\tbuildCommand: Start - Erzeuge V5-Start-Kommando");

        ArrayList<String> al = new ArrayList<>();
        getShowConsole(model);
        if (!model.getStartLic().isEmpty() && model.getStartLic().toLowerCase().equals(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic").toLowerCase())) {
            model.setStartLic("");
        }
        int showConsole = model.getShowConsole();
        CL_CabumApp_CatiaV5 app = (CL_CabumApp_CatiaV5) model.getCabumApp();
        System.out.println("INFO:\t\tapp.getCmd: " + app.getCmd());
        if (model.isAdmin()) {
            showConsole = 1;
        } else if (app.getShell() > 0) {
            showConsole = 1;
        }

        if (model.getCabumEnv() instanceof CL_CabumEnv_CatiaV5) {
            CL_CabumEnv env = model.getCabumEnv();
            System.out.println("INFO:\t\tapp.getCmd: " + replaceVariables(app.getCmd(), env));
            String appCmd;

            CL_XML xmlOp = new CL_XML();
            Document xCabumCfg = CL_Utilities_Cabum.getxCabumCfg();
            String type = xmlOp.getAttrString(xCabumCfg, "licensemode", "type");

            boolean isLicDSLSMode = type.equalsIgnoreCase("dsls") && (model.getCabumApp().toString().equalsIgnoreCase("CATIA"));

            appCmd = app.getCmd();
            if (appCmd.startsWith("sctcatstart.pl")) {
                appCmd = "perl ".concat(System.getProperty("cabum.home")).concat("\\bin\\").concat(appCmd);
            }
            if (isLicDSLSMode) {
                CL_Utilities_Licenseview licTools = new CL_Utilities_Licenseview();
                String startLicName = "";
                String EnvProjectName;
                if (model.getCabumEnv() != null) {
                    String EnvName = env.getEnvName();
                    EnvProjectName = CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), EnvName);

                    HashMap<String, String> lastLics = model.getLastLics();
                    for (String HM_Name : lastLics.keySet()) {
                        if (HM_Name.equals(EnvProjectName)) {
                            startLicName = lastLics.get(HM_Name);
                            break;
                        }
                    }
                }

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

                al.add("@echo off" + lineSeparator + "title Starting " + app.getName() + " with project " + env.toString() + lineSeparator);
                al.add("cd \"%USERPROFILE%\"" + lineSeparator + "rem - - - Your Entries before starts here. Do not edit this line! - - -" + lineSeparator);
                if (model.getStartCmd().isEmpty()) {
                    al.add(lineSeparator + lineSeparator + lineSeparator);
                } else {
                    al.add(model.getXmlString().substring(0, model.getXmlString().indexOf("<center>")));
                }
                al.add("rem - - - Your Entries before ends here. Do not edit this line! - - -" + lineSeparator);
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

                if ((System.getProperty("netbeans") != null) && System.getProperty("netbeans").equals("true")) {
                    String myNetbeansPathExtension = System.getProperty("cabum.home") + "\\bin\\" + ";";

                    al.add("rem - - - Be careful, when editing following lines - - -" + lineSeparator
                            + "set PATH=" + myNetbeansPathExtension + System.getenv("PATH") + lineSeparator
                            + "set MYENV=" + envName + lineSeparator
                            + myProject
                            + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set CABUMCONSOLE=" + showConsole + lineSeparator + myLic);

                } else {
                    al.add("rem - - - Be careful, when editing following lines - - -" + lineSeparator
                            + "set PATH=" + System.getenv("PATH") + lineSeparator
                            + "set MYENV=" + envName + lineSeparator
                            + myProject
                            + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set CABUMCONSOLE=" + showConsole + lineSeparator + myLic);

                }
                if (showConsole > 0) {
                    al.add(CL_Utilities_CatiaV5.replaceVariables(appCmd, env) + lineSeparator);
                } else {
                    al.add(CL_Utilities_CatiaV5.replaceVariables(appCmd, env) + lineSeparator);
                }

                al.add(lineSeparator);
                al.add("rem - - - Your Entries after starts here. Do not edit this line! - - -" + lineSeparator);
                if (model.getStartCmd().isEmpty()) {
                    al.add(lineSeparator + lineSeparator + lineSeparator);
                } else {
                    al.add(model.getXmlString().substring(model.getXmlString().indexOf("<center>") + 8));
                }
                al.add("rem - - - Your Entries after ends here. Do not edit this line! - - -" + lineSeparator);

                System.out.println("INFO:\t\tBuilt Command OK");

            }
        }

        return al;
    }

    // Looks for a CATIA installation in every CATInstallPath entry, also trying the substitutions from CatInstPath.txt
    private static String getCatInstPath(CL_ArrayList_CatiaEnvVars vars, CL_CabumEnv_CatiaV5 env) {
        String regex = System.getProperty("path.separator");
        StringTokenizer st = new StringTokenizer(vars.getVarValue("CATInstallPath"), regex);
        String orgWhereToFindCatia;
        while (st.hasMoreTokens()) {
            String whereToFindCatia = st.nextToken();
            boolean moreCatInstPaths = false;
            boolean log = true;
            whereToFindCatia = findVariableInString(vars, whereToFindCatia);
            List<String> catInstPaths = getCatInstPathList(whereToFindCatia, vars);
            Iterator<String> iter = catInstPaths.iterator();
            do {
                if (new File(whereToFindCatia + "\\code\\bin\\catstart.exe").exists()) {
                    orgWhereToFindCatia = CL_Utilities_Cabum.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia;
                }
                if (new File(whereToFindCatia + "/code/command/catstart").exists()) {
                    orgWhereToFindCatia = CL_Utilities_Cabum.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia;
                }
                if (new File(whereToFindCatia + "64/code/command/catstart").exists()) {
                    orgWhereToFindCatia = CL_Utilities_Cabum.getRealFilePath(whereToFindCatia);
                    System.out.println("INFO:\t\tO.K. CATIA RealPath: " + orgWhereToFindCatia);
                    if (moreCatInstPaths) {
                        env.setOrgCatInstPath(orgWhereToFindCatia);
                    }
                    return orgWhereToFindCatia + "64";
                }
                if (log) {
                    System.out.println("INFO:\t\tErsetzungen in CatInstPath.txt gefunden: " + catInstPaths.size());
                    log = false;
                }
                if (iter.hasNext()) {
                    moreCatInstPaths = true;
                    whereToFindCatia = iter.next();
                } else {
                    moreCatInstPaths = false;
                }
            } while (moreCatInstPaths);
        }
        return "";
    }

    private static String extV5Path(String envFile) {
        String v5pfad;

        try {
            if (((new File(envFile).exists()) == true)
                    && ((new File(envFile).canRead()) == true)) {
                try ( BufferedReader reader = new BufferedReader(new FileReader(envFile));) {
                    int pos;
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.startsWith("V5_INSTPATH")) {
                            line = line.replace("\t", " ");
                            pos = line.indexOf('=');
                            v5pfad = line.substring(pos + 1);
                            v5pfad = v5pfad.trim();
                            System.out.println("INFO:\t\t extV5Path: = " + v5pfad);
                            return v5pfad;
                        }
                    }
                }
            }
            return "not found";
        } catch (IOException e) {
            System.out.println("Fehler:\t\t extV5Path: return = " + "");
            return null;
        }
    }

    private static List<String> getCatInstPathList(String whereToFindCatia, CL_ArrayList_CatiaEnvVars vars) {
        List<String> list = new LinkedList<String>();
        String filename;
        String line;
        String orgWhereToFindCatia;
        
        boolean fileExists=false;
        orgWhereToFindCatia= whereToFindCatia;
        
        
        try {
            filename = vars.getVarValue("CAT_SITE_ALL") + System.getProperty("file.separator") + "CatInstPath.txt";
            if (new File(filename).exists() && (new File(filename).canRead())) {
                System.out.println("INFO: \t\tCatInstPath.txt gefunden in: " + vars.getVarValue("CAT_SITE_ALL"));
                fileExists=true;
            }else{
               filename = System.getProperty("cabum.config") + System.getProperty("file.separator") + "CatInstPath.txt";
               if(new File(filename).exists() && (new File(filename).canRead())){
                   System.out.println("INFO: \t\tCatInstPath.txt gefunden in: " + System.getProperty("cabum.config"));
                   fileExists=true;
               }else{
                   System.out.println("INFO: \t\tCatInstPath.txt wurde nicht gefunden!");
                   fileExists=false;
               }
            }
                   
            if(fileExists){
                try ( BufferedReader reader = new BufferedReader(new FileReader(filename));) {
                    int middle;
                    int start;
                    String pattern;
                    String replacement;
                    StringTokenizer tokenizer;
                    while ((line = reader.readLine()) != null) {
                        whereToFindCatia= orgWhereToFindCatia;
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            line = line.replace("\t", " ");
                            if (line.contains("\"") == true) {
                                if (line.indexOf('\"') == 0) {
                                    pattern = line.substring(1, line.indexOf('\"', 1));
                                    middle = line.indexOf('\"', 1) + 2;
                                } else {
                                    pattern = line.substring(0, line.indexOf(' '));
                                    middle = line.indexOf(' ') + 1;
                                }
                                if (line.indexOf('\"', middle) > -1) {
                                    start = line.indexOf('"', middle);
                                    replacement = line.substring(start + 1, line.indexOf('\"', start + 1));
                                } else {
                                    replacement = line.substring(middle);
                                }
                            } else {
                                tokenizer = new StringTokenizer(line, " ");
                                pattern = tokenizer.nextToken();
                                replacement = tokenizer.nextToken();
                            }
                            pattern = pattern.trim();
                            replacement = replacement.trim();
                            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                                whereToFindCatia = whereToFindCatia.toLowerCase();
                                pattern = pattern.toLowerCase();
                                replacement = replacement.toLowerCase();
                            }
                            orgWhereToFindCatia= whereToFindCatia;
                            whereToFindCatia = whereToFindCatia.replace(pattern, replacement);   
                            String realWhereToFindCatia = CL_Utilities_Cabum.getRealFilePath(whereToFindCatia);
                            list.add(realWhereToFindCatia);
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

    public static HashMap<String, String> readVariablesFromFile(String env) {
        String VariablenName;
        String VariablenWert;
        String Zeile;
        StringTokenizer ST;
        HashMap<String, String> Ergebnis = new HashMap<String, String>();

        InputStreamReader irs;
        BufferedReader BR;
        LineNumberReader lnr;

        File envFile = new File(env);
        try {
            irs = new InputStreamReader(new FileInputStream(envFile), "iso-8859-15");
            try ( BufferedReader BRi = BR = new BufferedReader(irs);) {
                lnr = new LineNumberReader(BR);
                while (lnr.ready()) {
                    Zeile = lnr.readLine().trim();
                    VariablenName = "";
                    VariablenWert = "";
                    if (Zeile.indexOf('!') > -1) {
                        Zeile = Zeile.substring(0, Zeile.indexOf('!'));
                    }
                    Zeile = Zeile.trim();
                    if (Zeile.length() > 0) {
                        ST = new StringTokenizer(Zeile, "=");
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

    public static String replaceVariables(String tmp, CL_CabumEnv env) {
        try {
            String VName;
            String Wert;
            HashMap<String, String> EnvVars = CL_Utilities_CatiaV5.readVariablesFromFile(((CL_CabumEnv_CatiaV5) env).getPath() + "/" + ((CL_CabumEnv_CatiaV5) env).getEnvName());
            String tmp_alt = "";
            Iterator<String> EnvVarIt;
            EnvVarIt = EnvVars.keySet().iterator();
            System.out.println("INFO:\t\tVariablenbelegung");

            while (EnvVarIt.hasNext()) {
                VName = EnvVarIt.next().trim();
                Wert = EnvVars.get(VName).trim();
                System.out.println("INFO:\t\t" + VName + "\t\t: " + Wert);
            }

            while (!tmp.equals(tmp_alt)) {

                EnvVarIt = EnvVars.keySet().iterator();

                tmp_alt = tmp;
                while (EnvVarIt.hasNext()) {
                    VName = EnvVarIt.next().trim();
                    Wert = EnvVars.get(VName).trim();

                    tmp = tmp.replaceAll("%" + VName + "%", Wert);
                    tmp = tmp.replaceAll("\\$\\{" + VName + "\\}", Wert);

                }
            }
        } catch (Exception e) {
            System.out.println("Fehler:\t\treplaceVariables: " + tmp);
        }
        return tmp;
    }

    public static boolean deleteSettings(CL_CabuModel_CatiaV5 model) {
        System.out.println("INFO:\t\tLösche UserSetings der Umgebung " + model.getCabumEnv().toString());
        File[] files = getSettingFiles(model.getCatiaStart().getEnvVars());
        if (files != null) {

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() == true) {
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
        return path.delete();
    }

    private static boolean checkUser(Document doc, String att) {
        System.out.println("INFO:\t\tDarf Benutzer " + att);
        Element el = (Element) doc.getDocumentElement().getElementsByTagName("ShowConfig").item(0);
        if (el == null) {
            System.out.println("INFO:\t\tBenutzer darf " + att);
            return true;
        }

        if (el.getFirstChild().getNodeType() == Node.TEXT_NODE) {
            System.out.println("INFO:\t\tBenutzer darf nicht " + att);
            return false;
        }
        NodeList nodes = el.getElementsByTagName("user");
        for (int i = 0; i < nodes.getLength();) {
            Element usr = (Element) nodes.item(i++);

            String tmp = usr.getLastChild().getNodeValue();
            if (tmp.indexOf(':') == -1) {
                System.out.println("INFO:\t\tBenutzer darf nicht " + att);
                return false;
            }

            if (tmp.substring(0, tmp.indexOf(':')).equals(System.getProperty("user.name"))) {
                if (!(usr.getAttribute(att).isEmpty())) {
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

    public static boolean checkUser(String att) {
        System.out.println("INFO:\t\tÜberprüfung auf " + att);
        Document data = CL_Utilities_Cabum.getCabumXml();
        boolean allow = CL_Utilities_CatiaV5.checkUser(data, att);
        return allow;

    }

    public static String showEnvInfo(CL_CabuModel_CatiaV5 model) {
        System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung " + model.getCabumEnv().toString());

        StringBuilder msg = new StringBuilder(1000);
        if (model.getCabumEnv() != null) {
            CL_ArrayList_CatiaEnvVars vars = model.getCatiaStart().getEnvVars();

            CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) model.getCabumEnv();

            msg.append("<html> ").append(System.getProperty("cabum.main.menu.popup")).append(" <font color=\"FF0000\"><u>").append(env.getPath()).append("/").append(env.getEnvName()).append("</u></font>");
            msg.append("<br>CATInstallPath: ");
            msg.append(env.getCatInstPath());
            msg.append("<br> CATTemp: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATTemp")));
            msg.append("<br> CATErrorLog: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATErrorLog")));
            msg.append("<br> CATDocView: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATDocView")));

            msg.append("<br> CATUserSettingPath: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATUserSettingPath")));
            msg.append("<br> CATReferenceSettingPath: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATReferenceSettingPath")));
            msg.append("<br> CATCollectionStandard: ");
            msg.append(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CATCollectionStandard")));
            msg.append("<br> OEM-Version: ");
            msg.append(CL_Utilities_CatiaV5.getOEMVersion(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("CAT_SITE"))));
            msg.append("</html>");
        }
        return msg.toString();
    }

    public static String getOEMVersion(String cat_site) {
        String oemVersion = "";
        System.out.println("INFO::\t\tCAT_SITE Pfad fuer OEM-Version: " + cat_site);
        if (cat_site.length() != 0) {
            File file = new File(cat_site);
            String files[] = file.list();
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

    private static boolean getEnvPaths(boolean showLokal, Document doc, TreeSet<CL_CabumEnv_CatiaV5> envList) {
        System.out.println("INFO:\t\tLese Umgebungspfade aus XML-Datei" + doc.getBaseURI());
        System.out.println("INFO:\t\tZeige lokale Umgebungen " + showLokal);
        boolean exist = false;
        NodeList mulel = doc.getDocumentElement().getElementsByTagName("env");
        NodeList nodes = null;
        ArrayList<NodeList> arr_envlist = new ArrayList<NodeList>();
        String ostype;

        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            ostype = "win";
        } else {
            ostype = "unix";
        }

        for (int j = 0; j < mulel.getLength(); j++) {
            Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("env").item(j);
            nodes = wappElement.getElementsByTagName("path");
            arr_envlist.add(nodes);
        }

        for (NodeList node : arr_envlist) {
            for (int i = 0; i < node.getLength(); i++) {
                Element ele = (Element) node.item(i);

                String os = ele.getAttribute("os");

                if (os.isEmpty()) {
                    os = CL_Utilities_CatiaV5.getDefaultAttr(ele, "os");
                    if (os.isEmpty() == true) {
                        CL_Utilities_CatiaV5.getEnvOS(ele, envList);
                        exist = true;
                    }
                }

                if (ostype.equalsIgnoreCase("unix") && os.equalsIgnoreCase("unix")) {
                    CL_Utilities_CatiaV5.getEnvOS(ele, envList);
                    exist = true;
                } else if (ostype.equalsIgnoreCase("win") && os.equalsIgnoreCase("win")) {
                    CL_Utilities_CatiaV5.getEnvOS(ele, envList);
                    exist = true;
                }
            }
        }

        if (showLokal) {
            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                System.out.println("INFO:\t\tLese lokale Environments in: " + System.getProperty("alluser.home") + "\\DassaultSystemes\\CATEnv");
                CL_Utilities_CatiaV5.getEnv(envList, System.getProperty("alluser.home") + "\\DassaultSystemes\\CATEnv");
                String appdata = System.getProperty("user.appdata");
                System.out.println("INFO:\t\tLese lokale Environments in: " + System.getProperty("alluser.home") + "\\" + appdata + "\\DassaultSystemes\\CATEnv");
                appdata = appdata.substring(appdata.lastIndexOf(System.getProperty("file.separator")) + 1);
                CL_Utilities_CatiaV5.getEnv(envList, System.getProperty("alluser.home") + "\\" + appdata + "\\DassaultSystemes\\CATEnv");
                exist = true;
            }
            if (nodes != null) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    // ein path ohne Text hat keinen lokalen Ordner
                    if (nodes.item(i).getLastChild() == null) {
                        continue;
                    }
                    CL_Utilities_CatiaV5.getEnv(envList, nodes.item(i).getLastChild().getNodeValue());
                    exist = true;
                }
            } else {
                exist = false;
            }
        }

        System.out.println("INFO:\t\tPfade zu Umgebungen existieren: " + exist);
        return exist;
    }

    private static void getEnvOS(Element ele, TreeSet<CL_CabumEnv_CatiaV5> envList) {
        String path = ele.getAttribute("path");
        String option = ele.getAttribute("option");
        if (option.isEmpty() == true) {
            option = CL_Utilities_CatiaV5.getDefaultAttr(ele, "option");
        }

        if (option.equalsIgnoreCase("new") == true) {
            try {
                envList.clear();
                List<File> al;
                al = CL_Utilities_CatiaV5.getGlob(path);
                al.stream().forEach((file) -> {
                    CL_Utilities_CatiaV5.getEnv(envList, file.toString());
                });
            } catch (IOException e) {
                System.out.println("Fehler");
            }
        } else {
            try {
                List<File> al = CL_Utilities_CatiaV5.getGlob(path);
                al.stream().forEach((file) -> {
                    CL_Utilities_CatiaV5.getEnv(envList, file.toString());
                });
            } catch (IOException e) {
                System.out.println("Fehler");
            }
        }
    }

    public static CL_CabumEnv_CatiaV5[] getCatiaV5Envs(boolean showLokal) {
        System.out.println("INFO:\t\tStarte Auslesen von Umgebungen");
        TreeSet<CL_CabumEnv_CatiaV5> envList = new TreeSet<CL_CabumEnv_CatiaV5>(new CL_Comparator_CabumEnv());
        Document doc = CL_Utilities_Cabum.getCabumXml();

        boolean exist = getEnvPaths(showLokal, doc, envList);

        Iterator<CL_CabumEnv_CatiaV5> tit = envList.iterator();
        CL_CabumEnv_CatiaV5[] envs = new CL_CabumEnv_CatiaV5[envList.size()];
        int i = 0;
        while (tit.hasNext()) {
            envs[i++] = tit.next();
        }

        if (exist == true && envList.isEmpty() == true && showLokal == false) {
            if (exist == true) {
                return getCatiaV5Envs(true);
            }
        }

        System.out.println("INFO:\t\tUmgebungen gefunden: " + envs.length);
        return envs;

    }

    public static int showLokal() {
        System.out.println("INFO:\t\tSollen lokale Umgebungen angezeigt werden?");
        Document doc = CL_Utilities_Cabum.getCabumXml();

        int lokal;
        if (doc == null) {
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.showInfo4"), System.getProperty("cabum.main.dialog.showInfo4.title"), JOptionPane.ERROR_MESSAGE);
            System.out.println("FEHLER:\t\tFehler beim Parsen des Dokuments aufgetreten! Cabum wird beendet!");
            System.exit(0);
            return -1;
        } else {
            lokal = getLokal(doc);
        }
        System.out.println("INFO:\t\tGlobale Konfiguration - showLokal: " + lokal);
        return lokal;
    }

    private static int getLokal(Document doc) {
        Element el = (Element) doc.getElementsByTagName("env").item(doc.getElementsByTagName("env").getLength() - 1);
        return Integer.parseInt(el.getAttribute("showdefaultenv"));
    }

    private static void getEnv(TreeSet<CL_CabumEnv_CatiaV5> al, String path) {
        System.out.println("INFO:\t\tPfad " + path + " wird nach Umgebungen durchsucht");
        File file = new File(path);
        File[] envs;
        CL_CabumEnv_CatiaV5 env;
        int i = 0, j = 0;
        if (file.exists()) {

            envs = file.listFiles(new CL_FilenameFilter_CabumExtension(".txt"));
            Arrays.sort(envs);
            System.out.println("INFO:\t\tTextfiles gefunden: " + envs.length);
            for (; i < envs.length; i++) {

                env = new CL_CabumEnv_CatiaV5();

                if (CL_Utilities_CatiaV5.checkCatCommandPath(envs[i], env)) {
                    env.setEnvName(envs[i].getName());
                    env.setPath(path);
                    env.setXtra(false);

                    al.add(env);
                }
            }

            File[] adms = file.listFiles(new CL_FilenameFilter_CabumExtension(".user"));
            Arrays.sort(adms);
            System.out.println("INFO:\t\t.user-Files gefunden: " + adms.length);
            if (adms.length > 0) {
                for (i = 0; i < adms.length; i++) {
                    if (!adms[i].getName().equalsIgnoreCase("txt.user")) {

                        try ( BufferedReader br = new BufferedReader(new FileReader(adms[i]));) {
                            String current;
                            current = br.readLine();

                            while (current != null) {
                                if (System.getProperty("user.name").equalsIgnoreCase(current)) {
                                    String name = adms[i].getName();

                                    File[] userenvs = file.listFiles(new CL_FilenameFilter_CabumExtension(name.substring(0, name.lastIndexOf('.'))));
                                    for (j = 0; j < userenvs.length; j++) {
                                        env = new CL_CabumEnv_CatiaV5();

                                        if (CL_Utilities_CatiaV5.checkCatCommandPath(userenvs[j], env)) {
                                            env.setEnvName(userenvs[j].getName());
                                            env.setPath(path);
                                            env.setXtra(false);
                                            al.add(env);
                                        }
                                    }
                                }
                                current = br.readLine();
                            }
                        } catch (IOException e) {
                            e.printStackTrace(System.out);
                        }

                    }
                }
            }

            File[] scts = file.listFiles(new CL_FilenameFilter_CabumExtension(".sct"));
            Arrays.sort(scts);
            i = 0;
            System.out.println("INFO:\t\tSpezielle Umgebungen (*.sct) gefunden: " + scts.length);
            for (; i < scts.length; i++) {
                env = new CL_CabumEnv_CatiaV5();
                System.out.println("INFO:\t\tSpezielle Umgebungen: " + scts[i].getName());
                System.out.println("INFO:\t\tSpezielle Umgebungen DC-Path: " + path);
                if (checkDCPath(path + "\\" + scts[i].getName())) {
                    env.setEnvName(scts[i].getName());
                    env.setPath(path);
                    env.setXtra(true);

                    al.add(env);
                }
            }

            System.out.println("INFO:\t\tAnzahl bisher gefundener, gültiger Umgebungen: " + al.size());
        }

    }

    private static boolean checkDCPath(String fileStr) {
        String v5InstP = extV5Path(fileStr);
        if (v5InstP.equalsIgnoreCase("not found") == true) {
            System.out.println("INFO:\t\tPrüfung Nordwerk Umgebung = kein V5_INSTPATH eingetragen");
            return true;
        }
        if (v5InstP.length() != 0) {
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

    private static boolean checkCatCommandPath(File file, CL_CabumEnv env) {
        boolean tmp = false;
        try {
            CL_CatiaEnvEvaluater eval = new CL_CatiaEnvEvaluater();
            CL_CatiaStart strt = new CL_CatiaStart();
            eval.setCatiaStart(strt);
            eval.readEnv(file.getAbsolutePath());
            String catInstPath = "";

            if (env instanceof CL_CabumEnv_CatiaV5) {
                catInstPath = CL_Utilities_CatiaV5.getCatInstPath(strt.getEnvVars(), (CL_CabumEnv_CatiaV5) env);
                if (!catInstPath.isEmpty()) {
                    env.setCatInstPath(catInstPath);
                    tmp = true;
                }
            } else if (env instanceof CL_CabumEnv_NX) {

            }

            System.out.println("INFO:\t\tcheckCatCommandPath: OK " + catInstPath);
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tcheckCatCommandPath: Fehler bei checkCatCommandpath");
        }
        return tmp;
    }

    private static void getApps(CL_CabumEnv_CatiaV5 env, Document doc, ArrayList<CL_CabumApp_CatiaV5> al) {
        System.out.println("INFO:\t\tLese alle Applikationen aus Dokument für Umgebung " + env.toString());
        NodeList Apps = doc.getDocumentElement().getElementsByTagName("apps");
        ArrayList<NodeList> Arr_applists = new ArrayList<NodeList>();
        int j = 0;
        String osname;
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            for (; j < Apps.getLength(); j++) {
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                NodeList appsList = wappElement.getElementsByTagName("app");
                Arr_applists.add(appsList);
            }
            osname = "win";
        } else {
            for (; j < Apps.getLength(); j++) {
                Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                NodeList appsList = wappElement.getElementsByTagName("app");
                Arr_applists.add(appsList);
            }
            osname = "unix";
        }

        Arr_applists.stream().map((applist) -> {
            for (int i = 0; i < applist.getLength();) {
                Element appElement = (Element) applist.item(i++);
                if (!appElement.getAttribute("name").startsWith("#")) {
                    if (appElement.getAttribute("type").equalsIgnoreCase("catia")) {

                        CL_CabumApp_CatiaV5 app = new CL_CabumApp_CatiaV5();

                        fillApps(app, appElement);

                        if (app.getOption().toLowerCase().equals("add")) {

                            ArrayList<CL_CabumApp_CatiaV5> AL_searchToRemove = new ArrayList<CL_CabumApp_CatiaV5>(al);

                            AL_searchToRemove.stream().filter((v5app) -> (v5app.getName().equals(app.getName()))).forEach((v5app) -> {
                                al.remove(v5app);
                            });

                            if (CL_Utilities_CatiaV5.checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                al.add(app);
                            }
                        } else if (app.getOption().equals("del")) {
                            ArrayList<CL_CabumApp_CatiaV5> remal = new ArrayList<CL_CabumApp_CatiaV5>(al);

                            remal.stream().filter((v5app) -> (v5app.getName().equals(app.getName()))).forEach((v5app) -> {
                                al.remove(v5app);
                            });

                        } else if (app.getOption().equals("new")) {
                            al.clear();

                            if (CL_Utilities_CatiaV5.checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                al.add(app);

                            }
                        } else if (app.getOption().isEmpty()) {

                        } else {
                            System.out.println("Keine gültige Option");
                        }

                    }
                }
            }
            return applist;
        }).forEach((_item) -> {
            System.out.println("INFO:\t\tAnzahl an Anwendungen: " + al.size());
        });
    }

    public static void fillApps(CL_CabumApp_CatiaV5 app, Element appElement) {

        String[] attr = new String[7];
        attr[0] = "name";
        attr[1] = "option";
        attr[2] = "cmd";
        attr[3] = "check";
        attr[4] = "type";
        attr[5] = "user";
        attr[6] = "os";
        for (String attrname : attr) {
            String Wert = appElement.getAttribute(attrname.toLowerCase());
            if (Wert.isEmpty()) {
                Wert = CL_Utilities_CatiaV5.getDefaultAttr(appElement, attrname);
                if (Wert.isEmpty()) {
                    if (attrname.equals("option")) {
                        Wert = "add";
                    }
                    if (attrname.equals("user")) {
                        Wert = "+*";
                    }

                }
            }

            Method[] arr_Methods = CL_CabumApp_CatiaV5.class.getMethods();
            for (int i = 0; i < arr_Methods.length; i++) {
                Method m = arr_Methods[i];

                if (m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {

                    try {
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
                if (CL_Utilities_CatiaV5.getDefaultAttr(appElement, "order").isEmpty()) {
                    app.setMetric(1000);
                } else {
                    app.setMetric(Integer.parseInt(CL_Utilities_CatiaV5.getDefaultAttr(appElement, "order")));
                }
            } else {
                app.setMetric(Integer.parseInt(appElement.getAttribute("order")));
            }
        } catch (NumberFormatException e) {
            System.out.println("order");
            app.setMetric(1000);

        }

        try {
            if (appElement.getAttribute("console").isEmpty()) {
                if (CL_Utilities_CatiaV5.getDefaultAttr(appElement, "console").isEmpty()) {
                    app.setShell(0);
                } else {
                    app.setShell(Integer.parseInt(CL_Utilities_CatiaV5.getDefaultAttr(appElement, "console")));
                }
            } else {
                app.setShell(Integer.parseInt(appElement.getAttribute("console")));
            }
        } catch (NumberFormatException e) {
            System.out.println("console");
            app.setShell(0);
        }

        try {
            if (appElement.getAttribute("admin").isEmpty()) {
                if (CL_Utilities_CatiaV5.getDefaultAttr(appElement, "admin").isEmpty()) {
                    app.setAdmin(0);
                } else {
                    app.setAdmin(Integer.parseInt(CL_Utilities_CatiaV5.getDefaultAttr(appElement, "admin")));
                }
            } else {
                app.setAdmin(Integer.parseInt(appElement.getAttribute("admin")));
            }
        } catch (NumberFormatException e) {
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

    private static boolean checkAppWithEnv(CL_CabumApp_CatiaV5 app, CL_CabumEnv_CatiaV5 env, boolean isXtra, String osname) {

        boolean withEnv, check, ret, first, second, os;
        withEnv = false;
        os = false;
        check = false;
        ret = false;
        first = app.getUser().contains("+" + System.getProperty("user.name"));
        second = app.getUser().contains("+*") && !app.getUser().contains("-" + System.getProperty("user.name"));

        if (first || second) {
            StringTokenizer st = new StringTokenizer(app.getWithEnv(), ",");
            String token, envName;
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                envName = env.toString();
                if (isXtra) {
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

        if (withEnv && check && os) {
            ret = true;
        }

        return ret;
    }

    public static CL_CabumApp_CatiaV5[] getCatiaV5Apps(CL_CabumEnv_CatiaV5 env, boolean isAdmin) {

        System.out.println("INFO:\t\tAlle Applikationen auslesen");

        ArrayList<CL_CabumApp_CatiaV5> al = new ArrayList<CL_CabumApp_CatiaV5>();

        getXMLChain(env).stream().forEach((docu) -> {
            getApps(env, docu, al);
        });

        ArrayList<CL_CabumApp_CatiaV5> arrList = new ArrayList<CL_CabumApp_CatiaV5>();
        if (isAdmin) {
            al.stream().filter((app) -> (app.getAdmin() > 0)).forEach((app) -> {
                arrList.add(app);
            });

        } else {
            al.stream().filter((appl) -> (appl.getAdmin() == 0 || appl.getAdmin() > 1)).forEach((appl) -> {
                arrList.add(appl);
            });
        }

        ListIterator<CL_CabumApp_CatiaV5> it = arrList.listIterator();
        CL_CabumApp_CatiaV5[] apps = new CL_CabumApp_CatiaV5[arrList.size()];
        int i = 0;
        while (it.hasNext()) {
            apps[i++] = it.next();
        }
        Comparator<CL_CabumApp_CatiaV5> comparator = new CL_Comparator_CatiaV5();
        Arrays.sort(apps, comparator);
        System.out.println("INFO:\t\tGültige Applikationen für Umgebung " + env.toString() + ": " + apps.length);
        return apps;
    }

    private static String getUserAppdataPath() {
        try {
            String userAppPath;
            userAppPath = System.getProperty("user.appdata");
            System.out.println("INFO::\t\tgetUserAppDataPath  appdata = " + userAppPath);
            return userAppPath;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Ermitteln von AppData Path:");
            e.printStackTrace(System.out);
            return null;
        }
    }

    public static boolean checkPassword(String org, String str) {
        System.out.println("INFO:\t\tÜberprüfe Passwort");
        String MD5Sum;
        boolean res = false;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(str.getBytes(Charset.forName("UTF-8")));

            MD5Sum = String.format(Locale.ROOT, "%032x", new BigInteger(1, md.digest()));
            if (org.equals(MD5Sum)) {
                res = true;
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println("FEHLER:\t\tFehler beim Passwort-Vergleich:");
            e.printStackTrace(System.out);
        }

        System.out.println("INFO:\t\tPW stimmen überein: " + res);
        return res;

    }

    public static ArrayList fillCombo(CL_ArrayList_CatiaEnvVars vars) {

        System.out.println("INFO:\t\tFülle ComboBox mit CATReference-Pfaden");
        ArrayList<ImageIcon> combo = new ArrayList<>();
        String regex = System.getProperty("path.separator");
        String value = vars.getVarValue("CATReferenceSettingPath");
        StringTokenizer st = new StringTokenizer(value, regex);

        ImageIcon img = new ImageIcon(System.getProperty("cabum.home") + "/Img/dots.gif");
        img.setDescription(System.getProperty("cabum.catiav5.adminpane.combo.choose"));
        combo.add(img);

        img = new ImageIcon(System.getProperty("cabum.home") + "/Img/empty.gif");
        img.setDescription("--------------------");
        combo.add(img);

        ImageIcon empty = new ImageIcon(System.getProperty("cabum.home") + "/Img/empty.gif");
        empty.setDescription(System.getProperty("cabum.catiav5.adminpane.combo.noref"));
        combo.add(empty);

        boolean now;
        String current;
        while (st.hasMoreTokens()) {
            current = st.nextToken();
            if ((current.contains("$CATReferenceSettingPath") == false) && (current.contains("{CATReferenceSettingPath}") == false)
							&& (current.contains("%CATReferenceSettingPath%") == false)) { 
                current = findVariableInString(vars, current);
                File file = new File(current + "/testahkmobb.txt");
                try {
                    now = file.createNewFile();

                    if (now == true) {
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

    public static boolean selectSpace() {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            System.out.println("INFO:\t\tLese Spacemaus-Start");
            try {
                String current;
                File file = new File(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt");
                if (file.exists() == false) {
                    return false;
                }

                BufferedReader br = new BufferedReader(new FileReader(file));

                current = br.readLine();
                if (current.equals("true")) {
                    br.close();
                    return true;
                }
                br.close();
                return false;

            } catch (IOException e) {
                System.out.println("FEHLER:\t\tFehler beim Lesen des Spacemaus-Starts:");
                e.printStackTrace(System.out);

            }
        }
        return false;
    }

    public static String getLastTty() {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            System.out.println("INFO:\t\tLese Spacemaus-Start");
            try {
                File file = new File(System.getProperty("cabum.work") + "/spacemaus/temp/" + InetAddress.getLocalHost().getHostName() + ".txt");
                if (file.exists() == false) {
                    return "";
                }

                BufferedReader br = new BufferedReader(new FileReader(file));
                br.readLine();
                return br.readLine();

            } catch (IOException e) {
                System.out.println("FEHLER:\t\tFehler beim Lesen des Spacemaus-Starts:");
                e.printStackTrace(System.out);
            }
        }
        return "";
    }

    public static boolean backupSettings(CL_CabuModel_CatiaV5 model, File backupDir) {
        System.out.println("INFO:\t\tUserSettings der Umgebung " + model.getCabumEnv().toString() + " werden nach " + backupDir.getAbsolutePath() + " gesichert");
        boolean res = true;
        try {
            File[] files = getSettingFiles(model.getCatiaStart().getEnvVars());
            int i = 0;
            if ((files != null) && (files.length > 0)) {
                System.out.println("INFO:\t\tUserSettings vorhanden -> Sichern");
                for (; i < files.length; i++) {
                    if (files[i].getName().startsWith("DLNames") == false) {
                        if (files[i].isDirectory() == true) {
                            CL_Utilities_Cabum.copyDirectory(files[i], backupDir);
                        } else {
                            res = CL_Utilities_Cabum.copyFile(files[i], new File(backupDir.getAbsolutePath()
                                    + "/" + files[i].getName())) && res;
                        }
                    }
                }
            } else {
                System.out.println("INFO:\t\tKeine UserSettings vorhanden");
                backupDir.delete();
                res = false;
            }
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tbackupSettings(); Beim verschieben der Usersettings ist ein Fehler aufgetreten");
            res = false;
        }
        return res;

    }

    public static void copyFile(File file1, File file2) {
        CL_Utilities_Cabum.copyFile(file1, file2);

    }

    public static boolean restoreSettings(CL_CabuModel_CatiaV5 model, File backupDir) {
        System.out.println("INFO:\t\tUserSettings der Umgebung " + model.getCabumEnv().toString()
                + " werden von " + backupDir.getAbsolutePath() + " zurückgeschrieben");

        String path = getSettingPath(model.getCatiaStart().getEnvVars());
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        File[] files = backupDir.listFiles();
        int i = 0;
        if (files != null) {
            for (; i < files.length; i++) {
                if (files[i].isDirectory() == true) {

                    CL_Utilities_Cabum.copyDirectory(files[i], new File(path));
                } else {
                    CL_Utilities_Cabum.copyFile(files[i], new File(path + "/" + files[i].getName()));
                }
            }
        }
        System.out.println("INFO:\t\tRestore beendet");
        return true;
    }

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

    private static File[] getSettingFiles(CL_ArrayList_CatiaEnvVars vars) {
        System.out.println("INFO:\t\tSchreibe UserSettingsfiles in Array");
        File[] files;
        String dir = getSettingPath(vars);
        if (dir != null) {

            File file = new File(dir);

            files = file.listFiles();
            return files;
        }
        return null;
    }

    public static String getSettingPath(CL_ArrayList_CatiaEnvVars vars) {
        try {
            String current = vars.getVarValue("CATUserSettingPath");

            if (current.indexOf('%') > -1 || current.indexOf('$') > -1) {
                current = findVariableInString(vars, current);
            }
            if (System.getProperty("os.name").toLowerCase().startsWith("w") && current.contains("CSIDL_APPDATA")) {
                current = getUserAppdataPath() + current.substring(13);
            }

            System.out.println("INFO:\t\tUserSettingPath: " + current);
            return current;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Lesen der Umgebung");
            e.printStackTrace(System.out);
        }
        return null;
    }

    public static String getCATSITE(CL_ArrayList_CatiaEnvVars vars) {
        try {
            String current = vars.getVarValue("CAT_SITE");

            if (current.indexOf('%') > -1 || current.indexOf('$') > -1) {
                current = findVariableInString(vars, current);
            }
            if (System.getProperty("os.name").toLowerCase().startsWith("w") && current.contains("CSIDL_APPDATA")) {
                current = getUserAppdataPath() + current.substring(13);
            }

            System.out.println("INFO:\t\tUserSettingPath: " + current);
            return current;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tFehler beim Lesen der Umgebung");
            e.printStackTrace(System.out);
        }
        return null;
    }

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

    public static String findVariableInString(CL_ArrayList_CatiaEnvVars vars, String path) {

        if (path.indexOf('%') > -1 || path.indexOf('$') > -1) {
            String varName = "";
            int indexStart = 0, indexEnd = 0;
            if (System.getProperty("os.name").toLowerCase().startsWith("w") && path.indexOf('%') > -1) {
                indexStart = path.indexOf('%');
                indexEnd = path.indexOf('%', indexStart + 1);
                varName = path.substring(indexStart + 1, indexEnd);
                try {
                    String current;
                    current = System.getProperty(varName);
                    if (current == null) {
                        current = System.getenv(varName);
                    }
                    if ((current != null) && !current.isEmpty() && !current.equals("%" + varName + "%")) {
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
            } else if (indexEnd == -1) {
                return findVariableInString(vars, path.substring(0, indexStart) + current);
            } else {
                return findVariableInString(vars, path.substring(0, indexStart) + current + path.substring(indexEnd));
            }
        }
        return path;
    }

    public static JPopupMenu buildEnvInfo(CL_CabuModel_CatiaV5 model) {
        JPopupMenu menu = new JPopupMenu();

        if (model.getCabumEnv() != null) {
            System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung " + model.getCabumEnv().toString());

            try {
                String current;
                CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) model.getCabumEnv();
                JMenuItem item;
                File file = new File(env.getPath() + "/" + env.getEnvName());
                try ( BufferedReader br = new BufferedReader(new FileReader(env.getPath() + "/" + env.getEnvName()))) {
                    item = new JMenuItem("<html> " + System.getProperty("cabum.main.menu.popup") + " <font color=\"FF0000\"><u>" + file.getAbsolutePath() + "</u></font>");
                    item.addActionListener(new CL_ActionListener_CatiaV5Popup(file));
                    menu.add(item);
                    current = br.readLine();
                    while (current != null) {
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
                        current = br.readLine();
                    }
                }

            } catch (IOException e) {
                System.out.println("FEHLER:\t\tEin Fehler ist beim Auslesen der Pfade aufgetreten:");
                e.printStackTrace(System.out);
            }
        }

        return menu;
    }

    public static Object[] getLicenses(final CL_CabuModel_CatiaV5 model, CL_Frame_Cabum cabum) {
        int force = 0;
        boolean isLicDSLSMode;
        File newfile;
        try {
            Document document = CL_Utilities_Cabum.getCabumXml();
            NodeList mulel = document.getDocumentElement().getElementsByTagName("startlic");
            for (int j = 0; j < mulel.getLength(); j++) {
                Element el = (Element) document.getDocumentElement().getElementsByTagName("startlic").item(j);
                String strType = el.getAttribute("type");
                if (strType.equalsIgnoreCase("catia")) {
                    String strForce = el.getAttribute("force");
                    try{
                        if (!strForce.isEmpty()) {
                        force = Integer.parseInt(strForce);
                        }
                    } catch (NumberFormatException e){
                        System.out.println("WARNUNG:\tKein gültiger Wert für force unter startlic");
                        force = 0;
                    }
                    break;

                }
            }

            if (cabum.isDSLSMode() == true) {
                isLicDSLSMode = true;
            } else {
                isLicDSLSMode = false;
            }

            if (isLicDSLSMode) {
                String startLicName = "";
                CL_CabumEnv env = model.getCabumEnv();
                if (env != null) {
                    String envName = env.getEnvName();
                    String EnvProjectName = CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), envName);
                    HashMap<String, String> lastLics = model.getLastLics();
                    for (String HM_Name : lastLics.keySet()) {
                        if (HM_Name.equals(EnvProjectName)) {
                            startLicName = lastLics.get(HM_Name);
                            break;
                        }
                    }

                }
                String cp[];
                if (startLicName.equalsIgnoreCase(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))) {
                    cp = new String[1];
                    cp[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                } else {
                    cp = new String[2];
                    cp[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    cp[1] = startLicName;
                }

                System.out.println("INFO:\t\tNeuer Mechanismus für Lizenzauswahl");
                model.setStartLicOld(false);

                return cp;
            }

            newfile = new File(CL_Utilities_CatiaV5.getLicDir("catia"));

            Object[] strar;
            if (newfile.isDirectory()) {

                strar = newfile.listFiles();
                File tmpfile;
                File str;
                ArrayList<String> al = new ArrayList<String>();
                if (force < 1) {
                    al.add(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
                }
                for (int i = 0; i < strar.length; i++) {
                    str = (File) strar[i];
                    tmpfile = new File(str.toString() + "/Licensing.CATSettings");
                    if (str.toString().toUpperCase().endsWith("MAN") && tmpfile.exists()) {
                        al.add(str.getName().substring(0, str.getName().lastIndexOf('.')));
                    } else if (tmpfile.exists()) {
                        al.add(str.getName());
                    }
                }

                strar = al.toArray();
                model.setStartLicOld(false);
                return strar;
            }
            System.out.println("WARNUNG:\tKeine Lizenzen in " + newfile + " gefunden!!");

            File file = new File("C:/catia/sct/pro/Config/StartLic");
            if (file.isDirectory()) {

                CL_FilenameFilter_CabumExtension filter = new CL_FilenameFilter_CabumExtension(".CATSettings");

                String[] licArray = file.list(filter);

                if (licArray == null) {
                    System.out.println("WARNUNG:\tKeine Lizenzen in " + file + " gefunden!!");
                    System.out.println("WARNUNG:\tKeine Startlizenzen gefunden!");
                    String[] ret = new String[1];
                    ret[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    return ret;
                }

                for (int i = 0; i < licArray.length; i++) {
                    licArray[i] = licArray[i].substring(0, licArray[i].lastIndexOf('.'));
                }

                licArray = CL_Utilities_CatiaV5.filterForSpecialLicense(file, licArray);
                String[] cp = new String[licArray.length + 1];
                System.arraycopy(licArray, 0, cp, 0, licArray.length);

                strar = licArray;
                if (force < 1) {
                    cp[cp.length - 1] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                    strar = cp;
                }

                System.out.println("INFO:\t\tgetLicenses(): " + licArray.length + "Startlizenzen gefunden!");

                return strar;
            }

            System.out.println("WARNUNG:\tKeine Lizenzen in " + file + " gefunden!!");
            System.out.println("WARNUNG:\tKeine Startlizenzen gefunden!");
            String[] cp2 = new String[1];
            cp2[0] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
            model.setStartLicOld(false);
            return cp2;
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tgetLicenses(): Ein Fehler ist beim Auslesen der Lizenzen aufgetreten:");
        }

        return new String[0];
    }

    private static String[] filterForSpecialLicense(File file, final String[] strar) {
        int i = 0;
        String strLicense;
        CL_FilenameFilter_CabumExtension filter;
        File[] adms;
        List<String> list = new ArrayList<>();
        try {
            filter = new CL_FilenameFilter_CabumExtension(".user");
            adms = file.listFiles(filter);
            String strFile;
            for (; i < strar.length; i++) {
                strFile = strar[i];
                int j = 0;
                if (strFile.startsWith("_")) {
                    if (adms.length > 0) {
                        for (; j < adms.length; j++) {
                            try ( BufferedReader br = new BufferedReader(new FileReader(adms[j]));) {
                                String current;
                                strLicense = adms[j].getName().substring(0, adms[j].getName().lastIndexOf('.'));
                                current = br.readLine();
                                while (current != null) {
                                    if (System.getProperty("user.name").equalsIgnoreCase(current)) {
                                        if (strFile.startsWith(strLicense)) {
                                            list.add(strFile);
                                        }
                                    }
                                    current = br.readLine();
                                }
                            } catch (IOException e) {

                                e.printStackTrace(System.out);
                            }
                        }
                    }
                } else {
                    list.add(strFile);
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
        }

        return new String[0];
    }

    private static String nxForce = "";

    public static String getNxForce() {
        return nxForce;
    }

    private static void setNxForce(String force) {
        CL_Utilities_CatiaV5.nxForce = force;
    }

    public static String getLicDir(String type) {
        try {
            Document document = CL_Utilities_Cabum.getCabumXml();
            NodeList mulel = document.getDocumentElement().getElementsByTagName("startlic");
            ArrayList<NodeList> arr_settings = new ArrayList<>();
            File licDir = null;
            File globDir = null;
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
                        ArrayList<File> al = CL_Utilities_CatiaV5.getGlob(path);
                        globDir = al.isEmpty() ? null : al.get(al.size() - 1);
                    }

                    if (os.isEmpty()) {
                        os = CL_Utilities_CatiaV5.getDefaultAttr(ele, "os");
                        if (os.isEmpty() == true) {
                            if (globDir != null && globDir.exists()) {
                                licDir = globDir;
                            }
                        }
                    }

                    if (ostype.equalsIgnoreCase("unix") && os.equalsIgnoreCase("unix")) {
                        if (globDir != null && globDir.exists()) {
                            licDir = globDir;
                        }
                    } else if (ostype.equalsIgnoreCase("win") && os.equalsIgnoreCase("win")) {
                        licDir = globDir;
                    }
                }
            }
            String ret = "";
            if (licDir == null) {
                System.out.println("WARNUNG:\tKeine gültige Pfade zu Lizenzen gefunden");
            } else {
                ret = licDir.getPath();
            }

            return ret;
        } catch (IOException e) {
            System.out.println("FEHLER:\t\t");
            e.printStackTrace(System.out);
            return "";
        }
    }

    private void writeEnvFile(String file, CL_ArrayList_CatiaEnvVars vars, CL_CabumEnv_CatiaV5 env) {
        if (!file.endsWith("txt")) {
            file = file.substring(0, file.lastIndexOf('.')) + ".txt";
        }

        try {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }

            try ( BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.write(vars.getEnvironmentAsString(env));

            }
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    public void saveTreeSelectionPath(CL_CabuModel_CatiaV5 model) {
        try ( ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(System.getProperty("cabum.work") + "/lastEnv.cabum"));) {
            oos.writeObject(model.getTreePath());
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    public static TreePath getTreeSelectionPath() {

        try ( ObjectInputStream ois = new ObjectInputStream(new FileInputStream(System.getProperty("cabum.work") + "/lastEnv.cabum"))) {

            return (TreePath) ois.readObject();

        } catch (Exception e) {
            System.out.println("INFO:\t\tDatei: " + System.getProperty("cabum.work") + "/lastEnv.cabum konnte nicht gefunden werden");
        }
        return null;
    }

    public static String getLicStatus(CL_CabuModel_CatiaV5 model, CL_Frame_Cabum cabum) {
        String ret = "";
        Object[] lics = getLicenses(model, cabum);
        if (lics.length > 0) {
            if (model.isStartLicOld()) {
                String settingDir = getSettingPath(model.getCatiaStart().getEnvVars());
                File lic = new File(settingDir + "/Licensing.CATSettings");
                if (lic.exists() == false) {
                    model.setStartLicDefined(false);
                    return System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                }
                for (int i = 0; i < lics.length; i++) {
                    model.setStartLicDefined(true);
                    ret = lics[i].toString();
                }
                model.setStartLicDefined(false);
            } else {
                File newfile = new File(CL_Utilities_CatiaV5.getLicDir("catia"));
                if (newfile.isDirectory()) {
                    File[] strar = newfile.listFiles();
                    boolean mandatoryExistiert = false;

                    for (File str : strar) {
                        if (str.toString().toUpperCase().endsWith("MAN")) {
                            mandatoryExistiert = true;
                            for (Object lic : lics) {
                                if (str.getName().substring(0, str.getName().lastIndexOf('.')).equals(lic)) {
                                    ret = lic.toString();
                                    model.setStartLic(str.getAbsolutePath() + "\\Licensing.CATSettings");
                                }
                            }
                        } else {
                            CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) model.getCabumEnv();
                            if (!mandatoryExistiert) {
                                HashMap<String, String> hm = model.getLastLics();
                                for (String name : hm.keySet()) {
                                    for (Object lic : lics) {
                                        if ((CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), env.getEnvName()).equals(name) == true) && hm.get(name).equals(lic) == true) {
                                            ret = hm.get(name);
                                            for (File st2 : strar) {
                                                if (st2.getName().equals(hm.get(name))) {
                                                    model.setStartLic(st2.getAbsolutePath() + "\\Licensing.CATSettings");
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
            }

            return ret;
        }

        model.setStartLicDefined(false);

        return System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
    }

    public static void saveLastLic(CL_CabuModel_CatiaV5 model) {
        try {
            File lastLicFile = new File(System.getProperty("cabum.work") + "/lastLic.cabum");
            if (lastLicFile.exists() && (lastLicFile.canWrite() == false)) {
                System.out.println("FEHLER:\t\t" + lastLicFile.getAbsolutePath() + " kann nicht geschrieben werden.");

            }
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(lastLicFile));
            oos.writeObject(model.getLastLics());
            oos.flush();
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tlastlic.cabum kann nicht geschrieben werden.");
        }
    }

    public static HashMap<String, String> getLastLic() {
        HashMap<String, String> hm;
        try ( ObjectInputStream ois = new ObjectInputStream(new FileInputStream(System.getProperty("cabum.work") + "/lastLic.cabum"))) {
            hm = (HashMap<String, String>) ois.readObject();

            if (hm.toString().contains(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.notDefined"))) {
                throw new Exception();
            }

            hm.keySet().stream().forEach((key) -> {
                if (hm.get(key).equalsIgnoreCase("von CATIA")
                        || hm.get(key).equalsIgnoreCase("from CATIA")) {
                    hm.replace(key,
                            System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
                }
            });

            return hm;

        } catch (Exception e) {
            System.out.println("INFO:\t\tKeine gespeicherte / Keine gültige Lizenzauswahl gefunden");
        }
        return null;
    }

    // Expands the first "*" path segment into all matching directories
    public static ArrayList<File> getGlob(String str) throws IOException {
        str = str.replace('\\', '/');
        final ArrayList<File> al = new ArrayList<File>();

        StringBuilder buffer = new StringBuilder();
        String[] arr = str.split("/");
        int starCount = 0, zaehler = 0;
        for (String s : arr) {
            if (s.equalsIgnoreCase("*")) {
                if (starCount <= 0) {
                    new CL_PathMatcher() {
                        public void onFile(File f) {
                        }

                        public void onDirectory(File d) {
                            al.add(d);
                        }
                    }.traverse(new File(buffer.toString()), arr, zaehler - 1);
                    starCount++;
                }
            } else {
                buffer.append(s).append("/");
                zaehler++;
            }
        }
        if (starCount == 0) {
            al.add(new File(buffer.toString()));
        }

        return al;
    }

    public static String buildLastLicCabum(String Name, String EnvName) {
        String ret;
        if ((Name != null) && (!Name.isEmpty()) && (EnvName != null) && (!EnvName.isEmpty())) {
            if (EnvName.contains(".")) {
                EnvName = EnvName.substring(0, EnvName.lastIndexOf('.'));
            }
            if (Name.equals(EnvName)) {
                ret = Name;
            } else {
                ret = EnvName + "_" + Name;
            }
        } else {
            if (Name != null && (!Name.isEmpty())) {
                ret = Name;
            } else if ((EnvName != null) && EnvName.contains(".")) {
                ret = EnvName.substring(0, EnvName.lastIndexOf('.'));
            } else {
                ret = EnvName;
            }
        }
        return ret;
    }

}
