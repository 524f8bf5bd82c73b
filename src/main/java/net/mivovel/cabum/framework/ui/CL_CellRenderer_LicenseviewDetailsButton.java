/*
 * Paints the Details button with one shared JButton for every cell; the button is enabled only
 * when the row's in-use value is a positive count.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/** 
 * Renderer für den Details-Button in der Lizenzübersicht
 */
public class CL_CellRenderer_LicenseviewDetailsButton extends JButton implements TableCellRenderer {
    
    /**
     * Model column holding the in-use value; it is read through convertRowIndexToModel, so sorting
     * keeps the right row.
     */
    private int iColInuse_basic = 0;

    public CL_CellRenderer_LicenseviewDetailsButton( int iColInuse_Basic) {
        iColInuse_basic = iColInuse_Basic;
        setText( System.getProperty ( "cabum.framework.ui.button.details" ) );
    }
    
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column ) {
        String inUse = table.getModel().getValueAt( table.convertRowIndexToModel( row ),iColInuse_basic ).toString();
                 
        // The local-license marker is tested first, so parseInt never sees it. Example: "-" or "0"
        // disable the button, and "3" enables it.
        if(inUse.equalsIgnoreCase( CL_Constants.INUSE_LOCALLICENSE )|| Integer.parseInt( inUse ) <= 0 )
        {
            setEnabled(false);
            setForeground( CL_ColorConstants.grau );
             
        }else{
            setEnabled(true); 
            setForeground( CL_ColorConstants.schwarz );
            setBackground( CL_ColorConstants.weiss );
        }
        // Because the same instance paints every cell, the border is reset on each call; otherwise
        // a selected row's border would carry over to the next cell.
        setBorder( null );
        if ( isSelected ) {
            setBorder( new LineBorder( CL_ColorConstants.blau ) ); 
        }  
        return this;
        
    }
      
} //DetailsButtonRenderer()
