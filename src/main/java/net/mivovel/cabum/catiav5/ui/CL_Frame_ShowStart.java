/*
 * Window that shows one bold message for a fixed time and then closes itself. The constructor
 * builds the label, lays out and shows the frame, and then starts a background thread that sleeps
 * for time milliseconds before calling dispose.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fenster, das eine Meldung für eine angegebene Zeit anzeigt
 */
public class CL_Frame_ShowStart extends JFrame {

    
    /**
     * Konstruktor
     * 
     * @param time
     * @param msg
     * @param title
     */
    public CL_Frame_ShowStart(int time, String msg, String title) {
        
        super(title);
        
        JLabel lbl = new JLabel(msg);
        JPanel pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.CENTER));

        pane.add(lbl);
        lbl.setFont(new Font("Dialog", Font.BOLD, 14));

        setupLayout(pane);
        startThread(time);

    }
    
    
    /**
     * Layout
     * 
     * @param pane
     */
    private void setupLayout (JPanel pane) {
        // Fixed size of 450×70 and fixed screen position of (90, 200), with no packing to the
        // message length.
        setSize(450, 70);
        setLocation(90,200);
        setResizable(false);
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(pane);
        setVisible(true);
    }
    
    
    /**
     * Ausblenden nach angegebener Zeit
     * 
     * @param time
     */
    private void startThread(int time) {   
        // time is in milliseconds; for example 3000 closes the window after about three seconds.
        // An interrupt prints the stack trace and leaves the window open, and a negative time
        // makes sleep throw IllegalArgumentException inside the thread.
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(time);

                dispose();

            } catch (InterruptedException e) {
                
                e.printStackTrace(System.out);
            
            }
        });
        t.start();
    }
}
