/*
 * Builds the list of external applications from the cabum.xml file in the directory named by the
 * cabum.config system property. getExternalApp parses the file and hands one shared list to
 * getApps. getApps walks every app3 element under each apps3 element in document order. fillApps
 * copies each element's attributes into a new ExternalApp, and getExtList applies that entry's
 * option to the shared list. Because entries are applied one after another, a later entry can
 * replace, remove or wipe out what earlier ones added, and checkApp decides whether an entry is
 * admitted for the current user, check file and operating system.
 */
package net.mivovel.cabum.app.control;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ListIterator;

import net.mivovel.cabum.app.model.ExternalApp;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.framework.control.CabumUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExternalUtilities {
	
	/**
	 * Returns the admitted apps as an array, in the order they remain in the list after every
	 * option was applied, or an empty array if none survive.
	 */
	public static ExternalApp[] getExternalApp(){
        ArrayList<ExternalApp> al = new ArrayList<>();
        Document document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        ExternalUtilities.getApps(document, al);
        ListIterator<ExternalApp> it = al.listIterator();
        int i = 0;
        ExternalApp[] apps = new ExternalApp[al.size()];	
        while (it.hasNext()) {
            apps[i++] = it.next();
        }
        return apps;
	}
    
        /**
         * Diese Methode durchsucht alle Apps Tags nach app Elemente.Unterscheidung für Win und Unix Benutzer 
         * @param document config Datei cabum.xml
         * @param al Enthält die Kompletten Daten
         */
        private static void getApps(Document document,ArrayList<ExternalApp> al) {
            NodeList mulel = document.getDocumentElement().getElementsByTagName("apps3");
            NodeList nodes = null;
            String ostype = "";
            ArrayList<NodeList> arr_app3list = new ArrayList<>();
            // Any os.name starting with "w" counts as Windows; every other system is treated as
            // "unix", which checkApp compares with each entry's os attribute.
            if(System.getProperty("os.name").toLowerCase().startsWith("w")){
                ostype = "win";
            }else{
                ostype = "unix";
            }
            // The NodeLists of all apps3 groups are gathered first, so entries are later processed
            // group by group in document order.
            for(int j = 0; j<mulel.getLength();j++){
               Element wappElement = (Element) document.getDocumentElement().getElementsByTagName("apps3").item(j);
               nodes = wappElement.getElementsByTagName("app3");
               arr_app3list.add(nodes);
            }
            for(NodeList applist : arr_app3list){
                for (int i = 0; i < applist.getLength(); i++) {
                    // A name starting with "#" disables the entry.
                    if (!((Element) applist.item(i)).getAttribute("name").startsWith("#")) {
                        Element appEl = (Element) applist.item(i);
                        ExternalApp app = new ExternalApp();
                        // The app must be filled before getExtList runs, since the option, name,
                        // user, check and os it reads all come from fillApps.
                        ExternalUtilities.fillApps(app, appEl);
                        ExternalUtilities.getExtList(app,al,ostype);
                    }
                }
            }
        }
    /**
     * Befüllung der jeweiligen attribute für genau ein app3 Element
     * @param app ExternalApp Objekt in welches die Attribute gefüllt werden
     * @param appElement app3 Element
     */
    private static void fillApps(ExternalApp app,Element appElement){
        // For each attribute the element's own value wins; if it is empty,
        // CatiaV5Utilities.getDefaultAttr is asked, and only if that is empty too do option and
        // user fall back to "add" and "+*". Other attributes stay empty strings.
        String[] attr = {"name", "option", "cmd", "check", "type", "user", "os"};
        for (String attrname : attr) {
            String Wert = appElement.getAttribute(attrname.toLowerCase());
            if (Wert.isEmpty()) {
                Wert = CatiaV5Utilities.getDefaultAttr(appElement, attrname);
                if (Wert.isEmpty()) {
                        if(attrname.equals("option")){Wert = "add";}
                        if(attrname.equals("user")){Wert = "+*";}
                }
            }
            // The setter is found by name: it is the first public method whose lowercased name
            // starts with "set" plus the attribute, so "os" gives "setos" and matches setOs.
            // Setting i to the array length ends the search after that first match.
            Method[] arr_Methods = ExternalApp.class.getMethods();
            for(int i = 0; i<arr_Methods.length;i++){
                Method m = arr_Methods[i];
                if (m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    if (m != null) {
                        try {
                            m.invoke(app, Wert);
                        } catch (Exception ex) {
                            System.out.println("WARNUNG:\tSetzen der Werte für Externe Applikationen fehlgeschlagen");
                        }
                    }
                    i = arr_Methods.length;
                }
            }
        }
        // The order attribute becomes the metric through the same fallback chain, with 1000 when
        // neither source gives a value; a non-numeric value such as "abc" also ends at 1000.
        try {
            if (appElement.getAttribute("order").isEmpty()) {
                if (CatiaV5Utilities.getDefaultAttr(appElement, "order").isEmpty()) {
                    app.setMetric(1000);
                } else {
                    app.setMetric(Integer.parseInt(CatiaV5Utilities.getDefaultAttr(appElement, "order")));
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
     * Applies one entry to the shared list. "add" (compared without case) first drops earlier
     * entries of the same name and then appends this one only if checkApp admits it, so a rejected
     * add still removes the old entry. "del" only removes by name, and "new" empties the whole
     * list before a possible add. Example: add A, add B, then new C leaves only C.
     */
    private static void getExtList(ExternalApp app,ArrayList<ExternalApp> al,String ostype){
        if (app.getOption().toLowerCase().equals("add")) {
            ArrayList<ExternalApp> remal = new ArrayList<>(al);
            for (ExternalApp extapp : remal) {
                if (extapp.getName().equals(app.getName())) {
                    al.remove(extapp);
                }
            }
            if ((ExternalUtilities.checkApp(app, ostype))) {
                al.add(app);
            }
        } else if (app.getOption().equals("del")) {
            ArrayList<ExternalApp> remal = new ArrayList<>(al);
            for (ExternalApp extapp : remal) {
                if (extapp.getName().equals(app.getName())) {
                    al.remove(extapp);
                }
            }
        } else if (app.getOption().equals("new")) {
            al.clear();
            if ((ExternalUtilities.checkApp(app, ostype))) {
                al.add(app);
            }
        } else if (!app.getOption().isEmpty()) {
            System.out.println("Keine gültige Option");
        }
    }
    /**
     * The user string is a list of "+name" and "-name" tokens. An explicit "+user" always admits;
     * otherwise "+*" admits unless "-user" is present. With the default "+*", everyone passes.
     */
    private static boolean checkApp(ExternalApp app,String ostype){
        // The check path is resolved through CatiaV5Utilities.replaceVars before its existence is
        // tested; an empty check needs no file at all.
        File f = CatiaV5Utilities.replaceVars(app.getCheck());
        boolean check  = false;
        boolean ret = false;
        boolean os = false;
        boolean first = app.getUser().contains("+"+System.getProperty("user.name"));
        boolean second = app.getUser().contains("+*") && !app.getUser().contains("-"+System.getProperty("user.name"));
        if (first || second) {
            if(app.getCheck().isEmpty()){
                check = true;
            }
            else if (f.exists()) {
                check = true;
            }
            // The os attribute passes when it is empty or equals the detected ostype ignoring
            // case; any other value, such as "linux", fails.
            if(app.getOs().isEmpty()){
                os = true;
            }
            if((ostype.equalsIgnoreCase("unix")) && (app.getOs().equalsIgnoreCase("unix"))){
               os = true;
            }else if((ostype.equalsIgnoreCase("win")) && (app.getOs().equalsIgnoreCase("win"))){
               os = true;
            }
        }
        // All conditions must hold. A rejected user leaves check and os false, so the result is
        // false.
        if(check && os){
            ret = true;
        }
        return ret;
    }
}
