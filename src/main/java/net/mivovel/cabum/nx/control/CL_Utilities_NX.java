package net.mivovel.cabum.nx.control;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import net.mivovel.cabum.app.control.CL_WindowsReqistry;
import net.mivovel.cabum.catiav5.control.CL_ActionListener_CatiaV5Popup;
import net.mivovel.cabum.catiav5.control.CL_CatiaEnvEvaluater;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_ArrayList_CatiaEnvVars;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CatiaStart;
import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;
import net.mivovel.cabum.nx.model.CL_CabumApp_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;
import net.mivovel.cabum.nx.model.CL_NXLicense;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collection of static methods
 */
public class CL_Utilities_NX {

    private static final Document XCABUMCFG = CL_Utilities_Cabum.getxCabumCfg();

    /**
     *
     * methode die den Projectbaum rekursiv aufbaut. Es wird ein fertig
     * aufgebauter Tree zurückgegeben.
     *
     * @return DefaultMutableTreeNode wobei jade eckige Klammer ein
     * DefaultMutableTreeNode ist. [DMT [DMT Userobjekt] [DMT Userobjekt]
     * [Userobjekt]]
     *
     */
    public static DefaultMutableTreeNode getNXEnv() {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        DefaultMutableTreeNode node;
        node = new DefaultMutableTreeNode(System.getProperty("cabum.main.treenode.nx"));

        ArrayList<CL_CabumEnv_NX> al = new ArrayList<>();

        NodeList mulel;
        ArrayList<NodeList> arr_envlist;
        Element wappElement;
        NodeList nodes;
        Element ele;

        CL_CabumEnv_NX env;
        DefaultMutableTreeNode par;
        String envsub;

        File fileEnv;
        File fileEnvGlob;
        Document docEnv;
        Document docenvGlob;
        Iterator<CL_CabumEnv_NX> it;
        //</editor-fold>

        if (XCABUMCFG != null) {
            mulel = XCABUMCFG.getDocumentElement().getElementsByTagName("env");
            arr_envlist = new ArrayList<>();

            // path-Elemente aller env-Tags sammeln
            for (int j = 0; j < mulel.getLength(); j++) {
                wappElement = (Element) XCABUMCFG.getDocumentElement().getElementsByTagName("env").item(j);
                nodes = wappElement.getElementsByTagName("path");
                arr_envlist.add(nodes);
            }
            for (NodeList nodeNL : arr_envlist) {
                for (int i = 0; i < nodeNL.getLength(); i++) {
                    ele = (Element) nodeNL.item(i);
                    if (ele != null) {
                        al = getNXenv(ele, al);
                    }
                }
            }

            // In al befinden sich dann alle Umgebungen aus der cabum.xml dann
            // wird im globalen Pfad eine .cabum Umgebung gesucht und geparst.
            it = al.listIterator();
            while (it.hasNext()) {
                env = it.next();
                par = new DefaultMutableTreeNode(env);
                envsub = env.getEnvName();
                envsub = envsub.substring(0, envsub.lastIndexOf('.'));

                fileEnvGlob = new File(env.getPath() + "/cabum.xml");
                fileEnv = new File(env.getPath() + "/" + envsub + ".cabum.xml");

                if (fileEnv.exists()) {
                    docEnv = CL_Utilities_Cabum.getDocument(fileEnv.getPath());
                    par = getProjectsXML(env, docEnv);
                } else if (fileEnvGlob.exists()) {
                    docenvGlob = CL_Utilities_Cabum.getDocument(fileEnvGlob.getPath());
                    par = getProjectsXML(env, docenvGlob);
                }

                node.add(par);
            }
        }
        return node;
    }

    /**
     *
     * Methode die Umgebungen einträgt
     *
     * @param ele Element aus XML - Dateien
     * @param al ist die ArrayList aus Umgebungsobjekten
     * @return gibt die übergebene ArrayList zurueck
     *
     */
    private static ArrayList<CL_CabumEnv_NX> getNXenv(Element ele, ArrayList<CL_CabumEnv_NX> al) {

        String path = ele.getAttribute("path");
        String option = ele.getAttribute("option");

        // Wenn Attribut leer ist, wird geschaut, ob in der catiaDefaults.xml
        //ein Default-Wert gesetzt ist
        if (option.isEmpty()) {
            option = CL_Utilities_CatiaV5.getDefaultAttr(ele, "option");
        }

        //Falls der Parameter von option 'new' ist, wird die al-Liste zurückgesetzt
        if (option.equalsIgnoreCase("new")) {
            al = new ArrayList<>();
            al = getEnv(al, path);
        } else {
            al = getEnv(al, path);
        }

        return al;
    }

