/*
 * Builds a Swing panel with a tabbed pane for license status. The constructor does all the data
 * work. It reads the column header keys from the Cabum configuration and finds each column index
 * by its localized label. It then fills a basic table with a fixed first row plus one row per
 * license in cabum_licconf.xml, and a details table with one row per license_usage element. One
 * shared Details button filters the details table to the selected license and adds it as a tab.
 * The admin view button can reveal hidden columns and rows after an optional password check. The
 * set button, or a double click, stores the selected license name as the start license.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CL_Utilities_CatiaV5;
import net.mivovel.cabum.catiav5.control.CL_Utilities_Licenseview;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_CellEditor_LicenseviewDetailsButton;
import net.mivovel.cabum.catiav5.model.CL_CellRenderer_LicenseviewBasic;
import net.mivovel.cabum.catiav5.model.CL_CellRenderer_LicenseviewDetails;
import net.mivovel.cabum.catiav5.model.CL_CellRenderer_LicenseviewDetailsButton;
import net.mivovel.cabum.framework.control.CL_Crypter;
import net.mivovel.cabum.framework.model.CL_CabumModel;
import net.mivovel.cabum.framework.model.CL_TableModel_CabumLicenseDialog;
import net.mivovel.cabum.framework.ui.CL_Constants;
import net.mivovel.cabum.framework.ui.CL_Dialog_Intro;
import net.mivovel.cabum.framework.ui.CL_Dialog_PasswordWindow;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * @Summary
 * Panel mit Tabreiter für Übersicht der Lizenzen.
 * 
 * @Description
 * Erzeugt einen Reiter für die Anzeige aller Lizenzen in einer Tabelle sowie einen Reiter für die in Verwendung
 * befindlichen Lizenzen samt Details.
 * 
 * 
 */
