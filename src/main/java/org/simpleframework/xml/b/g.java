/*
 * Value exchanged with the strategy: the object, its class, an array length and a reference flag.
 */
package org.simpleframework.xml.b;

public interface g extends org.simpleframework.xml.strategy.Value {
   public  Object getValue();
   public  void setValue(Object value); 
   public  boolean isReference();
   public  Class getType();
   public  int getLength();
}
