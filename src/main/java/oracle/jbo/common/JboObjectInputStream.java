package oracle.jbo.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * The reading side of {@link JboObjectOutputStream}: each object read that
 * is of the marshaller's marshalled type is replaced by the object its
 * unMarshal method gives. Classes are resolved through the framework's
 * current class loader first.
 */
public class JboObjectInputStream extends ObjectInputStream
{
  private final ObjectMarshaller mMarshaller;

  /**
   * @param marshaller the marshaller, or null to read everything as usual.
   */
  public JboObjectInputStream(InputStream in, ObjectMarshaller marshaller) throws IOException
  {
    super(in);
    mMarshaller = marshaller;
    if (marshaller != null)
    {
      // Without this the stream never calls resolveObject, so marshalled objects would come back
      // in their marshalled form.
      enableResolveObject(true);
    }
  }

  protected Object resolveObject(Object obj) throws IOException
  {
    // A null type name from the marshaller leaves the object as it was read.
    if (mMarshaller != null && obj != null
        && isOfType(obj.getClass(), mMarshaller.getMarshalledTypeName(obj)))
    {
      return mMarshaller.unMarshal(obj);
    }
    return obj;
  }

  /**
   * Whether the class, one of its superclasses or one of their interfaces
   * has the name.
   */
  private static boolean isOfType(Class cls, String typeName)
  {
    if (typeName == null)
    {
      return false;
    }
    for (Class c = cls; c != null; c = c.getSuperclass())
    {
      if (c.getName().equals(typeName))
      {
        return true;
      }
      Class[] ifs = c.getInterfaces();
      for (int i = 0; i < ifs.length; i++)
      {
        // The recursion also checks superinterfaces, so a type named by an inherited interface
        // still matches.
        if (isOfType(ifs[i], typeName))
        {
          return true;
        }
      }
    }
    return false;
  }

  protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    try
    {
      // The class is not initialized here, so its static initializers run only on first use. A
      // class the framework loader cannot find falls back to the default lookup.
      return Class.forName(desc.getName(), false, JBOClass.getCurrentClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      return super.resolveClass(desc);
    }
  }
}
