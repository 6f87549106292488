package org.simpleframework.xml.b;

/**
 * The value e reads for an element whose class attribute names another type than the declared
 * one: it carries that type, and the instance once the reader has made it.
 */
class c implements g {

   private Object value;
   private Class type;

   public c(Class type) {
      this.type = type;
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
      return type;
   }

   // not an array, so it has no length
   @Override
public int getLength() {
      return 0;
   }

   @Override
public boolean isReference() {
      return false;
   }
}
