package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectOutputStream;

import java.util.Locale;

/**
 * A response carrying an exception raised while a request was served, or
 * while an attribute value was read. The exception is its detail; its message,
 * in the locale of the message it is written in, travels with it.
 */
public class SvcMsgResponseException extends SvcMsgResponse
{
  static final long serialVersionUID = -1574590963203826880L;

  /**
   * The operation code of an exception response.
   */
  public static final int EXCEPTION_OPER = 4230;

  private Object mDetail;
  private int mObjectId;
  private boolean mWarning;
  private String mMessage;

  /**
   * @param name the name of the request answered, or null.
   * @param ex the exception.
   * @param objectId the id of the object the exception is for, -1 for none.
   * @param warning true when the exception is only reported.
   */
  public SvcMsgResponseException(String name, Exception ex, int objectId, boolean warning)
  {
    super(EXCEPTION_OPER, name);
    mDetail = ex;
    mObjectId = objectId;
    mWarning = warning;
    // The message is first taken in the default form of the exception. writeObject may replace it
    // with a localized one before it is written.
    mMessage = (ex == null) ? null : ex.getMessage();
  }

  /**
   * An exception response for no particular object.
   */
  public SvcMsgResponseException(String name, Exception ex, boolean warning)
  {
    this(name, ex, -1, warning);
  }

  /**
   * Returns the exception.
   */
  public Object getDetail()
  {
    return mDetail;
  }

  /**
   * Returns the id of the object the exception is for, or -1.
   */
  public int getObjectId()
  {
    return mObjectId;
  }

  public boolean isWarning()
  {
    return mWarning;
  }

  /**
   * Returns the message of the exception, in the locale of the message this
   * response was written in.
   */
  public String getMessage()
  {
    return mMessage;
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // Localization happens only on a piggyback stream and only for a JboException. Other
    // exceptions keep the message taken at construction.
    if (out instanceof PiggybackObjectOutputStream && mDetail instanceof oracle.jbo.JboException)
    {
      Locale locale = ((PiggybackObjectOutputStream)out).getLocale();
      // When the stream gives no locale, the message taken at construction is written.
      if (locale != null)
      {
        // This overwrites the field on this object itself, so after the write, getMessage also
        // returns the localized text.
        mMessage = ((oracle.jbo.JboException)mDetail).getLocalizedMessage(locale);
      }
    }
    // This must come after the localization step, or the message written would be the one from
    // before it.
    out.defaultWriteObject();
  }
}
