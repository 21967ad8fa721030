package oracle.jbo.common.async;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.JboTypeMap;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GenericsType;

@Concealed
public final class Utils {
  
  /**
   * Returns true only for primitives, Void, arrays of supported types, generic Lists or Maps of
   * supported types, and REST-supported Serializable classes.
   */
  public static boolean isSupportedType(final ClassNode type) {
    // supports all SE primitive types
    Class clazz = type.getTypeClass();
    if (clazz.isPrimitive()) {
      return true;
    }
    
    // supports Void
    if (Void.class.equals(clazz)) {
      return true;
    }
    
    // supports any array of supported type
    if (type.isArray()) {
      // Recursive, so multi-dimensional arrays are checked down to their element type.
      return isSupportedType(type.getComponentType());
    }
    
    // supports only Lists or Maps of supported type
    if (Map.class.isAssignableFrom(clazz) || List.class.isAssignableFrom(clazz)) {
      GenericsType[] generics = type.getGenericsTypes(); 
      // A raw List or Map with no generic types declared is rejected, because its element types
      // cannot be checked.
      if (generics != null) { 
        for (final GenericsType generic: generics) {
          if (!isSupportedType(generic.getType())) {
            return false;
          }
        }
        return true;
      }
      return false;
    }
    
    // a Serializable class is supported only if it is a REST supported type
    if (Serializable.class.isAssignableFrom(clazz)) {
      if (JboTypeMap.isRESTSupportedType(clazz.getCanonicalName())) {
        return true;
      } else {
        return false;
      }
    }
    
    // Every other type is rejected, including a class that does not implement Serializable.
    return false;
  }
}
