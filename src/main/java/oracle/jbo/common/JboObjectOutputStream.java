package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * An object stream that writes the framework's objects (rows, row sets, ...)
 * in their marshalled form: each object the marshaller marshals itself is
 * replaced by what its marshal method gives; other objects are serialized as
 * usual.
 */
public class JboObjectOutputStream extends ObjectOutputStream
{
  private final ObjectMarshaller mMarshaller;

  /**
   * @param marshaller the marshaller, or null to serialize everything as
   *        usual.
   */
  public JboObjectOutputStream(OutputStream out, ObjectMarshaller marshaller) throws IOException
  {
    super(out);
    mMarshaller = marshaller;
    if (marshaller != null)
    {
      // Without this, replaceObject is never called and everything is serialized as usual.
      enableReplaceObject(true);
    }
  }

  protected Object replaceObject(Object obj) throws IOException
  {
    // The stream calls this once per object. Later references to the same object are written as
    // handles to its marshalled form.
    if (mMarshaller != null && obj != null && mMarshaller.isCustomMarshalled(obj))
    {
      return mMarshaller.marshal(obj);
    }
    return obj;
  }
}
