/*
 * Draws tree nodes with the default renderer, then marks environments that carry an original
 * install path in blue and gives NX and other-CAD leaves their own icons from the Img folder under
 * cabum.home.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.mivovel.cabum.catiav5.model.CL_CabumEnv_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CabumEnv_OtherCad;
import net.mivovel.cabum.nx.model.CL_CabumEnv_NX;

public class CL_TreeCellRenderer_V5Tree extends DefaultTreeCellRenderer {

  public java.awt.Component getTreeCellRendererComponent(@SuppressWarnings("rawtypes") JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Runs first so it sets the default text, icon and selection colors, which the overrides below
    // then replace.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    if (value instanceof DefaultMutableTreeNode) {
      Object user = ((DefaultMutableTreeNode) value).getUserObject();
      // CATIA V5 nodes keep the default icon; only their color changes.
      if (user instanceof CL_CabumEnv_CatiaV5) {
        CL_CabumEnv_CatiaV5 env = (CL_CabumEnv_CatiaV5) user;
        if (env.getOrgCatInstPath() != null) {
          //   als Link gekennzeichnete Umgebungen
          setForeground(Color.BLUE);
        }
      }
      else if (user instanceof CL_CabumEnv_NX && leaf) {
        setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/cabum_nx_12x12.gif"));
        CL_CabumEnv_NX env = (CL_CabumEnv_NX) user;
        if (env.getOrgNXInstPath() != null) {
          setForeground(Color.BLUE);
        }
      }
      else if (user instanceof CL_CabumEnv_OtherCad && leaf) {
        setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/cabum_othercad.gif"));
      }
    }
    return this;
  }
}
