/*
 * Builds the parts of a Swing license view from an XML configuration document and a CATIA model:
 * header names with hidden-column indices, a details button that filters a details table and opens
 * it in a closable tab, and conversions between license names and display names. getheader must
 * run for a type before the matching getLL_Invisible getter returns a list; until then that getter
 * returns null. Column helpers hide or show columns by index, and start_sctliccheck runs an
 * external Perl script and waits for it.
 */
package net.mivovel.cabum.framework.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.control.CatiaV5Utilities;
import net.mivovel.cabum.catiav5.model.CatiaV5Model;
import net.mivovel.cabum.framework.model.CabumEnv;
import net.mivovel.cabum.framework.model.CabumLicenseDialogTableModel;
import net.mivovel.cabum.framework.ui.CL_Constants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Tools_Licenseview {
    /**
     * Reads elements and attributes from the configuration document; created once in the
     * constructor and shared by every lookup.
     */
    private CL_XML xmlOp = null;
    /**
     * Zero-based positions, within the list getheader returned for "basic", of headers whose
     * visible attribute is "false"; replaced by a new list on each such call.
     */
    private LinkedList<Integer> LL_InvisibleBasicColumns;
    private LinkedList<Integer> LL_InvisibleDetailsColumns;
    
    public CL_Tools_Licenseview(){
        xmlOp = new CL_XML();
    }
    
    /**
     * Returns header names in document order from licenseview/licenseheaders/<Typ>, so each list
     * index equals the column index. For Typ "basic" or "details" the matching invisible list is
     * first replaced, then filled; e.g. headers A (visible), B (false), C (false) give [A, B, C]
     * and invisible [1, 2]. Any other Typ still returns names but records no hidden columns.
     */
    public LinkedList<String> getheader(Document xCabumCfg, String Typ){
        LinkedList<String> LL_header = new LinkedList<>();
        switch(Typ){
            case "basic":
                this.LL_InvisibleBasicColumns = new LinkedList<>();
                break;
            case "details":
                this.LL_InvisibleDetailsColumns = new LinkedList<>();
                break;
        }
        
        Element xElemHeaders = xmlOp.getChildByElemName(xCabumCfg, "licenseview", "licenseheaders");
        Element xBasic = xmlOp.getChildByElemName(xElemHeaders, Typ);
        List<Element> xListHeaders = xmlOp.getListofChildren(xBasic);
        for(int i=0;i<xListHeaders.size();i++){
            Element xElemheader = xListHeaders.get(i);
            String xName = xmlOp.getAttrString(xElemheader, "name");
            String xVisible = xmlOp.getAttrString(xElemheader, "visible");
            LL_header.add(xName);
            
            // Only the exact, case-sensitive string "false" hides a column; any other value leaves
            // it visible.
            if(xVisible.equals("false")){
                switch(Typ){
                    case "basic":
                        this.getLL_InvisibleBasicColumns().add(i);
                        break;
                    case "details":
                        this.getLL_InvisibleDetailsColumns().add(i);
                        break;
                }
            }
        }        
        return LL_header;
    }
    
    /**
     * Puts Lic under a key built from the model's environment into the map returned by getLastLics
     * and returns that same map; when the key or Lic is null the map is returned unchanged.
     */
    public HashMap<String, String> appendMap(CatiaV5Model model, String Lic){
        HashMap<String, String> hm = model.getLastLics();
        
        CabumEnv env = model.getCabumEnv();
        String EnvProjectName = CatiaV5Utilities.buildLastLicCabum(env.toString(), env.getEnvName());
        if(EnvProjectName!=null && Lic!=null){
            hm.put(EnvProjectName, Lic);
        }
        return hm;
    }
    
    /**
     * Creates a button whose click checks the basics row it sits on and, when that license is in
     * use, filters the details table to rows with the same name and server and shows the details
     * pane in a new closable tab. The index arguments say which columns hold name, server and
     * in-use value in each table.
     */
    public JButton jbtn_details(JTable jTbl_basics, JTable jTbl_details, JScrollPane jScrollPane_details, JTabbedPane jTP_License,
            int iColName_basic, int iColServer_basic, int iColInuse_basic, int iColName_details, int iColServer_details){
        
        JButton jbtn = new JButton(System.getProperty("cabum.framework.ui.button.details"));
        jbtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean isEnabled = false;
                
                JButton jbtn = (JButton)e.getSource();
                //ermittelt die Zeile, in der der Knopf betätigt wurde
                int selectedrow = jTbl_basics.rowAtPoint(jbtn.getLocation());
                jTbl_basics.setRowSelectionInterval(selectedrow, selectedrow);
                
                //Abfrage ob Details erzeugt werden sollen.
                String inUse = jTbl_basics.getValueAt(selectedrow, iColInuse_basic).toString();
                // The in-use cell holds either the local license marker, which always enables
                // details, or a number parsed as an integer; zero leaves the click without effect.
                if(inUse.equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE) || Integer.parseInt(inUse)>0){
                    isEnabled = true;
                } 
                
                if (isEnabled){
                    // Converts the view row to a model row, because a sorted basics table can show
                    // rows in another order than the model stores them.
                    selectedrow = jTbl_basics.convertRowIndexToModel(jTbl_basics.getSelectedRow());
                    
                    String sName = (String)jTbl_basics.getModel().getValueAt(selectedrow, iColName_basic);
                    String sServer = (String)jTbl_basics.getModel().getValueAt(selectedrow, iColServer_basic);

                    // A new sorter is built on every click, so the filter from an earlier click is
                    // replaced, not combined.
                    TableRowSorter<CabumLicenseDialogTableModel>tblsorter_details = new TableRowSorter<>((CabumLicenseDialogTableModel)jTbl_details.getModel());
                    List <RowFilter<CabumLicenseDialogTableModel,Object>> filters = new ArrayList<>();
                    RowFilter<CabumLicenseDialogTableModel,Object> compoundRowFilter = null;

                    try{ 
                            //Details-Tabelle nach Name und Server der gewählten Zeile filtern
                            RowFilter<CabumLicenseDialogTableModel,Object> firstFilter = RowFilter.regexFilter("^" + sName + "$", iColName_details);
                            RowFilter<CabumLicenseDialogTableModel,Object> secondFilter = RowFilter.regexFilter("^" + sServer + "$", iColServer_details);
                            filters.add(firstFilter); 
                            filters.add(secondFilter);
                            // The ^ and $ anchors make each regex match the whole cell, and
                            // andFilter keeps only rows where both name and server match;
                            // characters with regex meaning in a name are read as pattern syntax.
                            compoundRowFilter = RowFilter.andFilter(filters);
                    } catch (PatternSyntaxException ex) {
                            System.out.println("FEHLER:\t\tFiltern der Details-Tabelle nicht möglich");
                    }

                    // If building a pattern failed, compoundRowFilter is still null, and a null
                    // row filter makes the sorter show every details row.
                    tblsorter_details.setRowFilter(compoundRowFilter);
                    jTbl_details.setRowSorter(tblsorter_details);
                    addTab_licenseview(System.getProperty("cabum.framework.ui.tabbedpane.details") + " ("+ sName +" on "+ sServer+")", jScrollPane_details, jTP_License);                                                                                                               
                }
            }
        });
        
        return jbtn;
    }
    
    /**
     * Adds jscp as a new last tab whose header is a panel with the title and a close button,
     * selects it and disables tab 0. The close button finds its tab through closeButtons, removes
     * it by component index and re-enables tab 0, so the first tab stays locked while a details
     * tab is open.
     */
    public void addTab_licenseview(String name, JScrollPane jscp, JTabbedPane jtp){
        final HashMap<JButton, Component> closeButtons = new HashMap<>();
        
        JPanel tab = new JPanel();
        tab.setOpaque(false);
        tab.setLayout(new FlowLayout());
        JLabel title = new JLabel(name);
        ImageIcon gif = new ImageIcon(System.getProperty("cabum.home") + System.getProperty("file.separator")+ 
                "Img" + System.getProperty("file.separator") + "readonly_klein.gif");
        Dimension dim = new Dimension(gif.getIconWidth(), gif.getIconHeight());
        JButton closeButton = new JButton(gif);
        closeButton.setPreferredSize(dim);

        tab.add(title, BorderLayout.WEST);
        tab.add(new JLabel (""), BorderLayout.CENTER);
        tab.add(closeButton, BorderLayout.EAST);

        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              Component c = closeButtons.get((JButton) e.getSource());
              // The map entry is removed on the first click, so a later click on the same button
              // finds nothing and does nothing.
              if (c != null) {
                closeButtons.remove((JButton) e.getSource());
                int index = jtp.indexOfTabComponent(c);
                jtp.removeTabAt(index);
                jtp.setEnabledAt(0, true);
              }
            }
        });
        closeButtons.put(closeButton, tab);

        jtp.addTab(null, jscp);
        // The tab component can only be set after addTab, at the index the new tab received, which
        // is the last one.
        jtp.setTabComponentAt(jtp.getTabCount()-1, tab);
        jtp.setSelectedIndex(jtp.getTabCount()-1);
        jtp.setEnabledAt(0, false);
    }
    
        
    /**
     * Runs sctliccheck.pl from the bin folder under cabum.home with the CATIA install path,
     * blocking the calling thread until the script ends. Failures only print a message; on
     * interruption the interrupt flag is set again so callers can still see it.
     */
    public void start_sctliccheck(String sCatInstPath){
        String fsCatInstPath = sCatInstPath;
        // Als Argumentliste, damit ein Pfad mit Leerzeichen ein Argument bleibt
        String[] sctliccheck = {"perl",
               System.getProperty("cabum.home") + System.getProperty("file.separator") + "bin"
               + System.getProperty("file.separator") + "sctliccheck.pl",
               "-catinstallpath", fsCatInstPath};

                try {
                    Process p = Runtime.getRuntime().exec(sctliccheck);
                    p.waitFor();
                } catch(IOException | InterruptedException ex) { 
                    System.out.println("FEHLER beim starten des scriptes sctliccheck.pl");
                    if (ex instanceof InterruptedException) Thread.currentThread().interrupt();
                }
    }
    
       
    /**
     * Looks up the display name for sName among the licensenames entries, comparing name
     * attributes without case; if several match, the last one wins. Without a match, a name of the
     * form base-addons comes back with its addon codes split into groups of three, any other name
     * unchanged.
     */
    public String getcname(Document xCabumCfg, String sName){
        
        String cname = "";
        List<Element> xListxCabumCfg = xmlOp.getListofChildren(xCabumCfg, "licensenames");
        for(Element element : xListxCabumCfg){
            if(xmlOp.getAttrString(element, "name").toLowerCase().equals(sName.toLowerCase())){
                cname = xmlOp.getAttrString(element, "cname");
            }
        }
        
        //Setzt unbekannte Lizenzen aus Basislizenz und dreistelligen Zusatzlizenzen zusammen
        String[] sSplitArr = sName.split("-");
		// Only names with exactly one hyphen are reshaped; "A-B-C" splits into three parts and is
		// kept as it is.
		if(sSplitArr.length==2){
			String baselic = sSplitArr[0];
			String addonlics = sSplitArr[1];
		
		String tmpsName = baselic+" -";
		// Splitting works only for an addon part whose length is a multiple of 3; for "ABC-DEFGHI"
		// the length is 6, 6/3.0 gives "2.0", so the loop gives "ABC - DEF GHI", the form that
		// getname reverses. Any other length leaves sName unchanged.
		double addonlength = addonlics.length()/3.0;
		//nur wenn die Länge der Zusatzlizenzen ein Vielfaches von 3 ist
		if(String.valueOf(addonlength).endsWith(".0")){
			while(addonlics.length()>0){
				tmpsName += " " + addonlics.substring(0,3);
				addonlics = addonlics.substring(3, addonlics.length());
			}
			sName = tmpsName;
		}
		}
        
        //Hat diese Lizenz einen Cname, dann wird dieser übernommen
        if(cname.isEmpty()){
            cname = sName;
        }
        return cname;
    }
   
    /**
     * Reverses getcname: a display name "ABC - DEF GHI" is joined back to "ABC-DEFGHI", then
     * looked up by cname attribute without case, the last match winning. With no match the joined
     * form is returned, or sCname unchanged if it lacks a single " - " separator.
     */
    public String getname(Document xCabumCfg, String sCname){
        String name = "";
        
        List<Element> xListLicnames = xmlOp.getListofChildren(xCabumCfg, "licensenames");
        String[] sSplitArr = sCname.split(" - ");
        if(sSplitArr.length==2){
                String baselic = sSplitArr[0]+"-";
                String[] addonlics = sSplitArr[1].split(" ");

                String tmpsCname = baselic;
                for(String addonlic : addonlics){
                    tmpsCname += addonlic;
                }
                sCname = tmpsCname;
        }
        
        for(Element element : xListLicnames){
            if(xmlOp.getAttrString(element, "cname").toLowerCase().equals(sCname.toLowerCase())){
                name = xmlOp.getAttrString(element, "name");
            }
        }
        
        //Hat diese Lizenz einen Namen, dann wird dieser übernommen
        if(name.isEmpty()){
            name = sCname;
        }
        
        return name;
    }
   
    /**
     * Hides each listed column by forcing its width, bounds and preferred width to zero and
     * locking resizing, then repainting the header; the column stays in the model, so its data can
     * still be read. Indexes are view column positions.
     */
    public void setColumnsInvisible(JTable table, ArrayList<Integer> AL_Invisible_Columns, int iColStatus_basic, int iColName_basic){
        //Alle unsichtbaren Spalten durchlaufen
        for(int Spalte : AL_Invisible_Columns){
            table.getColumnModel().getColumn(Spalte).setWidth(0);
            table.getColumnModel().getColumn(Spalte).setMaxWidth(0);
            table.getColumnModel().getColumn(Spalte).setMinWidth(0);
            table.getColumnModel().getColumn(Spalte).setPreferredWidth(0);
            table.getColumnModel().getColumn(Spalte).setResizable(false);
            table.getTableHeader().resizeAndRepaint();
        }
    }
       
    /**
     * Shows each listed column again with its width pinned at 75 pixels, the reverse of
     * setColumnsInvisible.
     */
    public void setColumnsVisible(JTable table, ArrayList<Integer> AL_Visible_Columns, int iColStatus_basic, int iColName_basic){
        //Alle sichtbaren Spalten durchlaufen
        for(int Spalte : AL_Visible_Columns){
            table.getColumnModel().getColumn(Spalte).setWidth(75);
            table.getColumnModel().getColumn(Spalte).setMaxWidth(75);
            table.getColumnModel().getColumn(Spalte).setMinWidth(75);
            table.getColumnModel().getColumn(Spalte).setPreferredWidth(75);
            table.getColumnModel().getColumn(Spalte).setResizable(true);
            table.getTableHeader().resizeAndRepaint();
        }
    }
       
    /**
     * Single-selection model whose clear and remove calls do nothing, so once a row is selected
     * the table can move the selection to another row but never empty it.
     */
    public class ForcedListSelectionModel extends DefaultListSelectionModel {

    	public ForcedListSelectionModel () {
    		setSelectionMode(SINGLE_SELECTION);
    	}

        @Override
        public void clearSelection() {
        }

        @Override
        public void removeSelectionInterval(int index0, int index1) {
        }


    }

    public LinkedList<Integer> getLL_InvisibleBasicColumns() {
        return LL_InvisibleBasicColumns;
    }

    /**
     * @return the LL_InvisibleDetailsColumns
     */
    public LinkedList<Integer> getLL_InvisibleDetailsColumns() {
        return LL_InvisibleDetailsColumns;
    }
}
