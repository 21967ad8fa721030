package oracle.jbo.server;

import oracle.jbo.LocaleContext;
import oracle.jbo.common.DefLocaleContext;

/**
 * A locale context prepared for reading attribute hints: a copy of the
 * caller's context, marked so that it is not prepared a second time.
 */
public class HintsDefLocaleContext extends DefLocaleContext {
  /**
   * Wraps a definition locale context.
   */
  public HintsDefLocaleContext(DefLocaleContext locale) {
    // The type itself is the mark; this class adds no state of its own.
    super(locale);
  }

  /**
   * Wraps a locale context.
   */
  public HintsDefLocaleContext(LocaleContext locale) {
    super(locale);
  }
}