    /**
     *
     * Methode die alle *.txt Umgebungen einträgt. Es wird vor dem Eintragen
     * geprüft, ob zur Umgebung ein NX Installationspfad gefunden wird. Wird
     * keiner gefunden, ist die Umgebung als ungültig zu betrachten.
     *
     *
     * If user.name is contained in a file name+'.user', the environments
     * matching name are added for this user as well
     *
     * @param al ist die ArrayList aus Umgebungsobjekten
     * @return gibt die übergebene ArrayList von allen NX Umgebungen zurueck
     * @param path ist der Pfad aus dem Attribut, in welchem die Umgebung liegt
     *
     */
    private static ArrayList<CL_CabumEnv_NX> getEnv(ArrayList<CL_CabumEnv_NX> al, String path) {

        try {
            // Durchsucht den Pfad (auch glob)
            ArrayList<File> arr_list = CL_Utilities_CatiaV5.getGlob(path);

            // Erstelle Ausgabe der *.txt Files
            arr_list.stream().filter((file) -> (file.exists())).forEach((file) -> {

                //Hole alle Dateien mit bestimmter Endung
                File[] envs = file.listFiles(new CL_FilenameFilter_CabumExtension(".txt"));

                System.out.println("INFO:\t\tTextfiles gefunden: " + envs.length);

                int i = 0;
                for (; i < envs.length; i++) {
                    CL_CabumEnv_NX env = new CL_CabumEnv_NX();
                    if (checkNXCommandPath(envs[i], env)) {
                        env.setEnvName(envs[i].getName());
                        env.setPath(file.toString());
                        env.setXtra(false);
                        al.add(env);
                    }
                }

                // Erstelle Ausgabe der *.user txt Files
                File[] adms = file.listFiles(new CL_FilenameFilter_CabumExtension(".user"));

                Arrays.sort(adms);

                System.out.println("INFO:\t\t.user-Files gefunden: " + adms.length);

                if (adms.length > 0) {

                    for (int i1 = 0; i1 < adms.length; i1++) {
                        // .user für *.txt sind verboten und sich daher skippen
                        if (!adms[i1].getName().equalsIgnoreCase("txt.user")) {
                            try (BufferedReader br = new BufferedReader(new FileReader(adms[i1]))) {
                                String current;

                                while ((current = br.readLine()) != null) {

                                    if ((System.getProperty("user.name").equalsIgnoreCase(current))) {

                                        String name = adms[i1].getName();
                                        File[] userenvs = file.listFiles(new CL_FilenameFilter_CabumExtension(name.substring(0, name.lastIndexOf('.'))));

                                        for (int j = 0; j < userenvs.length; j++) {

                                            CL_CabumEnv_NX env = new CL_CabumEnv_NX();

                                            if (checkNXCommandPath(userenvs[j], env)) {
                                                env.setEnvName(userenvs[j].getName());
                                                env.setPath(file.toString());
                                                env.setXtra(false);
                                                al.add(env);
                                            }

                                        }
                                    }
                                }
                                br.close();

                            } catch (IOException e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    }
                }

            }); // End forEach lambda

        } catch (IOException e) {
            e.printStackTrace(System.out);
        }

        return al;
    }

    /**
     *
     * Read NX installation path from file NXIinstPath.txt (if exists)
     * @param whereToFindNX
     * @param vars
     * @return List<String> with the values from file NXInstpath.txt
     */
    private static List<String> getNXInstPathList(String whereToFindNX,
            CL_ArrayList_CatiaEnvVars vars) {

        List<String> list = new LinkedList<String>();
        boolean fileExists = false;
        String orgWhereToFindNX = whereToFindNX;

        // Check if file exists
        try {
            String filename = System.getProperty("cabum.config") + System.getProperty("file.separator") + "NXInstPath.txt";

            if (new File(filename).exists() && new File(filename).canRead() == true) {
                fileExists = true;
                System.out.println("INFO: \t\tNXInstPath.txt gefunden in: " + System.getProperty("cabum.config"));
            } else {
                fileExists = false;
                System.out.println("INFO: \t\tNXInstPath.txt wurde nicht gefunden!");
            }
            if (fileExists) {
                try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {

                    String line, pattern, replacement;

                    while ((line = reader.readLine()) != null) {
                        //Reset defination of system values
                        whereToFindNX = orgWhereToFindNX;

                        //Reformat String
                        line = line.trim();
                        if (!line.isEmpty()) {
                            if (!line.startsWith("#")) {//Not a comment

                                line = line.replace("\t", " ");
                                if (line.contains("\"")) {
                                    int middle;
                                    if (line.indexOf('"') == 0) {// pattern in ""
                                        pattern = line.substring(1, line.indexOf('"', 1));
                                        middle = line.indexOf('"', 1) + 2;
                                    } else { // UGII_BASE_DIR "UGII_BASE_DIR" "P:\NX9\NX" 
                                        pattern = line.substring(0, line.indexOf(' '));
                                        middle = line.indexOf(' ') + 1;
                                    }
                                    if (line.indexOf('"', middle) > -1) {
                                        int start = line.indexOf('"', middle);
                                        replacement = line.substring(start + 1, line.indexOf('"', start + 1));
                                    } else {   // if no " follows, the rest of the line is the replacement 
                                        replacement = line.substring(middle);
                                    }
                                } else {                                                    // if value without "" then use tokenizer
                                    StringTokenizer tokenizer = new StringTokenizer(line, " ");
                                    pattern = tokenizer.nextToken();
                                    replacement = tokenizer.nextToken();
                                }
                                pattern = pattern.trim();
                                replacement = replacement.trim();

                                if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                                    whereToFindNX = whereToFindNX.toLowerCase();
                                    pattern = pattern.toLowerCase();
                                    replacement = replacement.toLowerCase();
                                }

                                orgWhereToFindNX = whereToFindNX;
                                whereToFindNX = whereToFindNX.replace(pattern, replacement);

                                String realWhereToFindNX = CL_Utilities_Cabum.getRealFilePath(whereToFindNX);
                                list.add(realWhereToFindNX);

                            }
                        }
                    }
                }
            } // else: do nothing            
        } catch (IOException ex) {
            System.out.println("FEHLER\t\tDatei konnte nicht geöffnet werden");
            ex.printStackTrace(System.out);
        }
        return list;
    }

    /**
     *
     * Methode um den NX Pfad zu finden
     * @param vars the env variables
     * @param env the CabumEnv_NX environment
     * @return gibt den NX Pfad  zurueck
     */
    public static String getNXInstPath(CL_ArrayList_CatiaEnvVars vars, CL_CabumEnv_NX env) {
        String regex = System.getProperty("path.separator");
        StringTokenizer st = new StringTokenizer(vars.getVarValue("UGII_BASE_DIR"), regex);

        String whereToFindNX, orgWhereToFindNX; //where tho find NX helps on the way for replacements
        List<String> NXInstPaths;
        Iterator<String> iter;
        boolean moreNXInstPaths, log ;

        while (st.hasMoreTokens()) {
            whereToFindNX = st.nextToken();
            moreNXInstPaths = false;  // tells if iterator iter has entries
            log = true;

            whereToFindNX = findVariableInString(vars, whereToFindNX);
            NXInstPaths = getNXInstPathList(whereToFindNX, vars);
            iter = NXInstPaths.iterator();
            do {
                if (new File(whereToFindNX + "\\NXBIN\\ugraf.exe").exists()) {

                    orgWhereToFindNX = CL_Utilities_Cabum.getRealFilePath(whereToFindNX);
                    System.out.println("INFO:\t\tO.K. NX RealPath: " + orgWhereToFindNX + "\\NXBIN");
                    env.setugrafFolder("\\NXBIN");
                    if (moreNXInstPaths) {
                        env.setOrgNXInstPath(orgWhereToFindNX);
                    }
                    return orgWhereToFindNX;
                } else if (new File(whereToFindNX + "\\UGII\\ugraf.exe").exists()) {
                    orgWhereToFindNX = CL_Utilities_Cabum.getRealFilePath(whereToFindNX);
                    System.out.println("INFO:\t\tO.K. NX RealPath: " + orgWhereToFindNX + "\\UGII");
                    env.setugrafFolder("\\UGII");
                    if (moreNXInstPaths) {
                        env.setOrgNXInstPath(orgWhereToFindNX);
                    }
                    return orgWhereToFindNX;
                } else {
                    if (log) {
                        System.out.println("INFO:\t\tErsetzungen in NXInstPath.txt gefunden: " + NXInstPaths.size());
                        log = false;
                    }
                }

                if (iter.hasNext()) {
                    moreNXInstPaths = true;
                    whereToFindNX = iter.next();
                } else {
                    moreNXInstPaths = false;
                }
            } while (moreNXInstPaths);
        }  // next token
        return "";
    }

    /**
     *
     * Methode die anhand der Umgebungsdatei den NX Pfad sucht und ihn an der
     * Umgebung setzt
     * @param file die Umgebungsdatei
     * @param env die Umgebung, an der der Pfad gesetzt wird
     * @return tmp: gibt true zurueck, wenn der NX Pfad gefunden wurde
     */
    private static boolean checkNXCommandPath(File file, CL_CabumEnv env) {

        boolean tmp = false;
        String catInstPath;

        try {
            // Umgebungsdatei einlesen
            CL_CatiaEnvEvaluater eval = new CL_CatiaEnvEvaluater();
            CL_CatiaStart strt = new CL_CatiaStart();
            catInstPath = "";

            eval.setCatiaStart(strt);
            eval.readEnv(file.getAbsolutePath());

            if ((!(env instanceof CL_CabumEnv_CatiaV5)) && (env instanceof CL_CabumEnv_NX)) {
                catInstPath = getNXInstPath(strt.getEnvVars(), (CL_CabumEnv_NX) env);
                if (!catInstPath.isEmpty()) {
                    env.setCatInstPath(catInstPath);
                    tmp = true;
                }
            }
            System.out.println("INFO:\t\tcheckNXCommandPath: OK " + catInstPath);
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tcheckNXCommandPath: Fehler bei checkNXCommandpath in envfile: " + file.getAbsolutePath());
            e.printStackTrace(System.out);
        }

        return tmp;
    }

    /**
     *
     * Methode die in einem String nach einem % Zeichen sucht und ersetzt es,
     * wenn es gefunden wurde. Dies geschiet rekursiv. Falls kein % Zeichen mehr
     * gefunden wird, wird der String zurueckgegeben (rekursiver Abbruch)
     * @param vars
     * @param path der String, in dem Variablen ersetzt werden
     * @return den String mit den ersetzten Variablen
     */
    public static String findVariableInString(CL_ArrayList_CatiaEnvVars vars, String path) {

        if ((path.indexOf('%') <= -1) && (path.indexOf('$')) <= -1) {
            return path;
        }

        String varName = "";
        int indexStart = 0;
        int indexEnd = 0;

        if (System.getProperty("os.name").toLowerCase().startsWith("w") && path.indexOf('%') > -1) {
            //# Env setzen
            indexStart = path.indexOf('%');
            indexEnd = path.indexOf('%', indexStart + 1);
            varName = path.substring(indexStart + 1, indexEnd);
            try {
                String current = System.getProperty(varName);
                if (current == null) {
                    current = System.getenv(varName);
                }
                if ((current != null) && !current.isEmpty() && !current.equals("%" + varName + "%")) {
                    if (indexStart == 0) {
                        return findVariableInString(vars, current + path.substring(indexEnd + 1));
                    } else {
                        return findVariableInString(vars, (path.substring(0, indexStart) + current + path.substring(indexEnd + 1)));
                    }
                }
                indexEnd = indexEnd + 1;
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        } else {
            // $VAR ersetzt die gleiche Methode für CATIA V5
            return CL_Utilities_CatiaV5.findVariableInString(vars, path);
        }

        // ** UGS ** Parameter ersetzen die innerhalb der env Datei geparsed wurden.
        String current = vars.getVarValue(varName);

        if (indexStart == 0) {  // Variable steht am Anfang
            return findVariableInString(vars, current + path.substring(indexEnd));
        } else if (indexEnd == -1) {     //definetiv keine Schlusszeichen im string
            return findVariableInString(vars, (path.substring(0, indexStart) + current));
        }
        return findVariableInString(vars, (path.substring(0, indexStart) + current + path.substring(indexEnd)));
    }

    /**
     *
     * Diese Methode bekommt ein Document aus einer *.cab oder *.xml Datei und
     * gibt einen DefaultMutableTreeNode zurück, auf dem dann weiter der
     * Projektbaum aufgebaut werden kann. Es wird nach dem Tag 'projects'
     * gesucht. Alles was mit diesem Tag innerhalb ist, wird nach 'tag' name
     * ausgelesen.
     *
     * @param doc Dokument, dass durchsucht werden soll.
     * @param env
     * @return dmt - ein Knoten, der alle dem Benutzer
     * zugeordneten NX Projects enthaelt
     *
     */
    private static DefaultMutableTreeNode getProjectsXML(CL_CabumEnv_NX env, Document doc) {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        NodeList Apps = doc.getDocumentElement().getElementsByTagName("projects");
        ArrayList<NodeList> Arr_applists = new ArrayList<>();

        ArrayList<CL_CabumEnv_NX> al = new ArrayList<>();

        DefaultMutableTreeNode tmp;
        DefaultMutableTreeNode parNode = new DefaultMutableTreeNode();

        DefaultMutableTreeNode dmt;

        int index;
        //</editor-fold>

        //Richtige Liste ausgelesen
        for (int j = 0; j < Apps.getLength(); j++) {
            Element wappElement = (Element) doc.getDocumentElement().getElementsByTagName("projects").item(j);
            NodeList appsList = wappElement.getElementsByTagName("project");
            Arr_applists.add(appsList);
        }

        //Projekte Zeilenweise ausgelesen
        Arr_applists.stream().forEach((applist) -> {

            int i = 0;
            Element proElement;

            while (i < applist.getLength()) {

                proElement = (Element) applist.item(i++);

                CL_CabumEnv_NX nxPro = new CL_CabumEnv_NX();
                nxPro.setPath(env.getPath());

                // Methode um Liste mit den Projekten zu fuellen
                fillProjects(nxPro, proElement);

                // cabum interne Endung noch hinzufuegen.
                nxPro.setEnvName(nxPro.getName() + ".txt");

                if (nxPro.getOption().toLowerCase().equals("add")) {
                    ArrayList<CL_CabumEnv_NX> remal;
                    remal = new ArrayList<>(al);
                    remal.stream().filter((pro) -> (pro.getName().equals(nxPro.getName()))).forEach(al::remove);
                    al.add(nxPro);
                } else if (nxPro.getOption().equals("del")) {
                    ArrayList<CL_CabumEnv_NX> remal;
                    remal = new ArrayList<>(al);
                    remal.stream().filter((pro) -> (pro.getName().equals(nxPro.getName()))).forEach(al::remove);
                } else if (nxPro.getOption().equals("new")) {
                    al.clear();
                    al.add(nxPro);
                } else if (nxPro.getOption().isEmpty()) {
                    // Nicht in der ausgabe sichtbar machen... es wird nicht zu al hinzugefügt
                } else {
                    System.out.println("Keine gültige Option");
                }

            }

        }); // End forEach lambda

        // Jetzt aus der neuen al Liste den tree zusammenbauen

        dmt = new DefaultMutableTreeNode(env);

        for (CL_CabumEnv_NX project : al) {

            if (project.getParent() == null) {
                tmp = new DefaultMutableTreeNode(project);
                dmt.add(tmp);

                parNode = (DefaultMutableTreeNode) dmt.getLastChild();
            } else {
                index = dmt.getIndex(parNode);
                if (index != -1) {
                    tmp = (DefaultMutableTreeNode) dmt.getChildAt(index);
                    tmp.add(new DefaultMutableTreeNode(project));
                }
            }
        }

        return dmt;
    }

    /**
     *
     * Diese Methode befuellt ein Projektobjekt mit eigenen informationen
     *
     * @param nxPro
     * @param proElement ist das Element aus der cabum.xml oder der
     * Umgebung.cabum.xml, aus welchem sich das Projekt befindet
     */
    private static void fillProjects(CL_CabumEnv_NX nxPro, Element proElement) {
        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        //Nodename die gesucht werden sollen

        String[] attr = {"name", "option", "user"};

        String Wert;

        Method[] arr_Methods;
        //</editor-fold>

        for (String attrname : attr) {
            Wert = proElement.getAttribute(attrname.toLowerCase());

            //Wenn das Attribut XML leer ist, wird es in den Defaults gesucht.
            if (Wert.isEmpty()) {

                Wert = CL_Utilities_CatiaV5.getDefaultAttr(proElement, attrname);

                // wenn es auch dort nicht vorhanden ist, werden Standardwerte gesetzt
                if (Wert.isEmpty()) {
                    // ist option leer, wird es als add gesetzt
                    if (attrname.equals("option")) {
                        Wert = "add";
                    }

                    // ist user leer, gilt es für alle Benutzer
                    if (attrname.equals("user")) {
                        Wert = "+*";
                    }
                }
            }

            arr_Methods = CL_CabumEnv_NX.class.getMethods();

            //Durchsucht alle Methoden und setzt sie einem Projects zu
            for (int i = 0; i < arr_Methods.length; i++) {

                Method m = arr_Methods[i];

                if ((m != null) && m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    try {
                        m.invoke(nxPro, Wert);	// Wert ist der Value
                    } catch (IllegalAccessException ex) {
                        System.out.println("FEHLER:\t\tbeim befüllen der NX- Projects ist ein Fehler aufgetreten"
                                + "\tIllegalAccessException");
                    } catch (InvocationTargetException ex) {
                        System.out.println("FEHLER:\t\tbeim befüllen der NX- Projects ist ein Fehler aufgetreten"
                                + "\tInvocationTargetException");
                    }
                    i = arr_Methods.length;	// Schleife vorzeitig abbrechen!
                }
            }
        }

        // Metrik setzen.
        try {
            if (proElement.getAttribute("order").isEmpty()) {
                if (CL_Utilities_CatiaV5.getDefaultAttr(proElement, "order").isEmpty()) {
                    nxPro.setMetric(1000);
                } else {
                    nxPro.setMetric(Integer.parseInt(CL_Utilities_CatiaV5.getDefaultAttr(proElement, "order")));
                }
            } else {
                nxPro.setMetric(Integer.parseInt(proElement.getAttribute("order")));
            }
        } catch (NumberFormatException e) {
            System.out.println("order");
            nxPro.setMetric(1000);
        }

        // ** UGS ** --> <var name="XX" value="YY" /> aus xml lesen und an
        //projects setzen
        try {
            NodeList nl = proElement.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node nodes = nl.item(i);
                if (nodes.getNodeName().equalsIgnoreCase("var")) {
                    Element elem = (Element) nodes;
                    nxPro.setVarName(elem.getAttribute("name"));
                    nxPro.setVarValue(elem.getAttribute("value"));

                }
            }
        } catch (Exception ex) {
            System.out.println("Fehler beim Setzen von Variablen");
            nxPro.setVarName("");
            nxPro.setVarValue("");
        }

    }

    /**
     *
     *
     * Diese Methode bekommt ein Document aus einer *.cab oder *.xml Datei und
     * gibt ein Apps array zurück, dann weiter werden die Apps im GUI angezeigt
     * werden können. Es wird nach dem Tag 'apps' gesucht. Alles was mit diesem
     * Tag innerhalb ist, wird nach 'tag' name ausgelesen.
     *
     *
     * Die returned und bearbeiteten Apps, sind die, die für den Applications
     * Dialog benöigt werden.
     *
     * @return apps
     * @param env
     *
     */
    public static CL_CabumApp_NX[] getNXApps(CL_CabumEnv_NX env) {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        String envsub;

        CL_CabumApp_NX app;
        CL_CabumApp_NX[] apps;

        ArrayList<CL_CabumApp_NX> al = new ArrayList<>();

        File file;
        File fileEnv;
        File fileEnvGlob;

        Document docEnv;
        Document docenvGlob;
        Document doc;
        //</editor-fold>

        envsub = env.getEnvName();
        envsub = envsub.substring(0, envsub.lastIndexOf('.'));

        file = new File(System.getProperty("cabum.config") + "/cabum.xml");
        fileEnvGlob = new File(env.getPath() + "/cabum.xml");
        fileEnv = new File(env.getPath() + "/" + envsub + ".cabum.xml");

        if (fileEnv.exists()) {
            docEnv = CL_Utilities_Cabum.getDocument(fileEnv.getPath());
            getApps(env, docEnv, al);
        } else if (fileEnvGlob.exists()) {
            docenvGlob = CL_Utilities_Cabum.getDocument(fileEnvGlob.getPath());
            getApps(env, docenvGlob, al);
        } else {
            doc = CL_Utilities_Cabum.getDocument(file.getPath());
            getApps(env, doc, al);
        }

        // In ein Array konvertiert
        ListIterator<CL_CabumApp_NX> it = al.listIterator();
        apps = new CL_CabumApp_NX[al.size()];
        int i = 0;
        while (it.hasNext()) {
            app = it.next();
            apps[i++] = app;

        }

        //Sortieren

        Comparator<CL_CabumApp_NX> comparator = new CL_Comperator_NX();
        Arrays.sort(apps, comparator);

        System.out.println("INFO:\t\tGültige Applikationen für Umgebung " + env.toString() + ": " + apps.length);

        return apps;
    }

    /**
     *
     * Bekommt den Env und eine XML Document übergeben und befüllt auf Basis der
     * wichen Informationen einen ArrayList von gültigen NX Applications.
     *
     * @param doc
     * @param env
     * @param al
     * @return
     */
    public static CL_CabumApp_NX[] getApps(CL_CabumEnv_NX env, Document doc, ArrayList<CL_CabumApp_NX> al) {

        CL_CabumApp_NX[] apps = new CL_CabumApp_NX[0];

        NodeList appsList;
        ArrayList<NodeList> Arr_applists;
        Element wappElement;

        NodeList Apps;

        String osname;
        int j;

        if (doc != null) {

            //<editor-fold defaultstate="collapsed" desc="[ Arraylist mit Applists füllen ]">
            Apps = doc.getDocumentElement().getElementsByTagName("apps");
            Arr_applists = new ArrayList<>();

            j = 0;

            if (System.getProperty("os.name").toLowerCase().startsWith("w")) {

                for (; j < Apps.getLength(); j++) {
                    wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                    appsList = wappElement.getElementsByTagName("app");
                    Arr_applists.add(appsList);
                }
                osname = "win";

            } else {
                for (; j < Apps.getLength(); j++) {

                    wappElement = (Element) doc.getDocumentElement().getElementsByTagName("apps").item(j);
                    appsList = wappElement.getElementsByTagName("app");
                    Arr_applists.add(appsList);

                }
                osname = "unix";
            }
            //</editor-fold>

            // Jede Applicationliste wird durchsucht...
            Arr_applists.stream().forEach((applist) -> {

                int i = 0;

                while (i < applist.getLength()) {

                    Element appElement = (Element) applist.item(i++);

                    //Filtert die auszukommentierenden aus...
                    if (!appElement.getAttribute("name").startsWith("#")) {
                        //Filtert die NX Applikationen aus...
                        if (appElement.getAttribute("type").equalsIgnoreCase("nx")) {

                            CL_CabumApp_NX app = new CL_CabumApp_NX();

                            // Methode um Liste mit den Apps zu fuellen
                            fillApps(app, appElement);

                            if (app.getOption().toLowerCase().equals("add")) {
                                ArrayList<CL_CabumApp_NX> remal;
                                remal = new ArrayList<>(al);
                                remal.stream().filter((nxapp) -> (nxapp.getName().equals(app.getName()))).forEach(al::remove);
                                if (checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                    al.add(app);
                                }
                            } else if (app.getOption().equals("del")) {
                                ArrayList<CL_CabumApp_NX> remal;
                                remal = new ArrayList<>(al);
                                remal.stream().filter((nxapp) -> (nxapp.getName().equals(app.getName()))).forEach(al::remove);
                            } else if (app.getOption().equals("new")) {
                                al.clear();
                                if (checkAppWithEnv(app, env, env.isXtra(), osname)) {
                                    al.add(app);
                                }
                            } else if (app.getOption().isEmpty()) {
                                // Nicht in der ausgabe sichtbar machen... es wird nicht zu al hinzugefügt
                            } else {
                                System.out.println("Keine gültige Option");
                            }
                        }
                    }
                }
            }); // End forEach lambda

            apps = new CL_CabumApp_NX[al.size()];

            for (int i = 0; i < apps.length; i++) {
                apps[i] = al.get(i);
            }

        }

        return apps;
    }

    /**
     *
     * Diese Methode baut anhand des Userobjektes (MyAbstractAppModel)
     * abhaengigen Methoden ein Command an CMD. Nachdem das Commando gebaut
     * wurde, wird es ausgefuehrt. model
     *
     * @param model
     */
    public static void runApp(CL_CabuModel_CatiaV5 model) {

        try {

            String timeStamp = getTimestamp();

            try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "\\nx_" + timeStamp + ".bat"))) {

                System.out.println("INFO:\t\tBauen von Start");

                ListIterator<String> it = buildCommand(model).listIterator();

                String location = "HKEY_CURRENT_USER\\Software\\Siemens_PLM_Software\\Common_Licensing";
                String key = "NX_BUNDLES";
                String readkey = CL_WindowsReqistry.readRegistry(location, key);

                if (model.getNX_Lic().getValue().equalsIgnoreCase(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic")) && readkey.equals("")) {

                    CL_WindowsReqistry.deleteRegistry(location,key);
                    
                }
                else {
                    if (!readkey.equals("") && model.getNX_Lic().getValue().equalsIgnoreCase(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"))) {
                        CL_WindowsReqistry.deleteRegistry(location, key);
                    }
                    else {
                        CL_WindowsReqistry.writeRegistry(location, key, "REG_SZ", model.getNX_Lic().getValue());
                    }
                }

                while (it.hasNext()) {
                    bw.write(it.next());
                    bw.newLine();
                }

                bw.close();
            }

            System.out.println("INFO:\t\tPfad zur Batch Datei: " + new File("nx_" + timeStamp + ".bat").getAbsolutePath());
            System.out.println("INFO:\t\tStarte NX");
            System.out.println("INFO:\t\tStartkommando: cmd /c start /d \"" + System.getProperty("cabum.work") + "\" nx_" + timeStamp + ".bat");

            // Befehl ausführen
            String[] query = {
                "cmd", "/c", "start", "/d", "\"" + System.getProperty("cabum.work") + "\"", "nx_" + timeStamp + ".bat"
            };
            Runtime.getRuntime().exec(query);
            deleteTmpFiles();

             if (model.getCabumEnv() instanceof CL_CabumEnv_NX) {
            // Replaces the catInstPath-line with own catInstPath-line
                CL_CabumEnv_NX env = (CL_CabumEnv_NX) model.getCabumEnv();
                writeEnvFile(System.getProperty("cabum.work") + "/" + env.getEnvName(), env);
        }

        } catch (IOException e) {
            e.printStackTrace(System.out);

        }

    }

