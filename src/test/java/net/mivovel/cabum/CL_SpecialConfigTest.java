/*
 * Builds one modified configuration from cabum.xml before all tests and checks its special cases
 * in a newly opened main window: menu entries for external programs, the B28 project tree, the
 * settings button and the licence overview dialog. All four useConfig calls write into the same
 * folder, so each call edits the result of the previous one.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Eine Konfiguration mit Sonderfällen: externe Programme ohne Namen und nur für einen anderen
 * Benutzer, ein globales Projekt, das die Projektdatei der Umgebung löscht, eine Lizenzübersicht
 * ohne die Detailspalte "server" und kein Eintrag catusersettings.
 */
@Timeout(60)
class CL_SpecialConfigTest {

    private CL_Frame_Cabum frame;

    @BeforeAll
    static void specialConfig() throws Exception {
        // Two entries are inserted in front of the Editor entry, which itself stays, so the menu
        // still has an item named Editor.
        useConfig("sonderfaelle", "<app3 name=\"Editor\"",
                "<app3 cmd=\"ohne Namen\"/><app3 name=\"Nur jemand\" cmd=\"x\" user=\"+jemand\"/><app3 name=\"Editor\"");
        // B28.cabum.xml löscht das Projekt "Alt"
        useConfig("sonderfaelle", "</apps>", "</apps><projects><project name=\"Alt\" check=\"./B28.txt\"/></projects>");
        // An empty replacement removes the element; if the text is absent, replace leaves the XML
        // unchanged.
        useConfig("sonderfaelle", "<header name=\"server\" visible=\"true\"/>", "");
        useConfig("sonderfaelle", "<catusersettings show=\"1\"/>", "");
    }

    @BeforeEach
    void setUp() throws Exception {
        resetWork();
        frame = newFrame();
    }

    @AfterEach
    void tearDown() throws Exception {
        // resetWork after dispose removes files the test wrote, such as lastLic.cabum.
        onEdt(frame::dispose);
        resetWork();
    }

    @Test
    void externalProgramsWithoutNameStillLoadAndOthersOnlyForTheirUser() throws Exception {
        assertNotNull(menuItem(frame, "Editor"));
        // null means that no direct item of any top-level menu has exactly this text.
        assertNull(menuItem(frame, "Nur jemand"));
    }

    @Test
    void projectOfTheGlobalConfigIsDeletedByTheEnvironmentsProjectFile() throws Exception {
        select(frame, "CATIA V5", "B28", "Motor");
        assertNull(node(frame, "CATIA V5", "B28", "Alt"));
    }

    @Test
    void withoutUserSettingsEntryTheSettingsButtonIsOffered() throws Exception {
        select(frame, "CATIA V5", "B28", "Motor");
        assertNotNull(button(frame.getContentPane(), System.getProperty("cabum.catiav5.startoptionspanel.button.settings")));
    }

    @Test
    void licenceOverviewOpensWithADetailTagThatHasNoColumn() throws Exception {
        select(frame, "CATIA V5", "B28", "Motor");
        String title = System.getProperty("cabum.catiav5.startoptionspanel.button.dslslicenses");
        try (Dialogs dialogs = new Dialogs()) {
            // Dialogs answers the modal overview on the EDT, so onEdt returns; waitFor then needs
            // a seen dialog text that contains the title within 20 seconds.
            onEdt(() -> button(frame.getContentPane(), title).doClick());
            dialogs.waitFor(title);
        }
    }
}
