/*
 * Shows a dialog with a wrapped text and a close button, titled for one product. The constructor
 * chooses the text and the title, then passes the layout to showText. showText is package-private,
 * takes any JDialog, and sizes and centers the dialog but does not make it visible.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.mivovel.cabum.app.control.CL_XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Einführung in den Lizenzmodus (Text von &lt;dslsintro&gt; in cabum.xml) für ein Produkt.
 */
public class CL_Dialog_Intro extends JDialog {

    /**
     * @param text anzuzeigender Text; null nimmt den Text von &lt;dslsintro&gt;
     */
    public CL_Dialog_Intro(Frame parent, boolean modal, CL_XML xmlOp, Document xCabumCfg, String product, String text) {
        super(parent, modal);
        if (text == null) {
            Element intro = xmlOp.getElemByName(xCabumCfg, "dslsintro");
            // When no text is given, the trimmed content of the dslsintro element is used, or an
            // empty label when that element is missing.
            text = intro == null ? "" : intro.getTextContent().trim();
        }
        setTitle(System.getProperty("cabum.main.dialog.intro.title") + " " + product);
        showText(this, parent, text);
    }

    /**
     * Aufbau der Meldungsdialoge: Text und ein Knopf zum Schließen.
     */
    static void showText(JDialog dialog, Frame parent, String text) {
        dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The fixed 320px body width makes the label wrap long text. The text is inserted as HTML,
        // so markup in it is rendered.
        JLabel lbl = new JLabel("<html><body style='width: 320px'>" + text + "</body></html>");
        lbl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton close = new JButton(System.getProperty("cabum.catiav5.ui.button.close"));
        close.addActionListener(e -> dialog.dispose());
        JPanel south = new JPanel();
        south.add(close);
        dialog.getContentPane().add(lbl, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        // pack must run before setLocationRelativeTo so that centering over the parent uses the
        // final size.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
    }
}
