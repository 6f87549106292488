package org.simpleframework.xml.b;

public interface g {
   public  Object getValue();
   public  void setValue(Object value); 
   public  boolean aQA();
   public  Class getType();
   public  int getLength();
}
