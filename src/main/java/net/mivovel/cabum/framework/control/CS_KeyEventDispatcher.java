package net.mivovel.cabum.framework.control;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class CS_KeyEventDispatcher implements KeyEventDispatcher {

   @Override
   //Öffnet bei STRG+ALT+R das Verzeichnis aus CATREP_REF im Explorer
   public boolean dispatchKeyEvent(KeyEvent e) {
      // Only KEY_PRESSED is handled, so one press does not open the Explorer a second time on
      // release.
      if (e.isControlDown() && e.isAltDown() && e.getKeyCode() == KeyEvent.VK_R
          && e.getID() == KeyEvent.KEY_PRESSED) {
          try {
             if (System.getenv("CATREP_REF") == null) {
                System.out.println("FEHLER:\t\tCATREP_REF ist nicht gesetzt");
             } else {
                Runtime.getRuntime().exec("explorer " + System.getenv("CATREP_REF"));
             }
          } catch (IOException ex) {
             System.out.println("FEHLER:\t\tFehler im CS_KeyEventDispatcher");
         }
      }
      // Pass the KeyEvent to the next KeyEventDispatcher in the chain
      return false;
   }
}