    /**
     * Method to copy a file from location to an new location
     *
     * @param in is the origin path to where to copy
     * @param out is the path to where the file should be copied
     * @throws IOException
     */
    public static void copyFile(File in, File out) throws IOException {
        FileChannel inChannel = new FileInputStream(in).getChannel();
        FileChannel outChannel = new FileOutputStream(out).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            throw e;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Method to create Timestamp for filename
     *
     * @return string with the timestamp
     */
    private static String getTimestamp() {
        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        Calendar cal;
        SimpleDateFormat formatter;
        String timeStamp;
        //</editor-fold>
        cal = Calendar.getInstance();
        formatter = new SimpleDateFormat("ddhhmmss");
        timeStamp = formatter.format(cal.getTime());
        System.out.println("INFO:\t\tTimestamp für Start-Datei: " + timeStamp);
        return timeStamp;
    }

    /**
     * Method to delete the tmp files, after starting the applications
     */
    private static void deleteTmpFiles() {
        try {
            //<editor-fold defaultstate="collapsed" desc="[ Init ]">
            File tmpDir = new File(System.getProperty("cabum.work"));
            File[] files = tmpDir.listFiles();
            String dd;
            //</editor-fold>
            if (files.length == 0) {
                return;
            }

            dd = getDayStamp();

            for (File file : files) {
                if (file.getName().contains(".bat")) {
                    if (file.getName().indexOf(dd) < 1) { // -1 for not contain or 0  for the /c start - call
                        file.delete();
                        System.out.println("INFO:\t\tdeleteTmpfiles: Lösche alte temp. Datei: " + file.getName());
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     *
     * Methode welche den Tag raussucht. Wichtig für die Funktion DeleteTMPFiles.
     * Nicht entfernen, da in der Funktion immer wieder TMP Dateien entstehen können.
     *
     * @return den aktuellen tag als 2 String dd
     */
    private static String getDayStamp() {
        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        Calendar cal;
        SimpleDateFormat formatter;
        String timeStamp;
        //</editor-fold>
        cal = Calendar.getInstance();
        formatter = new SimpleDateFormat("dd");
        timeStamp = formatter.format(cal.getTime());
        return timeStamp;
    }

    /**
     *
     * Diese Methode baut das Command zusammen, welches im CMD ausgeführt werden
     * soll. Initialisiert v5e und baut es um, damit CMD damit klarkommt.
     * Übergibt ein ArrayList mit dem String Commando
     *
     * @param model
     *
     * @return ArrayList al
     */
    public static ArrayList<String> buildCommand(CL_CabuModel_CatiaV5 model) {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        String lineSeparator = System.getProperty("line.separator");

        ArrayList<String> al = new ArrayList<>();

        CL_CabumApp_NX app = (CL_CabumApp_NX) model.getCabumApp();
        CL_CabumEnv_NX env = (CL_CabumEnv_NX) model.getCabumEnv();

        String tmp;

        String myenv;

        String sEnv;

        String appCmd;

        String licSrv;
        String licSrvToFile = "";
        String lic = model.getNX_Lic().getValue();

        String[] tmpSP;

        // Haben wir eine Lizens?; ist eine LServer angegeben?
        boolean hasLic = false;
        boolean hasLicSrv = false;

        licSrv = model.getNX_Lic().getLicServer();
        //</editor-fold>

        if (!lic.equalsIgnoreCase(System.getProperty("cabum.nx.startoptionspanel.licenseStatus.withoutStartlic"))) {

            hasLic = true;
            if (!licSrv.isEmpty()) {
                hasLicSrv = true;

                if (licSrv.contains(",")) {
                    StringBuilder sb = new StringBuilder();
                    tmpSP = licSrv.split(",");
                    for (int i = 0; i < tmpSP.length; i++) {
                        if (i != tmpSP.length - 1) {
                            sb.append(tmpSP[i]).append(";");
                        } else {
                            sb.append(tmpSP[i]);
                        }
                    }

                    licSrvToFile = sb.toString();
                } else {
                    licSrvToFile = licSrv;
                }
            }
        }

        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {

            //<editor-fold defaultstate="collapsed" desc="[ Build Command ]">
            System.out.println("INFO:\t\tBuildCommand: OS=Windows. Erzeuge Batch-Code");
            al.add("@echo off" + lineSeparator + "title Starting " + app.getName() + " with project " + env.toString() + lineSeparator);
            al.add("cd \"%USERPROFILE%\"" + lineSeparator + "rem - - - Your Entries before starts here. Do not edit this line! - - -" + lineSeparator);

            if (model.getStartCmd().isEmpty()) {
                al.add(lineSeparator + lineSeparator + lineSeparator);
            } else {
                al.add((model.getXmlString().substring(0, model.getXmlString().indexOf("<center>"))));
            }

            al.add("rem - - - Your Entries before ends here. Do not edit this line! - - -" + lineSeparator);
            al.add(lineSeparator);

            // Hier alle set= commandos einfuegen
            sEnv = env.getCatInstPath() + "\\" + env.getEnvName();
            tmp = sEnv.substring(sEnv.lastIndexOf('\\') + 1, sEnv.length());
            myenv = tmp.substring(0, tmp.lastIndexOf('.'));  // Endung entfernen

            String myNetbeansPathExtension = "";
            String myNetbeansVariable = "";

            if (System.getProperty("netbeans") != null) {
                if (System.getProperty("netbeans").equals("true")) {
                    //#CABUM _PATCH_ Nur bei Netbeans muessen nachfolgende Pfade rein!
                    myNetbeansPathExtension = System.getProperty("cabum.home") + "\\..\\bin;" + System.getProperty("cabum.home") + "\\bin;";
                    myNetbeansVariable = "set CABUM_WORK=" + System.getProperty("cabum.work") + lineSeparator + "set CATPRO_LOC=C:\\3dx\\acme\\pro" + lineSeparator;
                }
            }
            if (hasLic) {
                if (hasLicSrv) {

                    //# mit Lizenz-Konstrollparameter
                    al.add("rem - - - Be careful, when editing following lines - - -"
                            + lineSeparator + "set PATH=" + myNetbeansPathExtension + System.getenv("PATH") + lineSeparator + "set MYENV=" + myenv
                            + lineSeparator + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set UGS_LICENSE_BUNDLE=" + lic + lineSeparator
                            + myNetbeansVariable
                            + "set UGII_BASE_DIR=" + env.getCatInstPath() + lineSeparator
                            + "set UGII_ROOT_DIR=%UGII_BASE_DIR%" + env.getugrafFolder() + lineSeparator
                            + "set UGS_LICENSE_SERVER=" + licSrvToFile + lineSeparator
                            + "set SHOWCONSOLE=" + getShowConsole() + lineSeparator);

                } else {
                    al.add("rem - - - Be careful, when editing following lines - - -"
                            + lineSeparator + "set PATH=" + myNetbeansPathExtension + System.getenv("PATH") + lineSeparator + "set MYENV=" + myenv
                            + lineSeparator + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                            + "set UGS_LICENSE_BUNDLE=" + lic + lineSeparator
                            + myNetbeansVariable
                            + "set UGII_BASE_DIR=" + env.getCatInstPath() + lineSeparator
                            + "set UGII_ROOT_DIR=%UGII_BASE_DIR%" + env.getugrafFolder() + lineSeparator
                            + "set SHOWCONSOLE=" + getShowConsole() + lineSeparator);

                }

            } else {
                al.add("rem - - - Be careful, when editing following lines - - -"
                        + lineSeparator + "set PATH=" + myNetbeansPathExtension + System.getenv("PATH") + lineSeparator + "set MYENV=" + myenv
                        + lineSeparator + "set MYENVDIR=" + System.getProperty("cabum.work") + lineSeparator
                        + myNetbeansVariable
                        + "set UGII_BASE_DIR=" + env.getCatInstPath() + lineSeparator
                        + "set UGII_ROOT_DIR=%UGII_BASE_DIR%" + env.getugrafFolder() + lineSeparator
                        + "set SHOWCONSOLE=" + getShowConsole() + lineSeparator);
            }

            System.out.println("INFO:\t\tOriginal App Kommando: " + app.getCmd());
            appCmd = app.getCmd();
            if (appCmd.startsWith("sctcatstart.pl")) {
                appCmd = "perl " + System.getProperty("cabum.home") + "\\bin\\" + appCmd;
            }

            al.add(appCmd + lineSeparator);

            al.add(lineSeparator);
            al.add("rem - - - Your Entries after starts here. Do not edit this line! - - -" + lineSeparator);

            if (model.getStartCmd().isEmpty()) {
                al.add(lineSeparator + lineSeparator + lineSeparator);
            } else {
                al.add((model.getXmlString().substring(model.getXmlString().indexOf("<center>") + 8)));
            }

            al.add("rem - - - Your Entries after ends here. Do not edit this line! - - -" + lineSeparator);

            //</editor-fold>
            // End of begin For startup in windows
            System.out.println("INFO:\t\tBuilt Command OK");
        }
        return al;
    }

    /**
     * getShowConsole will get the ShowConsole String from cabum.xml
     *
     * @return the entry in cabum.xml in lower case, or "true" if there is none
     */
    private static String getShowConsole() {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        Element element;
        //</editor-fold>

        element = (Element) XCABUMCFG.getDocumentElement().getElementsByTagName("ShowConsole").item(0);
        if (element != null) {
            return element.getLastChild().getNodeValue().toLowerCase();
        } else {
            return "true";
        }
    }

    /**
     *
     * Dies ersetzt Umgebungsvariablen, die sich innerhalb der ENV Datei
     * befinden. Diese Methode ersetzt also den String, der zurückgegeben wird
     * mit den Belegungen/Wertigkeiten der jeweiligen Variablen. Es wird so
     * lange ersetzt, bis sich der String nicht mehr ändert; ersetzt werden
     * %VAR% und ${VAR} (letzteres nur für UGS relevant)
     *
     * @param tmp
     * @param env
     *
     * @return String tmp  - String mit den ersetzungen
     */
    public static String replaceVariables(String tmp, CL_CabumEnv_NX env) {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        HashMap<String, String> EnvVars;
        String tmp_alt;
        String VName;
        String Wert;
        Iterator<String> EnvVarIt;
        //</editor-fold>

        try {
            // Variablen der Env Datei einlesen
            EnvVars = CL_Utilities_CatiaV5.readVariablesFromFile(env.getPath() + System.getProperty("file.separator") + env.getEnvName());

            tmp_alt = "";

            EnvVarIt = EnvVars.keySet().iterator();
            System.out.println("INFO:\t\tVariablenbelegung");

            //Nur Ausgabe der Variablen...
            while (EnvVarIt.hasNext()) {
                VName = EnvVarIt.next().trim();
                Wert = EnvVars.get(VName).trim();
                System.out.println("INFO:\t\t" + VName + "\t\t: " + Wert);
            }

            // Solange bis die Variablen nicht mehr ausgetauscht werden müssen..
            while (!tmp.equals(tmp_alt)) {
                EnvVarIt = EnvVars.keySet().iterator();
                tmp_alt = tmp;

                // Ersetzen der Variablen
                while (EnvVarIt.hasNext()) {
                    VName = EnvVarIt.next().trim();
                    Wert = EnvVars.get(VName).trim();

                    // Änderung der Umgebungsvariablen UGII_BASE_DIR und UGII_ROOT_DIR
                    // nicht zulassen, da es für das Starten der versch. NX Versionen
                    //# notwendig ist die richtige Umgebung zu haben
                    if (!(VName.equals("UGII_BASE_DIR") || VName.equals("UGII_ROOT_DIR"))) {
                        // ** WIN ** Umgebungsvariable ersetzen.
                        tmp = tmp.replaceAll("%" + VName + "%", Wert);
                    }
                    // ** UGS ** Parameter ersetzen die innerhalb der env Datei
                    //geparsed wurden.
                    tmp = tmp.replaceAll("\\$\\{" + VName + "\\}", Wert);
                }
            }

        } catch (Exception e) {
            System.out.println("Fehler:\t\treplaceVariables: " + tmp);
        }

        return tmp;
    }

    /**
     *
     * Methode die ein Applicationsobjekt mit eigenen Informationen aus dem
     * XML-Element befüllt.
     *
     * @param app
     * @param appElement
     */
    public static void fillApps(CL_CabumApp_NX app, Element appElement) {

        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        String[] attr = {
            "name", "option", "cmd", "check", "type", "user", "os"
        };
        String Wert;
        Method[] arr_Methods;
        //</editor-fold>

        for (String attrname : attr) {
            Wert = appElement.getAttribute(attrname.toLowerCase());

            //Wenn das Attribut XML leer ist, wird es in den Defaults gesucht.
            if (Wert.isEmpty()) {

                Wert = CL_Utilities_CatiaV5.getDefaultAttr(appElement, attrname);

                // wenn es auch dort nicht vorhanden ist, werden Standardwerte gesetzt
                if (Wert.isEmpty()) {
                    if (attrname.equals("option")) {
                        // ist option leer, wird es als add gesetzt
                        Wert = "add";
                    }

                    // ist user leer, gilt es für alle Benutzer
                    if (attrname.equals("user")) {
                        Wert = "+*";
                    }
                }
            }

            arr_Methods = CL_CabumApp_NX.class.getMethods();

            //Durchsucht alle Methoden und setzt sie den Applifaktionen
            for (int i = 0; i < arr_Methods.length; i++) {

                Method m = arr_Methods[i];

                if ((m != null) && m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    try {
                        m.invoke(app, Wert);	// Wert ist der Value
                    } catch (IllegalAccessException ex) {
                        System.out.println("FEHLER:\t\tBeim befüllen der NX- Apps ist ein Fehler aufgetreten"
                                + "\tIllegalAccessException");
                    } catch (InvocationTargetException ex) {
                        System.out.println("FEHLER:\t\tBeim befüllen der NX- Apps ist ein Fehler aufgetreten"
                                + "\tInvocationTargetException");
                    }
                    i = arr_Methods.length;	// Schleife vorzeitig abbrechen!
                }
            }
        }

        // Metrik setzen.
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
    }

    /**
     * Checks if an application is valid for the current user, the environment,
     * the operating system and its check path
     *
     * @param app is the Application witch should be check
     * @param env is the CabumEnv Object witch should be check
     * @param isXtra check is the env xtra things
     * @param osname the current operating system ("win" or "unix")
     * @return a boolean if the application is valid
     */
    private static boolean checkAppWithEnv(CL_CabumApp_NX app, CL_CabumEnv_NX env, boolean isXtra, String osname) {
        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        boolean withEnv = false;
        boolean os = false;
        boolean check = false;
        boolean ret = false; // value for refund

        String envName;
        String str;

        StringTokenizer st;
        String token;

        File file;
        //</editor-fold>

        if (app.getUser().contains("+" + System.getProperty("user.name"))
                || (app.getUser().contains("+*") && !app.getUser().contains("-" + System.getProperty("user.name")))) {

            st = new StringTokenizer(app.getWithEnv(), ",");

            while (st.hasMoreTokens()) {
                token = st.nextToken();
                //each xtra env must have the xtra-env path
                envName = env.toString();

                if (isXtra) {
                    if ((token.indexOf('\\')) > -1) {
                        envName = env.getParent().toString() + "\\" + envName;

                    }

                    if (token.equals(envName)) { // with env
                        withEnv = true;
                    }
                    continue;
                }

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

            if (osname.equalsIgnoreCase(app.getOs())) {
                os = true;
            } else if (app.getOs().equalsIgnoreCase("")) {
                os = true;
            }

            if (app.getName().equalsIgnoreCase("Check environment")) {

            }

            if (app.getCheck().isEmpty()) {
                check = true;
            } else {

                str = app.getCheck();
                if (str.contains("%UGII_BASE_DIR%")) {
                    str = str.replace("%UGII_BASE_DIR%", env.getCatInstPath());
                }

                str = replaceVariables(CL_Utilities_CatiaV5.replaceVars(str).toString(), env);
                file = new File(str);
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

    /**
     *
     * Liest die NX Lizenzen der Umgebung (und aus all.txt) aus dem
     * Lizenzverzeichnis. CL_NXLicense wird als Hilfsklasse zum Ablegen der
     * Informationen verwendet.
     *
     * @param env die Umgebung, für die die Lizenzen gesucht werden
     * @return die Liste der Lizenzobjekte
     */
    public ArrayList<CL_NXLicense> getNxLicenses(CL_CabumEnv_NX env) {

        // Wenn keine Zahl als force angegeben ist, wird 0 gesetzt

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        String str;
        int force ;
        File newfile;
        CL_NXLicense lic;
        CL_FilenameFilter_CabumExtension filter;
        File[] files;
        ArrayList<String> lics;
        ArrayList<CL_NXLicense> al;
        String eq;
        int count;
        //</editor-fold>

        str = CL_Utilities_CatiaV5.getNxForce();
        force = 0;

        try {
            if (!str.isEmpty()) {
                force = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            System.out.println("WARNUNG:\tKein gültiger Wert für force unter startlic");
            force = 0;
        }

        // Neue Lizenzen
        newfile = new File(CL_Utilities_CatiaV5.getLicDir("nx"));

        al = new ArrayList<>();

        if (newfile.isDirectory()) {

            // Filter mit den passenden .txt files erzeut
            filter = new CL_FilenameFilter_CabumExtension(".txt");

            // Array der passenden Dateien wird ausgelesen
            files = newfile.listFiles(filter);

            for (File file : files) {

                eq = file.getName();

                if ((eq.substring(0, eq.lastIndexOf('.')).equalsIgnoreCase(env.getEnvName().substring(0, env.getEnvName().lastIndexOf('.'))))
                        || eq.equalsIgnoreCase("all.txt")) {

                    lics = readLic(file);
                    for (String licLine : lics) {
                        //In der .txt ist zeilenweise die Lizenzen definiert

                        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
                        // Da zyklisch gearbeitet wird, muss ein neues Objekt erzeugt werden
                        lic = new CL_NXLicense();
                        str = licLine; //Speichern der Lizenz (str)
                        count = 0;
                         //</editor-fold>

                        if (!str.startsWith("#")) {

                            // Schneidet alles ab für # in der Zeile
                            if (str.contains("#")) {
                                str = str.substring(0, str.indexOf('#')).trim();
                            }

                            // Zählt die Semikolons, der Wert steht vor dem ersten
                            for (int i = 0; i < str.length(); i++) {
                                if (str.charAt(i) == ';') {
                                    lic.setValue(str.substring(0, str.indexOf(';')));
                                    count++;
                                }
                            }

                            if (str.contains(";;")) {
                                lic.setName(str.substring(str.indexOf(";;") + 2, str.length()));
                            } else {
                                if (count == 2) {
                                    lic.setLicServer(str.substring(str.indexOf(';') + 1, str.lastIndexOf(';')));
                                    lic.setName(str.substring(str.lastIndexOf(';') + 1, str.length()));
                                } else if (count == 1) {
                                    lic.setName(str.substring(0, str.indexOf(';')));
                                    lic.setLicServer(str.substring(str.indexOf(';') + 1, str.length()));
                                } else {
                                    lic.setName(str);
                                    lic.setValue(str);
                                }
                            }

                            lic.setForceLic(force); //# Wenn gefordert, wird dann entsprechend gesetzt (über cabum.xml Eintrag)
                            lic.setFileName(eq);
                            lic.setPath(file);

                            // Erstellt die nun ausgefachte CL_Lizens im ArrayList.
                            al.add(lic);
                        }
                    }
                }
            }
        }

        return al;
    }

    /**
     *
     * Diese Methode liest eine Lizenz-Datei aus und legt sie als Zeilen- array
     * ab. Methode die die gefundenen Lizenzen einträgt (in das Array al)
     *
     * @param file
     * @return ArrayList<String> mit den Lizenzen
     */
    private static ArrayList<String> readLic(File file) {
        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        ArrayList<String> al = new ArrayList<>();
        //</editor-fold>

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {

            String line; // pro Zeile wir der String neu geschrieben

            while ((line = br.readLine()) != null) {
                al.add(line.trim()); //#Speichern der trim Lizenz (str)
            }
        } catch (IOException e) {
            System.out.println("FEHLER:\t\t Beim Lesen der Lizenz " + file + " ist ein Fehler aufgetreten:");
            e.printStackTrace(System.out);
        }

        return al;
    }

    /**
     *
     * Ausgabe der Umgebungsdaten innerhalb des Dialogs.
     *
     * @param model
     * @return String mit den Informationen
     */
    public static String showNXInfo(CL_CabuModel_CatiaV5 model) {

        //<editor-fold defaultstate="collapsed" desc="[ Init ]">
        StringBuilder msg = new StringBuilder(1000);
        CL_CabumEnv_NX env;

        CL_CatiaStart cs;
        CL_CatiaEnvEvaluater eval;

        CL_ArrayList_CatiaEnvVars vars;

        String envFile;

        //</editor-fold>

        System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung " + model.getCabumEnv());

        if (model.getCabumEnv() != null) {

            env = (CL_CabumEnv_NX) model.getCabumEnv();

            cs = new CL_CatiaStart();
            eval = new CL_CatiaEnvEvaluater();

            eval.setCatiaStart(cs);

            // Wenn es eine txt ist
            if (env.getPath().endsWith(".txt")) {
                envFile = env.getPath();
            } else {
                envFile = env.getPath() + "/" + env.getEnvName();
            }

            eval.readEnv(envFile);

            vars = cs.getEnvVars();

            msg.append("<html> ").append(System.getProperty("cabum.main.menu.popup")).append(" <font color=\"FF0000\"><u>").append(env.getPath()).append("</u></font>");
            msg.append("<br> UGII_BASE_DIR: ");
            msg.append(env.getCatInstPath());
            msg.append("<br> UGII_LANG: ");
            msg.append(findVariableInString(vars, vars.getVarValue("UGII_LANG")));
            msg.append("<br> UGS_LICENSE_SERVER: ");
            msg.append(findVariableInString(vars, vars.getVarValue("UGS_LICENSE_SERVER")));
            msg.append("<br> SPLM_LICENSE_SERVER: ");
            msg.append(findVariableInString(vars, vars.getVarValue("SPLM_LICENSE_SERVER")));
            msg.append("<br> Version: ");
            msg.append(CL_Utilities_CatiaV5.getOEMVersion(CL_Utilities_CatiaV5.findVariableInString(vars, vars.getVarValue("NX_SITE"))));
            msg.append("</html>");

        }

        return msg.toString();
    }

    /**
     *
     * Erstellt die rechte Maustaste, wenn NX verwendet wird
     * @param model
     * @return JPopupMenu mit den Umgebungsvariablen
     */
    public static JPopupMenu buildEnvInfo(CL_CabuModel_CatiaV5 model) {

        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        CL_CabumEnv_NX env;
        JPopupMenu menu = new JPopupMenu();

        File file;

        JMenuItem item;
        String current;
        //</editor-fold>

        if (model.getCabumEnv() != null) {

            System.out.println("INFO:\t\tLese Pfadinformationen aus der ausgewählten Umgebung " + model.getCabumEnv().toString());

            try {
                // Holt sich den Savepath aus dem Model...
                env = (CL_CabumEnv_NX) model.getCabumEnv();

                file = new File(env.getPath() + "/" + env.getEnvName());

                try (BufferedReader br = new BufferedReader(new FileReader(env.getPath() + "/" + env.getEnvName()))) {

                    // Bauen des Header
                    item = new JMenuItem("<html> " + System.getProperty("cabum.main.menu.popup") + " <font color=\"FF0000\"><u>" + file.getAbsolutePath() + "</u></font>");
                    item.addActionListener(new CL_ActionListener_CatiaV5Popup(file));
                    menu.add(item);

                    while ((current = br.readLine()) != null) {
                        if (current.startsWith("UGII_BASE_DIR")) {
                            item = new JMenuItem("UGII_BASE_DIR: " + current.substring(14));
                        }
                        if (current.startsWith("UGII_LANG")) {
                            item = new JMenuItem("UGII_LANG: " + current.substring(10));
                        }
                        if (current.startsWith("SPLM_LICENSE_SERVER")) {
                            item = new JMenuItem("SPLM_LICENSE_SERVER: " + current.substring(21));
                        }
                        if (current.startsWith("UGS_LICENSE_SERVER")) {
                            item = new JMenuItem("UGS_LICENSE_SERVER: " + current.substring(20));
                        }
                        if (current.startsWith("NX_VERSION_DIR")) {
                            item = new JMenuItem("Version: " + current.substring(16));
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
     *
     * Loescht die angemeldeten User-einstellungen.
     *
     * @param model
     * @return true
     */
    public static boolean deleteSettings(CL_CabuModel_CatiaV5 model) {
        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        CL_CabumEnv_NX env = (CL_CabumEnv_NX) model.getCabumEnv();
        CL_CatiaStart cs;
        CL_CatiaEnvEvaluater eval;
        CL_ArrayList_CatiaEnvVars vars;
        File file;
        String envFile;
        File[] files;
        File[] subfiles;
        //</editor-fold>

        System.out.println("INFO:\t\tLösche UserSetings der Umgebung " + model.getCabumEnv().toString());

        cs = new CL_CatiaStart();
        eval = new CL_CatiaEnvEvaluater();

        eval.setCatiaStart(cs);

        // Wenn es eine txt ist
        if (env.getPath().endsWith(".txt")) {
            envFile = env.getPath();
        } else {
            envFile = env.getPath() + "/" + env.getEnvName();
        }

        eval.readEnv(envFile);

        vars = cs.getEnvVars();

        file = new File(CL_Utilities_CatiaV5.findVariableInString(
                vars,
                vars.getVarValue("UGII_USER_PROFILE_DIR")));

        files = null;

        if (file.isDirectory()) {
            files = file.listFiles();
        }

        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    subfiles = file1.listFiles();
                    for (File subfile : subfiles) {
                        subfile.delete();
                    }
                }
                file1.delete();
            }
        }

        return true;
    }

    /**
     *
     * Sichert die angemeldeten User-einstellungen (UGII_USER_PROFILE_DIR)
     *
     * @param model
     * @param backupDir - Der Pfad, wohin die Daten gesichert werden sollen
     */
    public static boolean backupSettings(CL_CabuModel_CatiaV5 model, File backupDir) {

        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        CL_CabumEnv_NX env;
        CL_CatiaStart cs;
        CL_CatiaEnvEvaluater eval;
        CL_ArrayList_CatiaEnvVars vars;
        File file;
        String envFile;
        File[] files;
        boolean res ;
        //</editor-fold>

        System.out.println("INFO:\t\tUserSettings der Umgebung " + model.getCabumEnv().toString() + " werden nach " + backupDir.getAbsolutePath() + " gesichert");

        res = true;

        try {

            env = (CL_CabumEnv_NX) model.getCabumEnv();

            cs = new CL_CatiaStart();
            eval = new CL_CatiaEnvEvaluater();

            eval.setCatiaStart(cs);

            // Wenn es eine txt ist
            if (env.getPath().endsWith(".txt")) {
                envFile = env.getPath();
            } else {
                envFile = env.getPath() + "/" + env.getEnvName();
            }

            eval.readEnv(envFile);

            vars = cs.getEnvVars();

            file = new File(CL_Utilities_CatiaV5.findVariableInString(
                    vars,
                    vars.getVarValue("UGII_USER_PROFILE_DIR")));

            files = null;

            if (file.isDirectory()) {
                files = file.listFiles();
            }

            int i = 0;
            if ((files != null) && (files.length > 0)) {
                System.out.println("INFO:\t\tUserSettings vorhanden -> Sichern");
                for (; i < files.length; i++) {

                    if (!files[i].getName().startsWith("DLNames")) {
                        if (files[i].isDirectory()) {
                            CL_Utilities_Cabum.copyDirectory(files[i], backupDir);
                        } else {
                            res = CL_Utilities_Cabum.copyFile(files[i], new File(backupDir.getAbsolutePath() + "/" + files[i].getName())) && res;
                        }
                    }
                }
            } else {
                System.out.println("INFO:\t\tKeine UserSettingsvorhanden");
                backupDir.delete();
                res = false;
            }
        } catch (Exception e) {
            System.out.println("FEHLER:\t\tbackupSettings(); "
                    + "Beim verschieben der Usersettings ist ein Fehler aufgetreten");
            res = false;
        }
        return res;
    }

    /**
     *
     * Spielt die gesicherten Usersettings zurück.
     *
     * @param model
     * @param backupDir - Der Pfad, von den die die Daten zurück gesichert
     * werden sollen
     */
    public static boolean restoreSettings(CL_CabuModel_CatiaV5 model, File backupDir) {

        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        CL_CabumEnv_NX env;
        CL_CatiaStart cs;
        CL_CatiaEnvEvaluater eval;
        CL_ArrayList_CatiaEnvVars vars;
        File file;
        String envFile;
        File[] files;
        //</editor-fold>

        System.out.println("INFO:\t\tUserSettings der Umgebung "
                + model.getCabumEnv().toString() + " werden von "
                + backupDir.getAbsolutePath() + " zurückgeschrieben");

        env = (CL_CabumEnv_NX) model.getCabumEnv();

        cs = new CL_CatiaStart();
        eval = new CL_CatiaEnvEvaluater();

        eval.setCatiaStart(cs);

        // Wenn es eine txt ist
        if (env.getPath().endsWith(".txt")) {
            envFile = env.getPath();
        } else {
            envFile = env.getPath() + "/" + env.getEnvName();
        }

        eval.readEnv(envFile);

        vars = cs.getEnvVars();

        file = new File(CL_Utilities_CatiaV5.findVariableInString(
                vars,
                vars.getVarValue("UGII_USER_PROFILE_DIR")));

        if (!file.exists()) {
            file.mkdirs();
        }

        files = backupDir.listFiles();

        int i = 0;
        if (files != null) {
            for (; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    CL_Utilities_Cabum.copyDirectory(files[i], file);
                } else {
                    CL_Utilities_Cabum.copyFile(files[i], new File(file + "/" + files[i].getName()));
                }
            }
        }

        System.out.println("INFO:\t\tRestore beendet");

        return true;
    }

    /**
     *
     * Löscht die gesicherten Settings.
     *
     * @param dir - Das Verzeichnis, in dem die gesicherten Settings liegen
     */
    public static boolean deleteSavedSettings(File dir) {
        //<editor-fold defaultstate="collapsed" desc="[ Initialisieren ]">
        File[] settings;
        File[] subfiles;
        boolean tmp;
        //</editor-fold>

        System.out.println("INFO:\t\tLösche gesicherte Settings: " + dir.toString());

        settings = dir.listFiles();

        for (File setting : settings) {

            if (setting.isDirectory()) {
                subfiles = setting.listFiles();
                for (File subfile : subfiles) {
                    subfile.delete();
                }
            }
            setting.delete();
        }

        tmp = dir.delete();
        System.out.println("INFO:\t\tGesicherte Settings gelöscht!");
        return tmp;
    }

    /**
     *
     * Get Method for Node
     *
     * @return DefaultMutableTreeNode für die jeweilige Umgebung
     */
    public DefaultMutableTreeNode getNode() {
        return getNXEnv();
    }

     /**
     * Writes a copy of the env file in which the UGII_BASE_DIR line is
     * replaced by the found installation path
     * 
     * @param file is the new Env-File 
     * @param env is the environment with the original Env-file
     */
    private static void writeEnvFile(String file, CL_CabumEnv_NX env) {
        String lineSeparator = System.getProperty("line.separator");
        String line;
        String[] arrContent;        
         File f;

        StringBuilder sb = new StringBuilder();
        
        if (!file.endsWith("txt")) {
            file = file.substring(0, file.lastIndexOf('.')) + ".txt";
        }

        try {
            f = new File(file);
            if (f.exists()) {
                f.delete();
            }
            
            File fileIn = new File( env.getPath() +"\\"+ env.getEnvName());
            
           try (BufferedReader br = new BufferedReader (new InputStreamReader (new FileInputStream(fileIn), "UTF8"));
           BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {

                while ((line = br.readLine()) != null) {
                    arrContent = line.split("=");                    
                    if (arrContent[0].equalsIgnoreCase("UGII_BASE_DIR")) {
                     // set new Env
                        line = "UGII_BASE_DIR=" + env.getCatInstPath() + lineSeparator;
                    }
                    sb.append(line);
                    sb.append(lineSeparator);
                }
                bw.write(sb.toString());
            }
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }

    }

}
