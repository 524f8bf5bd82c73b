/*
 * Builds a license overview panel from two XML documents: the column keys come from the Cabum
 * configuration, and the license data comes from cabum_licconf.xml in the work directory. The
 * constructor translates the column keys and finds each column's index by its translated title. It
 * then fills a basic table with one synthetic row plus one row per license, and a details table
 * with one row per license_usage element, before attaching sorters, renderers and editors that
 * receive those indexes. Free licenses are graded against the red and yellow limits. The buttons
 * close the owning dialog, store the selected license as start license, or unlock admin-only
 * columns after a password check.
 */
package net.mivovel.cabum.framework.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.catiav5.ui.CabumStartoptionsPanel;
import net.mivovel.cabum.framework.control.CL_Comparator_LicensviewBasic;
import net.mivovel.cabum.framework.control.CL_Tools_Licenseview;
import net.mivovel.cabum.framework.model.CabumLicenseDialogTableModel;
import net.mivovel.cabum.framework.model.CabumModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Panel_Licenseview extends JPanel {
    /**
     * Created in the constructor and used for headers, license names, the shared details button
     * and for showing or hiding basic columns.
     */
    private CL_Tools_Licenseview lictools = null;
    private CL_Dialoge_Licenseview Dialoge_Licenseview = null;
    /**
     * Model column indexes of the basic table that stay hidden until the password dialog grants
     * admin rights.
     */
    private final LinkedList<Integer> LL_visibleforadminonly = new LinkedList<>();
    /**
     * Only set by the admin view button, so it is still false while the constructor runs.
     */
    private boolean isAdmin = false;
    //Variablen zum Zugriff auf die Einzelnen spalten der Basis Tabelle.
    private int iColStatus_basic = -1;
    private int iColName_basic = -1;
    private int iColServer_basic = -1;
    private int iColCount_basic = -1;
    private int iColInuse_basic = -1;
    private int iColFree_basic = -1;
    private int iColButton_basic = -1;
    //Variablen zum Zugriff auf die Einzelnen spalten der Detail Tabelle.
    private int iColName_details = -1;
    private int iColServer_details = -1;
    private int iColUser_details = -1;
    private int iColComputer_details = -1;
    private int iColProcess_details = -1;
    private int iColSince_details = -1;
    private int iColUntil_details = -1;
    //Variablen zum Zugriff auf die Grenzen im InUse spaltenraum, zur einschaetzung der Warnlevel.
    private int iRedlimit = -1;
    private int iYellowlimit = -1;
    /**
     * A single button instance placed in every row's button cell and also handed to the cell
     * editor of that column.
     */
    private JButton jbtn_details = null;
    private final Document xCabumCfg;
    private final CL_XML xmlOp;
    private final Cabum cabum;
    private final CatiaV5Model model;
    private JPanel jP_buttons;
    private JButton jBut_adminview;
    private JButton jBut_close;
    private JButton jBut_setstartlic;
    private JScrollPane jScrollPane_basics;
    private JScrollPane jScrollPane_details;
    private JTabbedPane jTP_License;
    private JTable jTbl_basics;
    private JTable jTbl_details;

    /**
     * Baut die Lizenzuebersicht aus der Cabum- und der Lizenzkonfiguration auf.
     */
    public CL_Panel_Licenseview(Cabum cabum, CabumModel model, CL_Dialoge_Licenseview Dialoge_Licenseview, Document xCabumCfg, CL_XML xmlOp) {
        // Must run first, because the tables, scroll panes and buttons used below are only created
        // there.
        initComponents();
        
        
        this.xCabumCfg = xCabumCfg;
        this.cabum = cabum;
        this.model = (CatiaV5Model) model;
        this.xmlOp = xmlOp;

        // The details table starts hidden; only the basic scroll pane is added as a tab at the end
        // of the constructor.
        jScrollPane_details.setVisible(false);
        this.Dialoge_Licenseview = Dialoge_Licenseview;
        lictools = new CL_Tools_Licenseview();

        //Ueberprueft, ob die Lizenzen manuell waehlbar sind und passt die View an
        String type = xmlOp.getAttrString(xCabumCfg, "licensemode", "type");
        // The start license button is only kept visible when the configured license mode is
        // "dsls".
        if (!type.equals("dsls")) {
            jBut_setstartlic.setVisible(false);
        }



        // Raw keys are kept next to the translated titles: the raw list maps XML tag names to
        // columns, while the translated list gives the titles and the index lookup.
        // setTableHeaderValues keeps order and size, so index i means the same column in both
        // lists.
        LinkedList<String> LL_BasicHead = lictools.getheader(xCabumCfg, "basic");
        LinkedList<String>  LL_BasicHead_Language = setTableHeaderValues(LL_BasicHead);
        LinkedList<String> LL_DetailsHead = lictools.getheader(xCabumCfg, "details");
        LinkedList<String> LL_DetailsHead_Language = setTableHeaderValues(LL_DetailsHead);

        // Row buffers are sized by the raw header, so every header column has a slot even when no
        // index field points to it.
        Object[] arr_addrow_basics = new Object[LL_BasicHead.size()];
        Object[] arr_addrow_details = new Object[LL_DetailsHead.size()];


        //Bestimmen der Spaltenindizes
        for (int i = 0; i < LL_BasicHead_Language.size(); i++) {
            // A column is found only when its translated title equals the translation property,
            // ignoring case. If a key has no property, the title stays the raw key and getProperty
            // returns null, which equalsIgnoreCase never matches, so that index stays -1.
            String name = LL_BasicHead_Language.get(i);
            if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.free"))) {
                iColFree_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.details"))) {
                iColButton_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.status"))) {
                iColStatus_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.count"))) {
                iColCount_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.in-use"))) {
                iColInuse_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.name"))) {
                iColName_basic = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.server"))) {
                iColServer_basic = i;
            } 
        }//Ende Bestimmen Spaltenindizes Tabellenkopf
        // Same lookup for the details header; the process, since and until indexes found here set
        // minimum widths further below.
        for (int i = 0; i < LL_DetailsHead_Language.size(); i++) {
            String name = LL_DetailsHead_Language.get(i);
            if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.name"))) {
                iColName_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.server"))) {
                iColServer_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.user"))) {
                iColUser_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.computer"))) {
                iColComputer_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.process"))) {
                iColProcess_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.since"))) {
                iColSince_details = i;
            } 
            else if (name.equalsIgnoreCase(System.getProperty("cabum.framework.ui.licview.column.until"))) {
                iColUntil_details = i;
            }
        }


        //Erzeugt Tabellen-Models für die Tabellen der Panels
        CabumLicenseDialogTableModel tm_basics = new CabumLicenseDialogTableModel(iColButton_basic);
        // The basic model receives the button column index; the details model gets -1, the same
        // "not found" value the index fields start with.
        tm_basics.setColumnIdentifiers(LL_BasicHead_Language.toArray());

        CabumLicenseDialogTableModel tm_details = new CabumLicenseDialogTableModel(-1);
        tm_details.setColumnIdentifiers(LL_DetailsHead_Language.toArray());



        //Laedt die Lizenzkonfiguration aus dem Arbeitsverzeichnis.
        Document xLicenseCfg = xmlOp.getDocument(new File(System.getProperty("cabum.work") + System.getProperty("file.separator") + "cabum_licconf.xml"));
        // License entries sit under license_config/licenses in the license file; the colour limits
        // are read from licenseview/statuslimits in the Cabum configuration.
        Element xElemLicenses = xmlOp.getChildByElemName(xLicenseCfg, "license_config", "licenses");
        Element elemColorlimits = xmlOp.getChildByElemName(xCabumCfg, "licenseview", "statuslimits");
        this.iRedlimit = xmlOp.getAttrInteger(elemColorlimits, "red");
        this.iYellowlimit = xmlOp.getAttrInteger(elemColorlimits, "yellow");

        //Button fuer die Detail Ansicht wird gebaut, um nicht fuer jede Zeile einen neuen Button erzeugen zu muessen.
        jbtn_details = lictools.jbtn_details(jTbl_basics, jTbl_details, jScrollPane_details, jTP_License, iColName_basic, iColServer_basic, iColInuse_basic, iColName_details, iColServer_details);

        // Liste von allen Lizenz Namen
        List<Element> xListLics = xmlOp.getListofChildren(xElemLicenses);

        //Fuegt die erste Zeile fuer den Start ohne Startlizenz ein
        arr_addrow_basics[iColName_basic] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
        // The first row stands for starting without a start license: count 1, free 1, in-use set
        // to the local license constant, and the fixed status value 9999 instead of one graded by
        // the limits.
        arr_addrow_basics[iColFree_basic] = 1;
        arr_addrow_basics[iColInuse_basic] = CL_Constants.INUSE_LOCALLICENSE;
        arr_addrow_basics[iColCount_basic] = 1;
        arr_addrow_basics[iColServer_basic] = System.getProperty("cabum.catiav5.startoptionspanel.licenseStatus.withoutStartlic");
        arr_addrow_basics[iColButton_basic] = jbtn_details;
        arr_addrow_basics[iColStatus_basic] = 9999;
        tm_basics.addRow(arr_addrow_basics);


       //Fuellen der Tabellen durch Iteration ueber die LizenzNamen in Liste
        for (Element xElemLic : xListLics) {
            //Array wird fuer jede Lizenz zurueckgesetzt.
            arr_addrow_basics = new Object[LL_BasicHead.size()];
            //Liste des Knotens von Basis information
            List<Element> xLstElemBasic;
            // Each child element of a license fills the basic column whose raw key equals its
            // lower-cased tag name; tags without a matching key are dropped.
            xLstElemBasic = xmlOp.getListofChildren(xElemLic);
            //Eintraege einer Zeile
            for (Element xElemAttr : xLstElemBasic) {
                String xAttr;
                //übergeben der Spaltenwerte die in den Basic Elementen vorgegeben sind.
                if(xElemAttr.getNodeName().toLowerCase().equals("name")){                   
                    // The name text is replaced by the display name that lictools returns for it
                    // from the Cabum configuration.
                    xAttr = lictools.getcname(xCabumCfg, xElemAttr.getTextContent());
                } else{ 
                    xAttr = xElemAttr.getTextContent();
                }
                int iCol = LL_BasicHead.indexOf(xElemAttr.getTagName().toLowerCase());
                if(iCol > -1){
                    arr_addrow_basics[iCol] = xAttr;
                }
            }

            // Rows without an in-use value leave free, button and status empty. A local license
            // gets free 1 and the fixed status 9998. Any other row has free computed from its
            // count and in-use texts, both parsed as integers.
            int free = 1;
            if (arr_addrow_basics[iColInuse_basic] != null && arr_addrow_basics[iColInuse_basic].toString().equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE)) {
                arr_addrow_basics[iColFree_basic] = free;
                arr_addrow_basics[iColButton_basic] = jbtn_details;
                arr_addrow_basics[iColStatus_basic] = 9998;
            }//Ende Behandle Zeile Lokale Lizenz
             else if (arr_addrow_basics[iColInuse_basic] != null) {

                 // Example: count 10 and in-use 7 give free 3. With red limit 2 and yellow limit
                 // 5, 3 is above 2 but at most 5, so status becomes 5. Free 1 would give 2, and
                 // free 8 would give yellow + 1 = 6.
                 free = Integer.parseInt(arr_addrow_basics[iColCount_basic].toString()) - Integer.parseInt(arr_addrow_basics[iColInuse_basic].toString());
                 arr_addrow_basics[iColFree_basic] = free;
                 arr_addrow_basics[iColButton_basic] = jbtn_details;
                 if (free <= iRedlimit){
                     arr_addrow_basics[iColStatus_basic] = iRedlimit;}
                 else if (free <= iYellowlimit) {
                     arr_addrow_basics[iColStatus_basic] = iYellowlimit;}
                 else{
                     arr_addrow_basics[iColStatus_basic] = iYellowlimit + 1;}
            }//Ende Behandle Zeile in InUse != Null

            // The row is added before the license's usage entries are read, so each license
            // appears in the basic table even when it has no usage.
            tm_basics.addRow(arr_addrow_basics);

            /* Befuellen der Daten der Dialoge */
            /****************************************************************************/
                /** Fuellen DetailTabelle: **/

            List<Element> xListLicUsage = xmlOp.getListofChildren(xElemLic);

            // The same children are read again, and only license_usage elements produce detail
            // rows.
            if (xListLicUsage != null) {

                //NODE Name = license_usage
                for (Element element : xListLicUsage) {
                    // Declared per child element so process texts never carry over from one usage
                    // to the next.
                    String process = "";
                    if (element.getNodeName().toLowerCase().equals("license_usage")) {
                        List<Element> xListElemDetail = xmlOp.getListofChildren(element);
                        // Jede Zeile beginnt leer, damit keine Werte der vorigen Nutzung bleiben
                        arr_addrow_details = new Object[LL_DetailsHead.size()];

                        //Fuege den LizenzNahmen hinzu.
                        for (Element xElemAttr : xLstElemBasic) {
                            // The license name comes from the basic children read above, not from
                            // the usage element, and is translated the same way as in the basic
                            // row.
                            if(xElemAttr.getNodeName().toLowerCase().equals("name")){                   
                                String xLicname = lictools.getcname(xCabumCfg, xElemAttr.getTextContent());
                                arr_addrow_details[LL_DetailsHead.indexOf("name")] = xLicname;
                            }
                        }

                        for (Element xElemAttr : xListElemDetail) {
                            //Prozesse werden zeilenweise gesammelt.
                            if (xElemAttr.getNodeName().toLowerCase().equals("process")){
                                // Several process elements are joined, each followed by <br>; the
                                // loop below also writes the raw text of the last one, which the
                                // HTML value replaces after the loop.
                                process += xElemAttr.getTextContent() + "<br>";
                            }

                            String xAttr = xElemAttr.getTextContent();
                            int iCol = LL_DetailsHead.indexOf(xElemAttr.getTagName().toLowerCase());
                            if(iCol > -1){
                                arr_addrow_details[iCol] = xAttr;
                            }
                        }//Ende Iteration der Elemente des Knotens in den Details
                        // Example: processes "a" and "b" give "<HTML> a<br>b<br></HTML>"; a usage
                        // with no process element gets "<HTML> </HTML>".
                        process = "<HTML> "+process+"</HTML>";
                        arr_addrow_details[LL_DetailsHead.indexOf("process")] = process;

                        tm_details.addRow(arr_addrow_details);

                    }//Ende wenn Element = license_usage
                }//Ende von Iteration listatdetails
            }//Ende if listatdetails = null

        }//Ende von Iteration xListlics

        /****Setzten der fertigen Tabellen-Models auf die Tabellen *****/     
        jScrollPane_details.setViewportView(jTbl_details);
        // The finished models replace the placeholder models set in initComponents.
        jTbl_details.setModel(tm_details);
        //Setzt Sortier Comparator
        jTbl_details.setRowSorter(new TableRowSorter<>((CabumLicenseDialogTableModel) jTbl_details.getModel()));
        //Zuweisung des Renderers.
        jTbl_details.setDefaultRenderer(Object.class, new CL_CellRenderer_LicenseviewDetails());
        jTbl_details.getTableHeader().setReorderingAllowed(false);
        jTbl_details.sizeColumnsToFit(720);
        //setMinuimum breite einspalte
        jTbl_details.getColumnModel().getColumn(iColProcess_details).setMinWidth(200);
        jTbl_details.getColumnModel().getColumn(iColSince_details).setMinWidth(70);
        jTbl_details.getColumnModel().getColumn(iColUntil_details).setMinWidth(70);

        /******************* Zweite Tabelle (Basis) ***************************/
        jScrollPane_basics.setViewportView(jTbl_basics);
        jTbl_basics.setModel(tm_basics);
        // Replaces the table's default selection model with an instance of the inner class from
        // lictools.
        jTbl_basics.setSelectionModel(lictools.new ForcedListSelectionModel());


        //Einstellung des Sorters Comparator und CellRenderer fuer die Button spalte
        TableRowSorter<CabumLicenseDialogTableModel> sorter = new TableRowSorter<>((CabumLicenseDialogTableModel) jTbl_basics.getModel());
        //setzt Comparator fuer die Servername Spalte
        sorter.setComparator(iColServer_basic, new CL_Comparator_LicensviewBasic());
        sorter.setSortable(iColButton_basic, false);
        //Sortiert die Tabelle aufsteigend nach Server
        sorter.toggleSortOrder(iColServer_basic);
        jTbl_basics.setRowHeight(30);
        // The renderer gets the column indexes, the details table, the limits and the start
        // license button, since the status column holds the limit values themselves.
        jTbl_basics.setDefaultRenderer(Object.class, new CL_CellRenderer_LicenseviewBasic(iColFree_basic, iColStatus_basic, iColName_basic, iColServer_basic, jTbl_details, iColName_details, iColServer_details, iColUser_details, iColComputer_details,  iRedlimit, iYellowlimit, jBut_setstartlic));

        // Installed after its comparator, sortable flag and sort order are configured.
        jTbl_basics.setRowSorter(sorter);
        // Editor and renderer of the button column both receive the in-use index; the editor also
        // gets the shared details button.
        jTbl_basics.getColumnModel().getColumn(iColButton_basic).setCellEditor(new CL_CellEditor_LicenseviewDetailsButton(jbtn_details, iColInuse_basic));
        jTbl_basics.getColumnModel().getColumn(iColButton_basic).setCellRenderer(new CL_CellRenderer_LicenseviewDetailsButton(iColInuse_basic));
        jTbl_basics.getTableHeader().setReorderingAllowed(false);
        
        //Spalten, die nur fuer Admins sichtbar sind
        LL_visibleforadminonly.add(iColFree_basic);
        LL_visibleforadminonly.add(iColButton_basic);
        LL_visibleforadminonly.add(iColInuse_basic);
        LL_visibleforadminonly.add(iColCount_basic);  
        LL_visibleforadminonly.add(iColServer_basic);
        

        //Spaltenanpassungen    
            //Ausblenden der Spalten die fuer den Normalen Nutzer nicht sinnig sind
        if(!isAdmin){
            // Copies are passed so the called methods cannot change the field's own list.
            lictools.setColumnsInvisible(jTbl_basics, new ArrayList<>(LL_visibleforadminonly), iColStatus_basic, iColName_basic);
        }
            //Einblenden hinzu gefuehrter Spalten, fuer beide Tabellenansichten.    
        lictools.setColumnsVisible(jTbl_basics, new ArrayList<>(lictools.getLL_InvisibleBasicColumns()), iColStatus_basic, iColName_basic); 
        
        //Setzen der Tab-Ueberschriften
        jTP_License.add(System.getProperty("cabum.framework.ui.tabbedpane.basic"),jScrollPane_basics);


        //Button text zuweisung:
        jBut_close.setText(System.getProperty("cabum.framework.ui.button.close"));
        jBut_setstartlic.setText(System.getProperty("cabum.framework.ui.button.set"));

    } //Ende des Konstruktors.

    
    
     /**
     * Methode um einzeln Spaltentiteln die Sprachabhaengige Beschreibung zuzuweisen.
     *
     * @return Liste mit akualisierten Spaltennamen.
     */
    private LinkedList<String> setTableHeaderValues(LinkedList<String> ListHeader) {
        //intialisirung der Variablen
        LinkedList<String> LL_Header = new LinkedList<>();
        
        //Setzten der Spaltennahmen in Uebersetzten Text
        for(String ColName : ListHeader) {
            //wenn es keine bestimmte zuweisung zu den Spalten gibt, wird anstelle der nicht vorhandenen uebersetzung der Standard name der XML genutzt.
            if(System.getProperty("cabum.framework.ui.licview.column." + ColName) == null){
                // Falls back to the raw key when no translation property exists, e.g. "status"
                // stays "status", so the output list is always as long as the input.
                LL_Header.add(ColName);
            }
            else{
            //Uebersetzter Tabellen Name.
            LL_Header.add(System.getProperty("cabum.framework.ui.licview.column." + ColName)); 
            }
        }
        return LL_Header;
    }

    /**
     * Creates the components and lays them out with GridBagLayout: the tabbed pane fills cell 0,0,
     * and the button row sits below it with buttons of equal weight. The scroll panes are also
     * added at 0,0 until the constructor rearranges them. The four-column tables are placeholders
     * that the constructor replaces.
     */
    private void initComponents() {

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
        // The click handler it forwards to has an empty body.
        jTbl_basics.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTbl_basicsMouseClicked(evt);
            }
        });
        jScrollPane_basics.setViewportView(jTbl_basics);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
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

        jP_buttons.setLayout(new GridBagLayout());

        jBut_adminview.setText("Adminview");
        jBut_adminview.addActionListener(new ActionListener() {
            @Override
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
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                jBut_closeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jP_buttons.add(jBut_close, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jP_buttons, gridBagConstraints);

    }

    private void jBut_closeActionPerformed(ActionEvent evt) {                                           
        // Disposes the dialog passed to the constructor, which closes this panel with it.
        Dialoge_Licenseview.dispose();
    }                                          

    private void jBut_setstartlicActionPerformed(ActionEvent evt) {                                                 

        //Holt Lizenz Name aus der Selektierten Reihe
        String Tabname = "";
        
       

        try{
            // The selected view row is converted to a model row because the sorter reorders rows.
            // With no selection, getSelectedRow gives -1; under a sorter the conversion then
            // throws IndexOutOfBoundsException, which the catch turns into a message and an early
            // return.
            int selectedrow = jTbl_basics.convertRowIndexToModel(jTbl_basics.getSelectedRow());
            Tabname = (String) jTbl_basics.getModel().getValueAt(selectedrow, iColName_basic);

        }
        catch(IndexOutOfBoundsException e){
            System.out.println("FEHLER:\t\tStartlizenz kann nicht gesetzt werden da keine Zeile ausgewählt ist.");
            return;
        }
        
        // The model is updated before the two save calls so that they persist the new start
        // license and last-license map.
        CabumStartoptionsPanel.setCv5StartLic(Tabname);
            CatiaV5Utilities util = new CatiaV5Utilities ();

            //Belegen de Objekte
			model.setLastLics(lictools.appendMap(model, Tabname));
			model.setStartLic(Tabname);

			//Speichert den SelectionPath des Baums
			util.saveTreeSelectionPath(model);

			//Speichert die gewaehlte Lizenz
			util.saveLastLic(model);
      
    }                                                

    private void jBut_adminviewActionPerformed(ActionEvent evt) {                                               
        CL_Dialoge_PasswordWindow passwindow = new CL_Dialoge_PasswordWindow(cabum, true, xCabumCfg, xmlOp);
        passwindow.setVisible(true);
        // Reads the result as soon as setVisible returns.
        isAdmin = passwindow.getResult();
        //  Sichtbarkeit für die Spalten auf Admin Rechte einsetzen
        if (isAdmin){
            // Shows the admin-only columns and disables the button so the password is not asked
            // again.
            lictools.setColumnsVisible(jTbl_basics, new ArrayList<>(LL_visibleforadminonly), iColStatus_basic, iColName_basic);
            jBut_adminview.setEnabled(false);
        }
        
            //Ausblenden der als unsichtbar gefuehrten Basisspalten.
        lictools.setColumnsInvisible(jTbl_basics, new ArrayList<>(lictools.getLL_InvisibleBasicColumns()), iColStatus_basic, iColName_basic); 
    }                                              

    private void jTbl_basicsMouseClicked(MouseEvent evt) {                                         
    }                                        

} //end of class
