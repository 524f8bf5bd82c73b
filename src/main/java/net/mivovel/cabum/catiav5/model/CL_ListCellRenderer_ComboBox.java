/*
 * Renders combo box entries on one reused opaque label: an ImageIcon shows its icon with its
 * description as text, any other value its toString. Tooltips for open list rows come from a list
 * indexed like the rows.
 */
package net.mivovel.cabum.catiav5.model;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Zeigt die ImageIcon-Einträge der Admin-Combobox mit Icon und Beschreibung, Tooltip je Zeile.
 */
public class CL_ListCellRenderer_ComboBox extends JLabel implements ListCellRenderer<Object>
{
	/**
	 * Starts empty, so no row gets a tooltip until setTooltips is called; entry i belongs to row
	 * i.
	 */
	private List<String> tooltips = new ArrayList<String>();

	public CL_ListCellRenderer_ComboBox()
	{
		setOpaque(true);
	}

	public void setTooltips(List<String> tooltips)
	{
		this.tooltips = tooltips;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (value instanceof ImageIcon)
		{
			setIcon((ImageIcon) value);
			setText(((ImageIcon) value).getDescription());
		}
		else
		{
			setIcon(null);
			setText(value == null ? "" : value.toString());
		}
		// Index -1 ist die geschlossene Combobox; ohne Tooltip-Liste gibt es keinen Tooltip
		if (index >= 0 && index < tooltips.size() && !tooltips.get(index).isEmpty())
		{
			list.setToolTipText(tooltips.get(index));
		}
		else if (index >= 0)
		{
			// Clears the tooltip so a row without one does not keep the previous row's text.
			list.setToolTipText(null);
		}
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
