package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import java.util.Locale;

/**
 * The object stream the entries of a service message are written to. It
 * gives the entries the marshaller of the message, with which they marshal
 * the framework objects they carry, and the locale of the receiver, in which
 * they write their messages.
 */
public class PiggybackObjectOutputStream extends ObjectOutputStream
{
  private final ObjectMarshaller mMarshaller;
  private final Locale mLocale;

  /**
   * @param out the stream written to.
   * @param marshaller the marshaller of the message, or null.
   * @param locale the locale of the receiver, or null.
   */
  public PiggybackObjectOutputStream(OutputStream out, ObjectMarshaller marshaller, Locale locale)
    throws IOException
  {
    // The superclass constructor writes the stream header at once, so the bytes must be read with
    // an ObjectInputStream such as PiggybackInputStream.
    super(out);
    mMarshaller = marshaller;
    // The marshaller and locale are only held; entries get them by casting the stream their
    // writeObject receives.
    mLocale = locale;
  }

  /**
   * Returns the marshaller of the message, or null.
   */
  public ObjectMarshaller getMarshaller()
  {
    return mMarshaller;
  }

  /**
   * Returns the locale of the receiver, or null.
   */
  public Locale getLocale()
  {
    return mLocale;
  }
}
