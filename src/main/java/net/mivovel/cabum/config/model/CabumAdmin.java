package net.mivovel.cabum.config.model;

/**
 * Model Bean for storing a CABUM User
 * 
 * 
 *
 */
public class CabumAdmin {

    private String passwd;
    private String name;
    private boolean config = true;
    private boolean editCmd = false;
    private boolean editCmdWithoutPasswd = false;

    /**
     * Gibt den Namen des Users zurück.
     * 
     * @return
     */
    public String getName() {
        return this.name;
    }

    /**
     * Setzt den Namen des Users fest.
     * 
     * @param value
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gibt zurück, ob der User Kommandos editieren kann.
     * 
     * @return
     */
    public boolean isEditCmd() {
        return this.editCmd;
    }

    /**
     * Gibt zurück, ob Kommandos ohne Passwort bearbeitet werden dürfen.
     * 
     * @return
     */
    public boolean isEditCmdWithoutPasswd() {
        return this.editCmdWithoutPasswd;
    }

    /**
     * Gibt das Passwort des Users zurück.
     * 
     * @return
     */
    public String getPasswd() {
        return this.passwd;
    }

    /**
     * Legt fest, ob der User Kommandos editieren darf.
     * 
     * @param value
     */
    public void setEditCmd(boolean value) {
        this.editCmd = value;
    }

    /**
     * Legt fest, ob Kommandos ohne Passwort bearbeitet werden dürfen.
     * 
     * @param value
     */
    public void setEditCmdWithoutPasswd(boolean value) {
        this.editCmdWithoutPasswd = value;
    }

    /**
     * Setzt das Passwort für den User.
     * 
     * @param value
     */
    public void setPasswd(String value) {
        this.passwd = value;
    }

    /**
     * Gibt den String zurück, die im Configuration Tool in den Tabellen
     * dargestellt wird.
     * 
     */
    public String toString() {
        return this.name;
    }

    /**
     * Gibt zurück, ob der User CABUM konfigurieren darf.
     * 
     * @return
     */
    public boolean isConfig() {
        return this.config;
    }

    /**
     * Setzt fest, ob der Nutzer CABUM konfigurieren darf.
     * 
     * @param value
     */
    public void setConfig(boolean value) {
        this.config = value;
    }

    /**
     * Gibt den DOM-kompatiblen String zurück.
     * 
     * @return
     */
    public String toXMLString() {
        StringBuilder tmp = new StringBuilder();

        tmp.append("<user config=\"");
        tmp.append(this.config);
        tmp.append("\"");
        tmp.append(" editCmd=\"");
        tmp.append(this.editCmd);
        tmp.append("\" withoutPass=\"");
        tmp.append(this.editCmdWithoutPasswd);
        tmp.append("\">");
        tmp.append(this.name);
        tmp.append(":");
        tmp.append(this.passwd);
        tmp.append("</user>\n");

        return tmp.toString();
    }


  
}
