package net.mivovel.cabum.framework.model;

import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;

import net.mivovel.cabum.framework.ui.Cabum;

/**
 * Schnittstelle zur Realisierung einer CABUM-Ansicht
 */
public interface CabumView {
    
    /**
     * Initialisierungsmethode zum Aufruf von init() Methoden der Objektklassen.
     * 
     * @return true, wenn der init() Aufruf erfolgreich war, sonst false
     */
    public boolean init();
    
    /**
     * Liefert das Model der View zurück
     * 
     * @return das Model der View
     */
    public CabumModel getCabumModel();
    
    /**
     * Setzt die Cabum-Instanz der View.
     */
    public void setCabum( Cabum c );
    
    /**
     * Zeigt die Hilfe-Informationen der View an.
     */
    public void showHelp();
    
    /**
     * Sprache für die View einstellen
     */
    public void setLanguage( String l );
    
    /**
     * Aktualisierungsmethode für die View.
     */
    public void refresh();
    
    /**
     * Reagiert darauf, wenn in einem Baum ein Baumzweig selektiert wird.
     */
    public void treeSelected( TreeSelectionEvent e );
    
    /**
     * Eventhandler für einen einfachen Mausklick.
     *
     * @param e Mausereignis
     */
    public void mouseClicked( MouseEvent e );
    
    /**
     * Reagiert auf einen Klick in eine Anwendungsliste
     */
    public void appListClick( MouseEvent e );
    
    /**
     * Liefert den Namen der View.
     * 
     * @return der Name der View als String
     */
    public String getName();
    
}
