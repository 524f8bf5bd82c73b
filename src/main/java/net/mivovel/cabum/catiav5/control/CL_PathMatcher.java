package net.mivovel.cabum.catiav5.control;

import java.io.File;
import java.io.IOException;

/**
 * Durchsucht das Dateisystem anhand einzelner Pfadelemente, wobei "*" für
 * ein beliebiges Verzeichnis steht. Treffer werden über die Callbackmethoden
 * onDirectory und onFile gemeldet.
 *
 */
public class CL_PathMatcher {

    /**
     * Einstiegspunkt für das Durchsuchen des Dateisystems.
     *
     * @param f Startverzeichnis
     * @param arr String[] der Pfadelemente, wobei das erste Element "" ist
     * @param start  z.B. 0, oder an ausgewählter Stelle
     * @throws IOException
     */
    public final void traverse(File f, String[] arr, int start) throws IOException {
        // zaehler + 1 indexes the path element to match, and arr[0] is "" as noted above. When the
        // last element matches, the child is reported through onDirectory and not searched further.
        int zaehler = start;
        if ((f.isDirectory()) && (f.canRead())) {
            File[] childs = f.listFiles();
            if (childs != null) {
                for (File child : childs) {
                    if (zaehler <= arr.length) {
                        // "*" is only tried when the name does not match literally.
                        if (arr[zaehler + 1].equals(child.getName())) {
                            if ((zaehler + 2) == arr.length) {
                                onDirectory(new File(child.getPath()));
                            } else {
                                zaehler++;
                                traverse(child, arr, zaehler);
                                zaehler--;
                            }
                        } else if (arr[zaehler + 1].equals("*")) {
                            if ((zaehler + 2) == arr.length) {
                                onDirectory(new File(child.getPath()));
                            } else {
                                zaehler++;
                                traverse(child, arr, zaehler);
                                zaehler--;
                            }
                        }
                    }
                }
                return;
            }
        }
        // Reached for files, unreadable directories and directories whose listing fails, which are
        // all reported as files.
        onFile(f);
    }

    /**
     * Callbackmethode für Verzeichnisse, die gematcht wurden
     *
     * @param d
     */
    public void onDirectory(File d) {
    }

    /**
     * Callbackmethode für Dateien, die gematcht wurden
     *
     * @param f
     */
    public void onFile(File f) {
    }

}
