/*
 * Builds a dialog whose title and message are read from system properties, then passes the dialog,
 * its parent and that message to CL_Dialog_Intro.showText.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Meldung: der Lizenzserver ist nicht erreichbar (keine Lizenzdaten).
 */
public class CL_Dialog_Licenseserver extends JDialog {

    public CL_Dialog_Licenseserver(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(System.getProperty("cabum.main.dialog.licserver.title"));
        CL_Dialog_Intro.showText(this, parent, System.getProperty("cabum.main.dialog.licserver"));
    }
}
