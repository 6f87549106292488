/*
 * Resolves a name from JVM system properties, and if the property is unset passes the lookup to
 * the chained source; otherwise returns null.
 */
package org.simpleframework.xml.a;

public class f implements b {
   private b fgv;
   
   public f() {
      this(null);
   }
   
   public f(b source) {
      this.fgv = source;
   }

   @Override
public String replace(String expression) {
      String value = System.getProperty(expression);
      
      if(value != null) {
         return value;            
      }
      if(fgv != null) {
         return fgv.replace(expression);
      }
      return null;
   }
}
