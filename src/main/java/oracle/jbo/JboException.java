package oracle.jbo;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import java.text.MessageFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.jbo.common.ResourceBundleDef;

/**
 * The base of the framework's runtime exceptions.
 * <p>
 * An exception is made either from a plain message, from a cause, or from a
 * message bundle class, a message code and parameters. In the last case the
 * message is the bundle's text for the code, in the locale of the exception's
 * {@link LocaleContext} (or the default locale), with the parameters filled in
 * and, unless turned off, prefixed by the product and error code
 * (<code>JBO-25058: ...</code>).
 * <p>
 * An exception also carries details (nested exceptions or other objects), an
 * error code and a map of properties.
 */
public class JboException extends RuntimeException implements Serializable
{
  static final long serialVersionUID = -3735916815937012379L;

  /**
   * The product code put in front of the error code of a message.
   */
  public static final String PRODUCT_CODE = "JBO";

  private Class mResourceClass;
  /**
   * Transient, so the definition is lost on serialization. writeObject saves its message text
   * first.
   */
  private transient ResourceBundleDef mResourceBundleDef;
  private String mErrorCode;
  private String mMessage;
  private Object[] mErrorParameters;
  private Map mErrorParametersMap;
  private ArrayList mDetails;
  private boolean mAppendCodes = true;
  /**
   * Transient: after deserialization the message uses the default locale.
   */
  private transient LocaleContext mLocaleContext;
  private HashMap mProperties;
  private boolean mNeedsEntityToVOMapping;

  /**
   * True when this exception has a peer exception raised alongside it.
   */
  protected boolean mHasPeerException;

  /**
   * Creates an exception with a plain message.
   * @param message the message text.
   */
  public JboException(String message)
  {
    // The overridden getMessage never reads RuntimeException's own text, so the message is kept
    // here too.
    super(message);
    mMessage = message;
  }

  /**
   * Creates an exception with a plain message and a cause, which is also
   * added to the details.
   * @param message the message text.
   * @param cause the cause.
   */
  public JboException(String message, Throwable cause)
  {
    super(message, cause);
    mMessage = message;
    if (cause != null)
    {
      addToDetails(cause);
    }
  }

  /**
   * Creates an exception for a cause. Its message is the cause's message; a
   * JboException cause gives its error code and parameters too. The cause is
   * added to the details.
   * @param cause the cause.
   */
  public JboException(Throwable cause)
  {
    super(cause == null ? null : cause.getMessage(), cause);
    // A JboException cause hands over its bundle, code and parameters, so this exception formats
    // the same JBO message in its own locale. Its details and properties are not copied.
    if (cause instanceof JboException)
    {
      JboException jex = (JboException) cause;
      mResourceClass = jex.mResourceClass;
      mResourceBundleDef = jex.mResourceBundleDef;
      mErrorCode = jex.mErrorCode;
      mErrorParameters = jex.mErrorParameters;
      mErrorParametersMap = jex.mErrorParametersMap;
      mMessage = jex.mMessage;
      mAppendCodes = jex.mAppendCodes;
    }
    else
    {
      mMessage = (cause == null) ? null : cause.getMessage();
      if (mMessage == null && cause != null)
      {
        // A cause with no message, such as a bare NullPointerException, falls back to toString and
        // shows its class name.
        mMessage = cause.toString();
      }
    }
    if (cause != null)
    {
      addToDetails(cause);
    }
  }

  /**
   * Creates an exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code in the bundle.
   * @param params the parameters filled into the message; may be null.
   */
  public JboException(Class resBundleClass, String errorCode, Object[] params)
  {
    // RuntimeException holds only the code. getMessage is overridden and builds the text from the
    // bundle instead.
    super(errorCode);
    mResourceClass = resBundleClass;
    mErrorCode = errorCode;
    mErrorParameters = params;
  }

  /**
   * Creates an exception from a message bundle class, a code, parameters and
   * details.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code in the bundle.
   * @param params the parameters filled into the message; may be null.
   * @param details the details: exceptions or other objects; may be null.
   */
  public JboException(Class resBundleClass, String errorCode, Object[] params, Object[] details)
  {
    this(resBundleClass, errorCode, params);
    // setDetails copies the array, so later changes by the caller are not seen.
    setDetails(details);
  }

  /**
   * Creates an exception from a resource bundle definition, a code and
   * parameters.
   * @param resBundleDef the resource bundle definition.
   * @param errorCode the message key in the bundle.
   * @param params the parameters filled into the message; may be null.
   */
  public JboException(ResourceBundleDef resBundleDef, String errorCode, Object[] params)
  {
    super(errorCode);
    mResourceBundleDef = resBundleDef;
    mErrorCode = errorCode;
    mErrorParameters = params;
  }

