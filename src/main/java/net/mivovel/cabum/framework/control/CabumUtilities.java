/*
 * Static helpers for the starter parse XML configuration files, choose the UI language, and check
 * a license file that is either a properties text file or a legacy binary file, ending the JVM
 * when the check fails. Most shared state lives in the System properties: readAndSetProperties and
 * setLanguageProperties merge file entries into them, and later calls read those keys back for
 * license values and dialog texts. The language therefore has to be resolved and loaded before
 * checkLicense or importStarterLicense show dialogs, or their texts come back null. Small files
 * under cabum.work keep the window position and the news flag, and getxCabumCfg keeps the parsed
 * cabum.xml.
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
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.mivovel.cabum.config.control.CabumConfigUtilities;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;
import net.mivovel.cabum.framework.model.CabumLicense;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/** <b>Diese Klasse bietet alle benötigten Methoden für den Starter</b>
 * <ul>
 * <li>laden der Konfiguration aus <i>cabum.xml</i></li>
 * <li>prüfen der Lizenzdaten</li>
 * </ul>
 */
public class CabumUtilities {

	/* CABUM-VERSION */
	public static final String	VERSION	= "7.10d";
	
	/** Zwischengespeicherte Konfiguration aus cabum.xml */
	private static Document xCabumCfg;
	
