/*
 * Context-menu action that opens the file given at construction in a text editor: notepad when
 * os.name starts with "w", dtpad otherwise. The command goes in as an array, so a path with spaces
 * stays one argument, and a failed launch only prints its stack trace.
 */
package net.mivovel.cabum.catiav5.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/**
 * ActionListener des Kontextmenüs, welches die CatiaEnv Files in einem
 * Texteditor öffnet (notepad unter Windows, sonst dtpad).
 *
 */
public class CL_ActionListener_CatiaV5Popup implements ActionListener {

    private final File file;

    public CL_ActionListener_CatiaV5Popup(File file) {
        this.file = file;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
            try {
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
