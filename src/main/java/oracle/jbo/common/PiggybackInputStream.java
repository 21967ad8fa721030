package oracle.jbo.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * The object stream the entries of a service message are read from. It gives
 * the entries the marshaller of the receiver, with which they unmarshal the
 * framework objects they carry. Classes are resolved through the framework's
 * current class loader first.
 */
public class PiggybackInputStream extends ObjectInputStream
{
  private final ObjectMarshaller mMarshaller;

  /**
   * @param in the stream read from.
   * @param marshaller the marshaller of the receiver, or null.
   */
  public PiggybackInputStream(InputStream in, ObjectMarshaller marshaller) throws IOException
  {
    super(in);
    // The marshaller is only held; entries get it by casting the stream their readObject receives.
    mMarshaller = marshaller;
  }

  /**
   * Returns the marshaller of the receiver, or null.
   */
  public ObjectMarshaller getMarshaller()
  {
    return mMarshaller;
  }

  protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    try
    {
      // Classes are loaded without running static initializers. Any name this loader cannot find,
      // including primitive types, falls back to the default resolution.
      return Class.forName(desc.getName(), false, JBOClass.getCurrentClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      return super.resolveClass(desc);
    }
  }
}
