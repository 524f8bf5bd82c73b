/*
 * Opens an info window with a bold message at once and disposes it after a given time.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Info-Fenster.
 */
public class ShowStartFrame extends JFrame {

    /**
     * The frame becomes visible inside the constructor, so callers need not show it themselves.
     */
    public ShowStartFrame(final int time, final String msg, final String title) {
        super(title);
        setSize(450, 70);
        setLocation(90, 200);
        setResizable(false);
        final JLabel lbl = new JLabel(msg);
        final JPanel pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.CENTER));
        pane.add(lbl);
        lbl.setFont(new Font("Dialog", Font.BOLD, 14));
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(pane);
        setVisible(true);

        // A separate thread waits time milliseconds and then disposes the frame; an interrupt only
        // prints the stack trace and leaves the frame open.
        final Thread t = new Thread(new Runnable() {
	    @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    ShowStartFrame.this.dispose();
                } catch (final InterruptedException e) {
                    e.printStackTrace(System.out);
                }
            }
        });
        t.start();
    }
}
