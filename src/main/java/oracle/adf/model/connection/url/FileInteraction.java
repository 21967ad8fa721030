package oracle.adf.model.connection.url;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.adf.model.connection.ConnectionException;

/**
 * The FileInteraction class is a lightweight facade to an underlying file for use as the
 * Interaction object for a FileProvider.  It contains a single File instance and
 * opens an input stream and an appending output stream on it when created.
 */
public class FileInteraction
{
  protected File mFile = null;
  private FileInputStream mFis = null;
  private FileOutputStream mFos = null;

  protected FileInteraction(File file) throws ConnectionException
  {
    super();
    try
    {
      mFile = file;
      // Opening the input stream first means a missing file fails here, before the append-mode
      // output stream could create it.
      mFis = new FileInputStream(mFile);
      // Append mode (true) keeps the existing content; writes go after the current end of the
      // file.
      mFos = new FileOutputStream(mFile, true);
    }
    catch (FileNotFoundException fne)
    {
      // A missing or unopenable file surfaces as ConnectionException, so callers handle one
      // exception type.
      throw new ConnectionException(fne);
    }
  }

  /**
   * @return The InputStream instance
   */
  public InputStream getInputStream()
  {
    return mFis;
  }

  /**
   * @return The OutputStream instance
   */
  public OutputStream getOutputStream()
  {
    return mFos;
  }

  /**
   * Close the output and input streams of the file.
   */
  protected void stop()
  {
    try
    {
      // Closing the output stream flushes it.
      if (mFos != null)
        mFos.close();
      // If closing the output stream throws, this close is skipped, but both fields are still
      // cleared below.
      if (mFis != null)
        mFis.close();
    }
    catch (IOException ioe)
    {
      // Ignored on shutdown.
    }
    // Clearing the fields makes a second stop() a no-op and makes the getters return null
    // afterwards.
    mFis = null;
    mFos = null;
  }
}
