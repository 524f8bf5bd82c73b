/*
 * Renders each details-table cell as a new opaque label: black on white, or white on blue when
 * selected. A null value shows as empty text.
 */
package net.mivovel.cabum.catiav5.model;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.mivovel.cabum.framework.ui.CL_ColorConstants;

public class CL_CellRenderer_LicenseviewDetails implements TableCellRenderer
	{		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				JLabel lbl = new JLabel();
				
				// Any exception while the label is set up is swallowed, and the label as built so
				// far is still returned.
				try
					{
						if (value == null)
							{
								lbl.setText("");
							}
						else
							{
								lbl.setText(value.toString());
							}
						
						//set colors
						lbl.setOpaque(true);
						
						lbl.setBackground(CL_ColorConstants.weiss);
						lbl.setForeground(CL_ColorConstants.schwarz);
						
						if (isSelected) 
							{
								lbl.setBackground(CL_ColorConstants.blau);
								lbl.setForeground(CL_ColorConstants.weiss);
							}
					}
				catch(Exception e)
					{
					}
				
				return lbl;
			}
	}
