package oracle.jbo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.util.List;
import java.util.Locale;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Session;

/**
 * Writes the entries of a service message (requests, responses or refs) to
 * the bytes that travel: an object stream holding the number of entries and
 * then each entry. {@link PiggybackInput} reads them back.
 */
public class PiggybackOutput
{
  private byte[] mStream;

  /**
   * Writes the entries without a marshaller.
   * @param entries the entries.
   * @param locale the locale of the receiver; null for the session locale of
   *        the application module.
   * @param am the application module the entries come from, or null.
   */
  public PiggybackOutput(List entries, Locale locale, ApplicationModule am)
  {
    this(entries, locale, am, null);
  }

  /**
   * Writes the entries, which marshal the framework objects they carry with
   * the marshaller.
   * @param entries the entries.
   * @param locale the locale of the receiver; null for the session locale of
   *        the application module.
   * @param am the application module the entries come from, or null.
   * @param marshaller the marshaller, or null.
   */
  public PiggybackOutput(List entries, Locale locale, ApplicationModule am, ObjectMarshaller marshaller)
  {
    // A given locale wins. The session locale is used only when none was given and the module has
    // a session; otherwise the locale stays null.
    if (locale == null && am != null)
    {
      Session session = am.getSession();
      if (session != null)
      {
        locale = session.getLocale();
      }
    }
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      PiggybackObjectOutputStream out = new PiggybackObjectOutputStream(bytes, marshaller, locale);
      // The count goes first so PiggybackInput can size its array and read exactly this many
      // objects.
      out.writeInt(entries.size());
      for (int i = 0; i < entries.size(); i++)
      {
        // Entries are written in list order, the order getPiggybackEntries returns. An object
        // written twice comes back as one shared object.
        out.writeObject(entries.get(i));
      }
      // Pushes buffered data into the byte array before it is copied; without it the last entries
      // could be missing.
      out.flush();
      mStream = bytes.toByteArray();
    }
    catch (IOException e)
    {
      // Wrapped in the unchecked JboException, so the constructor declares nothing.
      throw new JboException(e);
    }
  }

  /**
   * Returns the bytes written.
   */
  public byte[] getPiggybackStream()
  {
    return mStream;
  }
}
