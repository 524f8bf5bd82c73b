/*
 * Lays out the old start-licence folder under Paths.get("C:") and an existing
 * Licensing.CATSettings for B28 in the work folder, then opens the frame and checks the offered
 * licences and the preselection. The configuration edits and all files must exist before newFrame
 * is called. The finally block disposes the frame and removes both the C: tree and the settings
 * file, even when an assertion fails.
 */
package net.mivovel.cabum;

import static net.mivovel.cabum.CL_TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Alter Startlizenz-Mechanismus (kein Lizenzordner, Lizenzen in C:/catia/sct/pro/Config/StartLic)
 * mit vorhandener Licensing.CATSettings: die Umgebung wird gewählt, ohne dass das Fenster hängt.
 */
@Timeout(60)
class CL_StartLicOldTest {

    @Test
    void oldStartLicenceWithExistingSettingIsShownAndDoesNotHang() throws Exception {
        useConfig("alter-mechanismus", "<licensemode type=\"dsls\"/>", "");
        // auch ein Muster, das keinen Ordner trifft, lässt den Lizenzordner leer
        useConfig("alter-mechanismus", "<path path=\"stubs/site/startlic/catia\"/>",
                "<path path=\"stubs/site/startlic/fehlt/*\"/><path path=\"stubs/site/startlic/fehlt\"/>");
        Path old = Paths.get("C:");
        Path setting = WORK.resolve("CATSettings/B28/Licensing.CATSettings");
        CL_Frame_Cabum frame = null;
        try {
            Files.createDirectories(old.resolve("catia/sct/pro/Config/StartLic"));
            Files.writeString(old.resolve("catia/sct/pro/Config/StartLic/MD2.CATSettings"), "x");
            // eine Sonderlizenz für diesen Benutzer
            Files.writeString(old.resolve("catia/sct/pro/Config/StartLic/_HD2.CATSettings"), "x");
            // The .user file holds the current user.name followed by a newline.
            Files.writeString(old.resolve("catia/sct/pro/Config/StartLic/_HD2.user"), System.getProperty("user.name") + "\n");
            Files.createDirectories(setting.getParent());
            Files.writeString(setting, "x");
            // resetWork deletes only its five named files, so the settings file written above
            // stays.
            resetWork();
            frame = newFrame();
            select(frame, "CATIA V5", "B28", "Motor");
            JComboBox<?> lics = find(frame.getContentPane(), JComboBox.class, c -> c.getItemCount() == 3);
            // Set.of rejects duplicates, so this also requires three different items, in any
            // order.
            assertEquals(Set.of("MD2", "_HD2", "von CATIA"), Set.of(lics.getItemAt(0), lics.getItemAt(1), lics.getItemAt(2)));
            assertEquals("von CATIA", lics.getSelectedItem());
        } finally {
            if (frame != null) {
                onEdt(frame::dispose);
            }
            // deleteTree starts at C: itself, so the whole created tree goes, deepest paths first.
            deleteTree(old);
            Files.deleteIfExists(setting);
        }
    }
}
