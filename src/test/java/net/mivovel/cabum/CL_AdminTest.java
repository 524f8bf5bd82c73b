/*
 * These GUI tests open the administrator view through the view menu item, with a Dialogs helper
 * answering the password window through password(...). Each test gets a fresh work area, no log
 * and a new frame, and the frame is disposed on the event thread afterwards. The tests cover the
 * admin view start with reference settings, the env file opening in the editor, a wrong password
 * leaving the user view, and a password change saved as an encoded MD5 hash in cabum.xml under
 * CATMY_REF, including a save that fails because the folder is gone.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.catiav5.ui.CL_Panel_CabumStartoptions;
import net.mivovel.cabum.framework.control.CL_Crypter;
import net.mivovel.cabum.framework.ui.CL_Dialog_PasswordWindow;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Administrator-Ansicht: Passwort, Referenzeinstellungen, Start als Administrator, Umgebungsdatei
 * im Editor; Passwort ändern.
 */
@Timeout(60)
class CL_AdminTest {

    private CL_Frame_Cabum frame;

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        Files.deleteIfExists(LOG);
        frame = newFrame();
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        resetWork();
    }

    /**
     * Second item of the first menu; its text switches between the admin-view and user-view
     * labels, which the tests use to tell the current view.
     */
    private JMenuItem viewItem() {
        return frame.getJMenuBar().getMenu(0).getItem(1);
    }

    /** Bedient den Passwortdialog: je Erscheinen die nächste Eingabe, null bricht ab. */
    private static java.util.function.Predicate<JDialog> password(String... inputs) {
        // The counter lives in the returned lambda, so each call to password(...) numbers the
        // appearances of its own password window from zero.
        AtomicInteger n = new AtomicInteger();
        return d -> {
            if (!(d instanceof CL_Dialog_PasswordWindow)) {
                return false;
            }
            // Inputs are used in the order the dialog appears; once they run out, every later
            // appearance gets null and is cancelled.
            String in = n.get() < inputs.length ? inputs[n.getAndIncrement()] : null;
            if (in == null) {
                button(d, System.getProperty("cabum.passdia.button.cancel")).doClick();
            } else {
                // "alt>neu>wiederholt" ändert das Passwort, sonst Anmeldung
                String[] p = in.split(">");
                // The change button is clicked only while visible, so a dialog already in change
                // mode is not toggled again.
                if (p.length > 1 && button(d, System.getProperty("cabum.passdia.button.change")).isVisible()) {
                    button(d, System.getProperty("cabum.passdia.button.change")).doClick();
                }
                ((JPasswordField) field(d, "jPwf_pw")).setText(p[0]);
                if (p.length > 1) {
                    ((JPasswordField) field(d, "jPwf_newpw1")).setText(p[1]);
                    ((JPasswordField) field(d, "jPwf_newpw2")).setText(p[2]);
                    ((JCheckBox) field(d, "jCb_pwadminview")).setSelected(true);
                }
                ((javax.swing.JButton) field(d, "jBut_ok")).doClick();
            }
            // Any other dialog gets false, so this handler answers only the password window.
            return true;
        };
    }

    @Test
    void adminViewWithPasswordStartsWithReferenceSettingsAndOpensTheEnvFile() throws Exception {
        try (Dialogs dialogs = new Dialogs(password("cabum"))) {
            onEdt(() -> viewItem().doClick());
            dialogs.waitFor(System.getProperty("cabum.catiav5.adminpane.dialog.adminView"));
            assertEquals(System.getProperty("cabum.main.menu.userView"), viewItem().getText());
            // die Administrator-Ansicht zeigt auch lokale Umgebungen
            assertNotNull(node(frame, "CATIA V5", "B28local"));
            select(frame, "CATIA V5", "B28", "Motor");

            // The reference combo is recognised as the one whose first item is an ImageIcon; the
            // description of item 1 holds the reference settings path.
            JComboBox<?> refs = find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof ImageIcon);
            String ref = ((ImageIcon) refs.getItemAt(1)).getDescription();
            assertTrue(ref.endsWith("refsettings/CATSettings"), ref);
            onEdt(() -> refs.setSelectedIndex(1));
            assertEquals("CATIA Admin", frame.getAppPane().getSelectedItem().toString());
            // dazu die Aufrufe mit den Referenzeinstellungen
            assertEquals("CNEXT -admin", frame.getAppPane().getItemAt(frame.getAppPane().getItemCount() - 2).toString());

            startOnWindows(frame);
            // Starting with reference settings first shows the dialog about deleting settings, and
            // the logged command carries the chosen path after -catref.
            assertTrue(dialogs.all().contains(System.getProperty("cabum.catiav5.adminpane.dialog.delSetBefore")));
            waitLog("CNEXT.exe -admin\" -env $MYENV -direnv $MYENVDIR -catref " + ref);

            click(tree(frame), true);
            // The popup text lists its items separated by "|"; the first one opens the environment
            // file of the selected node in dtpad.
            onEdt(() -> popupItem(popupText().split("\\|")[0]).doClick());
            waitLog("dtpad " + Path.of("stubs/site/env/CATIA/B28.txt").toAbsolutePath());
        }
    }

    @Test
    void wrongPasswordIsRefusedAndTheUserViewStays() throws Exception {
        try (Dialogs dialogs = new Dialogs(password("falsch"))) {
            onEdt(() -> viewItem().doClick());
            assertTrue(dialogs.all().contains(System.getProperty("cabum.passdia.dialog.wrong")), dialogs.all());
        }
        assertEquals(System.getProperty("cabum.main.menu.adminView"), viewItem().getText());
        // die Anwendungsauswahl gehört wieder zu den Startoptionen des Anwenders
        assertInstanceOf(CL_Panel_CabumStartoptions.class, frame.getAppPane().getParent());
    }

    /**
     * %032x pads to 32 hex digits, because BigInteger drops leading zero bytes; signum 1 keeps the
     * value positive.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    void changedPasswordIsSavedEncodedAndWorksAndAFailedSaveShowsTheHash() throws Exception {
        Path saved = Path.of(System.getenv("CATMY_REF"), "cabum", "cabum.xml");
        Files.deleteIfExists(saved);
        // The answers go in turn to a change with mismatching new passwords, a valid change to
        // "neu", a cancel, and then a login with "neu".
        try (Dialogs dialogs = new Dialogs(password("cabum>neu1>neu2", "cabum>neu>neu", null, "neu"))) {
            onEdt(() -> viewItem().doClick());
            assertTrue(dialogs.all().contains(System.getProperty("cabum.passdia.dialog.changepw.wrongnew")), dialogs.all());
            assertTrue(dialogs.all().contains(System.getProperty("cabum.passdia.dialog.changepw.pwchanged")), dialogs.all());
            String xml = Files.readString(saved);
            // (?s) lets .* span line breaks, so the whole file is replaced by the hash attribute
            // of the user element.
            String hash = xml.replaceAll("(?s).*<user [^>]*hash=\"([^\"]*)\".*", "$1");
            assertArrayEquals(new String[] {md5("neu"), "false"}, CL_Crypter.pwdecrypt(hash));

            // das neue Passwort gilt
            onEdt(() -> viewItem().doClick());
            assertEquals(System.getProperty("cabum.main.menu.userView"), viewItem().getText());
        }

        // Removing the file and its folder makes the next password save fail, which should show
        // the dialog with the hash instead.
        Files.delete(saved);
        Files.delete(saved.getParent());
        try (Dialogs dialogs = new Dialogs(password("neu>cabum>cabum", null))) {
            onEdt(() -> viewItem().doClick());
            onEdt(() -> viewItem().doClick());
            assertTrue(dialogs.all().contains(System.getProperty("cabum.passdia.dialog.pwsavehash.lable.info")), dialogs.all());
        } finally {
            // The folder is recreated even on failure, so later tests can save there again.
            Files.createDirectories(saved.getParent());
        }
    }
}
