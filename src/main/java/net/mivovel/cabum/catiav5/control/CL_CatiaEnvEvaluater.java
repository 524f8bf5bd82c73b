/*
 * Reads an environment file line by line into the CL_CatiaStart set through setCatiaStart, which
 * must be called before readEnv. Blank lines are skipped and lines starting with "!" are stored as
 * comments. Lines starting with CABUMNextEnvDir, V5NEXTENVDIR or V5PROJECTS set the next
 * directory, and every other line goes to the env variable list.
 */
package net.mivovel.cabum.catiav5.control;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import net.mivovel.cabum.catiav5.model.CL_CatiaStart;

/**
 * In dieser Klasse wird die EnvFile ausgelesen. Bsp:
 * Es liefert die YearEnv vom Parsen der Datei AND-DRAFT.dat bei dessen Aufruf auf "Info"
 * das Verzeichnis
 * D:\SB_Client\GBS\Global\AND-DRAFT.dat
 * :18 \"Dies ist ein Kommentar\"
 * TEST=D:\SB_Client\GBS\Global
 * result_destination_dir=D
 * LogDev=S:\bib\CATV5\%CatVer%\fmt\%os%\E255_%catver%.dev
 * CABUMDelCatOnEnd=TRUE
 * CABUMNextEnvDir=D:\SB_Client\GBS\Global
 */
public class CL_CatiaEnvEvaluater {
    /** das CABUM-"Workingobjekt" */
    private CL_CatiaStart catiaStart;
 
    /** Ausgelesene Envliste befindet sich in catiaStart.getEnvVars() */
    public String readEnv(String envFile) {
        String envDir = "";
        try (BufferedReader br = new BufferedReader(new FileReader(envFile))) {
            String current;
            while ((current = br.readLine()) != null) {
                if (!current.trim().isEmpty()) {
                    // Only a "!" in the very first column marks a comment; with leading blanks the
                    // line is treated as a variable.
                    if (!current.startsWith("!")){
                        if (!current.startsWith("CABUMNextEnvDir") &&
                            !current.startsWith("V5NEXTENVDIR") &&
                            !current.startsWith("V5PROJECTS")) {
                            catiaStart.getEnvVars().addEnvVar(current);
                        } else {
                            if (current.startsWith("CABUMNextEnvDir") ||
                                current.startsWith("V5NEXTENVDIR") ||
                                current.startsWith("V5PROJECTS")) {
                                // Keeps the text after the first "=", and the last such line wins;
                                // a line with no "=" gives indexOf -1, so the whole line is kept.
                                envDir = current.substring(current.indexOf('=') + 1);
                            }
                        }
                    }
                    else {
                        catiaStart.getEnvVars().addComment(current);
                    }
                }
            }
        } catch (IOException e) {
            System.out.println("FEHLER:\t\t readEnv:" + envFile);
        } catch (Exception ex) {
            System.out.println("FEHLER:\t\t readEnv: '" + envFile + "' in Variable: " + ex.getMessage());
        }
       
        // Read errors are only printed, so the directory found so far, or "" if none, still goes
        // to findVariableInString with the variables collected up to the failure.
        return CL_Utilities_CatiaV5.findVariableInString(catiaStart.getEnvVars(), envDir);
    }

    public CL_CatiaStart getCatiaStart() {
        return catiaStart;
    }

    public void setCatiaStart(CL_CatiaStart catiaStart) {
        this.catiaStart = catiaStart;
    }
    
    
    
}
