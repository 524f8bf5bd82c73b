/*
 * Startup window showing an image loaded from the cabum.home folder, with a text-capable progress
 * bar along its bottom edge. setupLayout builds the panels, packs, centres the window on the
 * screen and shows it only when showSplash is true. Callers then report startup state through
 * setProgress and setText, each of which repaints immediately instead of waiting for the event
 * queue.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class CL_Window_SplashScreen
    extends JWindow {

  private JPanel panel;
  private JPanel borderPanel;
  private JLabel logoL;
  private JProgressBar pb;
  private JLabel productL;

  public CL_Window_SplashScreen(boolean showSplash) {
    setupLayout(showSplash);
  }

  private void setupLayout(boolean showSplash){
    pb = new JProgressBar();
    pb.setOpaque(false);
    panel = new JPanel();
    panel.setOpaque(false);
    logoL = new JLabel();
    logoL.setOpaque(false);
    productL = new JLabel();
    productL.setOpaque(false);
    borderPanel = new JPanel();
    borderPanel.setOpaque(false);

    logoL.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/cabumstart2.jpg"));
    pb.setStringPainted(true);

    borderPanel.setLayout(new BorderLayout(0, 0));

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(borderPanel, BorderLayout.CENTER);

    borderPanel.add(pb, BorderLayout.SOUTH);

    panel.setLayout(new BorderLayout());
    logoL.setHorizontalAlignment(SwingConstants.CENTER);
    panel.add(logoL, BorderLayout.CENTER);

    productL.setHorizontalAlignment(SwingConstants.CENTER);
    borderPanel.add(panel, BorderLayout.CENTER);

    pb.setForeground(CL_ColorConstants.schwindtgruen);
    pb.setBorderPainted(false);

    // pack must come before windowPositioning so the progress bar has a real height when H is
    // computed.
    pack();
    windowPositioning();
    if(showSplash){
      setVisible(true);
    }
  }

  private void windowPositioning(){
    int W = 490;
    // Example: a 17-pixel bar gives H = 205; on a 1920x1080 screen the window lands at x = 960 -
    // 245 = 715, y = 540 - 102 = 438.
    int H = 188 + pb.getHeight();
    Dimension dimension = Toolkit.
                          getDefaultToolkit().
                          getScreenSize();
    setBounds((int)
              dimension.
              getWidth() /
              2 - W / 2,
              (int)dimension.getHeight() /
              2 - H / 2, W, H);

  }

  public void setProgress(int progress) {
    pb.setValue(progress);
    // update with getGraphics paints synchronously, so the new value shows even if the calling
    // thread does not return to the event loop before the next step.
    pb.update(pb.getGraphics());
    this.update(getGraphics());
  }

  public void setText(String text) {
    // The font is rebuilt on every call from the window font, bold and one point larger.
    pb.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize() + 1));
    pb.setString(text);
    pb.update(pb.getGraphics());
    this.update(getGraphics());
  }
}
