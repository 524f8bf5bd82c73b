/*
 * Builds an undecorated startup window with a logo image above a progress bar and centres it on
 * the screen; callers then push progress values and status text into the bar. setupGUI runs before
 * windowPositioning because the window height is derived from the bar's height after packing. With
 * false, the constructor builds and positions the window without showing it.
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

public class SplashScreen extends JWindow {	

	private JPanel panel, borderPanel;
	private JLabel logoL;	
	private JProgressBar pb;
	private JLabel productL;
	
	public SplashScreen(boolean showSplash) {			
		setupGUI();
		windowPositioning();	
		if(showSplash){			
			setVisible(true);
		}
	}
	
	private void setupGUI() {				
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
		// The image path is built from the cabum.home system property; if no file is found there,
		// ImageIcon yields no image and the label stays empty rather than throwing.
		logoL.setIcon(new ImageIcon(System.getProperty("cabum.home")+"/Img/cabumstart2.jpg"));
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
		pack();
	}	
		
	private void windowPositioning() {
		int W = 490;
		// Example: on a 1920×1080 screen with a 20-pixel bar, H is 208, so the window is placed at
		// x 960−245=715 and y 540−104=436.
		int H = 188 + pb.getHeight();
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize(); 
		setBounds((int) dimension.getWidth()/2 - W/2, (int) dimension.getHeight()/2 - H/2, W, H);		
	}
	
	public void setProgress(int progress) {	 
		pb.setValue(progress);
		// Painting through update with the component's own Graphics draws the new value
		// synchronously instead of waiting for a queued repaint.
		pb.update(pb.getGraphics());
		update(getGraphics());
	}

	public void setText(String text) {
		// The bar text uses the window font, bold and one point larger.
		pb.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()+1));
		pb.setString(text);
		pb.update(pb.getGraphics());
		update(getGraphics());
	}	
}
