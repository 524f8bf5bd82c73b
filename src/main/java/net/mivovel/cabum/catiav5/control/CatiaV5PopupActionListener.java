/*
 * Opens the given file in a text editor when a popup menu action fires: notepad when os.name
 * starts with "w", dtpad otherwise.
 */
package net.mivovel.cabum.catiav5.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

public class CatiaV5PopupActionListener implements ActionListener {

    private final File file;

    public CatiaV5PopupActionListener(File file) {
        this.file = file;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            try {
                // The array form of exec passes the absolute path as a single argument, so spaces
                // in it do not split it; launch failures are only printed.
                Runtime.getRuntime().exec(new String[] {"notepad", file.getAbsolutePath()});
            } catch (IOException ex) {
                ex.printStackTrace(System.out);
            }
        } else {
            try {
                Runtime.getRuntime().exec(new String[] {"dtpad", file.getAbsolutePath()});
            } catch (IOException ex) {
                ex.printStackTrace(System.out);
            }
        }

    }
}
