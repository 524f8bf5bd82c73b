package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Meldung: der Lizenzserver ist nicht erreichbar (keine Lizenzdaten).
 */
public class CL_Dialog_Licenseserver extends JDialog {

    public CL_Dialog_Licenseserver(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(System.getProperty("cabum.main.dialog.licserver.title"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel lbl = new JLabel("<html>" + System.getProperty("cabum.main.dialog.licserver") + "</html>");
        lbl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton close = new JButton(System.getProperty("cabum.catiav5.ui.button.close"));
        close.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(close);
        getContentPane().add(lbl, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }
}
