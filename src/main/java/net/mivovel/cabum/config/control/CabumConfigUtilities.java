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

/**
 * Class with different Utilities, implemented as static helper methods.
 *
 */
public class CabumConfigUtilities {

    /**
     * Creates the MD5 hash of the given string as a 32 digit hex string.
     */
    public static String createPassword(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes(Charset.forName("UTF-8")));
            String MD5Sum = String.format(Locale.ROOT, "%032x", new BigInteger(1, md.digest()));
            return MD5Sum;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace(System.out);
        }
        return null;
    }
    
    /**
     * Creates GridBagConstraints for the given cell with insets of 5 on all sides.
     * @param x 
     * @param y
     * @param width
     * @param height
     * @return GridBagConstraints
     */
    public static GridBagConstraints makegbc(int x, int y, int width, int height) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = x;
            gbc.gridy = y;
            gbc.gridwidth = width;
            gbc.gridheight = height;
            gbc.insets = new Insets(5, 5, 5, 5);
            return gbc;
    }
    
    /**
     * Appends a timestamp line to update.txt to force a replication
     * of the configuration changes.
     */

    public static void forceReplication() {
        try {
            File update = new File(new File(System.getProperty("cabum.config"))
                    .getParentFile().getParentFile() + System.getProperty("file.separator") + "update.txt");
            if (!update.exists() || !update.canWrite()) {
                throw new RuntimeException();
            }
            System.out.println("Ändere update.txt: " + update.toString());
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(update.toString(), true))) {
                bw.newLine();
                bw.write(sdf.format(cal.getTime()) + " # CABUM Starter");
            }
        } catch (IOException | RuntimeException exe) {
            JOptionPane.showMessageDialog(null, System
                    .getProperty("cabum.config.main.dialog.update.error"), System
                            .getProperty("cabum.config.main.dialog.update.error.title"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
