/*
 * Records the runtime class of a value as an XML attribute when it differs from the declared type,
 * and records array lengths in a second attribute. By default these are named "class" and
 * "length". On read, both attributes are removed from the node map so they are not taken as data.
 * The named class is loaded through the helper loader. Arrays yield an a_2 holding the component
 * type and length, and other types yield a c when the loaded class differs. Otherwise read returns
 * null and the declared type is used as is. Write only adds attributes and always returns false.
 */
package org.simpleframework.xml.b;

import java.lang.reflect.Array;
import java.util.Map;

import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.NodeMap;

public class e implements Strategy {
   
   private final b fgR;
   private final String fgS;
   private final String label;
   
   public e() {
      this("class", "length");
   }
   
   public e(String label, String lengthName) {
      this.fgR = new b();
      this.fgS = lengthName;
      this.label = label;
   }

   @SuppressWarnings("rawtypes")
   @Override
public g read(Type type, NodeMap node, Map map) throws Exception {
      Class param = a(type, node);
      Class actual = type.getType();
      
      if(actual.isArray()) {
         return a(param, node);
      }
      // With no class attribute, param is the declared type itself, so this is false and null is
      // returned.
      if(actual != param) {
         return new c(param);
      }
      return null;
   }
   
   private g a(Class type, NodeMap node) throws Exception {
      Node value = node.remove(fgS);
      // A missing length attribute leaves the length at 0.
      int size = 0;
      
      if(value != null) {
         String text = value.getValue();
         // Non-numeric text makes parseInt throw NumberFormatException, which read passes on to
         // its caller.
         size = Integer.parseInt(text);
      }
      return new a_2(type, size); 
   }
   
   private Class a(Type type, NodeMap node) throws Exception {
      Node value = node.remove(label);
      Class real = type.getType();
      
      // For arrays the default is the component type, so a class attribute on an array names the
      // element class, not the array class.
      if(real.isArray()) {
         real = real.getComponentType();
      }
      if(value != null) {
         String name = value.getValue();
         real = fgR.load(name);
      }
      return real;
   }

   @SuppressWarnings({"rawtypes" })
   @Override
public boolean write(Type field, Object source, NodeMap node, Map map) {
      Class actual = source.getClass();
      Class expect = field.getType();
      Class real = actual;
      
      if(actual.isArray()) {
         real = a(expect, source, node);
      }
      // Array classes are compared whole, but the attribute gets the component name: an Object[]
      // field holding a String[] writes java.lang.String.
      if(actual != expect) {
         node.put(label, real.getName());
      }
      return false;
   }
   
   private Class a(Class type, Object source, NodeMap node) {
      int size = Array.getLength(source);
      
      // A null length name disables writing the length attribute.
      if(fgS != null) {
         node.put(fgS, String.valueOf(size));
      }
      return type.getComponentType();
   }
   
}
