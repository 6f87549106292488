/*
 * Resolves a name against a supplied map, turning any found value into text with toString, and
 * otherwise asks the chained source; a null map or a missing key falls through to the chain.
 */
package org.simpleframework.xml.a;

import java.util.Map;

@SuppressWarnings({"rawtypes" })
public class c implements b {
   private b fgv;
   private Map map;
   
   public c(Map map) {
      this(map, null);
   }
   
   public c(Map map, b source) {
      this.fgv = source;
      this.map = map;
   }

   @Override
public String replace(String expression) {
      // A key mapped to null is treated like an absent key.
      Object value = map != null ? map.get(expression) : null;
      
      if(value != null) {
         return value.toString();            
      }
      if(fgv != null) {
         return fgv.replace(expression);
      }
      return null;
   }
}
