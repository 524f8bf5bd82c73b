/*
 * Global key hook: on a Ctrl+Alt+R key press it starts Windows Explorer on the directory named by
 * the CATREP_REF environment variable.
 */
package net.mivovel.cabum.framework.control;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class CL_KeyEventDispatcher implements KeyEventDispatcher
{
    @Override
    public boolean dispatchKeyEvent(KeyEvent e)
    {               
        if ( (e.isControlDown() && e.isAltDown() && e.getKeyCode() == KeyEvent.VK_R && e.getID() == KeyEvent.KEY_PRESSED) ) // STRG+ALT+R
        {
            try {
                Runtime.getRuntime().exec("explorer " + System.getenv("CATREP_REF"));
                
            } catch (IOException ex) {
                System.out.println("FEHLER:\t\tFehler im CS_KeyEventDispatcher");
            }
        }
        
        
        // Returning false lets every event, the shortcut included, continue to normal dispatch.
        return false;
    }
       
    public KeyEvent getKeyEvent(KeyEvent e){
        return e;
    }
}