	/**
	 * <b>Parsen der Cabum.xml</b>
	 * @param configfile
	 * @return
	 */
	public static Document getDocument(String configfile) {
		// Stays null and is returned as null when the file cannot be found or parsing fails, so
		// callers must handle a null Document.
		Document doc = null;
		try {
			// Konfigurationsdatei prüfen
			System.out.println("INFO:\t\tParsen von Datei " + configfile);
			File fileConfig = new File(configfile);
			if (!fileConfig.exists()) {
				System.out.println("WARNUNG:\tDatei existiert nicht!");
				// Only a path naming cabum.xml gets the fallback under cabum.home/Config; if that
				// is missing too, an error dialog appears and the JVM exits with status 21.
				if (configfile.contains("cabum.xml") ) {
					System.out.println("INFO:\t\tParsen von Datei - Fallback " + System.getProperty("cabum.home") + "/Config/cabum.xml");
					fileConfig = new File(System.getProperty("cabum.home") + "/Config/cabum.xml");
					if ( !fileConfig.exists() ) {
						JOptionPane.showConfirmDialog(null, "Cabum.xml nicht gefunden! Beende...", null, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
						System.exit(21);
					}
				}
				// Any other missing file ends here with null, because no fallback was tried for
				// it.
				if (!fileConfig.exists()) {
					return doc;
				}
			}
			// lesen der Datei cabum.xml
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// XInclude awareness means xi:include elements in the configuration are expanded while
			// parsing, so one file can pull in others.
			factory.setNamespaceAware(true);
			factory.setXIncludeAware(true);
			// externe Entities nicht auflösen
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			System.out.println("INFO:\t\tKonfiguration stammt aus: " + fileConfig.getAbsolutePath());
			doc =  builder.parse(fileConfig);			
		} catch (HeadlessException | ParserConfigurationException | SAXException | IOException  ex) {
			// HeadlessException is caught with the parse errors because the fallback dialog cannot
			// open without a display; every such failure is logged and null is returned.
			System.out.println("FEHLER:\t\tParsen der XML-Datei " + configfile + " ist fehlgeschlagen!");
			ex.printStackTrace(System.out);
		}
		return doc;
	}
	
	/**
	 * <p><b>Lesen der default-Sprache</b></p>
	 *
	 * Reihenfolge der Feststellung ist:
	 * <ol>
	 * <li>Systemproperty <i>cabum.lang</i></li>
	 * <li><i>lang.txt</i> im Workspace des Benutzers</li>
	 * <li><i>Sprachdatei</i> vorhanden? Wenn nicht, die vorgegebene und sonst die erste verfügbare nehmen</li>
	 * </ol>
	 *
	 * @return	default-Sprache
	 */
	public static String getDefaultLanguage() {
	    // Starts from the cabum.lang system property; lang.txt and the file checks below may
	    // replace it.
	    String lang = System.getProperty("cabum.lang");
	    System.out.println("INFO:\t\tvorgegebene Sprache: " + lang);
	    File file;
	    /* 
	     * Wenn existent, dann lang.txt in cabum.work lesen
	     */
		file = new File(System.getProperty("cabum.work") + "/lang.txt");
		// Only the first line of lang.txt counts; an empty file makes readLine return null, which
		// puts back the property value.
		if (file.exists()) {
			System.out.println("INFO:\t\tBenutzerspezifische Sprache wird gelesen");
		    // Datei oeffnen
		    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
		        // Sprache ermitteln; eine leere Datei lässt die vorgegebene
		        lang = br.readLine();
		        if (lang == null) {
		            lang = System.getProperty("cabum.lang");
		        }
				System.out.println("INFO:\t\tSprache ist jetzt: " + lang);
		    } catch (IOException e) {
				System.out.println("FEHLER:\t\t Beim Lesen der Userspezifischen Sprache ist ein Fehler aufgetreten:");
	            e.printStackTrace(System.out);
		    }
		}

		// Sprachdatei vorhanden?		
		File langFile = new File(System.getProperty("cabum.home") + "/Msg/" + lang.toLowerCase() + ".properties");
		if (!langFile.exists()) {
			System.out.println("WARNUNG:\tSprachdatei nicht gefunden! Benutze vorgebgebene!");			
			// This fallback uses the property exactly as stored, without lowercasing.
			langFile = new File(System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
			lang = System.getProperty("cabum.lang");
			
			if (!langFile.exists()) {
				System.out.println("WARNUNG:\tvorgegebene Sprachdatei nicht gefunden! Suche nach Sprachdateien!");
				langFile = new File(System.getProperty("cabum.home") + "/Msg/");
				// listFiles returns null when the Msg directory is missing, which the null check
				// below treats like an empty directory.
				File langList[] = langFile.listFiles(new CL_FilenameFilter_CabumExtension(".properties"));

				if (langList != null && langList.length > 0) {
					langFile = (File) langList[0];
					// The language code is the file name up to its first dot, so en.properties
					// gives en; the order of listFiles is not defined, so "first" is not a fixed
					// choice.
					lang = langFile.getName().substring(0, langFile.getName().indexOf('.'));
					System.out.println("INFO:\t\tSprachdatei gefunden! Default-Sprache ist " + lang);					
				} else {
					System.out.println("FEHLER:\t\tKonnte keine Sprachdatei finden! Cabum wird beendet!");
					JOptionPane.showMessageDialog(null, "Error","No language file available! CABUM will exit!", JOptionPane.ERROR_MESSAGE);
					// With no message file at all, the starter exits with status 0 after the
					// dialog.
					System.exit(0);
				}
			}
		}
		// Writing the chosen language back means setLanguageProperties later opens the same file
		// this method found.
		System.setProperty("cabum.lang", lang);

		return lang;
	}
	
	/**
	 * <b>Methode zur Umwandlung von Zeichen in XML-konforme Strings</b>
	 * 
	 * @param s	enthält den Strings, der konvertiert werden soll.
	 * @return	konvertierter und Escaped String
	 */
	public static String stringToXML(String s) {
		// kaufmännisches Und
		s = s.replace("&", "&amp;");
		// spitze Klammern
		s = s.replace("<", "&lt;");
		// spitze Klammern
		s = s.replace(">", "&gt;");
		// einfache Anfuehrungsstriche
		s = s.replace("'", "&apos;");
		// doppelte Anführungsstriche
		s = s.replace("\"", "&quot;");		
		
		// The ampersand was replaced first, so the entities added by later replacements are not
		// escaped a second time; a < becomes &lt; and not &amp;lt;.
		return s;
	}

	/**
	 * Builds a license object for display without checking its hash; the same license lookup and
	 * the two file formats as in checkLicense are used, but only the company and the end date are
	 * taken.
	 */
	public static CabumLicense getCABUMStarterLicense() {
		CabumLicense lic = new CabumLicense();

		try {			
			// The copy in cabum.config wins; the one under cabum.home/Config is used only when the
			// first does not exist.
			File file = new File(System.getProperty("cabum.config") + "/cabum.key.lic");

			if (!file.exists()) {				
				file = new File(System.getProperty("cabum.home") + "/Config/cabum.key.lic");			
			}

			// neue Lizenzdatei (ASCII) lesen
			if (readAndSetProperties(file)) {
				// readAndSetProperties returns true only for the text format, whose keys are now
				// system properties.
				System.out.println(System.getProperty("cabumCompanyName"));
				lic.setCompany(System.getProperty("cabumCompanyName"));
				String s = System.getProperty("cabumExpirationDate");
				// cabumExpirationDate is read as day.month.year: the text before the first dot is
				// the day, the text between the first two dots the month, and the text after the
				// last dot the year.
				int dexp = Integer.parseInt(s.substring(0, s.indexOf('.')));
				int mexp = Integer.parseInt(s.substring(s.indexOf('.') + 1, s.indexOf('.', s.indexOf('.') + 1)));
				int yexp = Integer.parseInt(s.substring(s.lastIndexOf('.') + 1));
				Calendar cal2 = Calendar.getInstance();
				// Calendar months start at zero, so the month is lowered by one; time-of-day
				// fields keep the current time.
				cal2.set(yexp, mexp - 1, dexp);
				Date endDate = cal2.getTime();
				lic.setDate(endDate);
				lic.setProduct("CABUMStarter");
			} else {
				// alte Lizenzdatei (Binär) lesen
				try (FileInputStream fis = new FileInputStream(file)) {
					// The legacy layout is read in fixed order: int, long, int, UTF company, long
					// end time in milliseconds, int; the reads must stay in this order even where
					// values are dropped.
					DataInputStream dis = new DataInputStream(fis); 
					dis.readInt();
				
					dis.readLong();
	
					dis.readInt();
					lic.setCompany(dis.readUTF());
	
					Date enddate = new Date(); enddate.setTime(dis.readLong());
					lic.setDate(enddate);
	
					dis.readInt();
					lic.setProduct("CABUMStarter");
				}
			}		
		} catch (NumberFormatException | IOException ex) {
			// Parse or read errors are only printed, so the returned license may be left partly
			// filled.
			ex.printStackTrace(System.out);
		}
		
		return lic;
	}
	
	/**
	 * <b>Prüfen der Lizenz</b>
	 * <li>Lizenz ist gültig</li>
	 * <li>Lizenz läuft in 30 Tagen ab</li>
	 * <li>Lizenz ist ungültig</li>
	 *
	 * @return der anzuzeigende Textstring für das Abteilungslabel im MainFrame
	 */
	public static String checkLicense() {
		System.out.println("INFO:\t\tÜberprüfe Lizenz");
		String			msg = null;
		Date			enddate;

		try {			
			// Looks up the license in the same two places as getCABUMStarterLicense.
			File file = new File(System.getProperty("cabum.config") + "/cabum.key.lic");

			if (!file.exists()) {				
				file = new File(System.getProperty("cabum.home") + "/Config/cabum.key.lic");			
			}

			// neue Lizenzdatei (ASCII) lesen
			if (readAndSetProperties(file)) {
				// In the text format the expiry date is checked only once the stored hash matches
				// the company and the date.
				if (validateHash()) {		
					// Gültigkeit der Lizenz prüfen
					String s = System.getProperty("cabumExpirationDate");
					int dexp = Integer.parseInt(s.substring(0, s.indexOf('.')));
					int mexp = Integer.parseInt(s.substring(s.indexOf('.') + 1, s.indexOf('.', s.indexOf('.') + 1)));
					int yexp = Integer.parseInt(s.substring(s.lastIndexOf('.') + 1));

					// Enddatum
					Calendar cal2 = Calendar.getInstance();
					cal2.set(yexp, mexp - 1, dexp);
					// cal2 is made before cal1, so on the same day its milliseconds are at or just
					// below the current time.
					long end = cal2.getTimeInMillis();
					// Aktuelles Datum
					Calendar cal1 = Calendar.getInstance();
					long begin = cal1.getTimeInMillis();
					// Differenz
					long resttage = (end - begin) / (24 * 60 * 60 * 1000);
					// A negative day count ends the starter with status 0 after the
					// expired-license dialog.
					if (resttage < 0L) { //abgelaufen!					
						System.out.println("WARNUNG:\tLizenz abgelaufen! Cabum wird beendet!");
						JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic1"), System.getProperty("cabum.main.dialog.lic1.title"), JOptionPane.ERROR_MESSAGE);
						System.exit(0);

					} else {
						// Under 30 days left only warns, with the day count appended to the dialog
						// text, and startup goes on.
						if (resttage < 30L) {
							System.out.println("WARNUNG:\tLizenz läuft in " + resttage + " Tage(n) ab!");
							JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic2") + resttage, System.getProperty("cabum.main.dialog.lic2.title"), JOptionPane.WARNING_MESSAGE);																			
						}						
					}			
				} else {
					// Lizenz ungültig!!!
					System.out.println("FEHLER:\t\tLizenz ungültig! Cabum wird beendet!");
					// A hash mismatch is treated as an invalid license and ends the starter.
					JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
				// Lizenzdaten anzeigen	
				msg = "<html><font size=\"2\"><p align=\"center\"><br>" + System.getProperty("cabumCompanyName") + "</p></font></html>";		
			} else {
				// alte Lizenzdatei (Binär) lesen
				try (FileInputStream fis = new FileInputStream(file)) {
					// Legacy binary layout: first checksum, start time in milliseconds, an unused
					// int, license text, end time in milliseconds, second checksum.
					DataInputStream dis = new DataInputStream(fis); 
					int qs1r = dis.readInt();
					Calendar aktcalendar = Calendar.getInstance();
					Calendar startcalendar = Calendar.getInstance();
					Calendar endcalendar = Calendar.getInstance();
					Date startdate = new Date(); startdate.setTime(dis.readLong());
					startcalendar.setTime(startdate);
					dis.readInt();
					String textS = dis.readUTF();
					enddate = new Date(); enddate.setTime(dis.readLong());
					endcalendar.setTime(enddate);
					int qs2r = dis.readInt();
					// Both dates are formatted as yyyy.MM.dd and placed around the license text;
					// the two checksums below are computed over this string.
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd");
					StringBuilder txt2qs = new StringBuilder(fmt.format(startcalendar.getTime()));
					txt2qs.append(textS);
					txt2qs.append(fmt.format(endcalendar.getTime()));
					// Forward checksum from 100000: each character is subtracted when the running
					// sum is odd and added when it is even; from 100000 (even) a first char of 65
					// gives 100065, which is odd, so the next char is subtracted.
					int qs1 = 100000;
					int i;
					for (i = 0; i < txt2qs.length(); i++) {
						qs1 += (-1) * (qs1 % 2 == 1 ? 1 : -1) * txt2qs.charAt(i);
					}
					int qs2 = 100000;
					// Backward checksum from the last character with the opposite rule: added when
					// the running sum is odd and subtracted when it is even.
					for (i = txt2qs.length() - 1; i >= 0; i--) {
						qs2 += (-1) * (qs2 % 2 == 1 ? -1 : 1) * txt2qs.charAt(i);
					}
					//Wenn die Quersummen übereinstimmen
					if ((qs1==qs1r) & (qs2==qs2r)) {
						System.out.println("INFO:\t\tLizenz gültig");
						// One day is added after truncation, so an end twelve hours ahead reports
						// 1 day and an end twelve hours past still reports 1.
						long resttage = 1L + (endcalendar.getTime().getTime() - aktcalendar.getTime().getTime()) /(24 * 60 * 60* 1000);
						if (resttage < 0L) { //abgelaufen!					
							System.out.println("WARNUNG:\tLizenz abgelaufen! Cabum wird beendet!");
							JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic1"), System.getProperty("cabum.main.dialog.lic1.title"), JOptionPane.ERROR_MESSAGE);
							System.exit(0);

						} else if (resttage < 30L) {
							System.out.println("WARNUNG:\tLizenz läuft in " + resttage + " Tage(n) ab!");
							JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic2") + resttage, System.getProperty("cabum.main.dialog.lic2.title"), JOptionPane.WARNING_MESSAGE);																			
						}

						// Lizenzdaten anzeigen
						if (System.getProperty("os.name").toLowerCase().startsWith("w")) {
							msg = "<html><font size=\"2\"><p align=\"center\">" + textS.substring(0, textS.indexOf('.') + 1)
								+ "<br>" + textS.substring(textS.indexOf('.') + 1) + "</p></font></html>";							
						} else {
							msg = "<html><font size=\"1\"><p align=\"center\">" + textS.substring(0, textS.indexOf('.') + 1)
									+ "<br>" + textS.substring(textS.indexOf('.') + 1) + "</p></font></html>";							
						}					
					} else {
						// ungültig!!!
						System.out.println("FEHLER:\t\tLizenz ungültig! Cabum wird beendet!");
						JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
			}		
		} catch (NumberFormatException |HeadlessException|IOException e) {
			//Lizensdaten als ungültig ansehen
			JOptionPane.showMessageDialog(null, System.getProperty("cabum.main.dialog.lic3"), System.getProperty("cabum.main.dialog.lic3.title"), JOptionPane.ERROR_MESSAGE);
			// A number, headless or read failure is treated like an invalid license: dialog, log
			// and exit with status 0.
			System.out.println("FEHLER:\t\tLesen der Lizenz-Datei fehlgeschlagen:");
			e.printStackTrace(System.out);
			System.exit(0);
		}
		// Each failing path exits, so a returned value is always the HTML label text built from
		// the license.
		return msg;
	}

	/**
	 * Methode um die Sonderzeichen zu ersetzen
	 * @param cabumCompanyName
	 * @return				alle Sonderzeichen wurden durch _ ersetzt
	 */
	public static String replaceSpecialCharactersInCompanyName( String cabumCompanyName ) {
		// replaceAll takes a regular expression, which is why +, ? and the backslash are escaped;
		// replace on the É line takes a literal and has the same effect for that character.
		cabumCompanyName=cabumCompanyName.replaceAll(" ","_");
		cabumCompanyName=cabumCompanyName.replaceAll("\\+","_");
		cabumCompanyName=cabumCompanyName.replaceAll("&","_");
		cabumCompanyName=cabumCompanyName.replaceAll("/","_");
		cabumCompanyName=cabumCompanyName.replaceAll("\\\\","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Ä","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ä","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Ü","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ü","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Ö","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ö","_");
		cabumCompanyName=cabumCompanyName.replaceAll("é","_");
		cabumCompanyName=cabumCompanyName.replaceAll("è","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ê","_");
		cabumCompanyName=cabumCompanyName.replaceAll("à","_");
		cabumCompanyName=cabumCompanyName.replaceAll("â","_");
		cabumCompanyName=cabumCompanyName.replaceAll("á","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Á","_");
		cabumCompanyName=cabumCompanyName.replace("É","_");
		cabumCompanyName=cabumCompanyName.replaceAll("î","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ô","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ç","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Ç","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ñ","_");
		cabumCompanyName=cabumCompanyName.replaceAll("Ñ","_");
		cabumCompanyName=cabumCompanyName.replaceAll("ß","_");
		cabumCompanyName=cabumCompanyName.replaceAll("€","_");
		cabumCompanyName=cabumCompanyName.replaceAll("\\?","_");
		cabumCompanyName=cabumCompanyName.replaceAll("|","_");
		// validateHash hashes this form of the name, so changing the set of replaced characters
		// changes which cabumLicense values match.
		return cabumCompanyName;
	}

	/**
	 * Methode um den HashKey zu generieren
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public static String generateHashKey(String value) throws Exception {
		StringBuilder sb = new StringBuilder(100);
		MessageDigest	digest;
		byte[]			hash;
		int i = 0;
		// The SHA algorithm name gives a 20-byte SHA-1 digest from the standard providers.
		digest = MessageDigest.getInstance("SHA");
		// getBytes uses the platform default charset, so non-ASCII input can hash differently
		// across platforms.
		hash = digest.digest(value.getBytes());
		while (i < hash.length) {
			// toHexString does not pad, so a byte 0x0A adds a and not 0a; the result is between 20
			// and 40 characters long.
			sb.append(Integer.toHexString(hash[i++] & 0x00FF));
		}
		String retValue	= sb.toString();
		return retValue;
	}

	/**
	 * Methode um die Properties zu lesen und zu setzen
	 * @param config
	 * @return
	 * @throws FileNotFoundException
	 */
	public static boolean readAndSetProperties(
		  File								config) throws FileNotFoundException {
		// True means the file loaded as properties and defines cabumMainVersion; callers use false
		// to switch to the legacy binary format.
		boolean			isNew = true;

		if (config.exists() && config.canRead()) {
			// The current system properties become defaults, so existing keys stay readable and
			// keys from the file override them once the new set is installed.
			Properties props = new Properties(System.getProperties());
			FileInputStream in = new FileInputStream(config);

			try {
				props.load(in);
				System.setProperties(props);
				in.close();
			} catch (IOException ex) {
				isNew = false;
			}

			// A binary legacy file may still load as properties but will lack cabumMainVersion, so
			// this check is what tells the two formats apart.
			if (isNew & System.getProperty("cabumMainVersion") == null) {
				isNew = false;
			}
		} else {
			System.out.println("Konfiguration nicht vorhanden oder nicht lesbar: " + config.toString());
		}

		return isNew;
	}

	/**
	 * Methode um den Hash zu validieren
	 * @return
	 */
	public static boolean validateHash() {
		String		 	Hash1;
		String			Hash2;
		boolean			retVal = false;

		try {
			// The expected key is SHA(SHA(sanitized company name) + SHA(expiration string)), each
			// rendered with generateHashKey's unpadded hex.
			Hash1 = generateHashKey(
						  generateHashKey(replaceSpecialCharactersInCompanyName(System.getProperty("cabumCompanyName")))
						+ generateHashKey(System.getProperty("cabumExpirationDate"))); 

			// A missing cabumLicense makes equals return false; a missing company name or date
			// throws inside the hashing and also returns false through the catch.
			Hash2 = System.getProperty("cabumLicense");
			if (Hash1.equals(Hash2)) {
				retVal = true;
			}

		} catch (Exception ex) {
			System.out.println("Überprüfung der Lizenz fehlgeschlagen!!!!!!");
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * <b>Übernahme einer Lizenzdatei</b>
	 *
	 * @param file		STARTER-Lizenzdatei
	 * 
	 */
	public static void importStarterLicense(String file) {
		String[] options = new String[3];
		options[0] = System.getProperty("cabum.main.dialog.licImport.option0");
		options[1] = System.getProperty("cabum.main.dialog.licImport.option1");
		options[2] = System.getProperty("cabum.main.dialog.licImport.option2");
		// Returns the chosen option label, or null when the dialog is cancelled.
		String optionSelected = (String) JOptionPane.showInputDialog(
				null,
				System.getProperty("cabum.main.dialog.licImport.action"),
				System.getProperty("cabum.main.dialog.licImport.title"),
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (optionSelected != null) {
			String cabumConfig = null;
			if (optionSelected.equals(options[2])) {
				cabumConfig = System.getProperty("cabum.config");
			} else {
				cabumConfig = System.getProperty("cabum.config");
			}
			// The target is cabum.config/cabum.key.lic, the first place checkLicense looks.
			File licFile = new File(cabumConfig + System.getProperty("file.separator") + "cabum.key.lic");
			System.out.println("INFO:\t\tVersuche Lizenzdatei zu schreiben: " + licFile);
			// File.canWrite is false for a file that does not exist, so only an existing license
			// file is overwritten here.
			if (!licFile.canWrite()) {
				JOptionPane.showMessageDialog(null, licFile.toString() + " " + System.getProperty("cabum.main.dialog.licImport.error"), "CABUM", JOptionPane.ERROR_MESSAGE);
			} else {
				if (!copyFile(new File(file), licFile))
					JOptionPane.showMessageDialog(null, licFile.toString() + " " + System.getProperty("cabum.main.dialog.licImport.error"), "CABUM", JOptionPane.ERROR_MESSAGE);
			}
			// The first option also forces replication, whether or not the copy worked.
			if (optionSelected.equals(options[0])) {
				CabumConfigUtilities.forceReplication();
			}		
		}
	}
	
	/**
	 * <b>Setzen der Sprach-Dateien</b>
	 */
	public static void setLanguageProperties() {
		System.out.println("INFO:\t\tVerwende Sprachfile " + System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
		// Uses cabum.lang exactly as stored, normally the value getDefaultLanguage wrote back.
		File file = new File(System.getProperty("cabum.home") + "/Msg/" + System.getProperty("cabum.lang") + ".properties");
		try (FileInputStream in = new FileInputStream(file)) {
			// Merges the messages into the system properties the same way as readAndSetProperties;
			// the dialog keys used elsewhere in this class come from this file.
			Properties props = new Properties(System.getProperties());
			props.load(in);				
			System.setProperties(props);
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		}
	}
	
	/**
	 * Speichern der CABUM-Location
	 * @param x	x-Koordinate der CABUM-Startposition auf dem Desktop
	 * @param y	y-Koordinate der CABUM-Startposition auf dem Desktop
	 */
	public static void saveLocation(int x, int y) {
		System.out.println("INFO:\t\tSpeichere CABUM-Location");
		// pos.cabum is overwritten with x on the first line and y on the second, the layout
		// getLocation reads.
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
	 * Auslesen der gespeicherten Cabum Position
	 */
	public static int[] getLocation() {
		// Returns {-1, -1} when there is no file, and also when a line is missing or not a number,
		// since parseInt of a null line throws NumberFormatException.
		int[] pos = new int[2];

		try {
			System.out.println("INFO:\t\tLese CABUM-Location");
		    String strPosCabum = System.getProperty("cabum.work") + "/pos.cabum";
		    File f = new File(strPosCabum);
		    
		    // Datei vorhanden?
		    if (f.exists()) {
		        try (BufferedReader br = new BufferedReader(new FileReader(strPosCabum))) {
		            // x und y ermitteln
		            pos[0] = Integer.parseInt(br.readLine());
		            pos[1] = Integer.parseInt(br.readLine());
		        }
		    } else {
		        pos[0] = -1;
		        pos[1] = -1;
		    }

		} catch (IOException|NumberFormatException e) {
			System.out.println("FEHLER:\t\tLesen der CABUM-Location fehlgeschlagen:");
			e.printStackTrace(System.out);
	        pos[0] = -1;
	        pos[1] = -1;
	    }
		return pos;
	}

	/**
	 * Speichern der News-Einstellung
	 */
	public static void saveNewsState(boolean show) {
		System.out.println("INFO:\t\tSpeichere News-Einstellungen");
		// Writes true or false as text, overwriting any earlier value.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(System.getProperty("cabum.work") + "/news.cabum"))) {
			bw.write(String.valueOf(show));
		} catch (IOException e) {
			System.out.println("FEHLER:\t\tSpeichern der News-Einstellung fehlgeschlagen:");
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Auslesen der News-Einstellungen
	 */
	public static boolean getNewsState() {
		boolean ret;

		try {
			System.out.println("INFO:\t\tLese News-Einstellungen");
		    File f = new File(System.getProperty("cabum.work") + "/news.cabum");
		    
		    // Datei vorhanden?
		    if (f.exists()) {
		        try (BufferedReader br = new BufferedReader(new FileReader(f))) {
		            // parseBoolean gives true only for true in any case; any other text or an
		            // empty file gives false.
		            ret = Boolean.parseBoolean(br.readLine());
		        }
		    } else {
		    	// Without a saved setting, the show attribute in cabum.xml decides.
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
	 * Reads the news default from cabum.xml under cabum.config; only a show value above zero turns
	 * news on.
	 */
	private static boolean showNewsXML() {
		boolean ret = false;

		// aus Datei cabum.xml
		Document document = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
 
    	//lesen aus <news>
		int show = 0;
    	// Takes the last news element; with none, item(-1) returns null and the else branch logs
    	// it.
    	Element el = (Element) document.getElementsByTagName("news").item(document.getElementsByTagName("news").getLength()-1);
    	if (el != null) {
	    	show = Integer.parseInt(el.getAttribute("show"));
		} else {
			System.out.println("INFO:\t\tKein News- Element in " + document.getDocumentURI() + " gefunden, blende News aus");			
		}
    	
    	// Zero, a negative value or a missing element all leave news hidden.
    	if (show > 0) {
    		ret = true;
    	}
		return ret;
	}

	/**
	 * Methode um Dateien zu kopieren.
	 * Es können nur Datein zum koieren aufgerufen werden
	 * @param orginalFile Orginaldatei
	 * @param destinationFile Zieldatei
	 */
	public static boolean copyFile(File orginalFile, File destinationFile) {
		boolean successfulCopied = false;
		try (FileInputStream input = new FileInputStream(orginalFile);
				FileOutputStream output = new FileOutputStream(destinationFile)){
			// Copies in 1024-byte blocks; a short read writes only the c bytes that were read, so
			// the target size equals the source size.
			byte[] b = new byte[1024];
		    int c;
		    while ((c = input.read(b)) != -1) {
		    	// Sonst wird unnoetig immer die b-Laenge kopiert -> groessere Datein
		    	if (c < b.length) {
		            byte[] helpValue = new byte[c];
		            System.arraycopy(b, 0, helpValue, 0, c);
		            output.write(helpValue);
		    	} else {
		    		output.write(b);
		    	}
		    }
			// Closing here is repeated by try-with-resources; a second close of a FileOutputStream
			// has no effect.
			output.close();
			successfulCopied = true;
		} catch (IOException e) {
			System.out.println("FEHLER:\t\tKopieren fehlgeschlagen:");
			e.printStackTrace(System.out);
			// Any read or write failure returns false; the target may already be created or partly
			// written.
			successfulCopied = false;
		}
		return successfulCopied;
	}
	
	/**
	 * Methode um Verzeichnise zu kopieren
	 * @param dir
	 * @param destination
	 */
	public static void copyDirectory(File dir, File destination) {
		System.out.println("INFO:\t\tErzeuge Verzeichnis: " + destination.getAbsolutePath() + System.getProperty("file.separator") 
				+ dir.getName());
		// The copy goes into a new folder destination/<dir name>, made with all missing parents.
		File subdir = new File(destination.getAbsolutePath() + System.getProperty("file.separator") 
				+ dir.getName());
        subdir.mkdirs();
        File[] subfiles = dir.listFiles();
        // Only direct entries are copied; for a subdirectory, copyFile cannot open it as a stream,
        // logs the error and the loop goes on.
        for (int j = 0; j < subfiles.length; j++) {
    		copyFile(subfiles[j], new File(subdir.getAbsolutePath() +
    						System.getProperty("file.separator") + subfiles[j].getName()));
    	}		
	}
	
	/**
	 * Kanonischen Pfad ermitteln, bei Fehler wird der Originalpfad geliefert
	 */
	public static String getRealFilePath(String orgFilePath) {
		String realFilePath;
		try {
			File file = new File(orgFilePath);
			// getCanonicalPath resolves . and .. and symbolic links; on an IOException the given
			// path is returned unchanged.
			realFilePath = file.getCanonicalPath();
		} catch (IOException e) {
			realFilePath = orgFilePath;
		}
		return realFilePath;
	}
	
	/**
	 * XML-Datei cabum.xml einlesen
	 * 
	 * @return the xCabumCfg
	 */
	public static Document getxCabumCfg() {
		// Parses cabum.xml on first use and keeps it; a null result is not kept, so the next call
		// tries again.
		if (xCabumCfg == null) {
			xCabumCfg = CabumUtilities.getDocument(System.getProperty("cabum.config") + "/cabum.xml");
		}
		
		return xCabumCfg;
	}

}
