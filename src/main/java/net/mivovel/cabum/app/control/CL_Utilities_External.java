/*
 * Builds the list of external programs to offer from the Cabum XML configuration. getApps walks
 * every app3 element under every apps3 element in document order and skips names that start with
 * "#". fillApps fills each entry from its attributes. getExtList then applies the entry to one
 * shared result list according to its option (add, del or new), so a later entry can replace,
 * remove or wipe earlier ones. checkApp decides whether an added entry is kept for the current
 * user and operating system.
 */
package net.mivovel.cabum.app.control;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.ListIterator;

import net.mivovel.cabum.app.model.CL_CabumApp_External;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Tools zum Auslesen des Cfg-Files für die Externe Programme
 *
 */
public class CL_Utilities_External {

    /**
     * Auswerten der XML Cfg Datei
     *
     * @return Array der gültigen externen Programme
     */
    public static CL_CabumApp_External[] getExternalApp() {

        // One list is shared by every entry, so each entry's option acts on the result of all
        // entries read before it.
        ArrayList<CL_CabumApp_External> al = new ArrayList<>();
        Document xCabumCfg = CL_Utilities_Cabum.getxCabumCfg();
        getApps(xCabumCfg, al);

        //Erzeugt aus der Arraylist Liste ein Array von Objekten
        ListIterator<CL_CabumApp_External> it = al.listIterator();
        int i = 0;
        // Copied into an array of the same size in list order; an empty result gives an empty
        // array, not null.
        CL_CabumApp_External[] apps = new CL_CabumApp_External[al.size()];

        while (it.hasNext()) {
            apps[i++] = it.next();
        }

        return apps;
    }

    private static void getApps(Document document, ArrayList<CL_CabumApp_External> al) {

        NodeList mulel = document.getDocumentElement().getElementsByTagName("apps3");
        ArrayList<NodeList> arr_app3list = new ArrayList<>();
        String ostype;
        // Any os.name starting with "w", such as "Windows 10", is taken as win; every other system
        // counts as unix, the two values checkApp compares against the os attribute.
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            ostype = "win";
        } else {
            ostype = "unix";
        }

        //Auslese aller Tagsnodes mit Namen App3
        for (int j = 0; j < mulel.getLength(); j++) {
            Element wappElement = (Element) document.getDocumentElement().getElementsByTagName("apps3").item(j);
            NodeList nodes = wappElement.getElementsByTagName("app3");
            arr_app3list.add(nodes);
        }

        //Schleife über jedes einzelne Node ausführen
        arr_app3list.stream().forEach((app3list) -> {

            for (int i = 0; i < app3list.getLength(); i++) {

                // A name beginning with "#" comments the entry out.
                if ((!((Element) app3list.item(i)).getAttribute("name").startsWith("#"))) {

                    Element appEl = (Element) app3list.item(i);
                    CL_CabumApp_External app = new CL_CabumApp_External();
                    fillApps(app, appEl);
                    getExtList(app, al, ostype);
                }

            }
        });

    }

    private static void getExtList(CL_CabumApp_External app, ArrayList<CL_CabumApp_External> al, String ostype) {

        // Only "add" is matched regardless of case; "del" and "new" must be lower case, and an
        // empty option does nothing and prints nothing.
        if (app.getOption().toLowerCase().equals("add")) {
            // Fügt dem Sammler Array al die ExternenApps3 als Objekt bei
            ArrayList<CL_CabumApp_External> remal = new ArrayList<>(al);
            // Removing through a copy avoids a ConcurrentModificationException on al. Older
            // entries with the same name are dropped before the check, so an "add" that fails
            // checkApp still removes them.
            remal.stream().filter((extapp) -> (extapp.getName().equals(app.getName()))).forEach((extapp) -> {
                al.remove(extapp);
            });
            if (checkApp(app, ostype)) {
                al.add(app);
            }
        } else if (app.getOption().equals("del")) {
            ArrayList<CL_CabumApp_External> remal = new ArrayList<>(al);
            remal.stream().filter((extapp) -> (extapp.getName().equals(app.getName()))).forEach((extapp) -> {
                al.remove(extapp);
            });
        } else if (app.getOption().equals("new")) {

            // Löscht alle ExternenApps3
            al.clear();
            // The list was just cleared, including entries from earlier apps3 lists, so a "new"
            // entry that fails checkApp leaves it empty.
            if (checkApp(app, ostype)) {
                al.add(app);
            }
        } else if (!app.getOption().isEmpty()) {
            System.out.println("Keine gültige Option");
        }

    }

    private static void fillApps(CL_CabumApp_External app, Element appElement) {

        // An empty attribute falls back to CL_Utilities_CatiaV5.getDefaultAttr; if that is empty
        // too, option becomes "add", user becomes "+*" and the rest stay empty strings.
        String[] attr = new String[]{"name", "option", "cmd", "check", "type", "user", "os"};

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

            // Wert über den passenden Setter per Reflection setzen
            Method[] arr_Methods = CL_CabumApp_External.class.getMethods();

            for (int i = 0; i < arr_Methods.length; i++) {

                java.lang.reflect.Method m = arr_Methods[i];

                // The first public method whose lower-cased name starts with "set" plus the
                // attribute name gets the value, e.g. "os" reaches setOs; setting i to the array
                // length ends the search after that match.
                if (m != null && m.getName().toLowerCase().startsWith("set" + attrname.toLowerCase())) {
                    try {
                        m.invoke(app, Wert);
                    } catch (IllegalAccessException | IllegalArgumentException | java.lang.reflect.InvocationTargetException ex) {
                        System.out.println("WARNUNG:\tSetzen der Werte für Externe Applikationen fehlgeschlagen");
                    }
                    i = arr_Methods.length;
                }

            }
        }
        // order becomes the sort metric: order="5" gives 5, while a missing order with no default,
        // or a value such as "x" that parseInt rejects, gives 1000.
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
     * The user string holds "+name" to allow a user, "-name" to exclude one, and "+*" to allow
     * every user without a "-name" entry.
     */
    private static boolean checkApp(CL_CabumApp_External app, String ostype) {

        File f = CL_Utilities_CatiaV5.replaceVars(app.getCheck());
        boolean check = false;
        boolean ret = false;
        boolean os = false;
        // Plain substring tests on the user string: with "+*-bob" everyone but bob passes, and a
        // "+name" entry passes even when "-name" is also present.
        boolean first = app.getUser().contains("+" + System.getProperty("user.name"));
        boolean second = app.getUser().contains("+*") && !app.getUser().contains("-" + System.getProperty("user.name"));
        /**
         * Prüft, ob der Benutzer über + freigegeben und nicht über - ausgeschlossen ist
         */
        if (first || second) {

            // An empty check attribute needs no file; otherwise the path from replaceVars must
            // exist.
            if (app.getCheck().isEmpty()) { // Wenn keine Checkdatei ausgelesen wurde.
                check = true;
            } else {
                if (f.exists()) { // Wenn die Checkdatei existiert
                    check = true;
                }
            }

            // An empty os fits every system; otherwise it must equal the detected type ignoring
            // case, so os="win" on a unix host rejects the entry.
            if (app.getOs().isEmpty()) {
                os = true;
            }

            if (ostype.equalsIgnoreCase("unix") && app.getOs().equalsIgnoreCase("unix")) {
                os = true;
            } else if (ostype.equalsIgnoreCase("win") && app.getOs().equalsIgnoreCase("win")) {
                os = true;
            }
        }

        if (check && os) {
            ret = true;
        }

        return ret;
    }
}