  /**
   * Creates an exception with a message already formatted, an error code and
   * parameters.
   * @param message the message text.
   * @param errorCode the error code.
   * @param params the parameters of the message.
   */
  public JboException(String message, String errorCode, Object[] params)
  {
    super(message);
    mMessage = message;
    mErrorCode = errorCode;
    mErrorParameters = params;
  }

  /**
   * Returns the name of a definition or object type for its numeric id: the
   * bundle text of code <code>01</code> followed by the id in three digits
   * (131 gives the text of 01131, "Attribute").
   * @param typeId the type id.
   * @return the type name, or the id as text when the bundle has none.
   */
  protected static String getTypeNameFromId(int typeId)
  {
    // %03d pads to three digits: 131 gives "01131" and 5 gives "01005". Ids over 999 give four
    // digits, e.g. "011000".
    String code = "01" + String.format("%03d", Integer.valueOf(typeId));
    try
    {
      // This always uses the default locale, not the locale context, because it runs statically
      // while constructor arguments are built.
      return ResourceBundle.getBundle(CSMessageBundle.class.getName(), getDefaultLocale(),
                                      CSMessageBundle.class.getClassLoader()).getString(code);
    }
    catch (MissingResourceException ex)
    {
      // This also catches getBundle failing when no bundle exists at all. The message still forms
      // with the id as text.
      return String.valueOf(typeId);
    }
  }

  /**
   * Returns the name, or the text "null" for a null name.
   * @param defName a definition or object name.
   * @return the name to show in a message.
   */
  protected static String adjustDefNameForNull(String defName)
  {
    return (defName == null) ? "null" : defName;
  }

  private static Locale getDefaultLocale()
  {
    return Locale.getDefault();
  }

  /**
   * Returns the product code of this exception's messages.
   * @return "JBO".
   */
  public String getProductCode()
  {
    return PRODUCT_CODE;
  }

  /**
   * Returns the error (message) code.
   * @return the code, or null for a plain message.
   */
  public String getErrorCode()
  {
    return mErrorCode;
  }

  /**
   * Returns the parameters filled into the message.
   * @return the parameters, or null.
   */
  public Object[] getErrorParameters()
  {
    return mErrorParameters;
  }

  /**
   * Sets the parameters filled into the message.
   * @param params the parameters.
   */
  public void setErrorParameters(Object[] params)
  {
    mErrorParameters = params;
  }

  /**
   * Returns the named parameters filled into the message's named tokens.
   * @return the named parameters, or null.
   */
  public Map getErrorParametersMap()
  {
    return mErrorParametersMap;
  }

  /**
   * Sets named parameters: a token <code>{name}</code> in the message text is
   * replaced by the value under that name.
   * @param params the named parameters.
   */
  public void setErrorParametersMap(Map params)
  {
    mErrorParametersMap = params;
  }

  /**
   * Returns the message bundle class this exception's message comes from.
   * @return the bundle class, or null.
   */
  public Class getResourceClass()
  {
    return mResourceClass;
  }

  /**
   * Returns the resource bundle definition this exception's message comes
   * from.
   * @return the definition, or null.
   */
  public ResourceBundleDef getResourceBundleDef()
  {
    return mResourceBundleDef;
  }

  /**
   * Returns the name of the message bundle of this exception.
   * @return the bundle class name, or null for a plain message.
   */
  public String getResourceName()
  {
    return (mResourceClass == null) ? null : mResourceClass.getName();
  }

  /**
   * Returns the locale context used for the message.
   * @return the locale context, or null for the default locale.
   */
  public LocaleContext getLocaleContext()
  {
    return mLocaleContext;
  }

  /**
   * Sets the locale context used for the message.
   * @param ctx the locale context.
   */
  public void setLocaleContext(LocaleContext ctx)
  {
    mLocaleContext = ctx;
  }

  /**
   * Tells whether the product and error code are put in front of the message.
   * @return true when they are (the default).
   */
  public boolean isAppendCodes()
  {
    return mAppendCodes;
  }

  /**
   * Sets whether the product and error code are put in front of the message.
   * @param appendCodes true to put them in front.
   */
  public void setAppendCodes(boolean appendCodes)
  {
    mAppendCodes = appendCodes;
  }

  /**
   * Returns the message in the locale of the locale context, or the default
   * locale.
   */
  public String getMessage()
  {
    // A null context or context locale becomes the default locale further down.
    Locale locale = (mLocaleContext == null) ? null : mLocaleContext.getLocale();
    return getLocalizedMessage(locale);
  }

  /**
   * Returns the message in the locale of the locale context, or the default
   * locale.
   */
  public String getLocalizedMessage()
  {
    return getMessage();
  }

