package net.mivovel.cabum.app.control;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * Mit dieser Klasse können Windows Registry Einträge gelesen und geschrieben
 * werden.
 */
public class CL_WindowsReqistry {

    /**
     * Diese Methode liest einen angegbenen Inhalt aus der Windows Registry aus.
     *
     * @param location vollständiger Pfad des Schlüssels (<key>) in den
     * ausgelesen werden soll.
     * @param key String-Wert mit dem Namen des zu lesenden Schlüssels
     * @return String mit dem ausgelesenen Inhalt
     *
     */
    public static final String readRegistry(String location, String key) {

        String output = "";
        
       
        try {

            // The location is passed with literal quotes as a single argument.
            ProcessBuilder builder = new ProcessBuilder("reg", "query", "\"" + location + "\"", "/v", key);
            Process p = builder.start();
            StreamReader reader = new StreamReader(p.getInputStream());
            reader.start();
            // The reader thread drains stdout at the same time, so a full output pipe cannot block
            // the child before waitFor returns.
            p.waitFor();
            reader.join();
            output = reader.getResult();

            // reg separates name, type and value with four spaces. The value is taken as the last
            // field without the line breaks that end the output, so a value that itself contains
            // four spaces comes back cut short.
            if (!output.contains("    ")) {
                return "";
            }

            String[] parsed = output.split("    ");
            output = parsed[parsed.length - 1].replaceAll("[\\r\\n]+$", "");


        } catch (IOException | InterruptedException ex) {
            // On an error, whatever had been read so far is returned, possibly "".
            System.out.println("Fehler beim auslesen in Registry");
        }

 
        return output;
    }

    /**
     * Diese Methode schreibt einen String-Wert in einen Schlüssel (<key>) im
     * Zielpfad (<location>) in der Windows Registry.
     *
     * @param location vollständiger Pfad des Schlüssels (<key>) in den
     * geschrieben werden soll.
     * @param key String-Wert mit dem Namen des zu schreibenden Schlüssels
     * @param type String-Wert mit dem gewünschten Datentyp des Schlüssels
     * @param data String-Wert des zu schreibenden Inhalts des Schlüssels
     *
     */
    public static void writeRegistry(String location, String key, String type, String data) {

        
        
        try {
            ProcessBuilder builder = new ProcessBuilder("reg", "add", "\"" + location + "\"", "/v", key, "/t", type, "/d", data, "/f");
            Process p = builder.start();
            // Only waits for reg to finish. The exit code is not checked, and /f overwrites
            // without asking.
            p.waitFor();

        } catch (IOException | InterruptedException ex) {
            System.out.println("Fehler beim schreiben in Registry");
        }

    }

    /**
     * Diese Methode löscht einen Schlüssel (<key>) im Zielpfad (<location>) in
     * der Windows Registry.
     *
     * @param location vollständiger Pfad des Schlüssels (<key>) der gelöscht
     * werden soll.
     * @param key String-Wert mit dem Namen des zu löschenden Schlüssels
     *
     */
    public static void deleteRegistry(String location, String key) {

        try {
            ProcessBuilder builder = new ProcessBuilder("reg", "delete", "\"" + location + "\"", "/v", key, "/f");
            Process p = builder.start();
            p.waitFor();

        } catch (IOException | InterruptedException ex) {
            System.out.println("Fehler beim löschen in Registry");
        }

    }

    /**
     * Reads a stream to its end on its own thread. Read errors are swallowed, and the text
     * gathered up to that point stays available.
     */
    static class StreamReader extends Thread {

        private final InputStream is;
        private final StringWriter sw = new StringWriter();

        public StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public void run() {
            try {
                int c;
                while ((c = is.read()) != -1) {
                    sw.write(c);
                }
            } catch (IOException e) {
            }
        }

        public String getResult() {
            return sw.toString();
        }
    }

}