public class CL_Panel_Licenseview extends JPanel 
{
    /**
     * One utility instance serves header lookup, cname substitution, column and row hiding, and
     * tab insertion for the whole panel.
     */
    private CL_Utilities_Licenseview lictools        =   null;
    private CL_Dialog_Licenseview Dialoge_Licenseview;
    /**
     * Holds the free, button, in-use and count column indices, added at the end of the
     * constructor. It is hidden for normal users at startup and shown again once the admin view is
     * unlocked.
     */
    private final LinkedList <Integer> LL_visibleforadminonly      =   new LinkedList<>();//LinkedList mit als 'visible' geltenden Tabellenspaltenindices
    /**
     * Starts false and is set only in the admin view handler, so the check in the constructor
     * always takes the hiding branch.
     */
    private boolean showDetails    =   false;//admindetails sichtbar oder nicht?
    /**
     * Each column index stays -1 when no header label matches its property text. The code later
     * writes into arrays and fetches table columns by these indices, so the matching labels must
     * exist.
     */
    private int iColStatus_basic  =   -1;       //Status Empfindlichkeitsfarbe
    private int iColName_basic    =   -1;       //Spalte für 'Name' der Lizenz
    private int iColCount_basic   =   -1;       //Spalte für 'Maxanzahl' der Lizenz
    private int iColInuse_basic   =   -1;       //Spalte für 'gebuchte' Lizenzen
    private int iColFree_basic    =   -1;       //Spalte für noch 'freie' Lizenzen 
    private int iColButton_basic  =   -1;       //Spalte für Details-Button
    private int iColName_details  =   -1;       //Spalte für Name
    private int iColServer_details=   -1;       //Spalte für Server
    private int iColUser_details  =   -1;       //Spalte für Nutzer
    private int iColComputer_details  =   -1;       //Spalte für Rechner
    private int iColProcess_details   =   -1;       //Spalte für Prozess
    private int iColSince_details     =   -1;       //Spalte für Ausgeliehen seit ..
    private int iColUntil_details     =   -1;       // .. bis
    /**
     * Both limits come from the red and yellow attributes of the licenseview/statuslimits element
     * and map a license's free count to a status value.
     */
    private int iRedlimit     = -1;//Anzahl freier Lizenzen bis zu der die Anzeige rot ist
    private int iYellowlimit  = -1;//Anzahl freier Lizenzen bis zu der die Anzeige gelb ist
    /**
     * A single button instance is stored in every basic row's button cell and also given to the
     * button column's cell editor.
     */
    private JButton jbtn_details = null;//Button für jTb_basics
    private final Document xCabumCfg;//Cabum-Konfiguration
    private final Document xLicenseCfg;//cabum_licconf.xml
    private final CL_XML xmlOp; // Operator Tool für XML-Dokumente
    private final CL_Frame_Cabum cabum; //Hauptfenster
    private final CL_CabuModel_CatiaV5  model; // CATIA V5-spezifisches CABUM Modell

    
    /**
     * CL_Panel_Licenseview; Erzeugt einen Reiter für die Anzeige der Lizenzen sowie einen Reiter für die aktuell
     * in Verwendung befindlichen Lizenzen samt Details.
     * @param xCabumCfg Die Cabum-Konfiguration
     */
    public CL_Panel_Licenseview(   CL_Frame_Cabum cabum, 
                                            CL_CabumModel model, 
                                            CL_Dialog_Licenseview Dialoge_Licenseview, 
                                            Document xCabumCfg,
                                            CL_XML xmlOp
                                        ) 
    {
        // Must run first: the table, scroll pane and button fields are still null until
        // initComponents assigns them, and the following lines use them.
        initComponents(); //OBLIGATORISCH
        
        this.xCabumCfg = xCabumCfg;
        this.cabum   = cabum;
        // The model passed in must be a CL_CabuModel_CatiaV5, otherwise this cast throws
        // ClassCastException.
        this.model   = (CL_CabuModel_CatiaV5) model;
        this.xmlOp   = xmlOp;
        // The details pane stays out of view until a Details button click adds it as a tab.
        jScrollPane_details.setVisible(false); //Detailtabelle initial ausblenden

        //Variablen initialisieren:
        this.Dialoge_Licenseview = Dialoge_Licenseview;
        lictools              = new CL_Utilities_Licenseview();
        
        
        //Zu Beginn das Info-Fenster anzeigen lassen:
            boolean showintro = xmlOp.getAttrBoolean( xCabumCfg, "dslsintro", "show" );
            // The licensemode type decides whether the start-license button is offered;
            // dslsintro/show decides whether the intro dialog appears.
            String type = xmlOp.getAttrString( xCabumCfg, "licensemode", "type" );
            
            // The comparison is case-sensitive, so only the exact value "dsls" keeps the set
            // button visible.
            if( ! type.equals( "dsls" ) )
                jBut_setstartlic.setVisible( false );
            
            if( showintro )
            {
            CL_Dialog_Intro    Dialog_Intro  =   new CL_Dialog_Intro( cabum, true, 
                                                                                            xmlOp, xCabumCfg,
                                                                                            "CATIA", null );      
            Dialog_Intro.setVisible(true);
            }
        
      // Header für Basic Reiter :
        LinkedList <String>  LL_BasicHead = lictools.getheader( xCabumCfg, "basic" );
            
        // LL_BasicHead keeps the raw keys that are matched against XML tag names. The translated
        // list has the same order and length, so one index refers to the same column in both
        // lists.
        LinkedList <String> LL_BasicHead_Language = setTableHeaderValues(LL_BasicHead);
        
      // Header für Details Reiter :
        LinkedList <String>  LL_DetailsHead =   lictools.getheader( xCabumCfg, "details" );
        
        LinkedList <String> LL_DetailsHead_Language = setTableHeaderValues(LL_DetailsHead);
        
        // Both arrays are sized from the raw header lists, which have the same length as the
        // translated lists used for the index search.
        Object[] arr_addrow_basics = new Object[ LL_BasicHead.size() ];
        Object[] arr_addrow_details =  new Object[ LL_DetailsHead.size() ];
        
        // Each translated label is compared, ignoring case, with the localized property text for
        // each known column. The first matching branch wins for a label. If two labels match the
        // same property, the later position overwrites the index. For example, with labels for
        // status, name, count, in-use, free and details in that order, the indices become 0
        // through 5.
        for (int i = 0; i < LL_BasicHead_Language.size(); i++)
        {
            String name = LL_BasicHead_Language.get(i);
            // If a property is unset, equalsIgnoreCase(null) returns false, so that column's index
            // stays -1.
            if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.free")))
            {
                iColFree_basic = i;
            }
            else if(name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.details")))
            {
                iColButton_basic = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.status")))
            {
                iColStatus_basic = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.count")))
            {
                iColCount_basic = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.in-use")))
            {
                iColInuse_basic = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.name")))
            {
                iColName_basic = i;      
            }
        }
        // Uses the same matching for the details headers; this table has no status or button
        // column.
        for(int i = 0; i < LL_DetailsHead_Language.size(); i++)
        {
            String name = LL_DetailsHead_Language.get(i);
            if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.name")))
            {
                iColName_details = i;
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.server")))
            {
                iColServer_details = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.user")))
            {
                iColUser_details = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.computer")))
            {
                iColComputer_details = i;      
            }   
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.process")))
            {
                iColProcess_details = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.since")))
            {
                iColSince_details = i;      
            }
            else if (name.equalsIgnoreCase(System.getProperty("cabum.catiav5.ui.licview.column.until")))
            {
                iColUntil_details = i;      
            }
        }
      //Tabellenmodel erzeugen
        CL_TableModel_CabumLicenseDialog tm_basics = new CL_TableModel_CabumLicenseDialog(iColButton_basic);
            tm_basics.setColumnIdentifiers(LL_BasicHead_Language.toArray());
        CL_TableModel_CabumLicenseDialog tm_details = new CL_TableModel_CabumLicenseDialog(-1);
            tm_details.setColumnIdentifiers(LL_DetailsHead_Language.toArray());
        
      // CABUM_LICCONF-XML:
        xLicenseCfg = xmlOp.getDocument( new File( System.getProperty("cabum.work") 
                                                    + System.getProperty("file.separator") 
                                                    + "cabum_licconf.xml" 
                                                  ) 
                                       );
        // All license elements are read from the licenses child of license_config.
        Element xElemLicenses = xmlOp.getChildByElemName(   xLicenseCfg, 
                                                            "license_config",
                                                            "licenses"
                                                        );
        
      // Grenzwerte für Lizenzzeileneinfärbung bzw. Buttondeaktivierung:
        Element elemColorlimits = xmlOp.getChildByElemName(     xCabumCfg, 
                                                                "licenseview", 
                                                                "statuslimits"
                                                          );
        // For example, red=2 and yellow=5 mean a free count of 2 or less is red, 3 to 5 is yellow,
        // and more is the next level.
        iRedlimit = xmlOp.getAttrInteger( elemColorlimits, "red"    );
        iYellowlimit = xmlOp.getAttrInteger( elemColorlimits, "yellow" );

      //'Details'-Button:
        jbtn_details = jbtn_details(    jTbl_basics, 
                                                    jTbl_details,
                                                    jScrollPane_details,
                                                    jTP_License,
                                                    iColName_basic,
                                                    iColInuse_basic,
                                                    iColName_details,
                                                    iColServer_details
                                                  );

      //Daten aus Elemente 'xElemLicense' extrahieren:
        //XML deserialisieren
          //Alle xElemLic in xListLics enthalten
        List<Element> xListLics = xmlOp.getListofChildren( xElemLicenses );
        int free; // Anzahl freier Lizenzen
            //... manuell Zeile ohne Startlizenz hinzufügen
                arr_addrow_basics[iColName_basic]   = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
                arr_addrow_basics[iColFree_basic]   = "1";
                arr_addrow_basics[iColInuse_basic]  = CL_Constants.INUSE_LOCALLICENSE;
                arr_addrow_basics[iColCount_basic]  = "1";
                arr_addrow_basics[iColButton_basic] = jbtn_details;
                arr_addrow_basics[iColStatus_basic] = 9999;
            // This becomes model row 0, which the constructor selects later so that a start
            // license is selected from the beginning.
            tm_basics.addRow( arr_addrow_basics );
        for( Element xElemLic : xListLics )
            {
            // A fresh array keeps the values of the manual row and of the previous license out of
            // this license's row.
            arr_addrow_basics = new Object[LL_BasicHead.size()];
            //XML (deserialisiert) für erste Tabelle jTbl_basics: 
                //ALLE Kindelemente von 'xElemLic' in neuer Liste 'xListElemBasic' enthalten
                List<Element> xLstElemBasic = xmlOp.getListofChildren( xElemLic );
                // Each child element of a license is copied into the column whose raw header key
                // equals the lowercased tag name. Children with no such key are ignored.
                for( Element xElemAttr : xLstElemBasic ) {
                    String xAttr;
                    // Only the name child passes through getcname; all other children are stored
                    // as their plain text content.
                    if ( xElemAttr.getNodeName().toLowerCase().equals( "name" ) )
                    {
                        //'dummy' im Namen der Lizenz durch cname ersetzen:
                        xAttr = lictools.getcname( xCabumCfg, xElemAttr.getTextContent() );
                    }
                    else //alle anderen Objekte (out of scope)
                        xAttr = xElemAttr.getTextContent();
                    // The tag is lowercased but the header keys are not, so a key containing
                    // uppercase letters never matches. For example, the tag "InUse" matches only
                    // the key "inuse".
                    int iCol = LL_BasicHead.indexOf( xElemAttr.getTagName().toLowerCase());
                    if(iCol > -1){
                        arr_addrow_basics[  iCol] = xAttr;
                    }
                }
                //Freie Lizenzen berechnen und diese in die LinkedList schreiben:
                if( arr_addrow_basics[iColInuse_basic] != null && arr_addrow_basics[iColInuse_basic].toString().equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE))
                {
                    free = 1;
                    arr_addrow_basics[iColFree_basic] = free; 
                    arr_addrow_basics[iColButton_basic] = jbtn_details; 
                    arr_addrow_basics[iColStatus_basic] = 9998;
                } else if( arr_addrow_basics[iColInuse_basic] != null ){
                    // Both count and in-use must be integer strings, otherwise parseInt throws
                    // NumberFormatException. If in-use is larger than count, the result is
                    // negative and falls into the red case.
                    free = Integer.parseInt( arr_addrow_basics[iColCount_basic].toString() ) - 
                                Integer.parseInt( arr_addrow_basics[iColInuse_basic].toString() );
                    arr_addrow_basics[iColFree_basic] = free; 
                    arr_addrow_basics[iColButton_basic] = jbtn_details; 
                    //Je nach Maximalaufkommen den Statuswert neu setzen
                    if( free <= iRedlimit ){
                        arr_addrow_basics[iColStatus_basic] = iRedlimit;
                    } else  if( free <= iYellowlimit ){
                        arr_addrow_basics[iColStatus_basic] = iYellowlimit;
                    } else {
                        arr_addrow_basics[iColStatus_basic] = iYellowlimit+1;
                    }
                }
              tm_basics.addRow( arr_addrow_basics );
            //XML (deserialisiert) für zweite Tabelle 'jTbl_details':
                List<Element> xListLicUsage = xmlOp.getListofChildren( xElemLic );
                if( xListLicUsage != null )
                {
                    xListLicUsage.forEach((Element element) -> {
                        // The lambda can only use effectively final locals. That is why
                        // arr_addrow_details is declared once outside the loop and emptied and
                        // refilled for each usage element.
                        List<Element> xListElemDetail;
                        // These accumulators are declared inside the lambda, so each usage element
                        // starts with empty process, until and since text.
                        String process = ""; String until = ""; String since = "";
                        if (element.getNodeName().toLowerCase().equals("license_usage"))
                        {
                            Arrays.fill(arr_addrow_details, null);
                        //Alle xElem in xListDetail enthalten
                            xListElemDetail = xmlOp.getListofChildren(element);
                            // Finds the license's name child in the basic children, converts it
                            // with getcname and writes it to the details "name" column. The same
                            // conversion is used for the basic name, so the Details filter can
                            // match the two values exactly.
                            xLstElemBasic.stream().filter((xElemAttr_) -> (xElemAttr_.getNodeName().toLowerCase().equals("name"))).map((xElemAttr_) -> lictools.getcname(xCabumCfg, xElemAttr_.getTextContent())).forEachOrdered((xLicname) -> {
                                arr_addrow_details[LL_DetailsHead.indexOf("name")] = xLicname;
                            });
                            //ALLE Kind-Elemente von xElement durchlaufen:
                            for( Element xElemAttr : xListElemDetail ){
                                String xAttr;
                                // Process, until and since children may repeat. Each occurrence is
                                // appended with a <br>, so two process children "a" and "b" give
                                // "a<br>b<br>".
                                if( xElemAttr.getNodeName().toLowerCase().equals("process")){
                                    process = process +  xElemAttr.getTextContent() + "<br>";
                                } else if( xElemAttr.getNodeName().equalsIgnoreCase( "until")){
                                    until = until + xElemAttr.getTextContent() + "<br>";
                                } else if( xElemAttr.getNodeName().equalsIgnoreCase( "since")){
                                    since = since + xElemAttr.getTextContent() + "<br>";
                                }
                                xAttr = xElemAttr.getTextContent();
                                // A child tag without a details header key (index -1) is
                                // dropped.
                                int iCol1 = LL_DetailsHead.indexOf( xElemAttr.getTagName().toLowerCase());
                                if (iCol1 > -1) {
                                    arr_addrow_details[iCol1] = xAttr;
                                }
                            }
                             // A usage element with no process child still gets the value "<HTML>
                             // </HTML>" in its process cell.
                             process  = "<HTML> " + process + "</HTML>";   //als HTML umwandeln, damit die Zeilenumbrüche angezeigt werden
                             until    = "<HTML> " + until   + "</HTML>"; 
                             since    = "<HTML> " + since   + "</HTML>"; 
                            // The details header must contain the keys process, until and since;
                            // indexOf returns -1 for a missing key, and the array write then
                            // throws.
                            arr_addrow_details[LL_DetailsHead.indexOf("process")]  = process;
                            arr_addrow_details[LL_DetailsHead.indexOf("until")   ] = until;
                            arr_addrow_details[LL_DetailsHead.indexOf("since")   ] = since;
                            tm_details.addRow(arr_addrow_details);          
                        }       
                    });
                }
          }
      //Tabelle 2 'jTbl_details' mit Details lizenzierter Lizenzen:
        jScrollPane_details.setViewportView(jTbl_details);
            // The filled model replaces the placeholder model set in initComponents. The
            // unfiltered sorter shows every usage row until a Details click installs a filtered
            // sorter.
            jTbl_details.setModel(tm_details);
            jTbl_details.setRowSorter(new TableRowSorter<>(( CL_TableModel_CabumLicenseDialog ) jTbl_details.getModel()));
        jTbl_details.setDefaultRenderer( Object.class, new CL_CellRenderer_LicenseviewDetails());
            jTbl_details.getTableHeader().setReorderingAllowed(false);            //keine Verschiebung der Spalten
            jTbl_details.sizeColumnsToFit(720);
            // getColumn needs valid process, since and until indices, so their localized labels
            // must have matched above.
            jTbl_details.getColumnModel().getColumn(iColProcess_details).setMinWidth(200);
            jTbl_details.getColumnModel().getColumn(iColSince_details).setMinWidth(70);
            jTbl_details.getColumnModel().getColumn(iColUntil_details).setMinWidth(70);
      //Tabelle 1 'jTbl_basics' mit Basisangaben lizenzierter Lizenzen:
        jScrollPane_basics.setViewportView(jTbl_basics);
            // Replaces the 4x4 placeholder model from initComponents with the filled basic model.
            jTbl_basics.setModel(tm_basics);
            jTbl_basics.setSelectionModel( lictools.new ForcedListSelectionModel() );        //Mehrere Zeilen können nicht selektiert werden
            jTbl_basics.setRowHeight( 30 );                                             //Zeilenhöhe anpassen
            
            // The renderer receives the column indices, both limits, the details table and the set
            // button, because it needs all of them to render a row.
            jTbl_basics.setDefaultRenderer( Object.class, 
                                               new CL_CellRenderer_LicenseviewBasic( iColFree_basic, iColStatus_basic, 
                                                                                                iColName_basic, jTbl_details,
                                                                                                iColName_details, iColServer_details,
                                                                                                iColUser_details, iColComputer_details,
                                                                                                iRedlimit, iYellowlimit,
                                                                                                jBut_setstartlic
                                                                                    ) );
            // The button column gets both an editor that holds the shared button and a renderer;
            // both receive the in-use column index.
            jTbl_basics.getColumnModel().getColumn(iColButton_basic ).setCellEditor( new CL_CellEditor_LicenseviewDetailsButton( jbtn_details, iColInuse_basic) );
            jTbl_basics.getColumnModel().getColumn(iColButton_basic ).setCellRenderer( new CL_CellRenderer_LicenseviewDetailsButton( iColInuse_basic) );
            jTbl_basics.getTableHeader().setReorderingAllowed(false);  //keine Verschiebung der Spalten

      //Bei Programmstart ist die erste Zeile markiert:
        jTbl_basics.setRowSelectionInterval(0, 0);
        
        
      //admininvisible - columns; gemeinsames Array ohne Farbgebung
        LL_visibleforadminonly.add( iColFree_basic);
        LL_visibleforadminonly.add( iColButton_basic);
        LL_visibleforadminonly.add( iColInuse_basic);
        LL_visibleforadminonly.add( iColCount_basic);
        

        if( !showDetails)
        {
            // showDetails is still false here, so normal users first see the table without the
            // admin columns and with rows hidden according to both configurations.
            lictools.setColumnsInvisible( jTbl_basics, new ArrayList( LL_visibleforadminonly), iColStatus_basic, iColName_basic);
            lictools.setRowsInvisible( jTbl_basics, xLicenseCfg, xCabumCfg, iColStatus_basic, iColName_basic, iColButton_basic, iColFree_basic, iColInuse_basic, iColCount_basic);
        }

        // After the admin columns are hidden, the columns in the utility's invisible-basic list
        // are made visible again.
        lictools.setColumnsVisible( jTbl_basics, new ArrayList(lictools.getLL_InvisibleBasicColumns() ) , iColStatus_basic, iColName_basic);
        
      //Tabreiter zusammenfügen:
        jTP_License.add(System.getProperty("cabum.catiav5.ui.tabbedpane.basic"), jScrollPane_basics);  // Der erste Tab wird erzeugt

        jBut_close.setText(System.getProperty("cabum.catiav5.ui.button.close") );
        jBut_setstartlic.setText(System.getProperty("cabum.catiav5.ui.button.set"));
        // Replaces the AUTO_RESIZE_ALL_COLUMNS mode set in initComponents. The row height of 48,
        // compared with 30 in the basic table, gives room for the multi-line HTML cells.
        jTbl_details.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        jTbl_details.setRowHeight(48);
    }
    
    /**
     * Replaces each raw header key with the value of the property
     * cabum.catiav5.ui.licview.column.<key> and keeps the key itself when that property is unset.
     * The order and length stay the same, so the positions match the raw list. For example, the
     * key "free" with the property value "Frei" becomes "Frei".
     */
    private LinkedList<String> setTableHeaderValues(LinkedList<String> ListHeader)
    {
        LinkedList<String> LL_Header = new LinkedList<>();

        ListHeader.stream().forEach(ColName ->
        {
            if(System.getProperty("cabum.catiav5.ui.licview.column." + ColName) == null)
            {
                LL_Header.add(ColName);
            }
            else
            {
                LL_Header.add(System.getProperty("cabum.catiav5.ui.licview.column." + ColName));
            }
        });
        return LL_Header;
    }

    /**
     * The parameters have the same names as the fields. The listener captures the values passed
     * in, which are the indices already found by the constructor.
     */
    private JButton jbtn_details( JTable jTbl_basics, JTable jTbl_details, JScrollPane jScrollPane_details, JTabbedPane jTP_License, int iColName_basic, int iColInuse_basic, int iColName_details, int iColServer_details) 
    {
        JButton jbtn = new JButton( System.getProperty("cabum.catiav5.ui.button.details"));
            jbtn.addActionListener((ActionEvent e) -> 
            {
                boolean isEnabled = false;
                JButton jbtn1 = (JButton) e.getSource();
                // Uses the button's current location as a point in the basic table to find its
                // row, then selects that row so the later getSelectedRow call returns it.
                int selectedrow = jTbl_basics.rowAtPoint( jbtn1.getLocation());
                jTbl_basics.setRowSelectionInterval(selectedrow, selectedrow);
                // The in-use cell must hold the local-license constant or an integer string. A
                // value of "0" leaves isEnabled false, and the click does nothing further.
                String inUse = jTbl_basics.getValueAt(selectedrow, iColInuse_basic ).toString();
                if(inUse.equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE) ||  Integer.parseInt(inUse) > 0)
                {
                    isEnabled =true;
                }
                
                if(isEnabled)                                                                                                  //Der Filter wird nur gesetzt, wenn die Lizenz lokal oder in Verwendung ist
                {
                    // The name is read from the model, so the selected view row is converted to
                    // its model index first.
                    selectedrow = jTbl_basics.convertRowIndexToModel(jTbl_basics.getSelectedRow());             //indizes entsprechen denen der erstellten Teillisten
                    String sName = (String) jTbl_basics.getModel().getValueAt(selectedrow, iColName_basic );
                    TableRowSorter<CL_TableModel_CabumLicenseDialog> tblsorter_details =      //Tblsorter von aktueller Tabelle
                        new TableRowSorter<>((CL_TableModel_CabumLicenseDialog) jTbl_details.getModel());
                    //Sortierkriterien für Details-Tabelle:
                    List<RowFilter<CL_TableModel_CabumLicenseDialog, Object>> filters = new ArrayList<>();                                                                    //RowFilter für valuechange
                    RowFilter<CL_TableModel_CabumLicenseDialog,Object> compoundRowFilter = null;
                        try {
                            // The pattern is anchored at both ends and quoted. For the name "A.B"
                            // it matches only "A.B", not "AxB" or "A.B2", and only in the details
                            // name column.
                            RowFilter<CL_TableModel_CabumLicenseDialog,Object> firstFilter = RowFilter.regexFilter(    "^"                             //Regular Expression, welches angibt, dass der Anfang des Strings übereinstimmen muss
                                                                                                                + Pattern.quote( sName)   //String kompilieren, so dass "$...^..." nicht in Reg_Exp interpretiert wird, sondern als Text
                                                                                                                + "$",                              //dem String wird das RegExp 'Ende' als neues Element angehangen
                                                                                                              iColName_details);
                                    filters.add(firstFilter);                                                       //Liste von Filtern
                                    compoundRowFilter = RowFilter.andFilter(filters);
                        }catch (PatternSyntaxException ex) {
                            System.out.println("FEHLER:\t\tFiltern der Details-Tabelle nicht möglich");
                        }
                    // A new sorter is created on each click and replaces the old one, so only the
                    // most recent license filter applies.
                    tblsorter_details.setRowFilter(compoundRowFilter);          //Filter setzen
                    jTbl_details.setRowSorter(tblsorter_details);               //Sorter setzen    
                    // The tab title is the localized details label followed by the license name in
                    // parentheses.
                    lictools.addTab_licenseview(System.getProperty("cabum.catiav5.ui.tabbedpane.details") + " (" + sName + ")", jScrollPane_details, jTP_License);     //Tab mit Titel(Lizenzname) hinzufügen
                }
            });
        
        return jbtn;
    }
                    
   /**
   * Diese Methode ist innerhalb des Konstruktors zwingend aufzurufen, um die Formular-Komponenten
   * zu initiallisieren.
   */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates the components and lays them out. The placeholder models and texts are replaced
        // by the constructor.
        jTP_License = new JTabbedPane();
        jScrollPane_basics = new JScrollPane();
        jTbl_basics = new JTable();
        jScrollPane_details = new JScrollPane();
        jTbl_details = new JTable();
        jP_buttons = new JPanel();
        jBut_adminview = new JButton();
        jBut_setstartlic = new JButton();
        jBut_close = new JButton();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The tabbed pane takes grid cell 0,0 and all extra space, because weightx and weighty are
        // both 1.
        add(jTP_License, gridBagConstraints);

        jTbl_basics.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // A double click on the basic table sets the start license and closes the dialog.
        jTbl_basics.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTbl_basicsMouseClicked(evt);
            }
        });
        jScrollPane_basics.setViewportView(jTbl_basics);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Both scroll panes are first added directly at cell 0,0. The constructor later adds them
        // to the tabbed pane, which moves them there because a component can have only one parent.
        add(jScrollPane_basics, gridBagConstraints);

        jTbl_details.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTbl_details.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        jScrollPane_details.setViewportView(jTbl_details);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jScrollPane_details, gridBagConstraints);

        // The three buttons sit side by side with equal weight and 2-pixel side insets.
        jP_buttons.setLayout(new GridBagLayout());

        jBut_adminview.setText("Adminview");
        jBut_adminview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBut_adminviewActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jP_buttons.add(jBut_adminview, gridBagConstraints);

        jBut_setstartlic.setText("Setstartlic");
        jBut_setstartlic.setAlignmentY(30.0F);
        jBut_setstartlic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBut_setstartlicActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jP_buttons.add(jBut_setstartlic, gridBagConstraints);

        jBut_close.setText("Close");
        jBut_close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBut_closeActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jP_buttons.add(jBut_close, gridBagConstraints);

        // The button row goes below the tabs at gridy 1 and fills only horizontally, so all extra
        // height goes to the tabbed pane.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jP_buttons, gridBagConstraints);

    }//GEN-END:initComponents

    private void jBut_closeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBut_closeActionPerformed
        // Closes the owning license dialog, which was passed to the constructor.
        Dialoge_Licenseview.dispose();
    }//GEN-LAST:event_jBut_closeActionPerformed

    /**
     * With no selected row, getSelectedRow returns -1, and an IndexOutOfBoundsException from the
     * lookup is caught. The steps after the catch still run, with Tabname as the empty string.
     */
    private void jBut_setstartlicActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBut_setstartlicActionPerformed
        String Tabname = "";
        try
        {
            int selectedrow = jTbl_basics.convertRowIndexToModel(jTbl_basics.getSelectedRow());

            Tabname = ((String) jTbl_basics.getModel().getValueAt(selectedrow, iColName_basic));
        }
        catch (IndexOutOfBoundsException e)
        {
            System.out.println("FEHLER:\t\tStartlizenz kann nicht gesetzt werden da keine Zeile ausgewählt ist.");
        }

        // The same name is given to the start options panel, added to the model's last-licenses
        // map and set as the model's start license, and then the tree selection path is saved.
        CL_Panel_CabumStartoptions.setCv5StartLic(Tabname);
        
        CL_Utilities_CatiaV5 UtilsCV5 = new CL_Utilities_CatiaV5();
        model.setLastLics( lictools.appendMap(model,Tabname) );
        model.setStartLic(Tabname);
        UtilsCV5.saveTreeSelectionPath( model);
        
        // Redraws the basic table after the start license has changed.
        jTbl_basics.updateUI();

    }//GEN-LAST:event_jBut_setstartlicActionPerformed

