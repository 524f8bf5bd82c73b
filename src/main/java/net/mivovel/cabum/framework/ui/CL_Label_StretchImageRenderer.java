/*
 * Paints a label decoration in a fixed colour: with side "rechts" a horizontal line at y=8 across
 * the left half, otherwise a shorter line in the right quarter plus a filled four-corner polygon
 * where that line starts. In both cases the label text is drawn at x=5, vertically centred.
 * paintComponent does not call the superclass, so only this drawing appears.
 */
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
 * Label mit Linie und, falls nicht "rechts", zusätzlicher Raute.
 */


public class CL_Label_StretchImageRenderer extends JLabel {

     String Rautenseite = "rechts";

   public CL_Label_StretchImageRenderer(String Rautenseite_Seite){
     Rautenseite = Rautenseite_Seite;
     setupLayout();
   }

   private void setupLayout(){
     // A single space gives the label a font-based preferred height without visible text.
     setText(" ");
   }

   public void paintComponent(Graphics g) {

     Graphics2D g2d = (Graphics2D)g;
     Rectangle rect = getBounds();

     g2d.setPaint(CL_ColorConstants.schwindtrot);

     // These hints are applied only in the non-"rechts" branch, just before the polygon is filled.
     RenderingHints renderHints =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
     renderHints.put(RenderingHints.KEY_RENDERING,
                     RenderingHints.VALUE_RENDER_QUALITY);

     if(Rautenseite.equals("rechts")){
         int width=1;
         g2d.setStroke(new BasicStroke(width));
         g2d.drawLine(1, 8, (rect.width/2) + 3, 8);
     }else{
         int width=1;
         g2d.setStroke(new BasicStroke(width));
         // Example with width 200: (200/4)*3 = 150, so the line runs from x=153 to 197; xPos_raute
         // = 147 gives corners x {153,163,157,147} at y 3,3,13,13, which overlap the line's start.
         g2d.drawLine((rect.width/4)*3 + 3, 8, rect.width-3, 8);
         int xPos_raute=(rect.width/4)*3 - 3;
         int x[] = {6+xPos_raute, 16+xPos_raute, 10+xPos_raute, 0+xPos_raute};
         int y[] = {3, 3, 13, 13};
         int nPoints = x.length;
         g2d.setRenderingHints(renderHints);
         g2d.fillPolygon(x, y, nPoints);
     }
     FontMetrics metrics = g2d.getFontMetrics();
     Rectangle2D stringRect = metrics.getStringBounds(getText(),g2d);
     // Baseline estimate: with height 20 and string height 16, y = 10 + 8 - 2 = 16.
     g2d.drawString(getText(), 5, (int)(rect.height / 2 + stringRect.getHeight()/2-2));
   }
}
