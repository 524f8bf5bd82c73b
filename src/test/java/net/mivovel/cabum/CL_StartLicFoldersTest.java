/*
 * Runs the main window with the DSLS licence mode removed from cabum.xml and checks the licence
 * combo box of environment B28/Motor. Each test starts from cleared work files, with a new frame
 * and the Motor node selected. After a new choice, the test reads lastLic.cabum to see that the
 * choice was stored.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * CATIA-Startlizenz aus den Lizenzordnern (ohne DSLS): eine Pflichtlizenz (.MAN) ist vorgewählt,
 * die Wahl einer anderen wird gemerkt.
 */
@Timeout(60)
class CL_StartLicFoldersTest {

    private CL_Frame_Cabum frame;

    @BeforeAll
    static void withoutDsls() throws Exception {
        useConfig("ohne-dsls", "<licensemode type=\"dsls\"/>", "");
    }

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        frame = newFrame();
        select(frame, "CATIA V5", "B28", "Motor");
    }

    @AfterEach
    void tearDown() throws Exception {
        onEdt(frame::dispose);
        resetWork();
    }

    @Test
    void licenceFoldersAreOfferedTheMandatoryOneIsPreselectedAndAChoiceIsSaved() throws Exception {
        // The box is recognised only by having exactly three items; find takes the first such box
        // in component order.
        JComboBox<?> lics = find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() == 3);
        assertTrue(lics.isEnabled());
        Set<String> items = new HashSet<>();
        for (int i = 0; i < lics.getItemCount(); i++) {
            items.add(lics.getItemAt(i).toString());
        }
        assertEquals(Set.of("von CATIA", "HD2", "MD2"), items);
        assertEquals("HD2", lics.getSelectedItem());

        // onEdt waits until the selection has been processed on the EDT, so the file is read only
        // afterwards.
        onEdt(() -> lics.setSelectedItem("MD2"));
        // ISO-8859-1 decodes any byte; only the key B28_Motor and the text MD2 are looked for, not
        // the file's layout.
        String saved = new String(Files.readAllBytes(WORK.resolve("lastLic.cabum")), StandardCharsets.ISO_8859_1);
        assertTrue(saved.contains("B28_Motor") && saved.contains("MD2"), saved);
    }
}
