package org.simpleframework.xml.a;

public interface b {
   public  String qI(String expression);
}
