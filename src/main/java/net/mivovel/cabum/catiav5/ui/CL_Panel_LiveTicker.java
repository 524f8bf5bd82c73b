/*
 * Scrolls HTML texts from right to left in a loop and lets the user open their links. A Swing
 * Timer ticks every 50 ms and moves the text pane left until it has fully left the panel, then
 * loads the next text and starts it again at the right edge. Hovering pauses the timer and leaving
 * resumes it. An activated link opens in the desktop browser; if that fails with an IOException,
 * it is retried once with the base URL prefixed. The timer starts from the constructor.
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
import javax.swing.text.html.HTMLDocument;

public class CL_Panel_LiveTicker extends javax.swing.JPanel
{
    private JTextPane tickerLabel;
    Timer timer = null;
    /**
     * Current left offset of the text pane; it starts at 0 so the first tick usually loads the
     * first text.
     */
    private int x = 0;
    private int step = 1;
    private final int delay = 50;
    private String[] textArray;
    /**
     * Index of the next text to show; it wraps to 0 once it passes lastIndex, so textArray must
     * hold at least one entry.
     */
    int count = 0;
    int lastIndex = 0;
    /**
     * Prefix for relative links; while it is empty every link contains it, so the retry opens the
     * same URL unchanged.
     */
    private String baseUrlGlo = "";

    public void setBaseUrlGlo(String baseUrlGlo) {
        this.baseUrlGlo = baseUrlGlo;
    }

    public CL_Panel_LiveTicker(String[] textArray){
        this.textArray = textArray;
        initComponents();
    }

    private void initComponents() {
        setLayout(new FlowLayout());
        lastIndex = textArray.length-1;

        tickerLabel = new JTextPane();
        tickerLabel.addHyperlinkListener(e -> {
            if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                String url = e.getDescription();
                try {
                    CL_Panel_LiveTicker.this.openUrl(url);
                } catch(URISyntaxException ex) {
                    System.out.println("Kann nicht gestarten werden");
                } catch(IOException ioe) {
                    //Wenn die URL mit der Basis URL Relativ gestartet werden soll
                    String baseUrl  = baseUrlGlo;
                    try {
                        // With base "docs" and link "a.html" the result is "docs/a.html"; with
                        // base "docs/" it is also "docs/a.html"; a link that already contains the
                        // base is left unchanged.
                        if(!url.contains(baseUrl) && (baseUrl.charAt(baseUrl.length()-1) != '/') && (baseUrl.charAt(baseUrl.length()-1) != '\\')) {
                            //Verkettung mit Slash
                            url = baseUrl + "/" + url;
                        } else if (!url.contains(baseUrl)) {
                            //Verkettung ohne Slash
                            url = baseUrl + url;
                        }

                        CL_Panel_LiveTicker.this.openUrl(url);
                    } catch (IOException ex) {
                        System.out.println("Kann nicht gestartet werden");
                    } catch (URISyntaxException ex) {
                        System.out.println("Kann nicht gestartet werden");
                    }
                }
            }
        });
        tickerLabel.setContentType("text/html");
        Font font = UIManager.getFont("Label.font");
        // Makes the HTML body use the look-and-feel label font, so the ticker matches plain
        // labels.
        String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument) tickerLabel.getDocument()).getStyleSheet().addRule(bodyRule);
        tickerLabel.setHighlighter(null);
        tickerLabel.setOpaque(false);
        tickerLabel.setEditable(false);
        // Hovering stops the scroll so a link can be clicked; leaving restarts the same timer from
        // the current position.
        tickerLabel.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {
                CL_Panel_LiveTicker.this.pause();
            }
            public void mouseExited(MouseEvent e) {
                CL_Panel_LiveTicker.this.resume();
            }
        });
        add(tickerLabel);
        start();
    }

    private void start() {
        // Works from the constructor because field initializers such as listener run before the
        // constructor body.
        timer = new Timer(delay, listener);
        timer.start();
    }

    public void pause() {
        timer.stop();
    }

    public void resume() {
        timer.start();
    }

    private void openUrl(String url) throws java.io.IOException, URISyntaxException {
        // Without desktop or browse support, nothing happens and no exception reaches the caller.
        if(Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if(desktop.isSupported(Desktop.Action.BROWSE))
            {
                URI uri = new URI(url);
                desktop.browse(uri);
            }
        }
    }

    ActionListener listener = new ActionListener()
    {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            // While the panel is hidden the timer keeps firing but the text does not move.
            if(CL_Panel_LiveTicker.this.isVisible())
            {
                int laenge = CL_Panel_LiveTicker.this.tickerLabel.getWidth();
                // Moves until the pane's right edge passes the panel's left edge; a 400 px panel
                // and a 300 px text need 350 ticks of 2 px, about 17.5 s.
                if(x > -laenge) {
                    x = x - step;
                    step = 2;
                    CL_Panel_LiveTicker.this.tickerLabel.setLocation(x, 0);
                }
                else {
                    if (count > lastIndex) {
                        count = 0;
                    }
                    // A new text scrolls from the right edge at 2 px per tick, that is 40 px
                    // per second at 50 ms.
                    step = 2;
                    CL_Panel_LiveTicker.this.tickerLabel.setText(textArray[count]);
                    // Starting at the panel width places the new text just past the right edge.
                    x = CL_Panel_LiveTicker.this.getWidth();
                    count ++;
                }
            }
        }
    };

}
