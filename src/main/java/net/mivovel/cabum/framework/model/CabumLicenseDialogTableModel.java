/*
 * Table model in which only the column fixed at construction accepts edits; every other cell is
 * read-only.
 */
package net.mivovel.cabum.framework.model;

import javax.swing.table.DefaultTableModel;

public class CabumLicenseDialogTableModel extends DefaultTableModel {
    
    private final int editableColumn;
    
    public CabumLicenseDialogTableModel( int editableColumn ) {
        super();
        this.editableColumn = editableColumn;
    }
    
    @Override
    public boolean isCellEditable( int row, int column ) {
        // With editableColumn 2, only cells in column 2 are editable; a negative value makes the
        // whole table read-only.
        return column == editableColumn;
    }
    
}
