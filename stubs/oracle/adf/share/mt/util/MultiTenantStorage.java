// Stand-in for the maker's multi-tenant storage: a value per tenant, made on first use. A tenant
// is an application (the current context's application name).
package oracle.adf.share.mt.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.ADFContext;

/**
 * Like a ThreadLocal, but one value per tenant. Subclasses make the first value in
 * {@link #initialValue()}.
 */
public abstract class MultiTenantStorage<T>
{
  private final Map<String, T> mValues = new ConcurrentHashMap<String, T>();

  /** The first value of a tenant. */
  protected abstract T initialValue();

  /** The value of the current tenant. */
  public T get()
  {
    return mValues.computeIfAbsent(tenant(), k -> initialValue());
  }

  private static String tenant()
  {
    ADFContext ctx = ADFContext.findCurrent();
    return ctx == null ? "" : ctx.getApplicationName();
  }
}
