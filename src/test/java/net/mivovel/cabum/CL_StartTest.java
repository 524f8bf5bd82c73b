/*
 * Launches the application's main class in a second JVM with this JVM's class path and its
 * cabum.home, cabum.config and cabum.work properties, with German as the language, then checks the
 * merged output. Lines are read until the termination message or the end of the stream, and then
 * the process is killed, so an open modal message cannot hold the test. The output must name the
 * German properties file, contain the refusal and lack the main-window message.
 */
package net.mivovel.cabum;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Der Start wie im README: Startbildschirm, Sprache, Lizenzprüfung. Ohne gültigen Schlüssel
 * verweigert die Prüfung den Start, das Hauptfenster entsteht nicht.
 */
@Timeout(60)
class CL_StartTest {

    @Test
    void startLoadsTheLanguageThenTheLicenceCheckRefusesWithoutKey() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Dcabum.home=" + System.getProperty("cabum.home"),
                "-Dcabum.config=" + System.getProperty("cabum.config"),
                "-Dcabum.work=" + System.getProperty("cabum.work"),
                "-Dcabum.lang=de", CL_Frame_Cabum.class.getName());
        // Merging stderr into stdout gives one ordered stream and keeps a full error pipe from
        // stalling the child.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // die Meldung der Prüfung ist modal; nach ihrer Zeile wird der Prozess beendet
            while ((line = br.readLine()) != null && !line.contains("Cabum wird beendet")) {
                out.append(line).append('\n');
            }
            // The loop stops before adding the matching line, so that line is appended here.
            out.append(line);
        } finally {
            p.destroyForcibly();
        }
        String log = out.toString();
        // Both separators are accepted because the path may be printed in either form.
        assertTrue(log.contains("Msg" + File.separator + "de.properties") || log.contains("Msg/de.properties"), log);
        assertTrue(log.contains("Lizenz ungültig! Cabum wird beendet!"), log);
        assertFalse(log.contains("Hauptfenster wird aufgebaut"), log);
    }
}
