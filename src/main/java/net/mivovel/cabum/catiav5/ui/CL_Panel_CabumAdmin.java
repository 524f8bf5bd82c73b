/*
 * Builds an absolutely positioned Swing panel that lets the user pick a reference from a combo of
 * ImageIcon entries, shows three status labels with icons, and hosts the application combo taken
 * from the frame. Selecting a combo entry updates the model's reference setting, the view's start
 * button and the app list. Closing the app combo's popup writes the chosen app into the view's
 * model. The constructor only loads icons and lays out components, so labels stay empty until
 * setLanguage runs and the combos stay empty until setComboData and setAppListData fill them.
 */
package net.mivovel.cabum.catiav5.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.mivovel.cabum.catiav5.model.CL_CabuModel_CatiaV5;
import net.mivovel.cabum.catiav5.model.CL_ListCellRenderer_ComboBox;
import net.mivovel.cabum.framework.model.CL_CabumApp;
import net.mivovel.cabum.framework.ui.CL_Frame_Cabum;

public class CL_Panel_CabumAdmin extends javax.swing.JPanel implements ActionListener {

    private final javax.swing.JLabel overComboLbl   = new javax.swing.JLabel();
    private final javax.swing.JLabel underCombo1Lbl = new javax.swing.JLabel();
    private final javax.swing.JLabel underCombo2Lbl = new javax.swing.JLabel();
    private final javax.swing.JLabel fileOkLbl      = new javax.swing.JLabel();
    private final javax.swing.JLabel fileReadOnlyLbl = new javax.swing.JLabel();
    private final javax.swing.JLabel fileNotExistsLbl = new javax.swing.JLabel();

    private final javax.swing.JPanel overComboPane = new javax.swing.JPanel();
    private final javax.swing.JPanel picPane = new javax.swing.JPanel();
    private final javax.swing.JPanel underComboPane = new javax.swing.JPanel();
    
    private final javax.swing.border.Border border = javax.swing.BorderFactory.createEtchedBorder();
    private final javax.swing.border.TitledBorder titledBorder = javax.swing.BorderFactory.createTitledBorder(border);

    /**
     * Raw combo whose items must all be ImageIcons, because both setComboData and
     * getSelectedComboDescription cast them; its description serves as the reference value and the
     * tooltip.
     */
    private final javax.swing.JComboBox combo = new javax.swing.JComboBox();
    private final CL_ListCellRenderer_ComboBox renderer = new CL_ListCellRenderer_ComboBox();

    private CL_CabuModel_CatiaV5 model;
    private final CL_CabumView_CatiaV5Admin view;

    /**
     * Static, so the last app array passed to setAppListData is shared by every instance of this
     * panel.
     */
    private static Object[] oblist = new Object[0];
    /**
     * The frame's own app combo; adding it to this panel moves it here, since a Swing component
     * has only one parent.
     */
    private final JComboBox appPane;
    private final Font font = new Font("Dialog", Font.PLAIN, 10);

    public CL_Panel_CabumAdmin(CL_CabuModel_CatiaV5 model, CL_CabumView_CatiaV5Admin view, CL_Frame_Cabum cabum) {
        this.model = model;
        this.view = view;
        this.appPane = cabum.getAppPane();
        setIcons();
        setupLayout();
    }

