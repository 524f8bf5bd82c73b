/*
 * Drives the main window through its tasks from start to finish. Each test builds a fresh frame
 * with newFrame and works it through components that it finds by type or by label texts read from
 * language properties. Each test then checks the visible UI, the files left under WORK, or the
 * lines that stubbed external commands write to LOG. setUp and tearDown call resetWork around
 * every test, and tearDown also disposes any frame the test left. UI actions run through onEdt,
 * while waitFor and waitLog poll for results that arrive later.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.catiav5.ui.CL_Frame_ShowStart;
import net.mivovel.cabum.catiav5.ui.CL_Panel_LiveTicker;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Aufgaben des Hauptfensters: Baum, Anwendungen, andere CAD, Position, Neuigkeiten, Sprache,
 * Tastenkürzel, Hilfe, Aktualisieren, externe Programme.
 */
@Timeout(60)
class CL_Frame_CabumTest {

    /** Macht die vom Fenster registrierten KeyEventDispatcher sichtbar. */
    static class KFM extends DefaultKeyboardFocusManager {
        /**
         * Exposes the protected getKeyEventDispatchers, so the shortcut test can give a synthetic
         * key event straight to the dispatchers the frame registered, without real keyboard focus.
         */
        List<KeyEventDispatcher> dispatchers() {
            return getKeyEventDispatchers();
        }
    }

