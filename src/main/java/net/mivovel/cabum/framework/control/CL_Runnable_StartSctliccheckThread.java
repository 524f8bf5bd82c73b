/*
 * Runs the sctliccheck.pl Perl script from the bin folder under the cabum.home property, passing
 * the given CATIA install path.
 */
package net.mivovel.cabum.framework.control;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CL_Runnable_StartSctliccheckThread implements Runnable {
  private final String sCatInstPath;

  public CL_Runnable_StartSctliccheckThread(String sCatInstPath) {
    this.sCatInstPath = sCatInstPath;
  }

  @Override
  public void run() {
    try
    {
      String sctliccheck = "perl "+System.getProperty("cabum.home")+
          System.getProperty("file.separator")+"bin"+System.getProperty("file.separator")+
          "sctliccheck.pl -catinstallpath " + sCatInstPath;

      Process p = Runtime.getRuntime().exec(sctliccheck);
      // Blocks the thread running this Runnable until perl exits; the exit code is not read, and
      // failure to start or interruption is only logged.
      p.waitFor();
    } catch (IOException | InterruptedException ex) {
      Logger.getLogger(CL_Runnable_StartSctliccheckThread.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
}
