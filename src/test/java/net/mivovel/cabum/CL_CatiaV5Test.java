/*
 * These tests cover CATIA V5 in the user view, with environment B28 and project Motor selected in
 * a fresh frame before each test. Starting goes through startOnWindows, and the tests read the
 * logged commands and the files written to WORK. The other tests cover a stored last licence, a
 * lock file that blocks the start, the environment popup, and backup, deletion and restore of user
 * settings under settings and backups. Work area and log are reset around each test.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.ui.CL_Dialog_CatiaV5Settings;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * CATIA V5 in der Anwender-Ansicht: starten (Windows-Zweig), Umgebungsinfo, Benutzereinstellungen.
 */
@Timeout(60)
class CL_CatiaV5Test {

    private CL_Frame_Cabum frame;
    /**
     * User settings folder of environment B28; backups holds one subfolder per saved backup.
     */
    private final Path settings = WORK.resolve("CATSettings/B28");
    private final Path backups = WORK.resolve("SavedSettings/CATIA");

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        Files.deleteIfExists(LOG);
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        resetWork();
    }

    @Test
    void startWritesTheEnvironmentAndTheBatchAndRunsItThroughCmd() throws Exception {
        startOnWindows(frame);
        // Waiting for the end marker of the batch ensures the whole run is in the log before it is
        // read.
        waitLog("--- Ende catia_");
        String log = log();
        // The batch file, named starting with catia_, is started through cmd in WORK and sets
        // MYENV and MYPROJECT before the perl start script runs.
        assertTrue(log.contains("cmd /c start /d \"" + WORK + "\" catia_"), log);
        assertTrue(log.contains("title Starting CATIA with project Motor"), log);
        assertTrue(log.contains("set MYENV=B28.txt"), log);
        assertTrue(log.contains("set MYPROJECT=Motor"), log);
        assertTrue(log.contains("perl " + System.getProperty("cabum.home") + "\\bin\\sctcatstart.pl -run \"CNEXT.exe\" -env $MYENV -direnv $MYENVDIR"), log);
        // The environment file B28.txt and lastEnv.cabum are written to WORK by the start.
        String env = Files.readString(WORK.resolve("B28.txt"));
        assertTrue(env.contains("CATInstallPath="), env);
        assertTrue(Files.exists(WORK.resolve("lastEnv.cabum")));
    }

    @Test
    void storedNoStartLicenceOfTheOtherLanguageStartsWithoutLicence() throws Exception {
        Properties en = new Properties();
        try (FileInputStream in = new FileInputStream(System.getProperty("cabum.home") + "/Msg/en.properties")) {
            en.load(in);
        }
        HashMap<String, String> last = new HashMap<>();
        // The last licence is stored under the key environment_project, here B28_Motor, with the
        // English text for starting without a start licence.
        last.put("B28_Motor", en.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"));
        // The frame is disposed before saving, and a new one is built afterwards so it reads the
        // stored licence at startup.
        onEdt(frame::dispose);
        CL_CabuModel_CatiaV5 model = new CL_CabuModel_CatiaV5();
        model.setLastLics(last);
        CL_Utilities_CatiaV5.saveLastLic(model);
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
        startOnWindows(frame);
        waitLog("--- Ende catia_");
        String log = log();
        // Without a licence the MYLIC line is commented out with rem and no -lic option reaches
        // the command.
        assertTrue(log.contains("rem set MYLIC="), log);
        assertFalse(log.contains("-lic"), log);
    }

    @Test
    void lockedInstallationStopsTheStart() throws Exception {
        // A B28.lck file beside the installation stubs marks the installation as locked; finally
        // removes it even when the test fails.
        Path lck = Paths.get("stubs/site/catia/B28.lck");
        try (Dialogs dialogs = new Dialogs()) {
            Files.createFile(lck);
            startOnWindows(frame);
            dialogs.waitFor(System.getProperty("cabum.catiav5.control.catiainstall_lck"));
        } finally {
            Files.deleteIfExists(lck);
        }
        // No batch file was run, so the start stopped before writing the batch.
        assertFalse(log().contains("catia_"));
    }

    @Test
    void rightClickShowsTheEnvironmentInfo() throws Exception {
        click(tree(frame), true);
        String popup = popupText();
        assertTrue(popup.contains(System.getProperty("cabum.main.menu.popup")), popup);
        assertTrue(popup.contains("catia/B28/linux_b64"), popup);
        assertTrue(popup.contains("R28SP4"), popup);
    }

    /**
     * Opens the popup of the settings button and clicks the item whose text is the message for the
     * given key.
     */
    private void settingsMenu(String key) throws Exception {
        AbstractButton but = button(frame.getContentPane(), System.getProperty("cabum.catiav5.startoptionspanel.button.settings"));
        click(but, false);
        onEdt(() -> popupItem(System.getProperty(key)).doClick());
    }

    /**
     * Counts only direct entries of the folder, and returns 0 when it does not exist.
     */
    private long files(Path dir) throws Exception {
        if (!Files.isDirectory(dir)) {
            return 0;
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.count();
        }
    }

    @Test
    void userSettingsAreBackedUpDeletedRestoredAndTheBackupDeleted() throws Exception {
        Files.createDirectories(settings.resolve("sub"));
        Files.writeString(settings.resolve("Frame.CATSettings"), "x");
        Files.writeString(settings.resolve("sub/Tree.CATSettings"), "y");
        try (Dialogs dialogs = new Dialogs()) {
            settingsMenu("cabum.catiav5.startoptionspanel.menu.backupSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupEnd"));
            // One backup makes one entry in the backup folder.
            assertEquals(1, files(backups));

            settingsMenu("cabum.catiav5.startoptionspanel.menu.delSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsRes"));
            assertFalse(Files.exists(settings.resolve("Frame.CATSettings")));

            settingsMenu("cabum.catiav5.startoptionspanel.menu.restoreSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.restoreEnd"));
            // The restore brings back the files in subfolders as well, such as
            // sub/Tree.CATSettings.
            assertEquals("x", Files.readString(settings.resolve("Frame.CATSettings")));
            assertEquals("y", Files.readString(settings.resolve("sub/Tree.CATSettings")));

            settingsMenu("cabum.catiav5.startoptionspanel.menu.deleteSavedSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSavedSettingsRes"));
            assertEquals(0, files(backups));

            // ohne Sicherung gibt es nichts wiederherzustellen
            settingsMenu("cabum.catiav5.startoptionspanel.menu.restoreSettings");
            // After the only backup is deleted, restore reports that there is no saved backup.
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.noSavedSettingsError"));
        }
    }

    @Test
    void backupThatCannotCopyIsReportedAndPlainFilesAreNoBackup() throws Exception {
        Files.createDirectories(settings);
        Files.writeString(settings.resolve("Frame.CATSettings"), "x");
        // in der vorhandenen Sicherung "fest" steht ein Ordner an Stelle der Einstellungsdatei
        Files.createDirectories(backups.resolve("fest/Frame.CATSettings"));
        // The settings dialog is answered by choosing "fest" in its list and submitting.
        try (Dialogs dialogs = new Dialogs(d -> {
            if (!(d instanceof CL_Dialog_CatiaV5Settings)) {
                return false;
            }
            ((JComboBox<?>) field(d, "list")).setSelectedItem("fest");
            ((JButton) field(d, "submitBut")).doClick();
            return true;
        })) {
            settingsMenu("cabum.catiav5.startoptionspanel.menu.backupSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupFailure"));

            // nur eine Datei im Sicherungsordner: es gibt nichts wiederherzustellen
            deleteTree(backups);
            Files.createDirectories(backups);
            Files.writeString(backups.resolve("notiz.txt"), "z");
            settingsMenu("cabum.catiav5.startoptionspanel.menu.restoreSettings");
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.noSavedSettingsError"));
        } finally {
            // Removes the prepared backups even when an assertion fails.
            deleteTree(backups);
        }
    }
}
