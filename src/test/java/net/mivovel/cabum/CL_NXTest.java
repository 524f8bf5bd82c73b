/*
 * Drives the NX part of the main window. setUp resets the work folder, removes LOG and
 * registry.txt, opens the frame, selects NX/NX12, and picks the bundle combo as the one whose
 * first item is a CL_NXLicense. The tests choose a bundle through choose, start with
 * startOnWindows, and check the stubbed reg commands and set lines in LOG and the entries in
 * registry.txt. They also check the info popup on a right click and the backup and deletion of NX
 * settings through the settings button's popup menu.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;
import net.mivovel.cabum.nx.model.CL_NXLicense;

/**
 * NX: Umgebung wählen, Lizenzbundle wählen (Registrierung), starten, Info, Einstellungen.
 */
@Timeout(60)
class CL_NXTest {

    /**
     * The registry key that the reg add and reg delete lines in the log must name.
     */
    private static final String LOC = "HKEY_CURRENT_USER\\Software\\Siemens_PLM_Software\\Common_Licensing";
    private CL_Frame_Cabum frame;
    /**
     * Found once in setUp; the test keeps this same reference after switching the language.
     */
    private JComboBox<?> bundles;

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        Files.deleteIfExists(LOG);
        Files.deleteIfExists(WORK.resolve("registry.txt"));
        frame = newFrame();
        select(frame, "NX", "NX12");
        bundles = find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof CL_NXLicense);
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        resetWork();
    }

    private void choose(String name) throws Exception {
        onEdt(() -> {
            // Selects every item whose text equals name, so the last match wins; when nothing
            // matches, the selection stays as it was.
            for (int i = 0; i < bundles.getItemCount(); i++) {
                if (bundles.getItemAt(i).toString().equals(name)) {
                    bundles.setSelectedIndex(i);
                }
            }
        });
    }

    @Test
    void chosenBundleGoesToTheRegistryAndTheBatchAndWithoutBundleIsDeleted() throws Exception {
        // The no-bundle entry comes first, then the four licences from the environment's licence
        // lines.
        assertEquals("[ohne Bundle, NX Advanced Designer, NX Machining, NX_BASE, NXMATHCAD]", items());
        assertEquals("NX", frame.getAppPane().getItemAt(0).toString());

        choose("NX Advanced Designer");
        // lastLic.cabum is read as ISO-8859-1 and must hold the chosen bundle's display name.
        assertTrue(Files.readString(WORK.resolve("lastLic.cabum"), java.nio.charset.StandardCharsets.ISO_8859_1).contains("NX Advanced Designer"));
        startOnWindows(frame);
        waitLog("--- Ende nx_");
        String log = log();
        // The registry and the batch get the bundle value NX_ADVDES, not its display name.
        assertTrue(log.contains("reg add \"" + LOC + "\" /v NX_BUNDLES /t REG_SZ /d NX_ADVDES /f"), log);
        assertTrue(log.contains("set UGS_LICENSE_BUNDLE=NX_ADVDES"), log);
        // The licence line lists servers with commas, 28000@lic1,28000@lic2; the batch joins them
        // with a semicolon.
        assertTrue(log.contains("set UGS_LICENSE_SERVER=28000@lic1;28000@lic2"), log);
        assertTrue(log.contains("set MYENV=NX12"), log);
        assertTrue(log.contains("\\bin\\sctcatstart.pl -run ugraf.exe"), log);
        assertTrue(Files.readString(WORK.resolve("registry.txt")).contains("NX_BUNDLES|REG_SZ|NX_ADVDES"));

        // die Vorgabe bedeutet in jeder Sprache "ohne Bundle"
        onEdt(() -> menuItem(frame, "en").doClick());
        choose("without bundle");
        assertEquals("without bundle", bundles.getSelectedItem().toString());
        startOnWindows(frame);
        // Starting without a bundle deletes the NX_BUNDLES value instead of writing an empty one.
        waitLog("reg delete \"" + LOC + "\" /v NX_BUNDLES /f");
        assertFalse(Files.readString(WORK.resolve("registry.txt")).contains("NX_BUNDLES"));
    }

    private String items() {
        // Builds the same shape as List.toString, for example "[a, b]", by calling each item's
        // toString.
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < bundles.getItemCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(bundles.getItemAt(i));
        }
        return sb.append(']').toString();
    }

    @Test
    void rightClickShowsTheNxInfo() throws Exception {
        // A right click on the tree opens the info popup for the selected NX environment.
        click(tree(frame), true);
        String popup = popupText();
        assertTrue(popup.contains("UGII_LANG: german"), popup);
        assertTrue(popup.contains("Version: NX12.0.2"), popup);
    }

    @Test
    void nxSettingsAreBackedUpAndDeleted() throws Exception {
        // A settings folder with one file gives the backup and the deletion something to act on.
        Path settings = WORK.resolve("NXSettings/NX12");
        Files.createDirectories(settings);
        Files.writeString(settings.resolve("user.dpv"), "x");
        try (Dialogs dialogs = new Dialogs()) {
            AbstractButton but = button(frame.getContentPane(), System.getProperty("cabum.catiav5.startoptionspanel.button.settings"));
            // Each menu action first opens the settings button's popup, because the menu items
            // exist only in that popup.
            click(but, false);
            onEdt(() -> popupItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.backupSettings")).doClick());
            // Waits for the backup completion message, so the folder check below does not race it.
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.backupEnd"));
            assertTrue(Files.isDirectory(WORK.resolve("SavedSettings/NX")));

            click(but, false);
            onEdt(() -> popupItem(System.getProperty("cabum.catiav5.startoptionspanel.menu.delSettings")).doClick());
            // Waits for the result message before checking that the settings file is gone.
            dialogs.waitFor(System.getProperty("cabum.catiav5.startoptionspanel.dialog.delSettingsRes"));
            assertFalse(Files.exists(settings.resolve("user.dpv")));
        }
    }
}
