/*
 * Supports a Swing license view. It reads column headers and their visibility from an XML
 * configuration, translates license names to display names and back, and sets up a JTable's row
 * sorter, row filter and column widths. It also adds closable tabs to a tabbed pane and runs an
 * external perl check script. The shared XML helper is used by every reader method. The
 * invisible-column index lists are filled by getheader for the "basic" or "details" type, so their
 * getters return null until getheader has run for that type. setRowsInvisible combines
 * getInvisibleRows, getcname and getEscapedSpacials to build its row filter.
 */
package net.mivovel.cabum.catiav5.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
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
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import net.mivovel.cabum.app.control.CL_XML;
import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.framework.model.CL_CabumEnv;
import net.mivovel.cabum.framework.model.CL_TableModel_CabumLicenseDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CL_Utilities_Licenseview {

    private CL_XML xmlOp = null;
    
    /**
     * Positions, within the header list returned by getheader, of headers marked visible="false";
     * each list is null until getheader is called with its type.
     */
    private LinkedList <Integer> LL_InvisibleBasicColumns;
    private LinkedList <Integer> LL_InvisibleDetailsColumns;
  
    public CL_Utilities_Licenseview(){
        xmlOp = new CL_XML();
    }
    
    
    /**
     * Returns every header name in document order, hidden ones included, so the recorded indices
     * are list positions. Example: headers A (visible), B (visible="false"), C give [A, B, C] and
     * an invisible list of [1]. For a Typ other than "basic" or "details", only the names are
     * returned and neither list changes.
     */
    public LinkedList<String> getheader(Document xCabumCfg, String Typ ) {

        LinkedList<String> LL_header = new LinkedList<>();
        
        // A fresh list per call keeps repeated calls from piling up duplicate indices.
        switch (Typ) {
            case "basic":
            LL_InvisibleBasicColumns = new LinkedList<>();
            break;
            case "details":
            LL_InvisibleDetailsColumns = new LinkedList<>();
            break;
            default:
            break;
        }
        
        //<licenseheaders>
        Element xElemHeaders = xmlOp.getChildByElemName(xCabumCfg, "licenseview", "licenseheaders");
        Element xBasic = xmlOp.getChildByElemName(xElemHeaders, Typ);
        List<Element> xListHeaders = xmlOp.getListofChildren(xBasic);

        for (int i = 0; i < xListHeaders.size(); i++) {
            Element xElemheader = xListHeaders.get(i);
          
            final String xName = xmlOp.getAttrString(xElemheader, "name");
            final String xVisible = xmlOp.getAttrString(xElemheader, "visible");
            LL_header.add(xName);
            if (xVisible.equals("false")) {
                switch (Typ) {
                    case "basic":{
                    getLL_InvisibleBasicColumns().add(i);
                    }break;
                    case "details":{
                     getLL_InvisibleDetailsColumns().add(i);
                    }break;
                    default:
                    break;
                }
            }
        }
        return LL_header;
    }

    /**
     * Puts Lic under the key built from the model's environment into the map from getLastLics and
     * returns that same map. Nothing is added when the key or Lic is null.
     */
    public HashMap<String, String> appendMap(CL_CabuModel_CatiaV5 model, String Lic) {
        
        HashMap<String, String> hm = model.getLastLics();
        CL_CabumEnv env = model.getCabumEnv();
        
        String EnvProjectName = CL_Utilities_CatiaV5.buildLastLicCabum(env.toString(), env.getEnvName());
        
        if (EnvProjectName != null) {
            if (Lic != null) {
                hm.put(EnvProjectName, Lic);
            }
        }
        return hm;
    }
    
    /**
     * Builds a custom tab header holding the title and an icon button. Clicking the button removes
     * the tab and re-enables tab 0, which stays disabled while the added tab is open.
     */
    public void addTab_licenseview(String name, JScrollPane jscp, JTabbedPane jtp){
        
        // Local to this call, so it holds just this tab's button-to-panel pair; the listener uses
        // it to find the panel and, through it, the tab's current index.
        final HashMap<JButton, Component> closeButtons = new HashMap<>();

        final JPanel tab = new JPanel();
        tab.setOpaque(false);
        tab.setLayout(new FlowLayout());

        /*---------Tabtitel ----------------*/
        JLabel title = new JLabel(name);
        /*-----------------------------------*/
        ImageIcon gif = new ImageIcon(System.getProperty("cabum.home") + System.getProperty("file.separator")
                + "Img" + System.getProperty("file.separator") + "readonly_klein.gif");

        // The button is sized to the icon, so only the image shows as the close control.
        Dimension dim = new Dimension(gif.getIconWidth(), gif.getIconHeight());
        JButton closeButton = new JButton(gif);

        /*-----------Button groesse----------*/
        closeButton.setPreferredSize(dim);;

        // FlowLayout ignores the BorderLayout constraints, so the parts are laid out left to right
        // in the order they are added.
        tab.add(title, BorderLayout.WEST);
        tab.add(new JLabel(""), BorderLayout.CENTER);
        tab.add(closeButton, BorderLayout.EAST);

        closeButton.addActionListener((ActionEvent e) -> {
            Component c = closeButtons.get((JButton) e.getSource());

            if (c != null) {
                // Dropping the entry makes a second click on the same button do nothing.
                closeButtons.remove((JButton) e.getSource());
                int index = jtp.indexOfTabComponent(c);
                jtp.removeTabAt(index);
                jtp.setEnabledAt(0, true);
            }
        });

        closeButtons.put(closeButton, tab);
        
        // The title is null because the tab component supplies the visible title; the new tab is
        // last, so its index is getTabCount() - 1.
        jtp.addTab(null, jscp);
        jtp.setTabComponentAt(jtp.getTabCount() - 1, tab);
        jtp.setSelectedIndex((jtp.getTabCount()) - 1);
        jtp.setEnabledAt(0, false);
    }
    
    /**
     * Runs the perl script from cabum.home/bin with the install path in double quotes and blocks
     * until the process exits. A failure to start or an interrupt only prints a message.
     */
    public void start_sctliccheck(String sCatInstPath){
        
            final String fsCatInstPath = sCatInstPath;
            
            final String sctliccheck = "perl " + 
                    System.getProperty("cabum.home") + System.getProperty("file.separator") +
                    "bin"  +
                    System.getProperty("file.separator") +
                    "sctliccheck.pl -catinstallpath \"" + fsCatInstPath + "\"";
            try {
                Process p = Runtime.getRuntime().exec(sctliccheck);
                p.waitFor();

            } catch (IOException | InterruptedException ex) {
                System.out.println("FEHLER:\t\tsctliccheck.pl konnte nicht gestartet werden.");
            }
    }

    /**
     * Looks through the licensenames children for one whose name attribute equals sName, ignoring
     * case, and returns its cname. If several match, the last one wins. With no match, or an empty
     * cname, sName itself is returned.
     */
    public String getcname(Document xCabumCfg, String sName){
        
        String cname = "";
        final List<Element> xListxCabumCfg = xmlOp.getListofChildren(xCabumCfg, "licensenames");
        
        for(final Element element : xListxCabumCfg) {
            if(xmlOp.getAttrString(element, "name").toLowerCase().equals(sName.toLowerCase())){
                cname = xmlOp.getAttrString(element, "cname");
            }
        }
        if (cname.isEmpty()) {cname = sName;}
        return cname;
    }
    
    /**
     * The reverse of getcname: matches on cname, ignoring case, and returns name, falling back to
     * sCname.
     */
    public String getname(Document xCabumCfg, String sCname){
        
        String name = "";
        final List<Element> xListLicnames = xmlOp.getListofChildren(xCabumCfg, "licensenames");
        
        for(final Element element : xListLicnames) {
            if(xmlOp.getAttrString(element, "cname").toLowerCase().equals(sCname.toLowerCase())){
                name = xmlOp.getAttrString(element, "name");
            }
        }
        if (name.isEmpty()) {name = sCname;}
        return name;
    }
    
    
    /**
     * Collects the Name text of each license element whose Show text is not "true".
     * Boolean.valueOf ignores case, so "TRUE" is shown, while "no" or an empty text hides the
     * license.
     */
    public LinkedList<String> getInvisibleRows(Document xLicenseCfg){
        
        LinkedList<String> LL_invisible = new LinkedList<>();
        
       Element elemlicenses = xmlOp.getElemByName(xLicenseCfg, "licenses");
       List<Element> LL_licenses = xmlOp.getListofChildren(xLicenseCfg, elemlicenses);
       LL_licenses.forEach(lic -> {
           Element elem = xmlOp.getChildByElemName(lic, "Show");
           boolean boolShow = Boolean.valueOf(elem.getTextContent());
      
           if (!boolShow) {
               Element elem_Name = xmlOp.getChildByElemName(lic, "Name");
               String sName = elem_Name.getTextContent();
               LL_invisible.add(sName);
           }
       });
    return LL_invisible;
   }
    
    
    /**
     * Builds a sorter for the table whose filter hides every license that getInvisibleRows
     * reports. Each name is first translated with getcname, because the table's name column holds
     * those names.
     */
    public void setRowsInvisible(
            JTable table, Document xLicenseCfg, Document xCabumcfg,
            int iColStatus_basic,  
            int iColName_basic,  
            int  iColButton_basic, 
            int iColFree_basic, 
            int  iColInuse_basic, 
            int  iColCount_basic){
        
        
        LinkedList<String> LL_invisible = getInvisibleRows(xLicenseCfg);
        
        TableRowSorter<CL_TableModel_CabumLicenseDialog> tblsorter_basic = new TableRowSorter<>(
                (CL_TableModel_CabumLicenseDialog) table.getModel());
        RowFilter<CL_TableModel_CabumLicenseDialog,Object> compoundRowFilter = null;

        try {
            RowFilter<CL_TableModel_CabumLicenseDialog,Object> filter;
            LinkedList<RowFilter<CL_TableModel_CabumLicenseDialog,Object>> filters = new LinkedList<>();

                for (String str : LL_invisible) {
                    // Escaping keeps characters such as + or ( in a license name from being read
                    // as regex syntax.
                    str = getEscapedSpacials(getcname(xCabumcfg,str));
                    
                    // diese regex ist ein negativer lookbehind, also nimm alles, was NICHT genau dem Namen entspricht
		    filter = RowFilter.regexFilter(".*(?<!^" + str + ")$", iColName_basic);
                    filters.add(filter);
                }
                // All filters must pass. With an empty list, andFilter includes every row.
                compoundRowFilter = RowFilter.andFilter(filters);
        } catch (PatternSyntaxException ex) {
            System.out.println(
                    "FEHLER:\t\t"
                    + "Filtern der Basic-Tabelle nicht möglich");
        }

        // The button column gets no sort toggle. The name column and the three count columns get
        // custom comparators.
        tblsorter_basic.setSortable(iColButton_basic, false);
        tblsorter_basic.setComparator(iColName_basic, new CL_Comparator_LicensviewBasic());
        tblsorter_basic.setComparator(iColFree_basic, new CL_Comparator_LicensView());
        tblsorter_basic.setComparator(iColInuse_basic, new CL_Comparator_LicensView());        
        tblsorter_basic.setComparator(iColCount_basic, new CL_Comparator_LicensView()); 
       
        // If a PatternSyntaxException was caught, compoundRowFilter is still null, and every row
        // is shown.
        tblsorter_basic.setRowFilter(compoundRowFilter);
        // The first toggle sorts ascending by name, so the table opens in name order.
        tblsorter_basic.toggleSortOrder(iColName_basic);
        table.setRowSorter(tblsorter_basic);
        
    }
    
    /**
     * Replaces the sorter with one that has the same comparators but no row filter, so all rows
     * show again. Note that the parameter order differs from setRowsInvisible, with the button
     * column before the name column.
     */
    public void setRowsVisible(
            JTable table,
            int  iColButton_basic, 
            int iColName_basic,
            int iColFree_basic, 
            int  iColInuse_basic, 
            int  iColCount_basic){

        table.setRowSorter(null);
        
        TableRowSorter<CL_TableModel_CabumLicenseDialog> tblsorter_basic = new TableRowSorter<>(
                (CL_TableModel_CabumLicenseDialog) table.getModel());
        
        tblsorter_basic.setSortable(iColButton_basic, false);
        tblsorter_basic.setComparator(iColName_basic, new CL_Comparator_LicensviewBasic());
        tblsorter_basic.setComparator(iColFree_basic, new CL_Comparator_LicensView());
        tblsorter_basic.setComparator(iColInuse_basic, new CL_Comparator_LicensView());        
        tblsorter_basic.setComparator(iColCount_basic, new CL_Comparator_LicensView());
            
        tblsorter_basic.toggleSortOrder(iColName_basic);
        table.setRowSorter(tblsorter_basic);

    }

    
    public void setColumnsInvisible(
            JTable table,
            ArrayList<Integer> AL_Invisible_Columns,
            int iColStatus_basic,             
            int iColName_basic ) {

        // Stream map steps are lazy; forEach drives them, so each index goes through width, max,
        // min, preferred and resizable in turn. Setting all four widths to 0 collapses the column,
        // and making it non-resizable keeps the user from dragging it open.
        AL_Invisible_Columns.stream().map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setWidth(0);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setMaxWidth(0);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setMinWidth(0);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setPreferredWidth(0);
            return iSpalte;
        }).forEach((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setResizable(false);
        });
        
        table.getTableHeader().resizeAndRepaint();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    public void setColumnsVisible(
            JTable table,
            ArrayList<Integer> AL_Visible_Columns,
            int iColStatus_basic,             
            int iColName_basic ) {
       
        // With both the minimum and the maximum at 75, the column stays 75 pixels wide even though
        // it is marked resizable.
        AL_Visible_Columns.stream().map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setWidth(75);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setMaxWidth(75);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setMinWidth(75);
            return iSpalte;
        }).map((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setPreferredWidth(75);
            return iSpalte;
        }).forEach((iSpalte) -> {
            table.getColumnModel().getColumn(iSpalte).setResizable(true);
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getTableHeader().resizeAndRepaint();
    }
    
    public LinkedList<Integer> getLL_InvisibleBasicColumns() {
        return LL_InvisibleBasicColumns;
    }

    public LinkedList<Integer> getLL_InvisibleDetailsColumns() {
        return LL_InvisibleDetailsColumns;
    }
    
    public String getEscapedSpacials(String str){
            // The empty lookahead matches just before each listed character without consuming it,
            // and the replacement inserts one literal backslash there. Example: "A+B(1)" becomes
            // "A\+B\(1\)".
            str = str.replaceAll("(?=[]\\[+&|!(){}^\"~*?:\\\\-])", "\\\\");
        return str;
    }
    
    /**
     * A single-selection model whose clearSelection and removeSelectionInterval do nothing, so
     * once a row is selected the selection can move but never becomes empty. As a non-static inner
     * class, it needs an enclosing CL_Utilities_Licenseview instance.
     */
    public class ForcedListSelectionModel extends DefaultListSelectionModel
   {
      public ForcedListSelectionModel ()
      {
      setup();
      }

      private void setup()
      {
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }

      @Override
    public void clearSelection() {}

      @Override
    public void removeSelectionInterval(int index0, int index1) {}

   }

    
}
