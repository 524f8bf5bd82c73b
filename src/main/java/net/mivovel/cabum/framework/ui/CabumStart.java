/*
 * Splash window that shows a start image centered on screen, with a status line below it that
 * callers update through changeLabelCaption.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Startfenster */
public class CabumStart extends JFrame {
    /** Statustext-Feld */
    private JLabel progressLbl = new JLabel();

    /** Konstruktor */
    public CabumStart()  {
        super("CABUM 6"); 
        // cabum.java.version must hold an integer, otherwise parseInt throws
        // NumberFormatException. Below 14 the window keeps its frame at 600x330; from 14 on it is
        // 600x300 and undecorated.
        int ver = Integer.parseInt(System.getProperty("cabum.java.version"));
        if (ver < 14) {
            setSize(600,330);
        } else {
            setSize(600,300);    
            setUndecorated(true);
        } // if
        Dimension screen =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();
        // Centers the window: on a 1920x1080 screen, a 600x300 window lands at (660, 390).
        setLocation((screen.width-window.width)/2,
                    (screen.height-window.height)/2);
        String cabumHome = System.getProperty("cabum.home");
        JLabel lbl = new JLabel(new ImageIcon(cabumHome + "/Img/cabumstart2.jpg"));
        JPanel pane = new JPanel();
        BorderLayout lay = new BorderLayout();
        lay.setVgap(15);                
        pane.setLayout(lay);
        pane.add(lbl,BorderLayout.CENTER);
        pane.setBackground(Color.white);
        JPanel lblPane = new JPanel(new FlowLayout());
        lblPane.setBackground(Color.white);
        lblPane.add(progressLbl);
        pane.add(lblPane,BorderLayout.SOUTH);
        // The empty north label together with the 15-pixel vertical gap leaves space above the
        // image.
        pane.add(new JLabel(""),BorderLayout.NORTH);
        getContentPane().setLayout(new FlowLayout());        
        getContentPane().setBackground(Color.white);        
        getContentPane().add(pane);

        // The window is shown at the end of construction, so callers need no separate setVisible.
        setVisible(true);  
    } // Konstruktor


    /** Beschriftung des Statustext-Feldes
     * @param caption Beschriftung
     */
    public void changeLabelCaption(String caption){
        progressLbl.setText(caption);            
        repaint();
    } // changeLabelCaption
    
} // class CabumStart
