/*
 * Shows an animated loading GIF in an undecorated, transparent, always-on-top window placed
 * relative to the given frame; the window is not made visible here.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class CL_Window_SplashScreenLoadingLic extends JWindow {

  public CL_Window_SplashScreenLoadingLic(JFrame f) {
    ImageIcon gifImage = new ImageIcon(System.getProperty("cabum.home") + "/Img/loading.GIF");
    JLabel l = new JLabel();
    l.setIcon(gifImage);
    l.setOpaque(false);
    setupLayout(l, gifImage, f);
  }

  private void setupLayout(JLabel l, ImageIcon gifImage, JFrame f) {
    getContentPane().add(l, BorderLayout.CENTER);
    setBackground(new Color(0, 0, 0, 0));
    setAlwaysOnTop(true);
    pack();
    // Subtracts the full icon size rather than half, so the image's lower right corner sits at the
    // frame's center; a frame at x 100 and 800 wide with a 64 px icon gives x 436.
    setLocation(f.getX() + (f.getWidth() / 2) - gifImage.getIconWidth(), f.getY() + (f.getHeight() / 2) - gifImage.getIconHeight());
  }
}
