/*
 * Renders each cell of the license overview as a new label. In the status column it picks a red,
 * yellow or green traffic-light icon by comparing the row's status number against two limits. A
 * row counts as used by the current user when the details table holds a row with the same user,
 * computer, license name and server; that, and a match with the stored start license, add a
 * start-license icon, blue colouring and extra tooltip lines. Painting a selected cell in any
 * other column also sets the start-license button's enabled state.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import net.mivovel.cabum.catiav5.ui.CabumStartoptionsPanel;

/**
 * CellRenderer für die Anzeige der Daten in der LicenseView
 */
public class CL_CellRenderer_LicenseviewBasic extends JLabel implements TableCellRenderer {
    
    /**
     * Column indices for this table and, in the _details fields, for jTbl_details; all are passed
     * to JTable.getValueAt as view columns, and the status and name indices are also passed to the
     * model, so both orders must agree.
     */
    private int iColFree_basic = -1;
    private int iColStatus_basic = -1;
    private int iColName_basic = -1;
    private int iColServer_basic = -1;
    private int iColName_details = -1;
    private int iColServer_details = -1;
    private int iColUser_details = -1;
    private int iColComputer_details = -1;
    /**
     * Status thresholds: a value at or below iRedlimit shows red, a value at or below iYellowlimit
     * shows yellow, and a value above both shows green; the constructor overwrites these defaults.
     */
    private int iRedlimit = 0;
    private int iYellowlimit = 1;    
    private JTable jTbl_details = null;
    /**
     * Button whose enabled state this renderer changes while it paints selected rows.
     */
    private final JButton jBut_setstartlic;
    
    
    //Konstruktor
    public CL_CellRenderer_LicenseviewBasic( int iColFree_basic, int iColStatus_basic, int iColName,
            int iColServer, JTable JTbl_details, int iColName_details,
            int iColServer_details, int iColUser_details,
            int iColComputer_details, int iRedlimit, int iYellowlimit, JButton loJButton_StartLizenzmerken ) {
        this.iColFree_basic = iColFree_basic;
        this.iColStatus_basic = iColStatus_basic;
        this.iColName_basic = iColName;
        this.iColServer_basic = iColServer;
        this.iColName_details = iColName_details;
        this.iColServer_details = iColServer_details;
        this.iColUser_details = iColUser_details;
        this.iColComputer_details = iColComputer_details;
        this.iRedlimit = iRedlimit;
        this.iYellowlimit = iYellowlimit;      
        this.jTbl_details = JTbl_details;
        jBut_setstartlic = loJButton_StartLizenzmerken;  
    }
    
