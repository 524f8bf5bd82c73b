package net.mivovel.cabum.config.model;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * CabumApps: Liste mit den App-Elementen.
 * 
 * 
 *
 */
public class CabumApps extends java.util.ArrayList<CabumApp> {

    /**
     * Fügt einen CabumApp-Eintrag hinzu.
     * 
     * @param value
     */
    public void addCabumApp(CabumApp value) {
        this.add(value);
    }

    /**
     * Gibt eine Liste der CABUM-Tools für das angegebene Betriebsystem zurück,
     * ohne Angaben über den Nutzer.
     * 
     * @param os
     * @return
     */
    public ArrayList getAppList(String os) {
        ArrayList<CabumApp> al = new ArrayList<>();
        for (ListIterator<CabumApp> it = this.listIterator(); it.hasNext();) {
            CabumApp app = it.next();
            if (app.getOs().equals(os)) {
                al.add(app);
            }
        }

        return al;
    }

    /**
     * Löscht einen Eintrag in der Liste.
     * 
     * @param c
     */
    public void deleteCabumApp(CabumApp c) {
        this.remove(c);
    }

    /**
     * Baut eine Tabelle aus den CATIA- oder anderen Apps und gibt sie
     * zurück.
     * 
     * @param os
     * @param catia
     * @return
     */
    public String[][] getTableData(String os, boolean catia) {
        String[][] tmp;
        ArrayList al = this.getAppList(os);
        ListIterator it;
        if (catia) {
            int i = 0;
            tmp = new String[al.size()][4];
            for (it = al.listIterator(); it.hasNext(); i++) {
                CabumApp app = (CabumApp) it.next();
                tmp[i][0] = app.getName();
                tmp[i][1] = app.getOption();
                tmp[i][2] = app.getWithEnv();
                tmp[i][3] = app.getCmd();
            }
        } else {
            int i = 0;
            tmp = new String[al.size()][2];
            for (it = al.listIterator(); it.hasNext(); i++) {
                CabumApp app = (CabumApp) it.next();
                tmp[i][0] = app.getName();
                tmp[i][1] = app.getCmd();
            }
        }
        return tmp;
    }

    /**
     * Gibt eine Liste zurück mit Tools, die für den Nutzer freigegeben sind.
     *
     * @param os
     * @param user
     * @return
     *
     */
    public CabumApps getAppList(String os, String user) {
        CabumApps apps = new CabumApps();
        for (ListIterator it = this.getAppList(os).listIterator(); it.hasNext();) {
            CabumApp app = (CabumApp) it.next();
            if (app.getOption().indexOf("+" + user) > -1) {
                apps.add(app);
            } else if (app.getOption().indexOf("+*") > -1 && app.getOption().indexOf("-" + user) == -1){
                // Hinzufügen, wenn Nutzer jeden nutzen darf (+*) und nicht bei einem
                // Ausschluss (- user) auftaucht.
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Gibt ein CABUM-Tool Objekt zurück, welches den Namen und das entsprechende
     * Kommando besitzt.
     *
     * @param os
     * @param name
     * @param cmdStr
     * @return
     */
    public CabumApp getApp(String os, String name, String cmdStr) {
        CabumApp returnApp;
        ListIterator it;
        for (it = this.getAppList(os).listIterator(); it.hasNext();) {
            CabumApp app = (CabumApp) it.next();
            if (name.equals(app.getName()) && cmdStr.equals(app.getCmd())) {
                returnApp = app;
                return returnApp;
            }
        }
        return null;
    }

    /**
     * Ermittelt die ausgewählte Zeile, gibt ein CABUM-Tool Objekt zurück.
     * 
     * @param os
     * @param lastRow
     * @return
     */
    public CabumApp getApp(String os, int lastRow) {

        ArrayList al = this.getAppList(os);

        if (lastRow < al.size()) {
            return (CabumApp) al.get(lastRow);
        } else {
            return null;
        }

    }

    /**
     * Entfernt ein CABUM-Tool aus der Liste.
     * 
     * @param app
     */
    public void removeApp(CabumApp app) {
        this.remove(app);
    }

    /**
     * Erzeugt den XML-String für alle CABUM-Tools der Liste.
     *  
     * @param catia
     * @return
     */
    public String toXMLString(boolean catia) {
        StringBuilder sb = new StringBuilder(1000);
        ListIterator<CabumApp> it = this.listIterator();
        if (catia) {
            sb.append("<App>\n");
        } else {
            sb.append("<OthApp>");
        }
        for (; it.hasNext();) {
            CabumApp app = it.next();
            sb.append(app.toXMLString());
        }
        if (catia) {
            sb.append("</App>\n");
        } else {
            sb.append("</OthApp>");
        }
        return sb.toString();
    }
    
    /**
     * Gibt nur die CABUM-Tools zurück, deren withEnv-Wert dem angegebenen entspricht.
     * 
     * @param returnType
     * @return
     */
    public CabumApps getOnlyEnvSpec(String returnType) {
        CabumApps apps = new CabumApps();

        for (ListIterator<CabumApp> it = this.listIterator(); it.hasNext();) {
            CabumApp app = it.next();
            if (app.getWithEnv().equals(returnType)) {
                apps.addCabumApp(app);
            }
        }

        return apps;
    }
    
    /**
     * Gibt nur die CABUM-Tools zurück, deren withEnv-Wert "+*" ist.
     * 
     * @return
     */
    public CabumApps getApps() {
        CabumApps apps = new CabumApps();
        for (ListIterator<CabumApp> it = this.listIterator(); it.hasNext();) {
            CabumApp app = it.next();
            if (app.getWithEnv().equals("+*")) {
                apps.addCabumApp(app);
            }
        }
        return apps;
    }

}
