package oracle.jbo.common;

import java.util.Locale;

import oracle.jbo.LocaleContext;
import oracle.jbo.script.ExprValueSupplier;

/**
 * The framework's plain locale context: a locale (the default locale when
 * none is given), a flag that tells hint look-ups whether expression
 * hints are evaluated or returned as they are written, and the value
 * supplier (e.g. a criteria row) such hint expressions read from.
 */
public class DefLocaleContext implements LocaleContext
{
  /**
   * Holds no locale, so getLocale follows Locale.getDefault() at each call instead of fixing it
   * when the class loads.
   */
  private static final DefLocaleContext sDefault = new DefLocaleContext();

  /**
   * Null stands for the default locale, which is looked up on each getLocale call.
   */
  private final Locale mLocale;
  private boolean mNoEval;
  private ExprValueSupplier mExprValueSupplier;

  /**
   * A context of the default locale.
   */
  public DefLocaleContext()
  {
    this((Locale)null);
  }

  /**
   * A context of the given locale; null stands for the default locale.
   */
  public DefLocaleContext(Locale locale)
  {
    mLocale = locale;
  }

  /**
   * A context with the locale of another context (null for the default).
   */
  public DefLocaleContext(LocaleContext other)
  {
    // Copies the other context's resolved locale, so copying a default-locale context fixes the
    // JVM default as it stands at copy time.
    this((other == null) ? null : other.getLocale());
    // Only a DefLocaleContext carries the no-eval flag and the value supplier; other contexts pass
    // on their locale alone.
    if (other instanceof DefLocaleContext)
    {
      mNoEval = ((DefLocaleContext)other).mNoEval;
      mExprValueSupplier = ((DefLocaleContext)other).mExprValueSupplier;
    }
  }

  /**
   * Returns the shared context of the default locale.
   */
  public static DefLocaleContext getInstance()
  {
    return sDefault;
  }

  /**
   * Returns the locale of this context: the one given, else the JVM's
   * default locale.
   */
  public Locale getLocale()
  {
    return (mLocale != null) ? mLocale : Locale.getDefault();
  }

  /**
   * Sets whether hint expressions are left unevaluated in this context.
   */
  public void internalNoEval(boolean noEval)
  {
    mNoEval = noEval;
  }

  /**
   * Whether hint expressions are left unevaluated in this context.
   */
  public boolean isNoEval()
  {
    return mNoEval;
  }

  /**
   * Returns the value supplier hint expressions read from, or null.
   */
  public ExprValueSupplier getExprValueSupplier()
  {
    return mExprValueSupplier;
  }

  /**
   * Sets the value supplier hint expressions read from.
   */
  public void setExprValueSupplier(ExprValueSupplier supplier)
  {
    mExprValueSupplier = supplier;
  }

  public String toString()
  {
    return getLocale().toString();
  }
}
