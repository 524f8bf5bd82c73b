/*
 * Gathers static helpers for the desktop application: parsing XML configuration with XInclude,
 * choosing and loading a language file, checking and importing the license, escaping text, and
 * saving small per-user settings such as window position and news visibility. Most shared state
 * lives in JVM system properties: cabum.home, cabum.work, cabum.config and cabum.lang supply the
 * paths, and license and language files are merged into the system properties so later calls read
 * their keys from there. getDefaultLanguage is meant to run before setLanguageProperties, and the
 * license dialogs take their texts from keys the language file provides. Two parses of cabum.xml
 * are cached lazily in static fields. Fatal license or file problems show a Swing dialog and then
 * end the JVM via System.exit.
 */
package net.mivovel.cabum.framework.control;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.mivovel.cabum.config.control.CL_Utilities_CabumConfig;
import net.mivovel.cabum.framework.model.CL_CabumLicense;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;
import net.mivovel.cabum.framework.ui.CL_Constants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 *
 * Klasse für teilweise in cabum verwendete Konstanten, Hilfsmethoden und
 * Properties.
 *
 */
public class CL_Utilities_Cabum {

    /**
     * Public compile-time constant, so classes compiled against it carry the value inlined rather
     * than reading it at run time.
     */
    public static final String VERSION = "7.12";

    /**
     * Cached cabum.xml document, filled on the first call of getxCabumCfg; showNewsXML reads this
     * field directly, so that getter must have run before the news setting can come from the XML.
     */
    private static Document xCabumCfg;
    /**
     * A second, separately cached parse of the same cabum.xml path, filled by getCabumXml; it is a
     * different Document instance from xCabumCfg, so changes made to one are not seen in the
     * other.
     */
    private static Document CabumXml;

