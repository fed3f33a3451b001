/*
 * Checked exception with a no-argument form and a form that carries a message.
 */
package com.melvario;

public class MelvarioException extends Exception {
	
   public MelvarioException() {
      super();
   }

   public MelvarioException(String theMessage) {
      super(theMessage);
   }
}
