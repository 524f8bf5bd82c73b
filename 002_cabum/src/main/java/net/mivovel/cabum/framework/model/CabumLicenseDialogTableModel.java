/*
 * Table model in which only the column fixed at construction accepts edits; every other cell is
 * read-only.
 */
package net.mivovel.cabum.framework.model;

import javax.swing.table.DefaultTableModel;

public class CabumLicenseDialogTableModel extends DefaultTableModel {
    
    private final int ignoreColumn;
    
    public CabumLicenseDialogTableModel( int ignoreColumn ) {
        super();
        this.ignoreColumn = ignoreColumn;
    }
    
    @Override
    public boolean isCellEditable( int row, int column ) {
        // With ignoreColumn 2, only cells in column 2 are editable; a negative value makes the
        // whole table read-only.
        boolean ret = column == ignoreColumn;
        return ret;
    }
    
}