    /**
     * Kept as a field so tearDown can dispose whatever window the test created; it stays null when
     * a test fails before newFrame returns.
     */
    private CL_Frame_Cabum frame;

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Guards the case where newFrame never completed, so cleanup does not fail on a null
        // frame.
        if (frame != null) {
            onEdt(frame::dispose);
        }
        resetWork();
    }

    @Test
    void browsesCatiaEnvironmentsProjectsAndLocalEnvironments() throws Exception {
        frame = newFrame();
        // Motor is a project under environment B28; select walks the tree by display names.
        select(frame, "CATIA V5", "B28", "Motor");
        // Projekt mit fehlender check-Datei ist ausgeblendet
        assertNull(node(frame, "CATIA V5", "B28", "Archiv"));
        // The local environment B28local must not be in the tree before the show-local checkbox is
        // toggled.
        assertNull(node(frame, "CATIA V5", "B28local"));

        // The checkbox is found by its label from the active language file, so the lookup follows
        // the current language.
        JCheckBox lokal = find(frame.getContentPane(), JCheckBox.class,
                c -> c.getText().equals(System.getProperty("cabum.catiav5.startoptionspanel.checkbox.showLokal")));
        // unter Windows mit den Ordnern aller Benutzer (alluser.home, user.appdata)
        onWindows(lokal::doClick);
        // After the click, the B28local node is expected to be selectable.
        select(frame, "CATIA V5", "B28local");
    }

    @Test
    void selectingAnEnvironmentListsItsAppsAndChoosingOneEnablesStart() throws Exception {
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
        JComboBox<?> apps = frame.getAppPane();
        // The environment offers exactly two applications in this order, so index 1 below is CATIA
        // Drafting.
        assertEquals(2, apps.getItemCount());
        assertEquals("CATIA", apps.getItemAt(0).toString());
        assertEquals("CATIA Drafting", apps.getItemAt(1).toString());

        // The second application is chosen on the event thread before Start is clicked, so the
        // start uses it and not the default first entry.
        onEdt(() -> apps.setSelectedIndex(1));
        onEdt(() -> button(frame.getContentPane(), System.getProperty("cabum.main.button.start")).doClick());
        // die Startmeldung nennt die Anwendung, die das Model gestartet hat
        waitFor(() -> startMessage().contains("CATIA Drafting"), "Startmeldung");
        // Start stays enabled after a launch, so the user can start again.
        assertTrue(button(frame.getContentPane(), System.getProperty("cabum.main.button.start")).isEnabled());
    }

    @Test
    void environmentWithoutValidAppStartsNothing() throws Exception {
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
        // The real user name is saved so that the finally block can restore it, because later
        // tests and the frame read this property.
        String user = System.getProperty("user.name");
        try {
            // die NX-Anwendung gilt nicht für den Benutzer gast
            System.setProperty("user.name", "gast");
            // The NX environment is selected only after user.name is changed, so its application
            // list is computed for gast.
            select(frame, "NX", "NX12");
            assertEquals(0, frame.getAppPane().getItemCount());
            onEdt(() -> button(frame.getContentPane(), System.getProperty("cabum.main.button.start")).doClick());
        } finally {
            System.setProperty("user.name", user);
        }
        // An empty result means that no showing start window has any label text, so nothing was
        // started.
        assertEquals("", startMessage());
    }

    /**
     * Joins the text of every JLabel in each showing CL_Frame_ShowStart window; hidden or disposed
     * start windows are skipped, and the result is empty when none is showing.
     */
    private static String startMessage() {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof CL_Frame_ShowStart && w.isShowing()) {
                findAll((CL_Frame_ShowStart) w, javax.swing.JLabel.class, l -> true).forEach(l -> sb.append(l.getText()));
            }
        }
        return sb.toString();
    }

    @Test
    void otherCadEntryStartsItsScriptThroughCmdAndStaysSelected() throws Exception {
        frame = newFrame();
        select(frame, "andere CAD", "Viewer", "viewer");
        JButton start = (JButton) button(frame.getContentPane(), System.getProperty("cabum.main.button.start"));
        assertTrue(start.isEnabled());
        onEdt(start::doClick);
        // The absolute path of the stub script is built the same way the frame passes it to cmd
        // /c, so the quoted log line matches exactly.
        Path bat = Paths.get("stubs/site/othercad/Viewer/viewer.bat").toAbsolutePath();
        waitLog("cmd /c \"" + bat + "\"");

        // beim nächsten Start ist die gespeicherte Auswahl (lastEnv.cabum) wieder gewählt
        onEdt(frame::dispose);
        frame = newFrame();
        assertEquals("viewer", tree(frame).getLastSelectedPathComponent().toString());
    }

    @Test
    void windowPositionIsSavedOnCloseAndRestored() throws Exception {
        frame = newFrame();
        // All steps run in one event-thread task: move the window, send WINDOW_CLOSING to each
        // listener by hand (dispose alone sends no closing event), then dispose.
        onEdt(() -> {
            frame.setLocation(123, 77);
            for (WindowListener l : frame.getWindowListeners()) {
                l.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
            frame.dispose();
        });
        // pos.cabum holds x and y on two lines, here 123 and then 77; trim drops the trailing
        // newline.
        assertEquals("123\n77", Files.readString(WORK.resolve("pos.cabum")).trim());
        frame = newFrame();
        // das X-Fenster meldet seine Lage nach dem Zeigen verzögert
        waitFor(() -> frame.getX() == 123 && frame.getY() == 77, "Fensterposition " + frame.getLocation());
    }

    @Test
    void newsTickerShowsAndItsMenuHidesItForGood() throws Exception {
        frame = newFrame();
        // The first live ticker in the content pane; the test expects exactly one.
        CL_Panel_LiveTicker ticker = find(frame.getContentPane(), CL_Panel_LiveTicker.class, t -> true);
        assertTrue(ticker.isVisible());
        // ein neuer Text beginnt am rechten Rand und läuft schrittweise nach links
        javax.swing.JTextPane text = find(ticker, javax.swing.JTextPane.class, t -> true);
        // A new text starts past half the ticker width; for a ticker 400 pixels wide, x must
        // exceed 200.
        waitFor(() -> text.getX() > ticker.getWidth() / 2, "neuer Text am rechten Rand");
        int x = text.getX();
        // The text must move more than 10 pixels left of the captured x while still starting right
        // of 0; from 350, for example, it must reach below 340.
        waitFor(() -> text.getX() > 0 && text.getX() < x - 10, "Text läuft nach links");
        onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.news")).doClick());
        // The menu item hides the ticker at once and writes false to news.cabum, which keeps it
        // hidden on later starts.
        assertFalse(ticker.isVisible());
        assertEquals("false", Files.readString(WORK.resolve("news.cabum")).trim());
    }

    @Test
    void switchingLanguageRenamesTheWindowAndIsRemembered() throws Exception {
        // eine leere lang.txt lässt die vorgegebene Sprache
        Files.writeString(WORK.resolve("lang.txt"), "");
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
        // Before switching, the German help entry exists; it confirms the default language.
        assertNotNull(menuItem(frame, "Hilfe anzeigen"));
        onEdt(() -> menuItem(frame, "en").doClick());
        assertEquals("en", Files.readString(WORK.resolve("lang.txt")).trim());
        // The tree's scroll pane is the one with a titled border; its title shows that labels were
        // renamed.
        JScrollPane treePane = find(frame.getContentPane(), JScrollPane.class, s -> s.getBorder() instanceof TitledBorder);
        assertEquals("Environments", ((TitledBorder) treePane.getBorder()).getTitle());
        assertNotNull(menuItem(frame, "Show help"));
        assertNotNull(button(frame.getContentPane(), "User settings"));
        // LOG is deleted first so that waitLog and the checks see only this start's output.
        Files.deleteIfExists(LOG);
        startOnWindows(frame);
        // The end marker of the catia_ batch shows the run has finished before the whole log is
        // read.
        waitLog("--- Ende catia_");
        String log = log();
        // With no start licence chosen in this test, the MYLIC line stays commented out with rem
        // and no -lic argument is passed.
        assertTrue(log.contains("rem set MYLIC="), log);
        assertFalse(log.contains("-lic"), log);
    }

    @Test
    void ctrlAltROpensCatrepRefInExplorer() throws Exception {
        // The custom manager is installed before newFrame, so the dispatchers that the frame adds
        // while it is built are registered on kfm.
        KFM kfm = new KFM();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(kfm);
        frame = newFrame();
        // A KEY_PRESSED event for R with Ctrl and Alt held, built by hand instead of typed.
        KeyEvent e = new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_R, 'r');
        // Each registered dispatcher receives the event directly, so the test needs no focused
        // window.
        for (KeyEventDispatcher d : kfm.dispatchers()) {
            d.dispatchKeyEvent(e);
        }
        // The expected command opens the folder held in the CATREP_REF environment variable.
        waitLog("explorer " + System.getenv("CATREP_REF"));
    }

    @Test
    void helpOpensTheHelpPage() throws Exception {
        frame = newFrame();
        onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.showHelp")).doClick());
        // The help page lies under cabum.home in Help/index.html.
        waitLog("netscape " + System.getProperty("cabum.home") + "/Help/index.html");
    }

    @Test
    void refreshReadsNewEnvironments() throws Exception {
        // B30 is copied from B28 into the site folder; the finally block deletes it so no other
        // test sees it.
        Path b30 = Paths.get("stubs/site/env/CATIA/B30.txt");
        try {
            frame = newFrame();
            // The copy is made after the frame is built, so the tree read at startup lacks B30, as
            // the next line checks.
            Files.copy(Paths.get("stubs/site/env/CATIA/B28.txt"), b30);
            assertNull(node(frame, "CATIA V5", "B30"));
            onEdt(() -> menuItem(frame, System.getProperty("cabum.main.menu.refresh")).doClick());
            // Only after Refresh does the new B30 file show up as a node.
            select(frame, "CATIA V5", "B30");
        } finally {
            Files.deleteIfExists(b30);
        }
    }

    @Test
    void externalProgramRunsFromItsMenu() throws Exception {
        frame = newFrame();
        // No menu item may be labelled #versteckt.
        assertNull(menuItem(frame, "#versteckt"));
        onEdt(() -> menuItem(frame, "Editor").doClick());
        // The stub logs the command with the relative file argument as configured.
        waitLog("notepad stubs/site/README.txt");
    }
}
