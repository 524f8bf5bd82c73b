/*
 * Checks the helper rules the UI tasks rest on, mostly without a window: CL_XML lookups, saving
 * and reading back, and environment names and lastLic keys. It also covers serialisation of a
 * chosen environment, merging of same-named environments, variable substitution, licence folder
 * globbing, extension filtering, password encoding and NX licence lines. The last test scans the
 * compiled sources for property keys and requires each one in both language files. Documents are
 * built from strings with parse; only the path test uses onEdt and onWindows.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_ArrayList_CatiaEnvVars;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_Comparator_CabumEnv;
import net.mivovel.cabum.framework.control.CL_Crypter;
import net.mivovel.cabum.framework.model.CL_FilenameFilter_CabumExtension;
import net.mivovel.cabum.nx.control.CL_Utilities_NX;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;
import net.mivovel.cabum.nx.model.CL_NXLicense;

/**
 * Regeln, auf denen die Aufgaben ruhen: XML-Zugriffe, Name und Schlüssel einer Umgebung,
 * Dateiendungen, Kodierung des Passworts, NX-Lizenzzeilen, vollständige Sprachdateien.
 */
class CL_RulesTest {

    private final CL_XML xml = new CL_XML();

    private static Document parse(String s) throws Exception {
        // Parses the string as UTF-8 bytes into a DOM document.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void xmlLookUpsTakeTheLastElementAndNeverGiveNullStrings() throws Exception {
        // Two licensemode elements give the last-element rule something to pick; the text inside
        // licensenames tests that only elements count as children.
        Document doc = parse("<cabum><licensemode type=\"x\"/><licensemode type=\"dsls\"/>"
                + "<administrator><user name=\"a\" hash=\"h\"/></administrator><statuslimits red=\"0\" yellow=\"zwei\"/>"
                + "<dslsintro show=\"1\"/><licensenames>text<l name=\"MD2\"/><l name=\"HD2\"/></licensenames></cabum>");
        // Of the two licensemode elements, the last one, dsls, wins.
        assertEquals("dsls", xml.getAttrString(doc, "licensemode", "type"));
        assertEquals("", xml.getAttrString(doc, "fehlt", "type"));
        assertEquals("h", xml.getAttrString(xml.getChildByElemName(doc, "administrator", "user"), "hash"));
        // The text node inside licensenames is not counted; only the two l elements are.
        assertEquals(2, xml.getListofChildren(doc, "licensenames").size());
        assertTrue(xml.getListofChildren(doc, "fehlt").isEmpty());
        // ohne Dokument (Lizenzserver nicht erreichbar) gibt es keine Liste
        assertNull(xml.getListofChildren(null, "licenses"));
        assertNull(xml.getDocument(new File("fehlt.xml")));
        Element limits = xml.getElemByName(doc, "statuslimits");
        // red="0" reads as 0; yellow="zwei" is no number and reads as -1.
        assertEquals(0, xml.getAttrInteger(limits, "red"));
        assertEquals(-1, xml.getAttrInteger(limits, "yellow"));
        // show="1" counts as true; type="dsls" counts as false.
        assertTrue(xml.getAttrBoolean(doc, "dslsintro", "show"));
        assertFalse(xml.getAttrBoolean(doc, "licensemode", "type"));
    }

    @Test
    void savedXmlIsReadBackAndAMissingFolderIsReported() throws Exception {
        Document doc = parse("<cabum><administrator><user hash=\"alt\"/></administrator></cabum>");
        xml.setAttribute(xml.getChildByElemName(doc, "administrator", "user"), "hash", "neu");
        Path file = Paths.get(System.getProperty("cabum.work"), "gespeichert.xml");
        Files.createDirectories(file.getParent());
        // Saving into an existing folder returns true; a folder that does not exist returns false
        // instead of being created.
        assertTrue(xml.saveXWorkToFile(doc, file.toString()));
        assertEquals("neu", xml.getAttrString(xml.getDocument(file.toFile()), "user", "hash"));
        assertFalse(xml.saveXWorkToFile(doc, file.getParent().resolve("fehlt/cabum.xml").toString()));
    }

