package net.mivovel.cabum.framework.ui;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/**
 * Label, das eine Linie und je nach Seite zusaetzlich eine Raute vor dem Text zeichnet.
 */
public class CL_Label_StretchImageRenderer extends JLabel {
    /**
     * Any value other than exactly "rechts" (case-sensitive) selects the branch that draws the
     * short line with the diamond.
     */
    String Rautenseite = "rechts";

    public CL_Label_StretchImageRenderer(String Rautenseite_Seite) {
        Rautenseite = Rautenseite_Seite;
        // A single space gives the label non-empty text, so it gets a font-based height while
        // nothing visible is printed.
        setText(" ");
    }

    @Override
    public void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        Rectangle rect = getBounds();
        g2d.setPaint(CL_ColorConstants.schwindtrot);
        // Render-Hinweise fuer eine geglaettete Darstellung der Raute.
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        //Linie in der linken Haelfte
        if (Rautenseite.equals("rechts")) {
            //LinienStärke
            int width = 1;
            g2d.setStroke(new BasicStroke(width));

            //Linie
            g2d.drawLine(1, 8, (rect.width) / 2 + 3, 8);
        } //Sonst: Linie im rechten Viertel mit Raute
        else {
            //LinienStärke
            int width = 1;
            g2d.setStroke(new BasicStroke(width));
            //Linie
             g2d.drawLine(((rect.width / 4) * 3) + 3, 8, rect.width-3, 8);


            //Raute 
            //Koordinaten des vierecks.
            int XPos_raute = ((rect.width / 4) * 3) - 3;
            // The four corners form a slanted diamond 16 px wide and 10 px high; for a width of
            // 100, XPos_raute is 72 and x runs 78, 88, 82, 72 with y from 3 to 13.
            int[] xpoints = {0 + 6 + XPos_raute, 16 + XPos_raute, 10 + XPos_raute, 0 + XPos_raute};
            int[] ypoints = {3, 3, 13,13};
            int nPoints = xpoints.length;

            //zuweisung der Renderhints
            g2d.setRenderingHints(renderHints);
            //zeichnen des Vierecks.
            g2d.fillPolygon(xpoints, ypoints, nPoints);

        }
         FontMetrics metrics = g2d.getFontMetrics();
         Rectangle2D stringRect = metrics.getStringBounds(this.getText(), g2d);
         // Roughly centres the text vertically; height 20 and text height 16 give 10 + 8 - 2 = 16
         // as the baseline.
         g2d.drawString(getText(), 5, (int) ((rect.height / 2) + (stringRect.getHeight()/2)-2));
    }
}
