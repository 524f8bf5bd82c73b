package net.mivovel.cabum.app.model;

import java.io.IOException;

import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.model.CL_CabumModel;

/**
 * Externes Programm
 *
 */
public class CL_CabumApp_External implements CL_CabumApp {

    private String name;
    private String option;
    private String cmd;
    private String user;
    private String os;
    private String type;
    private String check;
    private int metric;

    /**
     * Setzt das Attribut <code>check</code>
     *
     * @param string
     */
    public void setCheck(String string) {
        check = string;
    }

    /**
     * Setzt das Attribut <code>metric</code>
     *
     * @param i
     */
    public void setMetric(int i) {
        metric = i;
    }

    /**
     * Setzt das Attribut <code>option</code>
     *
     * @param string
     */
    public void setOption(String string) {
        option = string;
    }

    /**
     * Setzt das Attribut <code>os</code>
     *
     * @param string
     */
    public void setOs(String string) {
        os = string;
    }

    /**
     * Setzt das Attribut <code>type</code>
     *
     * @param string
     */
    public void setType(String string) {
        type = string;
    }

    /**
     * Setzt das Attribut <code>user</code>
     *
     * @param string
     */
    public void setUser(String string) {
        user = string;
    }

    /**
     * Liefert das Attribut <code>check</code>
     *
     * @return String
     */
    public String getCheck() {
        return check;
    }

    /**
     * Liefert das Attribut <code>metric</code>
     *
     * @return int
     */
    public int getMetric() {
        return metric;
    }

    /**
     * Liefert das Attribut <code>option</code>
     *
     * @return String
     */
    public String getOption() {
        return option;
    }

    /**
     * Liefert das Attribut <code>os</code>
     *
     * @return String
     */
    public String getOs() {
        return os;
    }

    /**
     * Liefert das Attribut <code>type</code>
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * Liefert das Attribut <code>user</code>
     *
     * @return String
     */
    public String getUser() {
        return user;
    }

    /**
     * Runs the command of the model's app, not of this instance. The string is split on
     * whitespace, so paths containing spaces break.
     */
    @Override
    public void runApp(CL_CabumModel model) {

        CL_CabumApp_External app = (CL_CabumApp_External) model.getCabumApp();
        try {
            Runtime.getRuntime().exec(app.getCmd());
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }

    }

    /**
     * Liefert das Attribut <code>cmd</code>
     *
     * @return String
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * Liefert das Attribut <code>name</code>
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * Setzt das Attribut <code>cmd</code>
     *
     * @param string
     */
    public void setCmd(String string) {
        cmd = string;
    }

    /**
     * Setzt das Attribut <code>name</code>
     *
     * @param string
     */
    public void setName(String string) {
        name = string;
    }

    
    @Override
     public String toString() {
         // Lists and menus show the name, which may be null before fillApps.
         return name;
     }
}