  /**
   * Returns the message for a locale.
   * @param locale the locale; null for the default locale.
   * @return the message, with the codes in front when they are appended.
   */
  public String getLocalizedMessage(Locale locale)
  {
    String base = getLocalizedBaseMessage(locale);
    // The prefix needs a code and a bundle class or definition. A plain message never gets it,
    // even one given an error code. Code 25058 gives "JBO-25058: " + text.
    if (mAppendCodes && mErrorCode != null && (mResourceClass != null || mResourceBundleDef != null))
    {
      return getProductCode() + "-" + mErrorCode + ": " + base;
    }
    return base;
  }

  /**
   * Returns the message for the default locale without the codes.
   * @return the message text.
   */
  public String getBaseMessage()
  {
    return getLocalizedBaseMessage((mLocaleContext == null) ? null : mLocaleContext.getLocale());
  }

  /**
   * Returns the message for a locale without the codes: the bundle text for
   * the code with the parameters filled in, or the plain message.
   * @param locale the locale; null for the default locale.
   * @return the message text.
   */
  public String getLocalizedBaseMessage(Locale locale)
  {
    if (locale == null)
    {
      locale = getDefaultLocale();
    }
    // A plain message still goes through fillIn, so named and positional parameters apply to it
    // too.
    if (mResourceClass == null && mResourceBundleDef == null)
    {
      return (mMessage != null) ? fillIn(mMessage, locale) : null;
    }
    String text = getBundleText(locale);
    if (text == null)
    {
      // no text for the code: show its parameters
      StringBuilder buf = new StringBuilder();
      // With no bundle text, parameters {"Emp", 7} give "Emp, 7", and no parameters give "" rather
      // than null.
      if (mErrorParameters != null)
      {
        for (int i = 0; i < mErrorParameters.length; i++)
        {
          buf.append(i == 0 ? "" : ", ").append(mErrorParameters[i]);
        }
      }
      return buf.toString();
    }
    return fillIn(text, locale);
  }

  /**
   * Returns the bundle's text for the code, before the parameters are filled in, or null when
   * the bundle has none.
   */
  private String getBundleText(Locale locale)
  {
    try
    {
      ResourceBundle bundle;
      if (mResourceClass != null)
      {
        ClassLoader loader = mResourceClass.getClassLoader();
        // A class from the bootstrap loader has a null loader, which getBundle rejects with
        // NullPointerException, so the system loader is used instead.
        bundle = ResourceBundle.getBundle(mResourceClass.getName(), locale,
                                          loader != null ? loader : ClassLoader.getSystemClassLoader());
      }
      else
      {
        bundle = mResourceBundleDef.createResourceBundle(locale);
      }
      // An unknown code makes getString throw MissingResourceException. Like a null bundle, it
      // ends as null text.
      return (bundle == null) ? null : bundle.getString(mErrorCode);
    }
    catch (MissingResourceException ex)
    {
      return null;
    }
  }

  private String fillIn(String text, Locale locale)
  {
    // Named tokens must be replaced first. A leftover {name} is not a valid MessageFormat argument
    // and would make the whole format fail back to raw text. Given {Attr} = "Sal", the text
    // "{Attr} bad" becomes "Sal bad".
    if (mErrorParametersMap != null && !mErrorParametersMap.isEmpty())
    {
      for (Iterator it = mErrorParametersMap.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry e = (Map.Entry) it.next();
        text = text.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
      }
    }
    // MessageFormat runs only when positional parameters exist and a brace remains. Otherwise
    // single quotes are kept as written instead of being read as quoting.
    if (mErrorParameters != null && mErrorParameters.length > 0 && text.indexOf('{') >= 0)
    {
      try
      {
        // Numbers and dates follow the locale, e.g. 1234.5 as {0} prints "1,234.5" for English.
        MessageFormat fmt = new MessageFormat(text, locale);
        return fmt.format(mErrorParameters);
      }
      catch (IllegalArgumentException ex)
      {
        // A malformed pattern returns the text without parameters rather than failing while a
        // message is built.
        return text;
      }
    }
    return text;
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // the bundle definition is not written: keep its message text
    if (mResourceBundleDef != null && mMessage == null && mErrorCode != null)
    {
      Locale locale = (mLocaleContext == null) ? null : mLocaleContext.getLocale();
      String text = getBundleText(locale == null ? getDefaultLocale() : locale);
      if (text == null)
      {
        // With no bundle text, the current message is saved: the joined parameters with the codes
        // in front.
        mMessage = getLocalizedMessage(locale);
      }
      else
      {
        // The codes are saved into the text because, once read back without a bundle class or
        // definition, getLocalizedMessage no longer adds them. Parameters stay unfilled because
        // they are serialized and filled in on reading.
        mMessage = mAppendCodes ? getProductCode() + "-" + mErrorCode + ": " + text : text;
      }
    }
    // Details, parameters and properties are written as well. Anything in them that is not
    // serializable makes writing fail.
    out.defaultWriteObject();
  }

