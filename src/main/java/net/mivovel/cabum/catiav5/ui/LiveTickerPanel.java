/*
 * Scrolls a sequence of HTML texts from right to left in a transparent, read-only text pane,
 * moving it every 30 ms on a Swing timer. When the pane has left the panel completely, the next
 * text is loaded and the pane restarts at the right edge, cycling back to the first text after the
 * last. The mouse entering the pane pauses the timer and leaving it resumes it. Activated links
 * open in the desktop browser; if that fails with an IOException, the link is resolved against
 * baseUrlGlo and tried again.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

public class LiveTickerPanel extends JPanel {

    private JTextPane tickerLabel;

    Timer timer = null;

    /**
     * Horizontal position of the text pane within the panel, in pixels.
     */
    private int x = 0;

    /**
     * Pixels moved per tick; 2 while scrolling, but 920 on the first tick after a new text is
     * loaded.
     */
    private int step = 2;

    private final int delay = 30;

    private String[] textArray;

    /**
     * Index of the next text to show; it wraps to 0 once it passes lastIndex.
     */
    int count = 0;

    int lastIndex = 0;

    /**
     * Used only to resolve links whose first open attempt threw an IOException.
     */
    private String baseUrlGlo = "";

    public void setBaseUrlGlo(String baseUrlGlo) {
        this.baseUrlGlo = baseUrlGlo;
    }

    public LiveTickerPanel(String[] textArray) {
        this.textArray = textArray;
        initComponents();
    }

    private void initComponents() {
        this.setLayout(new FlowLayout());
        // For three texts lastIndex is 2, so they are shown in the order 0, 1, 2, 0, and so on.
        lastIndex = textArray.length - 1;
        tickerLabel = new JTextPane();
        tickerLabel.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The description is the href as written, so relative links arrive unresolved.
                    String url = e.getDescription();
                    try {
                        openUrl(url);
                    } catch (URISyntaxException ex) {
                        System.out.println("Kann nicht gestarten werden");
                    } catch (IOException ioe) {
                        // Relativen Link gegen die Basis-URL aufloesen und erneut versuchen
                        String baseUrl;
                        baseUrl = baseUrlGlo;
                        try {
                            if (!url.contains(baseUrl) && (baseUrl.charAt(baseUrl.length()-1) != '/' && baseUrl.charAt(baseUrl.length()-1) != '\\')) {
                                url = baseUrl + "/" + url;
                            } else if (!url.contains(baseUrl)) {
                                url = baseUrl + url;
                            }
                            openUrl(url);
                        } catch (IOException ex) {
                            System.out.println("Kann nicht gestartet werden");
                        } catch (URISyntaxException e1) {
                            System.out.println("Kann nicht gestartet werden");
                        }
                    }
                }
            }
        });
        tickerLabel.setContentType("text/html");
        final Font oldFont = UIManager.getFont("Label.font");
        // Copies the font family and size of a standard Swing label into the HTML body rule, so
        // the ticker matches the rest of the UI.
        final String bodyRule = "body { font-family: " + oldFont.getFamily() + "; " + "font-size: " + oldFont.getSize() + "pt; }";
        ((HTMLDocument) tickerLabel.getDocument()).getStyleSheet().addRule(bodyRule);
        // With no highlighter the text cannot be visibly selected.
        tickerLabel.setHighlighter(null);
        tickerLabel.setOpaque(false);
        tickerLabel.setEditable(false);
        tickerLabel.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
                pause();
            }

            public void mouseExited(MouseEvent e) {
                resume();
            }
        });
        this.add(tickerLabel);
        // The listener field is already set here, because field initializers run before the
        // constructor body.
        start();
    }

    private void start() {
        timer = new Timer(delay, listener);
        timer.start();
    }

    public void pause() {
        timer.stop();
    }

    public void resume() {
        timer.start();
    }

    /**
     * When the desktop or its browse action is unsupported, this returns silently without opening
     * anything.
     */
    private void openUrl(String url) throws IOException, URISyntaxException {
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                URI uri = new URI(url);
                desktop.browse(uri);
            }
        }
    }

    ActionListener listener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // A hidden panel does not move the text, but the timer keeps firing.
            if (isVisible()) {
                int laenge = tickerLabel.getWidth();
                // Scrolling continues until x reaches minus the pane width, i.e. the pane is fully
                // off the left edge.
                if (x > -laenge) {
                    x = x - step;
                    step = 2;
                    tickerLabel.setLocation(x, 0);
                } else {

                    if (count > lastIndex) {
                        count = 0;
                    }
                    // The next tick moves the new text 920 pixels left of the right edge at once,
                    // and that tick resets step to 2.
                    step = 920;
                    tickerLabel.setText(textArray[count]);

                    // The restart position is the panel width, just beyond its right edge.
                    x = getWidth();

                    count++;
                }
            }
        }
    };
}