    @Test
    void environmentNameIsTheProjectOrTheFileNameAndKeysTheLastLicence() throws Exception {
        CL_CabumEnv_CatiaV5 env = new CL_CabumEnv_CatiaV5();
        // The name is stored with its extension, and toString drops it: B28.txt gives B28.
        env.setEnvName("B28.txt");
        env.setPath("stubs/site/env/CATIA");
        assertEquals("B28", env.toString());
        // For a plain environment, name and file name give the key B28.
        assertEquals("B28", CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), env.getEnvName()));

        // Projekte werden aus der XML über ihre Setter gefüllt
        CL_CabumEnv_CatiaV5 project = new CL_CabumEnv_CatiaV5();
        project.setEnvName("B28.txt");
        project.setPath("stubs/site/env/CATIA");
        Document doc = parse("<projects><project name=\"Motor\" check=\"./fehlt.chk\"><var name=\"A\" value=\"1\"/></project></projects>");
        // The check file ./fehlt.chk does not exist, so the project is marked as not existing;
        // option becomes add although the XML sets none.
        CL_Utilities_CatiaV5.fillProjects(project, (Element) doc.getElementsByTagName("project").item(0));
        assertEquals("Motor", project.toString());
        assertEquals("add", project.getOption());
        assertFalse(project.isExisting());
        // A project's key joins environment and project, B28 and Motor giving B28_Motor.
        assertEquals("B28_Motor", CL_Utilities_CatiaV5.buildLastLicCabum(project.toString(), project.getEnvName()));

        // die gemerkte Auswahl (lastEnv.cabum) behält die Felder der Basisklasse
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serialised and read back through object streams, like the saved last selection.
        try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
            oos.writeObject(project);
        }
        CL_CabumEnv_CatiaV5 copy = (CL_CabumEnv_CatiaV5) new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())).readObject();
        assertEquals("Motor", copy.toString());
        assertEquals("stubs/site/env/CATIA", copy.getPath());

        // gleichnamige Umgebungen aus zwei Ordnern erscheinen einmal
        CL_CabumEnv_CatiaV5 other = new CL_CabumEnv_CatiaV5();
        // b28.TXT in another folder differs from B28.txt only in letter case and folder.
        other.setEnvName("b28.TXT");
        other.setPath("stubs/site/localenv");
        TreeSet<CL_CabumEnv_CatiaV5> set = new TreeSet<>(new CL_Comparator_CabumEnv());
        set.add(env);
        set.add(other);
        // The comparator treats both as equal, so the set keeps only the first.
        assertEquals(1, set.size());
    }

    @Test
    void variablesInPathsAreResolvedOnEverySystemAndValuesAreTakenLiterally() throws Exception {
        CL_ArrayList_CatiaEnvVars vars = new CL_ArrayList_CatiaEnvVars();
        // Variables are added as name=value strings.
        vars.addEnvVar("CATTemp=target/work/CATTemp");
        // $VAR und ${VAR} außerhalb von Windows (liefen bisher endlos)
        assertEquals("target/work/CATTemp/x", CL_Utilities_CatiaV5.findVariableInString(vars, "$CATTemp/x"));
        assertEquals("a/target/work/CATTemp", CL_Utilities_NX.findVariableInString(vars, "a/${CATTemp}"));
        // unter Windows (AWT zuerst geladen) ein Pfad mit $ und ohne %
        onEdt(() -> { });
        // A one-element array carries the lambda's result out to the assertion.
        String[] win = new String[1];
        onWindows(() -> win[0] = CL_Utilities_NX.findVariableInString(vars, "$CATTemp\\x"));
        // The backslash after the variable is kept as it is.
        assertEquals("target/work/CATTemp\\x", win[0]);

        // Werte mit \ und $ aus der Umgebungsdatei werden wörtlich eingesetzt
        Files.createDirectories(WORK);
        // In the file the values read C:\nx\bin and a$1; the Java escapes double each backslash.
        Files.writeString(WORK.resolve("werte.txt"), "WIN=C:\\nx\\bin\nGELD=a$1\n");
        CL_CabumEnv_NX env = new CL_CabumEnv_NX();
        env.setPath(WORK.toString());
        env.setEnvName("werte.txt");
        // %WIN% and ${GELD} are both replaced, and the values keep their backslashes and the $1
        // unchanged.
        assertEquals("C:\\nx\\bin\\ugraf.exe a$1", CL_Utilities_NX.replaceVariables("%WIN%\\ugraf.exe ${GELD}", env));
    }

    @Test
    void licenceFolderPatternReportsOnlyTheFoldersAtItsLevel() throws Exception {
        Path base = WORK.resolve("muster/lic");
        // Creates A and a nested A/lic/B under base, so a glob that went deeper would also report
        // B.
        Files.createDirectories(base.resolve("A/lic/B"));
        assertEquals(List.of(base.resolve("A").toFile()), CL_Utilities_CatiaV5.getGlob(base + "/*"));
    }

    @Test
    void extensionFilterMatchesTheEndingWithoutCase() {
        CL_FilenameFilter_CabumExtension filter = new CL_FilenameFilter_CabumExtension(".catsettings");
        // The ending matches regardless of case, but only at the very end, so .bak is rejected.
        assertTrue(filter.accept(null, "Licensing.CATSettings"));
        assertFalse(filter.accept(null, "Licensing.CATSettings.bak"));
        // Only the two language files in home/Msg end in .properties.
        assertEquals(Set.of("de.properties", "en.properties"),
                Set.of(new File("home/Msg").list(new CL_FilenameFilter_CabumExtension(".properties"))));
    }

    @Test
    void passwordHashIsEncodedReversiblyAndAPlainMd5IsRefused() throws Exception {
        String md5 = "177ccd88b0e328aa6dfe77adbcc2dc4a";
        // The md5 and a flag are joined with ';' before encoding; the result uses only Base64
        // characters.
        String hash = CL_Crypter.encrypt(md5 + ";false");
        assertTrue(hash.matches("[A-Za-z0-9+/=]+"));
        // Decoding splits at ';' back into hash and flag.
        assertArrayEquals(new String[] {md5, "false"}, CL_Crypter.pwdecrypt(hash));
        // ein alter Eintrag (reines md5) ist nicht kodiert: der Passwortdialog fällt dann zurück
        assertThrows(IllegalArgumentException.class, () -> CL_Crypter.pwdecrypt(md5));
        assertThrows(IllegalArgumentException.class, () -> CL_Crypter.pwdecrypt("kein base64!"));
        // The password check is case-sensitive: cabum passes and Cabum fails.
        assertTrue(CL_Utilities_CatiaV5.checkPassword(CL_Crypter.pwdecrypt(hash)[0], "cabum"));
        assertFalse(CL_Utilities_CatiaV5.checkPassword(CL_Crypter.pwdecrypt(hash)[0], "Cabum"));
    }

    @Test
    void nxLicenceLinesGiveValueServerAndName() {
        CL_CabumEnv_NX env = new CL_CabumEnv_NX();
        env.setEnvName("NX12.txt");
        // Reads the licence lines of NX12.txt; setPath is not called here.
        List<CL_NXLicense> lics = new CL_Utilities_NX().getNxLicenses(env);
        assertEquals(4, lics.size());
        assertEquals(List.of("NX_ADVDES", "NX_MACH", "NX_BASE", "NXMATHCAD"),
                lics.stream().map(CL_NXLicense::getValue).collect(Collectors.toList()));
        assertEquals(List.of("NX Advanced Designer", "NX Machining", "NX_BASE", "NXMATHCAD"),
                lics.stream().map(CL_NXLicense::getName).collect(Collectors.toList()));
        // A missing server gives "" rather than null, and a line without a display name uses its
        // value as the name, as NX_BASE shows.
        assertEquals(List.of("28000@lic1,28000@lic2", "", "28000@lic1", ""),
                lics.stream().map(CL_NXLicense::getLicServer).collect(Collectors.toList()));
        // der Eintrag "ohne Bundle" ist zugleich sein Wert
        assertEquals("ohne Bundle", new CL_NXLicense("ohne Bundle").getValue());
    }

    @Test
    void languageFilesHoldEveryKeyTheProgramReads() throws Exception {
        // Captures a literal key inside getProperty("…") that ends in a letter, digit or
        // underscore. getProperty("cabum.main.button.start") matches, but "cabum.passdia.dialog."
        // + k does not, since no quote and bracket follow the dot.
        Pattern key = Pattern.compile("getProperty\\(\"(cabum\\.[A-Za-z0-9_.-]*[A-Za-z0-9])\"\\)");
        Set<String> keys = new TreeSet<>();
        // die Quellen, die der Build übersetzt; die ausgeschlossenen älteren Fassungen zählen nicht
        Path src = Paths.get("src/main/java");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java")
                    && Files.exists(Paths.get("target/classes").resolve(src.relativize(f).toString().replace(".java", ".class"))))::iterator) {
                Matcher m = key.matcher(Files.readString(p));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // These keys are system properties, not texts, so the language files need not hold them.
        keys.removeAll(Set.of("cabum.home", "cabum.config", "cabum.work", "cabum.lang", "cabum.java.version"));
        // Keys built at runtime from a prefix cannot be found by the pattern and are added by
        // hand.
        for (String k : List.of("wrong", "changepw.wrongold", "changepw.wrongnew", "changepw.pwchanged", "title.1", "title.2")) {
            keys.add("cabum.passdia.dialog." + k);
        }
        for (String lang : List.of("de", "en")) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream("home/Msg/" + lang + ".properties")) {
                p.load(in);
            }
            // The missing keys are all found keys minus those defined for the language; the
            // language code is the failure message.
            Set<String> missing = new TreeSet<>(keys);
            missing.removeAll(p.stringPropertyNames());
            assertEquals(Set.of(), missing, lang);
        }
    }
}
