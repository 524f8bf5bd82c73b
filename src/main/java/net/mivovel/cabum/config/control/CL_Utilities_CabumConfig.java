/*
 * Static helpers for the configuration tool: hashing a text to a 32-digit lowercase hex MD5
 * string, building GridBagConstraints with a fixed 5-pixel margin on all sides, and appending a
 * timestamped line to update.txt. That file lies two directories above the file named by the
 * cabum.config system property. The helpers share no state, and any failure while writing
 * update.txt is shown in a dialog whose texts also come from system properties.
 */
package net.mivovel.cabum.config.control;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JOptionPane;

public class CL_Utilities_CabumConfig 
{
  public static String createPassword(String text)
  {
    
    try
    {
      final MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(text.getBytes(Charset.forName("UTF-8")));
      // %032x left-pads with zeros, so a digest with a small leading byte still gives 32 hex
      // digits; signum 1 keeps the BigInteger positive even when the first digest byte is 0x80 or
      // above.
      final String MD5Sum = String.format(Locale.ROOT,"%032x", new BigInteger(1, md.digest()));
      return MD5Sum;
    } 
    catch (NoSuchAlgorithmException e) 
    {
      e.printStackTrace(System.out);
    }
    
    // Reached only when MD5 is unavailable, so callers get null instead of a hash.
    return null;
    
  }
    
  public static GridBagConstraints makegbc(int x, int y, int width,int height) 
  {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.insets = new Insets(5, 5, 5, 5);
        return gbc;
  }
  
  /*
  ** Diese Methode schreibt in die Datei update.txt, um eine Neuinitialisierung
  ** der Replikationsumgebung anzuregen.
  */
  public static void forceReplication(){
    try{
        File update = new File(  
                new File(System.getProperty("cabum.config")).getParentFile().getParentFile()
                + System.getProperty("file.separator")+"update.txt");
        /* Prüfe ob Datei existiert und beschreibar ist. */
        if(update.exists() && update.canWrite()){
          System.out.println("Ändere update.txt: "+update.toString());
          Calendar cal = Calendar.getInstance();
          final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
          // Append mode keeps the earlier entries, and try-with-resources flushes and closes the
          // writer.
          try(BufferedWriter bw = new BufferedWriter(new FileWriter(update.toString(), true));) {
            bw.newLine();
            bw.write(sdf.format(cal.getTime())+" # CABUM Starter");
          }
        }else
          throw new RuntimeException();
    }catch(IOException|RuntimeException e){
        // Every failure ends here instead of reaching the caller, including a missing or read-only
        // file and an unset cabum.config property.
        JOptionPane.showMessageDialog(null,
          System.getProperty("cabum.config.main.dialog.update.error"),
          System.getProperty("cabum.config.main.dialog.update.error.title"),
          JOptionPane.ERROR_MESSAGE);
    }
  }

}
