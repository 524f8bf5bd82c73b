package net.mivovel.cabum.catiav5.model;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import net.mivovel.cabum.framework.ui.CL_Constants;

/**
 * Editor der Details-Spalte: ein gemeinsamer Button für alle Zeilen. Die Tabelle setzt ihn
 * auf die bearbeitete Zelle, so findet seine Aktion die Zeile über die Position.
 */
public class CL_CellEditor_LicenseviewDetailsButton extends AbstractCellEditor implements TableCellEditor
{
	private final JButton button;
	private final int iColInuse_basic;

	/**
	 * @param button gemeinsamer Details-Button
	 * @param iColInuse_basic Spalte mit der Anzahl der belegten Lizenzen
	 */
	public CL_CellEditor_LicenseviewDetailsButton(JButton button, int iColInuse_basic)
	{
		this.button = button;
		this.iColInuse_basic = iColInuse_basic;
		// Nach dem Klick die Bearbeitung beenden
		button.addActionListener(e -> fireEditingStopped());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		String inUse = table.getModel().getValueAt(table.convertRowIndexToModel(row), iColInuse_basic).toString();
		button.setEnabled(inUse.equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE) || Integer.parseInt(inUse) > 0);
		return button;
	}

	@Override
	public Object getCellEditorValue()
	{
		return button;
	}
}