    /**
     * @param XMLF String, der den Namen der XML-Datei enthält
     * @return XML-Document-Object
     */
    public static Document getDocument(String XMLF) {
        // Returns null for a missing file (other than cabum.xml) or for any parse failure, so
        // callers must check the result; only a missing cabum.xml with no fallback copy ends the
        // program.
        try {
            System.out.println("INFO:\t\tParsen von Datei " + XMLF);
            File file = new File(XMLF);
            if (!file.exists()) {
                System.out.println("WARNUNG:\tDatei existiert nicht!");
                // Fallback
                if (XMLF.contains("cabum.xml")) {
                    // The fallback applies to any path containing "cabum.xml" and swaps it for
                    // cabum.home/Config/cabum.xml; if that is missing too, the user gets a dialog
                    // and the JVM exits with status 21.
                    System.out.println("INFO:\t\tParsen von Datei - Fallback " + System.getProperty("cabum.home") + "/Config/cabum.xml");
                    file = new File(System.getProperty("cabum.home") + "/Config/cabum.xml");
                    if (!file.exists()) {
                        JOptionPane.showConfirmDialog(null, "Cabum.xml nicht gefunden! " + "Beende...", null, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                        // In a headless JVM the dialog throws HeadlessException before this exit
                        // is reached, and the catch below turns that into a null return instead.
                        System.exit(21);
                    }
                }
                // Only a missing file whose name does not contain cabum.xml can get here, and it
                // yields null without a dialog.
                if (!file.exists()) {
                    return null;
                }
            }
            // Create a factory object for creating Document
            // objects that contain XML content
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Aktiviere XInclude
            factory.setNamespaceAware(true);
            // XInclude processing needs a namespace-aware parser, so included fragments are merged
            // into the returned document only with both settings.
            factory.setXIncludeAware(true);
            // Create the document builder	
            DocumentBuilder builder = factory.newDocumentBuilder();
            System.out.println("INFO:\t\tKonfiguration stammt aus: " + file.getAbsolutePath());
            // Parse the file
            return builder.parse(file);
        } catch (HeadlessException | ParserConfigurationException | SAXException | IOException e) {
            // Parser-configuration, SAX and I/O errors are only logged, and the stack trace goes
            // to standard output, not standard error.
            System.out.println("FEHLER:\t\tParsen der XML-Datei " + XMLF
                    + " ist fehlgeschlagen!");
            e.printStackTrace(System.out);
            return null;
        }
    }

    /**
     * @return Name der gewählten Sprache
     */
    public static String getDefaultLanguage() {
        // default ist weiterhin die vorgegebene Sprache
        String lang = System.getProperty("cabum.lang");
        // Lookup order: the cabum.lang property, then the first line of cabum.work/lang.txt if
        // that file exists, then a check that a matching language file exists, with fallbacks
        // below; the final choice is written back to cabum.lang.
        System.out.println("INFO:\t\tvorgegebene Sprache: " + lang);

        // prüfen, ob benutzerspezifische Sprache konfiguriert ist
        File file = new File(System.getProperty("cabum.work") + "/lang.txt");
        if (file.exists()) {
            System.out.println("INFO:\t\tBenutzerspezifische Sprache wird gelesen");
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                // benutzerspezifische Sprache einlesen; eine leere Datei lässt die vorgegebene
                lang = br.readLine();
                // readLine returns null only for an empty file, in which case the preset language
                // is kept; a read error leaves lang at the preset value as well.
                if (lang == null) {
                    lang = System.getProperty("cabum.lang");
                }
                System.out.println("INFO:\t\tSprache ist jetzt: " + lang);
            } catch (IOException e) {
                System.out.println("FEHLER:\t\t Beim Lesen der Userspezifischen Sprache ist ein Fehler aufgetreten:");
                e.printStackTrace(System.out);
            }
        }

        // Sprachdatei ermitteln
        File langFile = new File(System.getProperty("cabum.home") + "/Msg/" + lang.toLowerCase() + ".properties");
        // The chosen name is lower-cased for the lookup, e.g. "DE" looks for Msg/de.properties,
        // while the first fallback below uses the cabum.lang value unchanged.
        if (!langFile.exists()) {
            System.out.println("WARNUNG:\tSprachdatei nicht gefunden! Benutze vorgebgebene!");
            langFile = new File(System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
            lang = System.getProperty("cabum.lang");
            if (!langFile.exists()) {
                System.out.println("WARNUNG:\tvorgegebene Sprachdatei nicht gefunden! Suche nach Sprachdateien!");
                langFile = new File(System.getProperty("cabum.home") + "/Msg/");
                // Last resort: any .properties file in Msg; listFiles returns entries in no
                // defined order, so which file is picked when several exist depends on the
                // platform.
                File[] langList = langFile.listFiles(new CL_FilenameFilter_CabumExtension(".properties"));
                if (langList.length > 0) {
                    langFile = langList[0];
                    // The language name is the file name up to its first dot, e.g. "en.properties"
                    // gives "en".
                    lang = langFile.getName().substring(0, langFile.getName().indexOf('.'));
                    System.out.println("INFO:\t\tSprachdatei gefunden! Default-Sprache ist " + lang);
                } else {
                    System.out.println("FEHLER:\t\tKonnte keine Sprachdatei finden! Cabum wird beendet!");
                    JOptionPane.showMessageDialog(null, "Error", "No language file available! CABUM will exit!", JOptionPane.ERROR_MESSAGE);
                    // Exits with status 0 after the dialog when no language file exists at all.
                    System.exit(0);
                }
            }
        }
        // Writing the result back makes setLanguageProperties, which builds its path from
        // cabum.lang, load exactly the file chosen here.
        System.setProperty("cabum.lang", lang);

        return lang;
    }

    /**
     * Diese Methode ersetzt alle Zeichen, die XML-Syntax-Zeichen sind durch
     * deren XML-Darstellung.
     *
     * @param text
     * @return in XML-kompatible Form konvertierter String
     */
    public static String stringToXML(String text) {
        // Maskiere "&"
        text = text.replace("&", "&amp;");
        // Maskiere "<"
        text = text.replace("<", "&lt;");
        // Maskiere ">"
        text = text.replace(">", "&gt;");
        // Maskiere "'"
        text = text.replace("'", "&apos;");
        // Maskiere '"'
        text = text.replace("\"", "&quot;");

        // The order of the replacements matters: & is replaced first so the entities added by the
        // later steps are not escaped again, e.g. "<" becomes "&lt;" rather than "&amp;lt;".
        return text;
    }

    /**
     * Builds a license object for display from the same file checkLicense verifies, without
     * checking the hash or the checksums; on a parse or I/O error the catch returns the object
     * filled only as far as reading got.
     */
    public static CL_CabumLicense getCABUMStarterLicense() {
        CL_CabumLicense lic = new CL_CabumLicense();

        try {
            // A license in cabum.config takes precedence over the copy under cabum.home/Config.
            File file = new File(System.getProperty("cabum.config") + "/cabum.key.lic");

            if (!file.exists()) {
                file = new File(System.getProperty("cabum.home") + "/Config/cabum.key.lic");
            }

            // neue Lizenzdatei lesen
            if (readAndSetProperties(file)) {
                // neue Lizenz
                System.out.println(System.getProperty("cabumCompanyName"));
                // readAndSetProperties has copied the file's keys into the system properties, so
                // the company name and expiry date are read from there.
                lic.setCompany(System.getProperty("cabumCompanyName"));

                // hier kommt das Datum der Prüfung
                String expDate = System.getProperty("cabumExpirationDate");
                // The expiry date is day, month and year separated by dots: the text before the
                // first dot is the day, between the first and second dot the month, after the last
                // dot the year.
                int expDay = Integer.parseInt(expDate.substring(0, expDate.indexOf('.')));
                int expMonth = Integer.parseInt(expDate.substring(expDate.indexOf('.') + 1, expDate.indexOf('.', expDate.indexOf('.') + 1)));
                int expYear = Integer.parseInt(expDate.substring(expDate.lastIndexOf('.') + 1));

                // Enddatum in Kalender einsetzen
                Calendar cal = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one; hour, minute and second
                // keep the current time of day because only the date fields are set.
                cal.set(expYear, expMonth - 1, expDay);
                Date endDate = cal.getTime();
                lic.setDate(endDate);
                
                lic.setProduct("CABUMStarter");
            } else {
                // binäre Lizenzdatei lesen
                try (FileInputStream fis = new FileInputStream(file)) {
                    // Binary layout, read in order: int checksum, long start time in epoch
                    // milliseconds, an int, the company name in modified UTF-8, long end time in
                    // milliseconds, int checksum; fields not needed here are read only to advance
                    // the stream.
                    DataInputStream dis = new DataInputStream(fis);

                    // Prüfsumme 1
                    dis.readInt();

                    // Startdatum
                    dis.readLong();

                    // Name
                    dis.readInt();
                    lic.setCompany(dis.readUTF());

                    // Enddatum
                    Date enddate = new Date();
                    enddate.setTime(dis.readLong());
                    lic.setDate(enddate);

                    // Prüfsumme 2
                    dis.readInt();
                }
                lic.setProduct("CABUMStarter");
            }
        } catch (NumberFormatException | IOException e) {
            e.printStackTrace(System.out);
        }

        return lic;
    }

    /**
     * @return Lizenzhinweis
     */
    public static String checkLicense() {
        // Returns HTML with the licensee name for display; an invalid, expired or unreadable
        // license shows a dialog and exits, so a normal return means the license passed.
        System.out.println("INFO:\t\tÜberprüfe Lizenz");

        String msg;
        try {
            // Same lookup order as getCABUMStarterLicense: cabum.config first, then
            // cabum.home/Config.
            File file = new File(System.getProperty("cabum.config") + "/cabum.key.lic");

            if (!file.exists()) {
                file = new File(System.getProperty("cabum.home") + "/Config/cabum.key.lic");
            }

            // neue Lizenzdatei lesen
            if (readAndSetProperties(file)) {
                // neue Lizenz
                if (CL_Utilities_Cabum.validateHash(System.getProperty("cabumLicense"))) {
                    // hier kommt das Datum der Prüfung
                    String expDate = System.getProperty("cabumExpirationDate");
                    // The date is split at its dots into day, month and year exactly as in
                    // getCABUMStarterLicense; this path runs only when validateHash accepted the
                    // cabumLicense property.
                    int expDay = Integer.parseInt(expDate.substring(0, expDate.indexOf('.')));
                    int expMonth = Integer.parseInt(expDate.substring(expDate.indexOf('.') + 1, expDate.indexOf('.', expDate.indexOf('.') + 1)));
                    int expYear = Integer.parseInt(expDate.substring(expDate.lastIndexOf('.') + 1));

                    // Enddatum in Kalender einsetzen
                    Calendar cal = Calendar.getInstance();
                    cal.set(expYear, expMonth - 1, expDay);
                    // end keeps the current time of day, because only year, month and day were set
                    // on a fresh Calendar.
                    long end = cal.getTimeInMillis();

                    // heute in Kalender einsetzen
                    long begin = Calendar.getInstance().getTimeInMillis();

                    // 1000*60*60*24 is 86,400,000 ms per day and fits in an int; the long division
                    // truncates toward zero, so 36 hours left gives 1 day and 12 hours past expiry
                    // gives 0, which still counts as valid.
                    long resttage = (end - begin) / (1000 * 60 * 60 * 24);

                    // Warnung ans Anwendersystem
                    if (resttage < 0) {
                        System.out.println("WARNUNG:\tLizenz abgelaufen! Cabum wird beendet!");
                        JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic1"), System.getProperty("cabum.main.dialog.lic1.title"), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    } else if (resttage < 30) {
                        // With 0 to 29 days left the program goes on after a warning dialog that
                        // appends the day count to the lic2 text.
                        System.out.println("WARNUNG:\tLizenz läuft in " + resttage + " Tage(n) ab!");
                        JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic2") + resttage, System.getProperty("cabum.main.dialog.lic2.title"), JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    System.out.println("FEHLER:\t\tLizenz ungültig! Cabum wird beendet!");
                    JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }

                // A properties-format license shows only the company name, after a line break.
                msg = "<html><font size=\"2\"><p align=\"center\"><br>" + System.getProperty("cabumCompanyName") + "</p></font></html>";
            } else {
                // binäre Lizenzdatei lesen
                // gelesene Prüfsummen
                int qs1r, qs2r;

                // für heute, Start- und Enddatum der Gültigkeit
                Calendar aktcalendar, startcalendar, endcalendar;
                String textS;

                try (FileInputStream fis = new FileInputStream(file)) {
                    DataInputStream dis = new DataInputStream(fis);

                    // Prüfsumme 1
                    qs1r = dis.readInt();
                    // aktcalendar captures the current time here, so the remaining days below are
                    // measured from when the file was read.
                    aktcalendar = Calendar.getInstance();
                    startcalendar = Calendar.getInstance();
                    endcalendar = Calendar.getInstance();

                    // Startdatum
                    Date startdate = new Date();
                    startdate.setTime(dis.readLong());
                    startcalendar.setTime(startdate);

                    // Qualitätssicherung
                    dis.readInt();

                    // Name
                    textS = dis.readUTF();

                    // Enddatum
                    Date enddate = new Date();
                    enddate.setTime(dis.readLong());
                    endcalendar.setTime(enddate);

                    // Prüfsumme 2
                    qs2r = dis.readInt();
                }

                // Schlüssel-String aus Startdatum, Name und Enddatum bilden
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");

                // Das Startdatum
                StringBuilder sb1 = new StringBuilder(formatter.format(startcalendar.getTime()));
                // Der String1
                sb1.append(textS);
                // Das Enddatum
                sb1.append(formatter.format(endcalendar.getTime()));

                // Prüfsumme 1 vorwärts über alle Zeichen
                int qs1 = 100000;
                int i;
                // The key string is the start date as yyyy.MM.dd, then the name, then the end date
                // in the same format. The forward checksum starts at 100000 and subtracts a char's
                // code when the running sum is odd, adds it when even: for "AB", 100000 is even so
                // +65 gives 100065, which is odd so -66 gives 99999. For a negative odd sum the
                // remainder is -1, not 1, so it is treated as even.
                for (i = 0; i < sb1.length(); i++) {
                    qs1 += -1 * (((qs1 % 2) == 1) ? 1 : -1) * (int) sb1.charAt(i);
                }

                // Prüfsumme 2 rückwärts über alle Zeichen
                int qs2 = 100000;
                // The backward checksum walks the same string from its last char with the opposite
                // signs, an odd sum adding and an even sum subtracting: for "AB", 100000 even
                // minus 66 gives 99934, still even, minus 65 gives 99869.
                for (i = (sb1.length() - 1); i >= 0; i--) {
                    qs2 += -1 * (((qs2 % 2) == 1) ? (-1) : 1) * (int) sb1.charAt(i);
                }

                // Wenn Die Prüfungen erfolgreich waren
                if (qs1 == qs1r & qs2 == qs2r) {
                    // Both computed checksums must equal the values stored in the file; the
                    // non-short-circuit & evaluates both comparisons.
                    System.out.println("INFO:\t\tLizenz gültig");

                    // bei < 30 Tagen wird eine Warnung angezeigt.
                    long tageBisLizenzAblaufEndeAlterTag = (endcalendar.getTime().getTime() - aktcalendar.getTime().getTime()) / (1000 * 60 * 60 * 24) + 1;
                    // Unlike the properties path, one is added after the truncating division, so
                    // up to a day past the end still passes: -0.5 days gives 0+1 = 1, -1.5 days
                    // gives -1+1 = 0, and only from two whole days past the end is the result
                    // below zero.
                    if (tageBisLizenzAblaufEndeAlterTag < 0) {
                        //Cabum wird beendet!
                        System.out.println("WARNUNG:\tLizenz abgelaufen! Cabum wird beendet!");
                        JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic1"), System.getProperty("cabum.main.dialog.lic1.title"), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    } else if (tageBisLizenzAblaufEndeAlterTag < 30) {
                        // Warnung ans Anwendersystem
                        System.out.println("WARNUNG:\tLizenz läuft in " + tageBisLizenzAblaufEndeAlterTag + " Tage(n) ab!");
                        JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic2") + tageBisLizenzAblaufEndeAlterTag, System.getProperty("cabum.main.dialog.lic2.title"), JOptionPane.WARNING_MESSAGE);
                    }

                    // Windows (os.name starting with "w") gets font size 2, other systems size 1.
                    // The name is split after its first dot, which stays on the first line, e.g.
                    // "Aa. Bb" gives "Aa." and " Bb"; without a dot indexOf is -1, so the first
                    // part is empty and the whole name sits on the second line.
                    if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
                        msg = "<html><font size=\"2\"><p align=\"center\">"
                                + textS.substring(0, textS.indexOf('.') + 1) + "<br>"
                                + textS.substring(textS.indexOf('.') + 1) + "</p></font></html>";
                    } else {
                        msg = "<html><font size=\"1\"><p align=\"center\">"
                                + textS.substring(0, textS.indexOf('.') + 1) + "<br>"
                                + textS.substring(textS.indexOf('.') + 1) + "</p></font></html>";
                    }
                } else {
                    // Licence invalid! Exit!
                    // Warnung ans Anwendersystem
                    System.out.println("FEHLER:\t\tLizenz ungültig! Cabum wird beendet!");
                    JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                    msg = null;
                }
            }
        } catch (NumberFormatException | HeadlessException | IOException e2) {
            //Cabum wird beendet!
            JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
            // A missing binary license file (FileNotFoundException is an IOException) or a
            // non-numeric date part also lands here, showing the invalid-license dialog and
            // exiting.
            System.out.println("FEHLER:\t\tLesen der Lizenz-Datei fehlgeschlagen:");
            e2.printStackTrace(System.out);
            System.exit(0);
            msg = null;
        }
        return msg;
    }

    /**
     * Ersetzt Sonderzeichen im Firmennamen durch "_".
     *
     * @param cabumCompanyName Firmenname
     * @return Firmenname mit ersetzten Sonderzeichen
     */
    public static String replaceSpecialCharactersInCompanyName(String cabumCompanyName) {
        // The result is the company-name input of validateHash, so the set of replaced characters
        // is part of what the license hash is computed over.
        String ret = cabumCompanyName;
        ret = ret.replaceAll(" ", "_");
        // replaceAll takes a regular expression, so +, backslash and ? are escaped to match
        // themselves; the plain replace used for É matches literally and has the same effect.
        ret = ret.replaceAll("\\+", "_");
        ret = ret.replaceAll("&", "_");
        ret = ret.replaceAll("/", "_");
        ret = ret.replaceAll("\\\\", "_");
        ret = ret.replaceAll("Ä", "_");
        ret = ret.replaceAll("ä", "_");
        ret = ret.replaceAll("Ü", "_");
        ret = ret.replaceAll("ü", "_");
        ret = ret.replaceAll("Ö", "_");
        ret = ret.replaceAll("ö", "_");
        ret = ret.replaceAll("é", "_");
        ret = ret.replaceAll("è", "_");
        ret = ret.replaceAll("ê", "_");
        ret = ret.replaceAll("à", "_");
        ret = ret.replaceAll("â", "_");
        ret = ret.replaceAll("á", "_");
        ret = ret.replaceAll("Á", "_");
        ret = ret.replace("É", "_");
        ret = ret.replaceAll("î", "_");
        ret = ret.replaceAll("ô", "_");
        ret = ret.replaceAll("ç", "_");
        ret = ret.replaceAll("Ç", "_");
        ret = ret.replaceAll("ñ", "_");
        ret = ret.replaceAll("Ñ", "_");
        ret = ret.replaceAll("ß", "_");
        ret = ret.replaceAll("€", "_");
        ret = ret.replaceAll("\\?", "_");
        ret = ret.replaceAll("|", "_");

        return ret;
    }

    /**
     * Bildet den SHA-Hash eines Strings als Hex-String.
     *
     * @param strP Eingabe
     * @return Hash als Hex-String
     * @throws Exception
     */
    public static String generateHashKey(String strP) throws Exception {
        // "SHA" is the JDK algorithm name for SHA-1, a 20-byte digest. Each byte is appended as
        // hex without zero padding, so 0x0A gives "a" and 0xFF gives "ff", and the result has
        // between 20 and 40 characters; getBytes uses the platform default charset.
        StringBuilder sb = new StringBuilder(100);
        int i = 0;
        MessageDigest digest = java.security.MessageDigest.getInstance("SHA");
        byte[] hash = digest.digest(strP.getBytes());
        while (i < hash.length) {
            sb.append(Integer.toHexString(hash[i++] & 0xFF));
        }
        String retValue = sb.toString();
        return retValue;
    }

    /**
     * Liest eine Properties-Datei und übernimmt sie in die System-Properties.
     *
     * @param config Properties-Datei
     * @return true, wenn es eine Lizenzdatei im Properties-Format ist
     * @throws FileNotFoundException
     */
    public static boolean readAndSetProperties(File config) throws FileNotFoundException {
        // Returns true when the file loaded and cabumMainVersion is then set, i.e. a
        // properties-format license. It also returns true when the file is missing or unreadable,
        // since isNew starts true and that branch only logs, so callers then take their properties
        // path.
        boolean isNew = true;
        if (config.exists() && config.canRead()) {
            // The new Properties uses the current system properties as defaults, so every earlier
            // key stays visible after setProperties; the cabumMainVersion check therefore also
            // sees a value left by an earlier load, not only one from this file.
            Properties props = new Properties(System.getProperties());
            FileInputStream in = new FileInputStream(config);
            try {
                props.load(in);
                // set the default system properties to those in the properties file.
                System.setProperties(props);
                in.close();
            } catch (IOException e) {
                // A load failure returns false, which sends callers to their binary-format reader.
                isNew = false;
            }
            if (isNew) {
                if (System.getProperty("cabumMainVersion") == null) {
                    // keine Lizenzdatei im Properties-Format
                    isNew = false;
                }
            }
        } else {
            System.out.println("Konfiguration nicht vorhanden oder nicht lesbar: " + config.toString());
        }
        return isNew;
    }

    /**
     * Hash verifizieren Es soll sichergestellt sein, dass eine im
     * Lizenz-Properties File abgelegte LizenzDatei erkannt wird. Gleichzeitig
     * soll vermieden werden, dass die File ohne Prüfung trotzdem akzeptiert
     * wird oder das man ein File einfachhand-editiert.
     *
     * @param Hash2
     * @return true wenn die Lizenz akzeptiert wird -false wenn die Lizenz nicht
     * akzeptiert wird.
     */
    public static boolean validateHash(String Hash2) {
        boolean retVal = false;

        try {
            // The expected value is SHA(SHA(name) + SHA(expiry date)) as hex strings, with the
            // name normalized first, and it is compared case-sensitively with cabumLicense. A
            // missing company name or expiry date makes the helpers throw NullPointerException,
            // which the catch turns into false.
            String CompanyName = replaceSpecialCharactersInCompanyName(System.getProperty("cabumCompanyName"));
            String ExpirationDate = System.getProperty("cabumExpirationDate");
            String Hash11 = generateHashKey(CompanyName);
            String Hash12 = generateHashKey(ExpirationDate);
            String Hash13 = Hash11 + Hash12;
            String Hash1 = generateHashKey(Hash13);
            if (Hash1.equals(Hash2)) {
                retVal = true;
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            System.out.println("Überprüfung der Lizenz fehlgeschlagen!!!!!!");
            retVal = false;
        }
        return retVal;
    }

    /**
     * Lizenz für CABUMStarter einlesen
     *
     * @param sFile
     */
    public static void importStarterLicense(String sFile) {
        // Lizenzdatei einlesen
        BufferedReader br_lic;
        String sLine1 = "";
        try {
            // The file is decoded as Windows-1252, and only its first line is read; it must equal
            // CL_Constants.CABUMLIC_LINE1, ignoring case, for the file to be accepted.
            br_lic = new BufferedReader(new InputStreamReader(new FileInputStream(sFile), "Cp1252"));
            sLine1 = br_lic.readLine();
        } catch (FileNotFoundException ex) {
            System.out.println("FEHLER:\t\tLesen der .lic Datei fehlgeschlagen");
        } catch (IOException ex) {
            System.out.println("FEHLER:\t\tLesen der .lic Datei fehlgeschlagen");
        }

        // Lizenzdatei ist gültig
        if (sLine1 != null && sLine1.equalsIgnoreCase(CL_Constants.CABUMLIC_LINE1)) {
            String cabumConfig;
            String optionSelected;

            // Menüs initialisieren
            String[] options = new String[3];
            options[0] = System.getProperty("cabum.main.dialog.licImport.option0");
            options[1] = System.getProperty("cabum.main.dialog.licImport.option1");
            options[2] = System.getProperty("cabum.main.dialog.licImport.option2");

            // Returns the chosen option string, or null when the dialog is closed, in which case
            // nothing is imported and no message appears.
            optionSelected = (String) JOptionPane.showInputDialog(null, System.getProperty("cabum.main.dialog.licImport.action"), System.getProperty("cabum.main.dialog.licImport.title"), JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

            if (optionSelected != null) {
                // Every choice resolves to the cabum.config directory; the options differ only in
                // the replication step below.
                if (optionSelected.equals(options[0])) {
                    cabumConfig = System.getProperty("cabum.config");
                } else if (optionSelected.equals(options[1])) {
                    cabumConfig = System.getProperty("cabum.config");
                } else {
                    cabumConfig = System.getProperty("cabum.config");
                }

                // The target is cabum.config/cabum.key.lic, the first place checkLicense and
                // getCABUMStarterLicense look; copyFile overwrites an existing file there.
                File licFile = new File(cabumConfig + System.getProperty("file.separator") + "cabum.key.lic");
                System.out.println("INFO:\t\tVersuche Lizenzdatei zu schreiben: " + licFile);
                if (licFile.canWrite()) {
                    if (!CL_Utilities_Cabum.copyFile(new File(sFile), licFile)) {
                        JOptionPane.showMessageDialog(null, licFile.toString() + " " + System.getProperty("cabum.main.dialog.licImport.error"), "CABUM", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, licFile.toString() + " " + System.getProperty("cabum.main.dialog.licImport.error"), "CABUM", JOptionPane.ERROR_MESSAGE);
                }

                // Neue Lizenz direkt nutzen
                if (optionSelected.equals(options[0])) {
                    // Only the first option forces replication, so the new license is used right
                    // away; the others just leave the copied file in place.
                    CL_Utilities_CabumConfig.forceReplication();
                }
            }
        } else {
            JOptionPane.showMessageDialog(null, sFile + " " + System.getProperty("cabum.main.dialog.lic3.title"), "CABUM", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sprachdatei laden
     */
    public static void setLanguageProperties() {
        // Reads cabum.lang as left by getDefaultLanguage and merges the language file over the
        // current system properties; a missing file is only logged, and dialog texts read later
        // via System.getProperty are then null.
        System.out.println("INFO:\t\tVerwende Sprachfile " + System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
        File file = new File(System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
        try (FileInputStream in = new FileInputStream(file)) {
            Properties props = new Properties(System.getProperties());
            // Sprachdatei einlesen
            props.load(in);
            // set the default system properties to those in the properties file.
            System.setProperties(props);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * speichert die Position des CABUM Fensters
     *
     * @param x
     * @param y
     */
    public static void saveLocation(int x, int y) {
        // Writes x and y on two lines to cabum.work/pos.cabum, replacing any earlier content;
        // getLocation reads the same two-line format.
        System.out.println("INFO:\t\tSpeichere CABUM-Location");
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "/pos.cabum"))) {
            bw.write(Integer.toString(x));
            bw.newLine();
            bw.write(Integer.toString(y));
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tSpeichern der CABUM-Location fehlgeschlagen:");
            e.printStackTrace(System.out);
        }
    }

    /**
     * lies die Position des CABUM Fensters
     *
     * @return int[int x und int y]
     */
    public static int[] getLocation() {
        // Returns {-1, -1} when the file is missing or either line cannot be parsed; a missing
        // second line makes parseInt receive null and throw NumberFormatException, so even a valid
        // x is reset to -1.
        int[] pos = new int[2];
        try {
            System.out.println("INFO:\t\tLese CABUM-Location");
            String strPosCabum = System.getProperty("cabum.work") + "/pos.cabum";
            File f = new File(strPosCabum);

            if (f.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(strPosCabum))) {
                    pos[0] = Integer.parseInt(br.readLine());
                    pos[1] = Integer.parseInt(br.readLine());
                };
            } else {
                pos[0] = -1;
                pos[1] = -1;
            }
        } catch (IOException | NumberFormatException e) {
            System.out.println("FEHLER:\t\tLesen der CABUM-Location fehlgeschlagen:");
            e.printStackTrace(System.out);
            pos[0] = -1;
            pos[1] = -1;
        }
        return pos;
    }

    /**
     * Speichern Ja/Nein News anzeigen
     *
     * @param show
     */
    public static void saveNewsState(boolean show) {
        // Stores "true" or "false" in cabum.work/news.cabum, which getNewsState prefers over the
        // XML setting.
        System.out.println("INFO:\t\tSpeichere News-Einstellungen");
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "/news.cabum"))) {
            bw.write(String.valueOf(show));
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tSpeichern der News-Einstellung fehlgeschlagen:");
            e.printStackTrace(System.out);
        }
    }

    /**
     * News anzeigen?
     *
     * @return boolean
     */
    public static boolean getNewsState() {
        // An existing file wins: Boolean.parseBoolean is true only for "true" ignoring case, so an
        // empty file or any other text gives false; without the file, or on a read error, the XML
        // setting decides.
        boolean ret = true;
        try {
            System.out.println("INFO:\t\tLese News-Einstellungen");
            File f = new File(System.getProperty("cabum.work") + "/news.cabum");
            if (f.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(f))) {
                    ret = Boolean.parseBoolean(br.readLine());
                }
            } else {
                ret = showNewsXML();
            }
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tLesen der News-Einstellung fehlgeschlagen:");
            ret = showNewsXML();
            e.printStackTrace(System.out);
        }
        return ret;
    }

    /**
     * Uses the last news element of the cached cabum.xml and returns true only for a show
     * attribute above zero. With no news element, item(-1) returns null and getAttribute on it
     * throws NullPointerException, which the catch turns into show = 0.
     */
    private static boolean showNewsXML() {
        boolean ret = false;
        int show;
        try {
            Element el = (Element) xCabumCfg.getElementsByTagName("news").item(xCabumCfg.getElementsByTagName("news").getLength() - 1);
            show = Integer.parseInt(el.getAttribute("show"));
        } catch (IndexOutOfBoundsException | NullPointerException ex) {
            // kein News-Element in cabum-xml-datei ==> ausblenden
            System.out.println("INFO:\t\tKein News- Element in " + xCabumCfg.getDocumentURI() + " gefunden, blende News aus");
            show = 0;
        }
        if (show > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Datei kopieren
     *
     * @param source
     * @param destination
     * @return boolean
     */
    public static boolean copyFile(File source, File destination) {

        byte b[];
        int c;

        // Opening the output stream creates the destination or truncates an existing one before
        // any byte is copied; data moves in 1024-byte chunks.
        try (FileInputStream input = new FileInputStream(source);
                FileOutputStream output = new FileOutputStream(destination)) {
            b = new byte[1024];
            while ((c = input.read(b)) != -1) {
                // A short read copies only the c bytes actually read into a new array, so no
                // leftover bytes from the previous chunk are written; a 1500-byte file is written
                // as 1024 + 476 bytes.
                if (c < 1024) {
                    byte[] helpValue = new byte[c];
                    System.arraycopy(b, 0, helpValue, 0, c);
                    output.write(helpValue);
                } else {
                    output.write(b);
                }
            }
            output.close();
        } catch (IOException e) {
            System.out.println("FEHLER:\t\tKopieren fehlgeschlagen:");
            e.printStackTrace(System.out);
            // Any I/O error, including a missing source, gives false; a partly written destination
            // stays in place.
            return false;
        }
        return true;
    }

    /**
     * Verzeichnis kopieren
     *
     * @param dir
     * @param destination
     */
    public static void copyDirectory(File dir, File destination) {
        // Copies one level: it creates destination/<name of dir> and copies each entry of dir into
        // it under the same name.
        System.out.println("INFO:\t\tErzeuge Verzeichnis: " + destination.getAbsolutePath() + System.getProperty("file.separator") + dir.getName());
        File subdir = new File(destination.getAbsolutePath() + System.getProperty("file.separator") + dir.getName());
        // Verzeichnis erzeugen, wenn es nicht existiert
        subdir.mkdirs();

        // Dateien im Verzeichnis ermitteln und in neues Verzeichnis kopieren
        File[] subfiles = dir.listFiles();
        // Each entry goes through copyFile, whose boolean result is not used here, so a failed
        // entry is only logged.
        for (int j = 0; j < subfiles.length; j++) {
            CL_Utilities_Cabum.copyFile(subfiles[j], new File(subdir.getAbsolutePath() + System.getProperty("file.separator") + subfiles[j].getName()));
        }
    }

    /**
     * Liefert den kanonischen Pfad unter Berücksichtigung von Symlinks zurück.
     * Kann dieser nicht ermittelt werden, wird der unveränderte Pfad
     * zurückgeliefert.
     *
     * @param orgFilePath
     * @return String
     */
    public static String getRealFilePath(String orgFilePath) {
        String realFilePath;
        try {
            File file = new File(orgFilePath);
            // getCanonicalPath resolves symbolic links and "." or ".." segments; when it throws,
            // the input string is returned as given.
            realFilePath = file.getCanonicalPath();
        } catch (IOException e) {
            // kanonischer Pfad nicht ermittelbar
            realFilePath = orgFilePath;
        }
        return realFilePath;
    }

    /**
     * @return the xCabumCfg
     */
    public static Document getxCabumCfg() {
        // Parsed on first use; a null result from a missing or broken file is not cached, so the
        // next call tries to parse again.
        if (xCabumCfg == null) {
            xCabumCfg = CL_Utilities_Cabum.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        }
        return xCabumCfg;
    }

    /**
     * @return the CabumXml
     */
    public static Document getCabumXml() {
        // Same lazy pattern and same path as getxCabumCfg, but it holds its own Document instance.
        if (CabumXml == null) {
            CabumXml = CL_Utilities_Cabum.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
        }
        return CabumXml;
    }
}
