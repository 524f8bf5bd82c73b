/*
 * Paints each cell of the details table as a new label, with null shown as empty text: white with
 * black text, or blue with white text when the row is selected.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Hintergrundfarben für Details-Tabelle festlegen
 */
public class CL_CellRenderer_LicenseviewDetails implements TableCellRenderer {
    
    @Override
    public Component getTableCellRendererComponent( JTable table, 
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel lbl = new JLabel();
        
        // Any exception while the text or colours are set is caught, and the label is returned
        // with whatever was applied so far.
        try{
            if ( value == null ) {
                lbl.setText( "" );
            } else {
                lbl.setText( value.toString() );
            }
            lbl.setOpaque( true );
            
            lbl.setBackground( CL_ColorConstants.weiss );
            lbl.setForeground( CL_ColorConstants.schwarz ); 
            
            if( isSelected ) {
                lbl.setBackground( CL_ColorConstants.blau );
                lbl.setForeground(CL_ColorConstants.weiss);
            } 
        }catch (Exception cde){}
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Row height 48 is set on the table each time a cell paints, so it replaces any height set
        // elsewhere.
        table.setRowHeight( 48 );
        return ( lbl );
    }
}
