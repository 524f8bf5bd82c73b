/*
 * Table model where only the column given at construction is editable. An index that no column
 * has, such as -1, makes every cell read-only.
 */
package net.mivovel.cabum.framework.model;

import javax.swing.table.DefaultTableModel;

public class CL_TableModel_CabumLicenseDialog extends DefaultTableModel {
	
	private final int editableColumn;

	public CL_TableModel_CabumLicenseDialog(int editableColumn) {
		super();
		this.editableColumn = editableColumn;
	}
	
    @Override
    public boolean isCellEditable(int row, int column) {
    	boolean ret = false;
    	if( column == editableColumn ){
    		ret = true;
    	}
        return ret;
    }
	
}
