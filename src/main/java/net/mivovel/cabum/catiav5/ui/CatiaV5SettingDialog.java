/*
 * Modal dialog for picking a name under which user settings are saved or from which they are
 * loaded. In save mode the combo box is editable and holds only the proposed name. In load mode it
 * lists the names of the subdirectories of the backup directory. Because the dialog is modal, the
 * constructor returns only after the dialog is closed. The caller then reads getResult, which is
 * "" after Cancel, after closing the window, or when load mode finds nothing to load.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.mivovel.cabum.config.control.CabumConfigUtilities;

/**
 * Auswahl-Dialog zum Speichern oder Laden von Benutzereinstellungen.
 */
public class CatiaV5SettingDialog extends JDialog implements ActionListener {

    private Container cont;

    /**
     * Holds Strings only (defDir or directory names), which is what the String cast in
     * actionPerformed relies on.
     */
    private final JComboBox list = new JComboBox();

    private final javax.swing.JLabel lbl = new javax.swing.JLabel();

    private final JButton submitBut = new JButton("OK");

    private final JButton cancelBut = new JButton();

    /**
     * Starts as "", so closing the window without pressing a button leaves the result empty.
     */
    private String selItem = "";

    private final boolean saveMode;

    public CatiaV5SettingDialog(final JFrame owner, final String label, final boolean save, final File backupDir, final String defDir) {
        super(owner, "CABUM", true);

        this.saveMode = save;

        lbl.setText(label);
        // Editable only when saving, so a new name can be typed; loading is limited to the
        // existing directory names.
        list.setEditable(saveMode);
        // fillCombo runs before the layout, so it can suppress the dialog entirely by returning
        // false.
        boolean show = fillCombo(backupDir, defDir);

        if (show) {
            setupLayout();
            pack();
            setResizable(false);
            setLocationRelativeTo(owner);
            // For a modal dialog this call blocks until actionPerformed disposes it.
            setVisible(true);
        }
    }

    /**
     * Listeneintraege in Auswahl-Element schreiben.
     */
    private boolean fillCombo(final File backupDir, final String defDir) {
        boolean show = true;
        final File[] files = backupDir.listFiles();
        // With an empty backup directory, or in load mode one without subdirectories, load mode
        // shows a warning and never opens the dialog, leaving the result as "". Save mode still
        // opens with the proposed name.
        if (files.length == 0 || (!saveMode && Arrays.stream(files).noneMatch(File::isDirectory))) {
            selItem = "";
            if (!saveMode) {
                JOptionPane.showMessageDialog(this, System.getProperty("cabum.catiav5.startoptionspanel.dialog.noSavedSettingsError"),
                    "CABUM", JOptionPane.WARNING_MESSAGE);
                show = false;
            }
        }

        if (saveMode) {
            // Save mode offers only the proposed name; existing backups are not listed.
            list.addItem(defDir);
        }
        if (!saveMode) {
            // Regular files are skipped, and entries keep the order that listFiles returns. For
            // example, a backup directory with subdirectories a and b and a file c.txt yields the
            // entries a and b.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    list.addItem(files[i].getName());
                }
            }
        }
        return show;
    }

    public String getResult() {
        return selItem;
    }

    private void setupLayout() {
        int x;
        int y;
        int width;
        int height;

        cont = getContentPane();
        final GridBagLayout gbl = new GridBagLayout();
        cont.setLayout(gbl);
        GridBagConstraints gbc;

        /*
         * Label oben
         */
        x = 0;
        y = 0;
        width = 2;
        height = 1;
        // Arguments are x 0, y 0, width 2, height 1; the list row below uses the same shape at y
        // 1, and the two buttons share y 2 at x 0 and x 1 with width 1.
        gbc = CabumConfigUtilities.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(lbl, gbc);

        /*
         * Liste
         */
        x = 0;
        y = 1;
        width = 2;
        height = 1;
        gbc = CabumConfigUtilities.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(list, gbc);

        /*
         * OK Button
         */
        x = 0;
        y = 2;
        width = 1;
        height = 1;
        gbc = CabumConfigUtilities.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(submitBut, gbc);

        /*
         * Abbrechen Button
         */
        x = 1;
        y = 2;
        width = 1;
        height = 1;
        gbc = CabumConfigUtilities.makegbc(x, y, width, height);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(cancelBut, gbc);

        // Only the cancel label comes from a system property; the OK button keeps its fixed text.
        cancelBut.setText(System.getProperty("cabum.passdia.button.cancel"));

        /*
         * Listener & Lauschziele fuer Buttons
         */
        submitBut.addActionListener(this);
        cancelBut.addActionListener(this);
        // The OK button keeps its default action command, its text "OK", so only Cancel is
        // recognised by this explicit command.
        cancelBut.setActionCommand("cancel");

        /*
         * Elemente in ContentPane hinzufuegen
         */
        cont.add(lbl);
        cont.add(list);
        cont.add(submitBut);
        cont.add(cancelBut);

        // Pressing Enter triggers OK and takes the current combo selection.
        getRootPane().setDefaultButton(submitBut);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final String cmd = e.getActionCommand();
        // Any command other than "cancel" is treated as OK.
        if (cmd.equals("cancel")) {
            selItem = "";
            dispose();
        } else {
            // In save mode this is the proposed name unless the user replaced it.
            selItem = (String) list.getSelectedItem();
            dispose();
        }
    }
}