    /** 
     * Liefert das Label für eine Zelle der Lizenzübersicht.
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return 
     */
    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column ) {
        
        // Read on every call, so a change of the start license shows on the next repaint; a null
        // value never equals the row's name.
        String StartLic = CabumStartoptionsPanel.getCv5StartLic();
        
        // A new label per call rather than this instance, so the settings of one cell never carry
        // over to the next.
        JLabel lbl = new JLabel( );
        lbl.setText( value.toString( ) );
        
        lbl.setOpaque( true );
        
        lbl.setBackground( CL_ColorConstants.weiss );
        lbl.setForeground( CL_ColorConstants.schwarz );
        // These table-wide settings are applied again for every cell painted: the status column is
        // capped at 50 pixels, and a resize is absorbed only by the next column.
        table.getTableHeader().resizeAndRepaint();
        table.getColumnModel().getColumn( iColStatus_basic ).setMaxWidth(50);
        table.setAutoResizeMode( JTable.AUTO_RESIZE_NEXT_COLUMN ); 
        
        if( column == iColStatus_basic ) {
            lbl.setForeground( CL_ColorConstants.weiss );
            //Prüfe, ob für aktuellen Nutzer die Lizenz bereits genutzt wird
            boolean usedfromuser = false;          
            String sName = ( String ) table.getValueAt( row, iColName_basic );
            String sServer = ( String ) table.getValueAt( row, iColServer_basic );
            // If COMPUTERNAME is not set, sComputer is null and equalsIgnoreCase returns false, so
            // no row counts as used by this user.
            String sUser = System.getProperty ( "user.name" );
            String sComputer = System.getenv("COMPUTERNAME");            
            
            // Scans every detail row without stopping at the first hit; case is ignored in all
            // four comparisons.
            for ( int i = 0; i < jTbl_details.getRowCount( ); i++ ) {
                String tblUser = ( String ) jTbl_details.getValueAt( i, iColUser_details );
                String tblComputer = ( String ) jTbl_details.getValueAt( i, iColComputer_details );
                String tblName = ( String ) jTbl_details.getValueAt( i, iColName_details );
                String tblServer = ( String ) jTbl_details.getValueAt( i, iColServer_details );
                if ( tblUser.equalsIgnoreCase( sUser ) && tblComputer.equalsIgnoreCase( sComputer )
                        && tblName.equalsIgnoreCase( sName ) && tblServer.equalsIgnoreCase( sServer ) ) {
                    usedfromuser = true;
                }
            }
            
            if( isSelected ) {
                lbl.setBorder( new LineBorder( CL_ColorConstants.blau3 ) );
            }
            
            // The status is read from the model row, so sorting the view does not shift it, and
            // the model must hold an Integer there. Example with limits 0 and 1: a status of 0
            // shows red, 1 shows yellow and 3 shows green.
            if( ( Integer ) table.getModel( ).getValueAt( table.convertRowIndexToModel( row ), iColStatus_basic ) <= iRedlimit ) {
                //Ampelbild ins Label setzen
                ImageIcon img = new ImageIcon( System.getProperty ( "cabum.home" ) + "/Img/traffic_lights_red.png" );
                //========= Bild-Skalierung================================================
                img.setImage( img.getImage( ).getScaledInstance( 35, 35, Image.SCALE_DEFAULT ) );
                lbl.setIcon( img );
                // Tooltip texts are system properties; the branches below append their lines to
                // the text set here.
                lbl.setToolTipText( System.getProperty ( "cabum.framework.ui.tooltip.licred" ) );
            }
            else if( ( Integer ) table.getModel( ).getValueAt( table.convertRowIndexToModel( row ), iColStatus_basic ) <= iYellowlimit ) {
                ImageIcon img = new ImageIcon( System.getProperty ( "cabum.home" ) + "/Img/traffic_lights_yellow.png" );
                //========= Bild-Skalierung================================================
                img.setImage( img.getImage( ).getScaledInstance( 35, 35, Image.SCALE_DEFAULT ) );
                lbl.setIcon( img );
                lbl.setToolTipText( System.getProperty ( "cabum.framework.ui.tooltip.licyellow" ) );
            }
            else {
                ImageIcon img = new ImageIcon( System.getProperty ( "cabum.home" ) + "/Img/traffic_lights_green.png" );
                //========= Bild-Skalierung================================================
                img.setImage( img.getImage( ).getScaledInstance( 35, 35, Image.SCALE_DEFAULT ) );
                lbl.setIcon( img );
                lbl.setToolTipText( System.getProperty ( "cabum.framework.ui.tooltip.licgreen" ) );
            }
            
            // SetStartLizenz
            String selectedLic = ( String ) table.getModel( ).getValueAt( table.convertRowIndexToModel( row ), iColName_basic );
            
            // This must follow the traffic-light choice, because StartLicIcon is built from the
            // icon already on the label. Setting the foreground to the background colour hides the
            // number on the blue cell.
            if( usedfromuser && selectedLic.equals(StartLic ) ) {
                StartLicIcon sLicIcon = new StartLicIcon( lbl.getIcon( ) );
                lbl.setIcon( sLicIcon );
                lbl.setBackground( CL_ColorConstants.blau3 );
                lbl.setForeground(CL_ColorConstants.blau3);                          
                // HTML lets the tooltip lines be joined with line breaks.
                String sToolTip = "<html>" + lbl.getToolTipText( ) + "<br>" 
                + System.getProperty ( "cabum.framework.ui.tooltip.startlic" ) + "<br>" 
                + System.getProperty ( "cabum.framework.ui.tooltip.licusedfromuser" )+"</html>";
                lbl.setToolTipText( sToolTip );
                
            }else if ( selectedLic.equals(StartLic ) ) {
                // This is the start license, but the user does not hold it: the cell keeps its
                // white colours and gets only the icon and tooltip.
                StartLicIcon sLicIcon = new StartLicIcon( lbl.getIcon( ) );
                lbl.setIcon( sLicIcon );
                String sToolTip = "<html>" + lbl.getToolTipText( ) + "<br>"
                        + System.getProperty ( "cabum.framework.ui.tooltip.startlic" )+"</html>";
                lbl.setToolTipText( sToolTip );
            }
            
            else if ( usedfromuser ) {
                // The user holds this license, but it is not the start license: the cell turns
                // blue and keeps the plain traffic light.
                lbl.setBackground( CL_ColorConstants.blau3 );
                lbl.setForeground(CL_ColorConstants.blau3);  
                String sToolTip = "<html>" + lbl.getToolTipText( ) + "<br>"
                        + System.getProperty ( "cabum.framework.ui.tooltip.licusedfromuser" )+"</html>";
                lbl.setToolTipText( sToolTip );
            }                                   
        }
        else {
            // Startlizenz-Button nur freischalten, wenn Lizenz frei ist oder vom Nutzer bereits verwendet wird
            
            boolean usedfromuser = false;  
            // Same user-match scan as in the status column; here it decides the button state.
            String sName = ( String ) table.getValueAt( row, iColName_basic );
            String sServer = ( String ) table.getValueAt( row, iColServer_basic );
            String sUser = System.getProperty ( "user.name" );
            String sComputer = System.getenv("COMPUTERNAME");            
             
            for ( int i = 0; i < jTbl_details.getRowCount( ); i++ ) {
                String tblUser = ( String ) jTbl_details.getValueAt( i, iColUser_details );
                String tblComputer = ( String ) jTbl_details.getValueAt( i, iColComputer_details );
                String tblName = ( String ) jTbl_details.getValueAt( i, iColName_details );
                String tblServer = ( String ) jTbl_details.getValueAt( i, iColServer_details );
                if ( tblUser.equalsIgnoreCase( sUser ) && tblComputer.equalsIgnoreCase( sComputer )
                        && tblName.equalsIgnoreCase( sName ) && tblServer.equalsIgnoreCase( sServer ) ) {
                    usedfromuser = true;
                }
            }
            
            // The button is changed only while a selected row is painted, so it keeps its last
            // state when nothing is selected.
            if( isSelected ) {
                // Example with a red limit of 0: a status of 0 with no matching detail row
                // disables the button, while a status of 0 with a match, or a status of 2, enables
                // it.
                if ( ( Integer ) table.getModel( ).getValueAt( table.convertRowIndexToModel( row ), iColStatus_basic ) <= iRedlimit && ( !usedfromuser ) ) {
                    jBut_setstartlic.setEnabled( false );
                } else {
                    jBut_setstartlic.setEnabled( true );
                }
                lbl.setBackground( CL_ColorConstants.blau3 );
                lbl.setForeground( CL_ColorConstants.weiss );
            }
        } //else
        
        return ( lbl );
    } //getTableCellRendererComponent( )
} //class