    private void setupLayout() {
        // A null layout makes the setBounds calls below absolute positions inside the 300 by 270
        // panel.
        setLayout(null);
        setBorder(titledBorder);
        setSize(300, 270);

        combo.setBounds(20, 55, 250, 25);
        overComboPane.setBounds(10, 20, 260, 25);
        picPane.setBounds(20, 90, 250, 25);
        underComboPane.setBounds(20, 140, 250, 30);
        appPane.setBounds(20, 210, 250, 25);

        combo.setActionCommand("combo");
        // Every selection change, including programmatic ones such as clearing or refilling the
        // items, reaches actionPerformed, which therefore guards against an empty selection.
        combo.addActionListener(this);

        underComboPane.setLayout(new GridLayout(2, 1));

        picPane.setLayout(new BorderLayout());
        picPane.add(BorderLayout.WEST, fileOkLbl);
        picPane.add(BorderLayout.CENTER, fileReadOnlyLbl);
        picPane.add(BorderLayout.EAST, fileNotExistsLbl);

        overComboPane.add(overComboLbl);
        underComboPane.add(underCombo1Lbl);
        underComboPane.add(underCombo2Lbl);

        underCombo1Lbl.setFont(font);
        underCombo2Lbl.setFont(font);

        appPane.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Only a popup closing on an enabled combo with an actual selection changes the
                // view model's app; closing with nothing selected leaves it untouched.
                if (appPane.isEnabled()) {
                    if (appPane.getSelectedIndex() > -1) {
                        view.getCabumModel().setCabumApp((CL_CabumApp) appPane.getSelectedItem());
                        appPane.setSelectedItem(appPane.getSelectedItem());
                        System.out.println("INFO:\t\tausgewählte Anwendung: " + view.getCabumModel().getCabumApp().toString());
                    }
                }
            }
            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });

        add(overComboPane);
        add(picPane);
        add(combo);
        add(underComboPane);
        add(appPane);
        appPane.setFocusable(false);
        appPane.doLayout();
    }

    /**
     * Replaces all app entries in array order; a null array throws in the loop after the combo has
     * already been emptied.
     */
    public void setAppListData(CL_CabumApp[] apps) {
        appPane.removeAllItems();
        oblist = apps;
        for (Object obj : oblist) {
            appPane.addItem(obj);
        }
    }

    public void setAppListEnable(boolean enable) {
        appPane.setEnabled(enable);
    }

    
    /**
     * Each text comes from a system property, so the language-specific properties must be set
     * before this call.
     */
    public void setLanguage() {
        fileNotExistsLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.notExists"));
        fileOkLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.ok") + "           ");
        fileReadOnlyLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.readOnly"));
        overComboLbl.setText(System.getProperty("cabum.catiav5.adminpane.label.overCombo"));
        underCombo1Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.underCombo1"));
        underCombo2Lbl.setText(System.getProperty("cabum.catiav5.adminpane.label.underCombo2"));
        titledBorder.setTitle(System.getProperty("cabum.catiav5.adminpane.border.title"));
    }

    /**
     * Refills the combo and builds a tooltip list parallel to it, so tooltip i belongs to item i;
     * any non-ImageIcon element throws after it has been added.
     */
    public void setComboData(ArrayList data) {
        if (combo.getItemCount() > 0) {
            combo.removeAllItems();
        }
        List<String> tooltips = new ArrayList<String>();
        ListIterator it = data.listIterator();

        while (it.hasNext()) {
            Object datanext = it.next();
            combo.addItem(datanext);
            ImageIcon dataimg = (ImageIcon) datanext;
            String toolTip = dataimg.getDescription();
            // Case-insensitive match against the choose text, the no-reference text and the dashed
            // separator, so entries such as choose, refA, dashes, noref yield tooltips "", "refA",
            // "", "".
            if (Stream.of(System.getProperty("cabum.catiav5.adminpane.combo.choose"),System.getProperty("cabum.catiav5.adminpane.combo.noref"),"--------------------").anyMatch(toolTip::equalsIgnoreCase)) {
                tooltips.add("");
            }
            else {
                tooltips.add(toolTip);
            }
        }

        renderer.setTooltips(tooltips);
        combo.setRenderer((renderer));
    }

    /**
     * Returns null when nothing is selected, as happens while the combo is emptied, otherwise the
     * ImageIcon description of the selected item.
     */
    private String getSelectedComboDescription() {
        if (combo.getSelectedIndex() == -1) {
            return null;
        }
        return ((ImageIcon)combo.getSelectedItem()).getDescription();
    }
    
    /**
     * Icons load from the Img folder under the directory in the cabum.home property.
     */
    private void setIcons() {
        fileOkLbl.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/ok_klein.gif"));
        fileOkLbl.setFont(font);
        fileReadOnlyLbl.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/readonly_klein.gif"));
        fileReadOnlyLbl.setFont(font);
        fileNotExistsLbl.setIcon(new ImageIcon(System.getProperty("cabum.home") + "/Img/notexists_klein.gif"));
        fileNotExistsLbl.setFont(font);
    }

    /**
     * Swaps the model that later actionPerformed calls update; the view and app combo stay the
     * same.
     */
    public void setCatiaV5Model(CL_CabuModel_CatiaV5 model){
        this.model = model;
    }

    @Override
    public void  actionPerformed(ActionEvent e)  {
        // The branches assume the layout placeholder first, references in the middle, then a
        // separator and a final special entry; with five items, 0 is the placeholder, 1 and 2 are
        // references, 3 is the separator and 4 is the last entry.
        if (getSelectedComboDescription() != null) {
            combo.setToolTipText(getSelectedComboDescription());
            if (combo.getSelectedIndex() == 0) {
                model.setCatRefSetting(null);
                view.setStartEnabled(false);
            }
            else if (combo.getSelectedIndex() == combo.getItemCount()-2) {
                // Choosing the separator jumps back to the placeholder; JComboBox does not fire a
                // nested action event while one is being fired, so the placeholder's effects are
                // applied directly below.
                combo.setSelectedIndex(0);
                model.setCatRefSetting(null);
                view.setStartEnabled(false);
            }
            else if (combo.getSelectedIndex() == combo.getItemCount()-1) {
                // The last entry stores a single space instead of null and clears the app, then
                // lists the apps again.
                model.setCatRefSetting(" ");
                model.setCabumApp(null);
                view.setStartEnabled(false);
                view.showApps();
            }
            else {
                model.setCatRefSetting(getSelectedComboDescription());
                // A real reference takes the app currently shown in the app combo; with no app
                // there, start stays as it was and the app combo is disabled.
                view.getCabumModel().setCabumApp((CL_CabumApp)appPane.getSelectedItem());
                view.showApps();
                if (appPane.getSelectedItem() != null) {
                    view.setStartEnabled(true);
                }
                else {
                    appPane.setEnabled(false);
                }
            }
        }
    }
}
