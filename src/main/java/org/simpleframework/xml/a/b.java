/*
 * Lookup contract mapping an expression to its replacement text, with null meaning unknown.
 */
package org.simpleframework.xml.a;

public interface b extends org.simpleframework.xml.filter.Filter {
   public  String replace(String expression);
}