  /**
   * Returns the messages of the detail exceptions, one a line.
   * @return the detail messages, or null when there are no details.
   */
  public String getDetailMessage()
  {
    if (mDetails == null || mDetails.isEmpty())
    {
      return null;
    }
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < mDetails.size(); i++)
    {
      Object d = mDetails.get(i);
      if (i > 0)
      {
        buf.append('\n');
      }
      // Only null-free input passes addToDetails, but setDetails keeps nulls, which print as
      // "null".
      buf.append(d instanceof Throwable ? ((Throwable) d).getMessage() : String.valueOf(d));
    }
    return buf.toString();
  }

  /**
   * Adds an object (usually an exception) to the details.
   * @param detail the detail; null is ignored.
   */
  public void addToDetails(Object detail)
  {
    if (detail == null)
    {
      return;
    }
    // The list is created lazily, so getDetails returns null, not an empty array, until something
    // is added.
    if (mDetails == null)
    {
      mDetails = new ArrayList();
    }
    mDetails.add(detail);
  }

  /**
   * Adds an exception to the details.
   * @param ex the exception; null is ignored.
   */
  public void addToExceptions(Throwable ex)
  {
    addToDetails(ex);
  }

  /**
   * Returns the details.
   * @return the details, or null when there are none.
   */
  public Object[] getDetails()
  {
    // Returns a copy: changing the array does not change the details.
    return (mDetails == null) ? null : mDetails.toArray();
  }

  /**
   * Replaces the details.
   * @param details the new details; null removes them.
   */
  public void setDetails(Object[] details)
  {
    if (details == null)
    {
      mDetails = null;
      return;
    }
    // Entries are kept as given, nulls included; only addToDetails drops nulls.
    mDetails = new ArrayList(details.length);
    for (int i = 0; i < details.length; i++)
    {
      mDetails.add(details[i]);
    }
  }

  /**
   * Returns the details that are exceptions.
   * @return the detail exceptions, an empty array when there are none.
   */
  public Throwable[] getExceptions()
  {
    ArrayList list = new ArrayList();
    if (mDetails != null)
    {
      for (int i = 0; i < mDetails.size(); i++)
      {
        if (mDetails.get(i) instanceof Throwable)
        {
          list.add(mDetails.get(i));
        }
      }
    }
    return (Throwable[]) list.toArray(new Throwable[list.size()]);
  }

  /**
   * Replaces the details by exceptions.
   * @param exceptions the detail exceptions.
   */
  public void setExceptions(Throwable[] exceptions)
  {
    // This replaces every detail, including those that are not exceptions.
    setDetails(exceptions);
  }

  /**
   * Returns a property of this exception.
   * @param name the property name.
   * @return the value, or null.
   */
  public Object getProperty(String name)
  {
    return (mProperties == null) ? null : mProperties.get(name);
  }

  /**
   * Sets a property of this exception.
   * @param name the property name.
   * @param value the value; null removes the property.
   */
  public void setProperty(String name, Object value)
  {
    if (value == null)
    {
      if (mProperties != null)
      {
        mProperties.remove(name);
      }
      return;
    }
    if (mProperties == null)
    {
      mProperties = new HashMap();
    }
    mProperties.put(name, value);
  }

  /**
   * Returns the properties of this exception.
   * @return the properties, never null.
   */
  public Map getProperties()
  {
    // The map is created on demand, and the live map is returned, so changes to it change this
    // exception's properties.
    if (mProperties == null)
    {
      mProperties = new HashMap();
    }
    return mProperties;
  }

  /**
   * Replaces the properties of this exception.
   * @param props the properties.
   */
  public void setProperties(Map props)
  {
    // Copied so that later changes to the caller's map do not reach this exception.
    mProperties = (props == null) ? null : new HashMap(props);
  }

  /**
   * Tells whether entity names in this exception must be mapped to view
   * object names before it is shown.
   * @return true when the mapping is needed.
   */
  public boolean needsEntityToVOMapping()
  {
    return mNeedsEntityToVOMapping;
  }

  /**
   * Sets whether entity names in this exception must be mapped to view object
   * names before it is shown.
   * @param needs true when the mapping is needed.
   */
  public void setNeedsEntityToVOMapping(boolean needs)
  {
    mNeedsEntityToVOMapping = needs;
  }

  /**
   * Tells whether this exception has a peer exception.
   * @return true when it has.
   */
  public boolean hasPeerException()
  {
    return mHasPeerException;
  }
}
