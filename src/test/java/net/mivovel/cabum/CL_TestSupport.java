/*
 * Static helpers for the Swing tests. They derive a per-test configuration, build the main frame
 * the way main() does after the licence check, run code on the event dispatch thread, search
 * component trees and the JTree, and answer modal dialogs from a background thread. Work and
 * config copies live under the folder named by the cabum.work property. Most helpers that touch
 * Swing go through onEdt, which blocks until the code has run; later and Dialogs post to the EDT
 * without waiting, for actions that open modal dialogs. onWindows changes os.name only for the
 * duration of one EDT action.
 */
package net.mivovel.cabum;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.mivovel.cabum.framework.control.CL_Utilities_Cabum;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

/**
 * Hilfen der Tests: Hauptfenster hinter der Lizenzprüfung, Komponenten suchen, Dialoge schließen.
 */
public class CL_TestSupport {

    /**
     * This is read once when the class loads; without a cabum.work property, Paths.get fails and
     * the class cannot initialise.
     */
    public static final Path WORK = Paths.get(System.getProperty("cabum.work"));
    public static final Path LOG = WORK.resolve("stubs.log");

    /**
     * Like Runnable but allowed to throw checked exceptions, so test lambdas need no try blocks.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Runs a on the EDT and blocks until it is done. An Exception thrown by a is caught inside the
     * lambda and rethrown here unchanged, instead of arriving wrapped by invokeAndWait; Errors
     * such as AssertionError are not caught and do arrive wrapped. Calling this from the EDT
     * itself fails, because invokeAndWait refuses that thread.
     */
    public static void onEdt(Action a) throws Exception {
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                a.run();
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
    }

    /**
     * Eine abgewandelte cabum.xml (Text ersetzt) als cabum.config dieser Test-JVM; vor dem ersten
     * Lesen der Konfiguration aufzurufen.
     */
    public static void useConfig(String name, String from, String to) throws Exception {
        Path dir = WORK.resolve(name);
        Files.createDirectories(dir);
        // The source is whatever folder cabum.config names at call time, so repeated calls with
        // the same name build on each other; replace swaps every occurrence of from.
        String xml = new String(Files.readAllBytes(Paths.get(System.getProperty("cabum.config"), "cabum.xml")), StandardCharsets.UTF_8);
        Files.write(dir.resolve("cabum.xml"), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // Only the property changes; the file written above is what later reads of cabum.config
        // find.
        System.setProperty("cabum.config", dir.toString());
    }

    /** Wie main() nach der Lizenzprüfung: Sprache laden, Fenster bauen und zeigen. */
    public static CL_Frame_Cabum newFrame() throws Exception {
        // createDirectories does nothing if the folder already exists, so building several frames
        // in a row is fine.
        Files.createDirectories(WORK.resolve("catmy_ref/cabum"));
        // Language setup runs on the calling thread and is finished before the frame is
        // constructed on the EDT.
        CL_Utilities_Cabum.getDefaultLanguage();
        CL_Utilities_Cabum.setLanguageProperties();
        AtomicReference<CL_Frame_Cabum> ref = new AtomicReference<>();
        onEdt(() -> {
            ref.set(new CL_Frame_Cabum("<html>Testfirma</html>"));
            ref.get().setVisible(true);
        });
        // onEdt returns only after the lambda ran, so the reference is set here.
        return ref.get();
    }

    /**
     * Depth-first over getComponents, with each parent checked before its children, so find
     * returns the first match in that order.
     */
    public static <T extends Component> List<T> findAll(Container c, Class<T> type, Predicate<T> p) {
        List<T> list = new ArrayList<>();
        for (Component child : c.getComponents()) {
            // The predicate is called only on components of the requested type.
            if (type.isInstance(child) && p.test(type.cast(child))) {
                list.add(type.cast(child));
            }
            // Every Swing component is a Container, so the search also descends into buttons and
            // labels.
            if (child instanceof Container) {
                list.addAll(findAll((Container) child, type, p));
            }
        }
        return list;
    }

    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        List<T> list = findAll(c, type, p);
        return list.isEmpty() ? null : list.get(0);
    }

