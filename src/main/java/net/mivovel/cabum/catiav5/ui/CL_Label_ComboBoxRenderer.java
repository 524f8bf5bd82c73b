/*
 * Draws every combo box entry as its toString text on one reused label, with the list's selection
 * colors for the selected entry.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Zeigt beliebige Einträge der Comboboxen (Anwendungen, Startlizenzen, NX-Lizenzen) mit toString().
 */
class CL_Label_ComboBoxRenderer extends JLabel implements ListCellRenderer<Object>
{
	CL_Label_ComboBoxRenderer()
	{
		// Without opacity the label would not paint the background colors set below.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		setText(value == null ? "" : value.toString());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		// Greys the entry out when the whole list is disabled.
		setEnabled(list.isEnabled());
		return this;
	}
}
