/*
 * Wraps another icon and marks it as the current start license: it paints the wrapped icon first,
 * then draws an orange, black-outlined five-pointed star over its top-right corner, and takes its
 * width and height from the wrapped icon.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * Zeichnet das gegebene Icon und markiert es mit einem Stern als aktuelle Startlizenz.
 */
public class CL_StartLicIcon implements Icon
{
	private final Icon icon;

	public CL_StartLicIcon(Icon icon)
	{
		this.icon = icon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		icon.paintIcon(c, g, x, y);
		// Stern oben rechts, ein Drittel der Icongröße
		int r = Math.max(4, Math.min(getIconWidth(), getIconHeight()) / 6);
		int cx = x + getIconWidth() - r - 1;
		int cy = y + r + 1;
		Polygon star = new Polygon();
		// The ten vertices start at the top (angle π/2) and step 36°, with even indices at the
		// outer tips (r) and odd ones at the inner notches (r/2).
		for (int i = 0; i < 10; i++)
		{
			double a = Math.PI / 2 + i * Math.PI / 5;
			int rr = (i % 2 == 0) ? r : r / 2;
			// The sine term is subtracted because screen y grows downward.
			star.addPoint(cx + (int) Math.round(rr * Math.cos(a)), cy - (int) Math.round(rr * Math.sin(a)));
		}
		g.setColor(Color.ORANGE);
		g.fillPolygon(star);
		g.setColor(Color.BLACK);
		g.drawPolygon(star);
	}

	@Override
	public int getIconWidth()
	{
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight()
	{
		return icon.getIconHeight();
	}
}
