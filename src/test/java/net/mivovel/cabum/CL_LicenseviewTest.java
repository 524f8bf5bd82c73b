/*
 * Tests the DSLS licence overview that the CATIA start options open. setUp resets the work folder,
 * removes LOG and cabum_licconf.xml, opens the frame and selects B28/Motor. tearDown disposes the
 * frame and puts back cabum.home, which licHome may point at a copy of the licence query with a
 * chosen server state. Inside a Dialogs scope, every dialog passes through handle: the overview is
 * kept open in view, the password window is answered, and other dialogs get default handling. The
 * tests then read the basic and detail tables and check the start licence list and the logged
 * start.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.catiav5.ui.CL_Dialog_Licenseview;
import net.mivovel.cabum.framework.ui.CL_Dialog_PasswordWindow;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Lizenzübersicht des DSLS-Lizenzservers: Tabelle, Details, Administrator-Ansicht, Startlizenz
 * setzen und damit starten, Server nicht erreichbar.
 */
@Timeout(90)
class CL_LicenseviewTest {

    private CL_Frame_Cabum frame;
    /**
     * Set by handle when the overview appears and polled from the test thread by waitFor, so it is
     * held in a thread-safe reference.
     */
    private final AtomicReference<JDialog> view = new AtomicReference<>();
    /** cabum.home des Programms; licHome ersetzt es für einen Test. */
    private static final String HOME = System.getProperty("cabum.home");

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        Files.deleteIfExists(LOG);
        Files.deleteIfExists(WORK.resolve("cabum_licconf.xml"));
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        resetWork();
        System.setProperty("cabum.home", HOME);
    }

    /** Die Übersicht bleibt für den Test offen, das Passwort wird eingegeben, sonst Standard. */
    private boolean handle(JDialog d) {
        // Returning true tells Dialogs the dialog is dealt with; the overview is only recorded and
        // stays open for the test.
        if (d instanceof CL_Dialog_Licenseview) {
            view.set(d);
            return true;
        }
        if (d instanceof CL_Dialog_PasswordWindow) {
            // Enters the test password in the showing password field and confirms with OK, so the
            // admin view can open without a person at the keyboard.
            find(d, JPasswordField.class, p -> p.isShowing()).setText("cabum");
            find(d, JButton.class, b -> "OK".equals(b.getText())).doClick();
            return true;
        }
        return false;
    }

    private JComboBox<?> licList() {
        // Because && binds tighter than ||, this matches a combo whose first item is the
        // no-start-licence text, or whose first item starts with Mechanical; for an empty combo
        // getItemAt(0) is null, so the second branch is false.
        return find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() > 0
                && c.getItemAt(0).toString().equals(System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic"))
                || c.getItemAt(0) != null && c.getItemAt(0).toString().startsWith("Mechanical"));
    }

    private static int row(JTable t, String name) {
        // Scans every cell row by row and returns the first row with any cell whose text equals
        // name; returns -1 when none does, and String.valueOf turns a null cell into "null".
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (name.equals(String.valueOf(t.getValueAt(r, c)))) {
                    return r;
                }
            }
        }
        return -1;
    }

    private static int column(JTable t, String header) {
        // getColumnIndex throws IllegalArgumentException when no column has this header, so a
        // renamed header fails the test at once.
        return t.getColumnModel().getColumnIndex(header);
    }

    private void openOverview() throws Exception {
        onEdt(() -> button(frame.getContentPane(), System.getProperty("cabum.catiav5.startoptionspanel.button.dslslicenses")).doClick());
    }

    /** Öffnet die Details der Lizenz in der Zeile mit diesem Namen über den Knopf der Zeile. */
    private static void details(JTable basic, String name) throws Exception {
        // The details column uses a shared button as its cell editor; editing the cell installs
        // that button for the chosen row.
        int col = column(basic, System.getProperty("cabum.catiav5.ui.licview.column.details"));
        onEdt(() -> {
            // editCellAt and doClick run in the same event-thread task, so the editor component is
            // still that row's button when it is clicked.
            basic.editCellAt(row(basic, name), col);
            ((JButton) basic.getEditorComponent()).doClick();
        });
    }

    /**
     * cabum.home mit einer Kopie der Lizenzabfrage und diesem Zustand des Lizenzservers daneben;
     * ohne Zustand ist der Server nicht erreichbar.
     */
    private static void licHome(String state) throws Exception {
        // Copies the licence query script into WORK/lichome/bin and points cabum.home at
        // WORK/lichome.
        Path bin = WORK.resolve("lichome/bin");
        Files.createDirectories(bin);
        Files.copy(Paths.get("stubs/lic/sctliccheck.pl"), bin.resolve("sctliccheck.pl"), StandardCopyOption.REPLACE_EXISTING);
        // Deleted first, so a state from an earlier call cannot remain when state is null and the
        // server must look unreachable.
        Files.deleteIfExists(bin.resolve("licserver.txt"));
        if (state != null) {
            Files.writeString(bin.resolve("licserver.txt"), state);
        }
        System.setProperty("cabum.home", bin.getParent().toString());
    }

    @Test
    void overviewShowsLicencesDetailsAdminViewAndSetsTheStartLicenceForTheStart() throws Exception {
        // The start licence list is disabled until a licence is set through the overview.
        assertFalse(licList().isEnabled());
        // The Dialogs scope covers the whole dialog flow; closing it ends the routing to handle.
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            openOverview();
            waitFor(() -> view.get() != null, "Lizenzübersicht");
            // zuerst die Einführung aus <dslsintro>
            assertTrue(dialogs.all().contains("vom DSLS-Lizenzserver vergeben"), dialogs.all());
            JDialog d = view.get();
            JTabbedPane tabs = find(d, JTabbedPane.class, t -> true);
            // The first table is the basic list and the second the details table, in the order
            // findAll returns them.
            JTable basic = findAll(d, JTable.class, t -> true).get(0);
            JTable details = findAll(d, JTable.class, t -> true).get(1);

            // Zeilen aus dem Zustand des Lizenzservers; GSD ist für Anwender ausgeblendet
            int md2 = row(basic, "Mechanical Design 2");
            assertTrue(md2 >= 0);
            assertTrue(row(basic, "Hybrid Design 2") >= 0);
            assertEquals(-1, row(basic, "GSD"));

            // Details: der gemeinsame Knopf als Editor der Zeile
            details(basic, "Mechanical Design 2");
            // Opening details adds a second tab whose tab label names the licence.
            assertEquals(2, tabs.getTabCount());
            assertTrue(find((java.awt.Container) tabs.getTabComponentAt(1), javax.swing.JLabel.class, l -> true).getText().contains("Mechanical Design 2"));
            // The details table has exactly one user row, jdoe, for this licence.
            assertEquals(1, details.getRowCount());
            assertTrue(row(details, "jdoe") >= 0);

            // Administrator-Ansicht mit Passwort zeigt auch die ausgeblendeten Lizenzen
            onEdt(() -> button(d, "Adminview").doClick());
            assertTrue(row(basic, "GSD") >= 0);
            assertFalse(button(d, "Adminview").isEnabled());

            // Selecting the row, setting it and closing run in one task, so Set acts on the
            // selected Mechanical Design 2 row.
            onEdt(() -> {
                int r = row(basic, "Mechanical Design 2");
                basic.setRowSelectionInterval(r, r);
                button(d, System.getProperty("cabum.catiav5.ui.button.set")).doClick();
                button(d, System.getProperty("cabum.catiav5.ui.button.close")).doClick();
            });
        }
        // The list shows the display name, while the start below uses the code MD2.
        assertEquals("Mechanical Design 2", licList().getSelectedItem());

        // The start batch receives the code both as -lic MD2 and in set MYLIC=MD2.
        startOnWindows(frame);
        waitLog("-lic MD2");
        assertTrue(log().contains("set MYLIC=MD2"));
    }

    @Test
    void ownLicenceStaysMarkedAfterTheDetailsOfAnotherLicence() throws Exception {
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            // HD2 ist vergeben (rot), aber an diesen Benutzer auf diesem Rechner
            licHome("license;MD2;dsls1;3;true\nlicense;HD2;dsls1;1;true\nuse;MD2;jdoe;PC4711;CNEXT.exe;08:00;18:00\n"
                    + "use;HD2;" + System.getProperty("user.name") + ";" + System.getenv("COMPUTERNAME") + ";CNEXT.exe;08:00;18:00\n");
            openOverview();
            waitFor(() -> view.get() != null, "Lizenzübersicht");
            JTable basic = findAll(view.get(), JTable.class, t -> true).get(0);
            // The details of another licence are opened first, so the check below covers the
            // marking after details were shown.
            details(basic, "Mechanical Design 2");
            int col = column(basic, System.getProperty("cabum.catiav5.ui.licview.column.name"));
            onEdt(() -> {
                int r = row(basic, "Hybrid Design 2");
                basic.setRowSelectionInterval(r, r);
                // prepareRenderer runs the name column's renderer on the HD2 row as painting
                // would, which applies the own-licence marking.
                basic.prepareRenderer(basic.getCellRenderer(r, col), r, col);
            });
            // die eigene Lizenz darf als Startlizenz gesetzt werden
            assertTrue(button(view.get(), System.getProperty("cabum.catiav5.ui.button.set")).isEnabled());
        }
    }

    @Test
    void unreachableServerSaysSoAndFallsBackToNoStartLicence() throws Exception {
        try (Dialogs dialogs = new Dialogs(this::handle)) {
            // zuerst eine erfolgreiche Abfrage, dann ist der Server nicht erreichbar
            openOverview();
            waitFor(() -> view.get() != null, "Lizenzübersicht");
            onEdt(() -> button(view.getAndSet(null), System.getProperty("cabum.catiav5.ui.button.close")).doClick());
            // With no state file beside the script, the next query finds no server.
            licHome(null);
            openOverview();
            // Waits for the message that the licence server is unreachable.
            dialogs.waitFor(System.getProperty("cabum.main.dialog.licserver"));
        }
        // No new overview opened after the failed query.
        assertNull(view.get());
        // The list falls back to the entry without a start licence; polled because the change
        // arrives after the failed query.
        waitFor(() -> System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic").equals(licList().getSelectedItem()), "von CATIA");
    }
}
