/*
 * Renders a details button for each cell of a license table. The button is enabled only when the
 * row's in-use column holds a positive count. The constructor stores that column index and sets
 * the button label. For every cell, getTableCellRendererComponent sets the enabled state, colors
 * and border on this single shared button and returns it.
 */
package net.mivovel.cabum.catiav5.model;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import net.mivovel.cabum.framework.ui.CL_ColorConstants;
import net.mivovel.cabum.framework.ui.CL_Constants;

/**
 * Renderer zum Anzeigen des Details-Buttons für das Lizenzview
 */
public class CL_CellRenderer_LicenseviewDetailsButton extends JButton implements TableCellRenderer  {


    /**
     * Model column index read for every row; it refers to model columns, not view columns.
     */
    private int iColInuse_basic=0;

    /**
     * Konstruktor
     *
     * @param iColInuse_basic ColumnNumber der Spalte, die die Anzahl der lokalen Lizenzen beinhaltet
     */
    public CL_CellRenderer_LicenseviewDetailsButton(int iColInuse_basic  ){
        this.iColInuse_basic = iColInuse_basic;
        setupLayout();
    }

    /**
     * Layout
     *
     */
    private void setupLayout() {
        // The label comes from a system property, so it shows the text for whatever language
        // properties are loaded.
        this.setText(System.getProperty("cabum.catiav5.ui.button.details"));
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Enabled
        String inUse = table.getModel().getValueAt(table.convertRowIndexToModel(row), iColInuse_basic).toString();
        // The short-circuit matters: for the local-license marker, parseInt is never reached.
        // Otherwise the text must be numeric. For example, "0" disables the button and "3" enables
        // it.
        if (inUse.equalsIgnoreCase(CL_Constants.INUSE_LOCALLICENSE) || Integer.parseInt(inUse) <= 0) {
            setEnabled(false);
            this.setForeground(CL_ColorConstants.grau);
        }  else {
            this.setEnabled(true);
            this.setForeground(CL_ColorConstants.schwarz);
            // The background is only set in this branch.
            this.setBackground(CL_ColorConstants.weiss);
        }

        // Border
        setBorder(null);
        // The border is cleared first because the same button renders every cell. Without that, a
        // border from a selected row would carry over to later cells.
        if (isSelected) {
            setBorder(new LineBorder(CL_ColorConstants.blau));
        }
        return this;

    }

}
