package net.mivovel.cabum.config.model;

import net.mivovel.cabum.framework.control.CabumUtilities;

/**
 * Model Bean for Storing a CABUM App
 * 
 * 
 *
 */
public class CabumApp {

    private String name;
    private String option;
    private String cmd;
    private String withEnv;
    private String os;
    private boolean catiaApp = false;

    /**
     * Gibt das Kommando  eines CABUM_APPS zurück.
     * 
     * @return
     */
    public String getCmd() {
        return this.cmd;
    }

    /**
     * Gibt den Namen des CABUM_APPS zurück.
     * 
     * @return
     */
    public String getName() {
        return this.name;
    }

    /**
     * Legt das Kommando eines CABUM_APPS fest.
     * 
     * @param value
     */
    public void setCmd(String value) {
        this.cmd = value;
    }

    /**
     * Legt den Namen des CABUM_APPS fest.
     * 
     * @param value
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gibt das Betriebsystem zurück, für das der CABUM_APPS konfiguriert wurde.
     * 
     * @return
     */
    public String getOs() {
        return this.os;
    }

    /**
     * Legt fest, für welches Betriebsystem ein CABUM_APPS konfiguriert wird.
     * 
     * @param value
     */
    public void setOs(String value) {
        this.os = value;
    }

    /**
     * Gibt das XML-Element eines CABUM_APPS zurück, welches in die
     * Konfigurationsdatei geschrieben wird.
     * 
     * @return
     */
    public String toXMLString() {
        if (this.os.equals("win")) {
            if (this.isCatiaApp()) {
                StringBuilder cmdStr = new StringBuilder();
                cmdStr.append("<wapp name=\"");
                cmdStr.append(CabumUtilities.stringToXML(this.name));
                cmdStr.append("\" option=\"");
                cmdStr.append(CabumUtilities.stringToXML(this.option));
                cmdStr.append("\" withEnv=");
                cmdStr.append("\"");
                cmdStr.append(CabumUtilities.stringToXML(this.withEnv));
                cmdStr.append(
                        "\">" + CabumUtilities.stringToXML(this.cmd) + "</wapp>\n");
                return cmdStr.toString();
            } else {
                String apps = "<winapp name=\"" + CabumUtilities.stringToXML(this.name) + "\">"
                        + CabumUtilities.stringToXML(this.cmd) + "</winapp>\n";
                return apps;
            }
        } else {
            if (this.isCatiaApp()) {
                StringBuilder cmdStr = new StringBuilder();
                cmdStr.append("<uapp name=\"");
                cmdStr.append(CabumUtilities.stringToXML(this.name));
                cmdStr.append("\" option=\"");
                cmdStr.append(CabumUtilities.stringToXML(this.option));
                cmdStr.append("\" withEnv=");
                cmdStr.append("\"");
                cmdStr.append(CabumUtilities.stringToXML(this.withEnv));
                cmdStr.append(
                        "\">" + CabumUtilities.stringToXML(this.cmd) + "</uapp>\n");
                return cmdStr.toString();
            } else {
                return "<unapp name=\"" + CabumUtilities.stringToXML(this.name) + "\">"
                        + CabumUtilities.stringToXML(this.cmd) + "</unapp>\n";
            }

        }
    }

    /**
     * Gibt zurück, ob das Tool ein Catia-Tool ist.
     * 
     * @return
     */
    public boolean isCatiaApp() {
        return this.catiaApp;
    }

    /**
     * Gibt den Namen der CABUM_APPS Option zurück.
     * 
     * @return
     */
    public String getOption() {
        return this.option;
    }

    /**
     * Gibt zurück, ob der CABUM_APPS mit der CABUM-Umgebung gestartet werden soll.
     * 
     * @return
     */
    public String getWithEnv() {
        return this.withEnv;
    }

    /**
     * Setzt Catia-Tool fest.
     * 
     * @param value
     */
    public void setCatiaApp(boolean value) {
        this.catiaApp = value;
    }

    /**
     * Legt Option des Catia-Tools fest.
     * 
     * @param value
     */
    public void setOption(String value) {
        this.option = value;
    }

    /**
     * Legt fest, ob das Catia-Tool mit CABUM-Umgebung gestartet werden soll.
     * 
     * @param value
     */
    public void setWithEnv(String value) {
        this.withEnv = value;
    }

    /**
     * Gibt String zurück, mit dem ein EINTRAG in der CABUM-Tool Tabelle belegt wird.
     * 
     */
    public String toString() {
        return this.name;
    }

}
