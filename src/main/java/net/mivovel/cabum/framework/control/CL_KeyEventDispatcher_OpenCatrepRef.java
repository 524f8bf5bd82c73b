/*
 * Starts Explorer on the CATREP_REF directory when Ctrl+Alt+R is pressed, without consuming the
 * event.
 */
package net.mivovel.cabum.framework.control;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.io.IOException;

/**
 * Global key hook: pressing Ctrl+Alt+R opens the CATREP_REF environment path in Windows Explorer.
 */
public class CL_KeyEventDispatcher_OpenCatrepRef implements KeyEventDispatcher {

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		
		// The KEY_PRESSED test keeps the key release from launching a second window.
		if (e.isControlDown() && e.isAltDown() && e.getKeyCode() == KeyEvent.VK_R  &&  e.getID() == KeyEvent.KEY_PRESSED) { 
			try {
				Runtime.getRuntime().exec("explorer "+System.getenv("CATREP_REF"));
			} 
			catch (IOException ex) {
				System.out.println("FEHLER:\t\tFehler im CS_KeyEventDispatcher");
			}
		}
		// Returning false lets other dispatchers and the focused component still receive the key.
		return false;
	}
}
