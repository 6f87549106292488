/*
 * Combines several sources pushed onto a stack and answers each lookup with the first non-null
 * result, searching from the newest source down to the oldest.
 */
package org.simpleframework.xml.a;

import java.util.Stack;

public class e implements b {
   
   private Stack<b> fgQ;
   
   public e() {
      this.fgQ = new Stack<>();
   }
   
   public void a(b source) {
      this.fgQ.push(source);
   }

   // the most recently added source wins
   @Override
public String replace(String expression){
      int size = fgQ.size();
      
      // The pre-decrement visits indices size-1 down to 0, so an empty stack returns null without
      // calling any source.
      while(--size >= 0) {
         b source = fgQ.get(size);
         String value = source.replace(expression);
         
         if(value != null) {
            return value;               
         }
      }
      return null;
   }
}
