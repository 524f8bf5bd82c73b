/*
 * Reads a CATIA environment file line by line into the CatiaStart given through setCatiaStart,
 * which must be called before readEnv. Blank lines are skipped, lines starting with "!" become
 * comments, and all other lines become environment variables. The exception is the
 * next-environment-directory lines, whose value is kept apart and returned after
 * CatiaV5Utilities.findVariableInString processes it with the collected variables.
 */
package net.mivovel.cabum.catiav5.control;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import net.mivovel.cabum.catiav5.model.CatiaStart;

/**
 * Reads the catenv files.
 */
public class CatiaEnvEvaluater {

    private CatiaStart catiaStart;

    public String readEnv(String envFile) {
        String buf;
        String envDir = "";

        try {
            try (BufferedReader br = new BufferedReader(new FileReader(envFile))) {
                while ((buf = br.readLine()) != null) {
                    if (!buf.trim().isEmpty()) {
                        if (buf.startsWith("!")) {
                            catiaStart.getEnvVars().addComment(buf);
                        } else if (buf.startsWith("CABUMNextEnvDir") || buf.startsWith("V5NEXTENVDIR") || buf.startsWith("V5PROJECTS")) {
                            if (buf.startsWith("CABUMNextEnvDir") || buf.startsWith("V5NEXTENVDIR") || buf.startsWith("V5PROJECTS")) {
                                // Takes the text after the first '=', and a later matching line
                                // overwrites an earlier one. Without '=', indexOf gives -1, so the
                                // whole line, for example "V5PROJECTS", is kept.
                                envDir = buf.substring(buf.indexOf('=') + 1);
                            }
                        } else {
                            catiaStart.getEnvVars().addEnvVar(buf);
                        }
                    }
                }
            } 

        } catch (IOException io) {
            // After a read error the result is still computed from what was read so far, with
            // envDir empty if no directory line was reached.
            System.out.println("FEHLER:\t\t readEnv:" + envFile);
            } catch (Exception ex) {
            System.out.println("FEHLER:\t\t readEnv: '" + envFile + "' in Variable: " + ex.getMessage());

            }
        return CatiaV5Utilities.findVariableInString(catiaStart.getEnvVars(), envDir);
    }

    /**
     * @return the catiaStart
     */
    public CatiaStart getCatiaStart() {
        return catiaStart;
    }

    public void setCatiaStart(CatiaStart catiaStart) {
        this.catiaStart = catiaStart;
    }
}
