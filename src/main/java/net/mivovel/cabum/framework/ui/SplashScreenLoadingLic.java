/*
 * Shows a transparent, always-on-top window containing an animated loading image placed near the
 * centre of the owner frame; showing and disposing it is left to the caller.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreenLoadingLic extends JWindow{

	public SplashScreenLoadingLic(JFrame owner) {									
		ImageIcon gifImage = new ImageIcon(System.getProperty("cabum.home")+"/Img/loading.GIF");
		JLabel loadingLabel = new JLabel();
		loadingLabel.setIcon(gifImage);
		loadingLabel.setOpaque(false);
		getContentPane().add(loadingLabel, BorderLayout.CENTER);
		setBackground(new Color(0, 0, 0, 0));
		setAlwaysOnTop(true);
		pack();
		// The full icon size is subtracted, not half, so the image's bottom-right corner meets the
		// owner's centre; an 800×600 owner at 100,100 with a 64×64 icon gives 436,336.
		setLocation(owner.getX() + owner.getWidth()/2 - gifImage.getIconWidth(), owner.getY() + owner.getHeight()/2 - gifImage.getIconHeight());
	}
}
