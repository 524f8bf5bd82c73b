/*
 * These tests show the program's own licence and import licence files under the "lizenz" config.
 * The config and an empty update.txt two levels above it are set up once. Before each test the key
 * file cabum.key.lic is rewritten with a test licensee and a new frame is built. The handle method
 * answers dialogs: it keeps the licence dialog in shown for the checks and for disposal, and it
 * answers a file chooser with the path in chosen.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.CL_Dialog_CabumLicense;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Die eigene Lizenz des Programms anzeigen und eine Lizenzdatei importieren. Der Schlüssel der
 * Tests ist ungültig: die Anzeige prüft nicht, die Lizenzprüfung würde ihn ablehnen.
 */
@Timeout(60)
class CL_CabumLicenseTest {

    private static Path config;
    private CL_Frame_Cabum frame;
    private final AtomicReference<JDialog> shown = new AtomicReference<>();
    private Path chosen;

    @BeforeAll
    static void configWithKeyFile() throws Exception {
        useConfig("lizenz", "", "");
        config = Path.of(System.getProperty("cabum.config"));
        Files.createDirectories(config.getParent().getParent());
        Files.writeString(config.getParent().getParent().resolve("update.txt"), "");
    }

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        // Rewritten before each test, so a key replaced by an import does not carry over to the
        // next test.
        Files.writeString(config.resolve("cabum.key.lic"), "cabumMainVersion=7.12\ncabumCompanyName=Testfirma GmbH\n"
                + "cabumExpirationDate=31.12.2027\ncabumLicense=ungueltig\n");
        frame = newFrame();
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        // shown stays null in tests where the licence dialog never appeared.
        if (shown.get() != null) {
            onEdt(shown.get()::dispose);
        }
    }

    /**
     * Returns true only for the licence dialog or for a dialog that contains a file chooser; any
     * other dialog gets false.
     */
    private boolean handle(JDialog d) {
        if (d instanceof CL_Dialog_CabumLicense) {
            shown.set(d);
            return true;
        }
        // The predicate accepts any chooser, so the first JFileChooser inside the dialog is taken;
        // for dialogs without one the result is null.
        JFileChooser fc = find(d, JFileChooser.class, c -> true);
        if (fc != null) {
            // chosen has to be set before the import menu is clicked, because the chooser is
            // answered as soon as it appears.
            fc.setSelectedFile(chosen.toFile());
            fc.approveSelection();
            return true;
        }
        return false;
    }

    @Test
    void licenceInformationShowsTheLicenseeAndTheLastLicenceCannotBeDeleted() throws Exception {
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.license")).doClick());
            waitFor(() -> shown.get() != null, "Lizenzdialog");
            JTable table = find(shown.get(), JTable.class, t -> true);
            assertEquals("CABUMStarter", table.getValueAt(0, 0));
            assertEquals("Testfirma GmbH", table.getValueAt(0, 1));
            assertEquals("31.12.2027", table.getValueAt(0, 2));
            // die Prüfung beim Start lehnt diesen Schlüssel ab
            assertFalse(CL_Utilities_Cabum.validateHash(System.getProperty("cabumLicense")));

            // Selecting the only row and clicking delete run together on the event thread, so the
            // delete sees the selection.
            onEdt(() -> {
                table.setRowSelectionInterval(0, 0);
                button(shown.get(), System.getProperty("cabum.main.licensedia.button.delete")).doClick();
            });
            dialogs.waitFor(System.getProperty("cabum.main.lastlicense.error"));
        }
    }

    @Test
    void importedLicenceFileReplacesTheKeyOnlyWithTheRightFirstLine() throws Exception {
        Charset cp1252 = Charset.forName("Cp1252");
        chosen = WORK.resolve("falsch.lic");
        Files.writeString(chosen, "#irgendeine Datei\ncabumMainVersion=7.12\n", cp1252);
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.licImport")).doClick());
            // A file whose first line is not the expected header is refused, with an error dialog
            // titled by the file path.
            dialogs.waitFor(chosen + " " + System.getProperty("cabum.main.dialog.lic3.title"));
        }
        // The refused import leaves the old key file with the test licensee unchanged.
        assertTrue(Files.readString(config.resolve("cabum.key.lic")).contains("Testfirma GmbH"));

        chosen = WORK.resolve("neu.lic");
        // With CABUMLIC_LINE1 as its first line the file is accepted and replaces the key.
        Files.writeString(chosen, CL_Constants.CABUMLIC_LINE1 + "\ncabumMainVersion=7.12\ncabumCompanyName=Neu AG\n", cp1252);
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.licImport")).doClick());
            assertTrue(dialogs.all().contains(System.getProperty("cabum.main.dialog.licImport.action")), dialogs.all());
        }
        assertTrue(Files.readString(config.resolve("cabum.key.lic"), cp1252).contains("Neu AG"));
        // sofort verteilen: Eintrag für den Abgleich
        assertTrue(Files.readString(config.getParent().getParent().resolve("update.txt")).contains("# CABUM Starter"));
    }
}
