package oracle.jbo.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import oracle.jbo.JboException;

/**
 * Reads back the entries of a service message written by
 * {@link PiggybackOutput}.
 */
public class PiggybackInput
{
  private final Object[] mEntries;

  /**
   * Reads the entries without a marshaller.
   */
  public PiggybackInput(byte[] stream)
  {
    this(null, stream);
  }

  /**
   * Reads the entries, which unmarshal the framework objects they carry with
   * the marshaller.
   * @param marshaller the marshaller, or null.
   * @param stream the bytes written by a {@link PiggybackOutput}.
   */
  public PiggybackInput(ObjectMarshaller marshaller, byte[] stream)
  {
    try
    {
      // The marshaller is kept by the stream so entries can reach it through getMarshaller while
      // they read themselves.
      PiggybackInputStream in = new PiggybackInputStream(new ByteArrayInputStream(stream), marshaller);
      // The count written first by PiggybackOutput sizes the array and says how many objects
      // follow.
      int count = in.readInt();
      mEntries = new Object[count];
      for (int i = 0; i < count; i++)
      {
        mEntries[i] = in.readObject();
      }
      in.close();
    }
    catch (IOException e)
    {
      // Both read failures surface as the unchecked JboException, so the constructor declares
      // nothing.
      throw new JboException(e);
    }
    catch (ClassNotFoundException e)
    {
      throw new JboException(e);
    }
  }

  /**
   * Returns the entries read, in the order they were written.
   */
  public Object[] getPiggybackEntries()
  {
    return mEntries;
  }
}
