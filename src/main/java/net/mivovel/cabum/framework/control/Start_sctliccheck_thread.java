/*
 * Runs sctliccheck.pl with a CATIA install path as a Runnable, so the same command as
 * CL_Tools_Licenseview.start_sctliccheck can run, and be waited for, off the calling thread.
 */
package net.mivovel.cabum.framework.control;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Start_sctliccheck_thread implements Runnable{

    private final String sCatInstPath;

    public Start_sctliccheck_thread(String sCatInstPath){
        this.sCatInstPath = sCatInstPath;
    }

    @Override
    public void run() {
        try {
            // Als Argumentliste, damit ein Pfad mit Leerzeichen ein Argument bleibt
            String[] sctliccheck = {"perl",
                System.getProperty("cabum.home") + System.getProperty("file.separator") + "bin"
                + System.getProperty("file.separator") + "sctliccheck.pl",
                "-catinstallpath", sCatInstPath};
            Process p = Runtime.getRuntime().exec(sctliccheck);
            // waitFor keeps this runnable's thread busy until the script exits.
            p.waitFor();
        } catch (IOException | InterruptedException ex) {
            // A failure to start the script or an interruption is logged at SEVERE level and ends
            // run.
            Logger.getLogger(Start_sctliccheck_thread.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