    /**
     * Reads the hash attribute of administrator/user and decrypts it. If the second entry of the
     * result equals "false" in any case, the admin view unlocks without a prompt; otherwise the
     * password dialog's result decides.
     */
    private void jBut_adminviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBut_adminviewActionPerformed
        Element ElemUser = xmlOp.getChildByElemName(xCabumCfg, "administrator", "user");
        String sHash = xmlOp.getAttrString(ElemUser, "hash");

        String[] decrypted = CL_Crypter.pwdecrypt(sHash);
        
                //Ohne Passwortschutz direkt freischalten, sonst Passwort abfragen
                if( decrypted[1].equalsIgnoreCase("false") )
                {
                    showDetails = true;
                }
                else{
                    CL_Dialog_PasswordWindow passwindow = new CL_Dialog_PasswordWindow(cabum, true, xCabumCfg, xmlOp);
                    passwindow.setVisible(true);
                    showDetails = passwindow.getResult();
                }
                
                // On success, the admin columns and rows are made visible and the button is
                // disabled, so the view unlocks only once. On failure, the utility's
                // invisible-basic columns and the configured rows are hidden again.
                if(showDetails){
                    //admininvisibles durch Anpassung des TableColumnModels wiederherstellen:
                    lictools.setColumnsVisible( jTbl_basics, new ArrayList( LL_visibleforadminonly), iColStatus_basic, iColName_basic);
                    lictools.setRowsVisible( jTbl_basics, iColButton_basic, iColName_basic, iColFree_basic, iColInuse_basic, iColCount_basic);
                    
                    jBut_adminview.setEnabled( false);
                    //update muss aufgerufen werden damit Veränderungen des Tabelle erkannt werden:
                    update( getGraphics());
                }
                else{
                    lictools.setColumnsInvisible( jTbl_basics, new ArrayList<>( lictools.getLL_InvisibleBasicColumns() ), iColStatus_basic, iColName_basic);
                    lictools.setRowsInvisible( jTbl_basics, xLicenseCfg, xCabumCfg, iColStatus_basic, iColName_basic, iColButton_basic, iColFree_basic, iColInuse_basic, iColCount_basic);
                }
    }//GEN-LAST:event_jBut_adminviewActionPerformed

    private void jTbl_basicsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTbl_basicsMouseClicked
        // The order matters: the start license is stored before the dialog is disposed. The
        // handlers ignore the synthetic events passed to them.
        if(evt.getClickCount() == 2){
            jBut_setstartlicActionPerformed( new ActionEvent( "start", 0, "Doppelklick mit ausgewählter Lizenz starten"));
            jBut_closeActionPerformed( new ActionEvent( "start", 0, "Doppelklick mit ausgewählter Lizenz starten"));
        }
    }//GEN-LAST:event_jTbl_basicsMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBut_adminview;
    private JButton jBut_close;
    private JButton jBut_setstartlic;
    private JPanel jP_buttons;
    private JScrollPane jScrollPane_basics;
    private JScrollPane jScrollPane_details;
    private JTabbedPane jTP_License;
    /**
     * These fields are assigned only in initComponents, which is why the constructor must call it
     * first.
     */
    private JTable jTbl_basics;
    private JTable jTbl_details;
    // End of variables declaration//GEN-END:variables
}
