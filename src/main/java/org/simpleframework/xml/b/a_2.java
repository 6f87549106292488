/*
 * Holds what the strategy learns about an array while reading: the component type and the element
 * count from the length attribute, plus a value the caller sets later. It is never a reference.
 */
package org.simpleframework.xml.b;

class a_2 implements g {
   
   private Object value;
   private Class fdk;
   private int size;

   public a_2(Class type, int length) {
      this.fdk = type;
      this.size = length;
   }

   @Override
public Object getValue() {
      return value;
   }
   
   @Override
public void setValue(Object value) {
      this.value = value;
   }

   @Override
public Class getType() {
      return fdk;
   }
   
   @Override
public int getLength() {
      return size;
   }

   @Override
public boolean isReference() {
      return false;
   }

}
