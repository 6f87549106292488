package org.simpleframework.xml.b;

class b {
   
   // prefers the thread's context class loader, falling back to this class's loader
   public Class load(String name) throws Exception {
      ClassLoader loader = getClassLoader();
      return (loader == null ? aSq(): loader).loadClass(name);
   }
  
   private static ClassLoader aSq() throws Exception {
      return b.class.getClassLoader();
   }
   
   private static ClassLoader getClassLoader() throws Exception {
      return Thread.currentThread().getContextClassLoader();
   }

}