    public static AbstractButton button(Container c, String text) {
        // Matching uses text.equals, so a button whose text is null never matches.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Knoten mit diesen Namen unterhalb der Wurzel oder null. */
    public static DefaultMutableTreeNode node(CL_Frame_Cabum f, String... names) throws Exception {
        JTree tree = tree(f);
        AtomicReference<DefaultMutableTreeNode> ref = new AtomicReference<>();
        onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Example: names "CATIA V5", "B28", "Motor" go from the root to the child named CATIA
            // V5, then to its child B28, then to Motor, comparing each child's toString. If a
            // level has no match, node becomes null and the loop ends. Among equal names the last
            // child wins, because the inner loop does not stop early. With no names, the root
            // itself is returned.
            for (int i = 0; i < names.length && node != null; i++) {
                DefaultMutableTreeNode next = null;
                for (Enumeration<?> en = node.children(); en.hasMoreElements();) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) en.nextElement();
                    if (child.toString().equals(names[i])) {
                        next = child;
                    }
                }
                node = next;
            }
            ref.set(node);
        });
        return ref.get();
    }

    /** Wählt im Baum den Knoten mit diesen Namen, wie ein Klick des Benutzers. */
    public static DefaultMutableTreeNode select(CL_Frame_Cabum f, String... names) throws Exception {
        // node returns null for a missing path; this method turns that into an AssertionError
        // naming the path.
        DefaultMutableTreeNode node = node(f, names);
        if (node == null) {
            throw new AssertionError("Knoten fehlt: " + String.join("/", names));
        }
        // node.getPath runs from the root to the node; setting this selection path notifies the
        // tree's selection listeners just as a user click does.
        onEdt(() -> tree(f).setSelectionPath(new TreePath(node.getPath())));
        return node;
    }

    public static JTree tree(CL_Frame_Cabum f) {
        // Node lookup and selection both use the first JTree found in the content pane.
        return find(f.getContentPane(), JTree.class, t -> true);
    }

    public static String log() throws Exception {
        // A missing log counts as empty text, so waitLog keeps polling instead of failing.
        return Files.exists(LOG) ? new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8) : "";
    }

    /** Wartet, bis die Platzhalter (eigene Prozesse) den Text protokolliert haben. */
    public static void waitLog(String text) throws Exception {
        waitFor(() -> {
            try {
                return log().contains(text);
            } catch (Exception e) {
                // A read error counts as the text not being there yet.
                return false;
            }
        }, "Protokoll mit " + text);
    }

    public static void waitFor(BooleanSupplier cond, String what) throws Exception {
        // Polls every 100 ms for up to 20 seconds; a condition that is already true returns at
        // once without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Zeitüberschreitung: " + what);
            }
            Thread.sleep(100);
        }
    }

    /** Alle Texte eines Dialogs (Titel, Labels, Meldung). */
    public static String texts(Dialog d) {
        // The result looks like Title|label|message|, one string per dialog, which Dialogs stores
        // and searches with contains.
        StringBuilder sb = new StringBuilder(d.getTitle()).append('|');
        for (JLabel l : findAll(d, JLabel.class, l -> l.getText() != null)) {
            sb.append(l.getText()).append('|');
        }
        for (JOptionPane p : findAll(d, JOptionPane.class, p -> true)) {
            sb.append(p.getMessage()).append('|');
        }
        return sb.toString();
    }

    /**
     * Beantwortet jeden modalen Dialog, der erscheint: Meldungen und Fragen mit der ersten Wahl
     * (OK/Ja), sonst mit "OK" oder dem Schließen-Knopf; ein Test kann einzelne Dialoge selbst
     * bedienen. So bleibt kein Test an einem Dialog hängen.
     */
    public static class Dialogs implements AutoCloseable {
        public final List<String> seen = new ArrayList<>();
        /**
         * Dialogs already answered while they remain showing, so each showing dialog is handled
         * once.
         */
        private final Set<Window> done = new HashSet<>();
        private final Predicate<JDialog> custom;
        private final Thread thread;
        /**
         * Declared volatile so the polling thread sees close() called from the test thread.
         */
        private volatile boolean stop;

        public Dialogs() {
            this(d -> false);
        }

        /** @param custom bedient einen Dialog selbst und liefert true, sonst Standard */
        public Dialogs(Predicate<JDialog> custom) {
            this.custom = custom;
            thread = new Thread(this::loop, "Dialoge");
            // A daemon thread, so a test that never calls close cannot keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

        private void loop() {
            while (!stop) {
                // ein Dialog, der verborgen und wieder gezeigt wird, wird erneut beantwortet
                done.removeIf(w -> !w.isShowing());
                for (Window w : Window.getWindows()) {
                    // done.add is false for a dialog already handled, so it is not recorded or
                    // answered again while it stays showing.
                    if (w instanceof JDialog && w.isShowing() && done.add(w)) {
                        JDialog d = (JDialog) w;
                        // seen is locked because all() reads it from the test thread while this
                        // thread adds to it.
                        synchronized (seen) {
                            seen.add(texts(d));
                        }
                        // The answer is queued on the EDT, which keeps dispatching events while a
                        // modal dialog is open.
                        SwingUtilities.invokeLater(() -> answer(d));
                    }
                }
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void answer(JDialog d) {
            // A custom handler that returns true has dealt with the dialog itself, so the default
            // answer is skipped.
            if (custom.test(d)) {
                return;
            }
            JOptionPane pane = find(d, JOptionPane.class, p -> true);
            if (pane != null) {
                Object[] options = pane.getOptions();
                // For an input dialog with a list of choices, its initial choice becomes the
                // input.
                if (pane.getSelectionValues() != null) {
                    pane.setInputValue(pane.getInitialSelectionValue());
                }
                // With custom options, the first option is chosen, otherwise OK_OPTION; for a
                // dialog built by JOptionPane, setting the value ends it as a button press would.
                pane.setValue(options != null ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
                return;
            }
            // Without an option pane, the first showing button labelled OK, or carrying the close
            // text from the cabum.catiav5.ui.button.close property, is clicked.
            JButton ok = find(d, JButton.class, b -> b.isShowing() && ("OK".equals(b.getText())
                    || System.getProperty("cabum.catiav5.ui.button.close").equals(b.getText())));
            if (ok != null) {
                ok.doClick();
            } else {
                // If no such button exists, the dialog is disposed so that nothing waits on it.
                d.dispose();
            }
        }

        public String all() {
            synchronized (seen) {
                return String.join("\n", seen);
            }
        }

        public void waitFor(String text) throws Exception {
            // Searches the texts of all dialogs seen so far, including those answered before this
            // call.
            CL_TestSupport.waitFor(() -> all().contains(text), "Dialog mit " + text);
        }

        @Override
        public void close() {
            // The loop ends after at most one more pass and sleep; answers already queued on the
            // EDT still run.
            stop = true;
        }
    }

    /** Führt a im EDT aus, ohne zu warten (für Aktionen, die modale Dialoge öffnen). */
    public static void later(Action a) {
        // Unlike onEdt, this does not wait; a checked exception is rethrown as RuntimeException on
        // the EDT rather than reaching the caller.
        SwingUtilities.invokeLater(() -> {
            try {
                a.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Der Menüeintrag des Hauptfensters mit diesem Text oder null. */
    public static javax.swing.JMenuItem menuItem(CL_Frame_Cabum f, String text) {
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
            // Only direct items of each top-level menu are compared, not items inside submenus.
            for (int j = 0; j < f.getJMenuBar().getMenu(i).getItemCount(); j++) {
                javax.swing.JMenuItem item = f.getJMenuBar().getMenu(i).getItem(j);
                if (text.equals(item.getText())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Ein privates Feld, etwa ein Eingabefeld eines Dialogs. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class of o, not its superclasses, so an
            // inherited field ends in an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong T surfaces only where the caller uses the result,
            // as a ClassCastException.
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Texte der sichtbaren Popup-Menüs. */
    public static String popupText() {
        StringBuilder sb = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                // For Swing windows, the search starts at the layered pane, where a popup shown
                // inside that window is placed; popups in their own window are reached through
                // that window.
                Container root = w instanceof javax.swing.RootPaneContainer ? ((javax.swing.RootPaneContainer) w).getLayeredPane() : w;
                for (javax.swing.JPopupMenu m : findAll(root, javax.swing.JPopupMenu.class, javax.swing.JPopupMenu::isShowing)) {
                    for (javax.swing.JMenuItem i : findAll(m, javax.swing.JMenuItem.class, i -> true)) {
                        // Item texts of every showing popup are joined, each followed by a bar,
                        // e.g. A|B|.
                        sb.append(i.getText()).append('|');
                    }
                }
            }
        }
        return sb.toString();
    }

    /** Der sichtbare Menüeintrag mit diesem Text. */
    public static javax.swing.JMenuItem popupItem(String text) {
        for (Window w : Window.getWindows()) {
            Container root = w instanceof javax.swing.RootPaneContainer ? ((javax.swing.RootPaneContainer) w).getLayeredPane() : w;
            // Returns the first showing item with exactly this text in any window; if there is
            // none, an AssertionError is thrown instead of returning null.
            javax.swing.JMenuItem item = find(root, javax.swing.JMenuItem.class, i -> i.isShowing() && text.equals(i.getText()));
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("Menüeintrag fehlt: " + text);
    }

    /** Ein Mausklick, wie ihn der Benutzer macht. */
    public static void click(Component c, boolean right) throws Exception {
        // A single MOUSE_CLICKED at (5,5) with click count 1 goes straight to the component's
        // listeners with no press or release before it; right sets the button-3 mask, button 3 and
        // the popup-trigger flag together.
        onEdt(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), right ? java.awt.event.InputEvent.BUTTON3_DOWN_MASK : java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                5, 5, 1, right, right ? java.awt.event.MouseEvent.BUTTON3 : java.awt.event.MouseEvent.BUTTON1)));
    }

    /**
     * Set after the first child process, so the preparatory process is started at most once per
     * JVM.
     */
    private static boolean processStarted;

    /**
     * Führt a im EDT aus, während os.name Windows nennt (Windows-Zweige ohne Fenster-Neustart). Java
     * wählt die Art, Prozesse zu starten, beim ersten Prozess nach os.name: der läuft vorher auf Linux.
     */
    public static void onWindows(Action a) throws Exception {
        if (!processStarted) {
            // One process is started and awaited while os.name still names the real system, before
            // the property is changed below.
            new ProcessBuilder("true").start().waitFor();
            processStarted = true;
        }
        String os = System.getProperty("os.name");
        try {
            // The finally block restores the previous name even if a throws, so later code sees
            // the real system again.
            System.setProperty("os.name", "Windows 10");
            onEdt(a);
        } finally {
            System.setProperty("os.name", os);
        }
    }

    /** Klickt Start, während os.name Windows nennt. */
    public static void startOnWindows(CL_Frame_Cabum f) throws Exception {
        // onEdt waits for doClick to return, so if the click opens a modal dialog, a running
        // Dialogs helper must answer it.
        onWindows(() -> button(f.getContentPane(), System.getProperty("cabum.main.button.start")).doClick());
    }

    /** Löscht einen Ordner mit allem, was darin liegt. */
    public static void deleteTree(Path dir) throws Exception {
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every path after the paths inside it, so contents are deleted
            // before their folder; failed deletes are not reported.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    /** Entfernt, was ein früherer Lauf im Arbeitsordner hinterlassen hat (Sprache, Position, ...). */
    public static void resetWork() throws Exception {
        // deleteIfExists ignores absent files; everything else in the work folder, such as config
        // copies and stubs.log, is kept.
        for (String name : new String[] {"lang.txt", "pos.cabum", "news.cabum", "lastEnv.cabum", "lastLic.cabum"}) {
            Files.deleteIfExists(WORK.resolve(name));
        }
    }
}
