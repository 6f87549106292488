/*
 * Resolves a name from the process environment, and if that variable is unset passes the lookup to
 * the chained source given at construction; otherwise returns null.
 */
package org.simpleframework.xml.a;

public class a_2 implements b {
   private b fgv;
   
   public a_2() {
      this(null);
   }
   
   public a_2(b source) {
      this.fgv = source;
   }

   @Override
public String replace(String expression) {
      String value = System.getenv(expression);
      
      if(value != null) {
         return value;            
      }
      if(fgv != null) {
         return fgv.replace(expression);
      }
      return null;
   }
}
