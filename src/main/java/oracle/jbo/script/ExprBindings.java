package oracle.jbo.script;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.script.Bindings;

import oracle.adf.share.ADFContext;
import oracle.jbo.ExprEval;

/**
 * The engine scope bindings of an expression: variables a script sets, then
 * the values of the value supplier, then the entries (the <code>adf</code>
 * map given to the evaluation, or the current context).
 */
public class ExprBindings extends AbstractMap<String, Object> implements Bindings {
  private final ExprScriptContext mScriptContext;
  private final Map<String, Object> mLocals = new HashMap<String, Object>();
  private Map mADFMap;

  /**
   * @param scriptContext the context whose value supplier is consulted
   * @param adfMap the entries, or null for the current context
   */
  public ExprBindings(ExprScriptContext scriptContext, Map adfMap) {
    mScriptContext = scriptContext;
    mADFMap = adfMap;
  }

  /**
   * Returns a variable set in these bindings or an entry, without asking
   * the value supplier.
   */
  public Object getIgnoreValueSupplier(String key) {
    // containsKey rather than a null check, so a variable a script set to null still hides the
    // value supplier and the entries.
    if (mLocals.containsKey(key)) {
      return mLocals.get(key);
    }
    return getADFEntry(key);
  }

  private Object getADFEntry(String key) {
    // containsKey, so an entry given in the map wins even when its value is null, including over
    // the computed dates and the context.
    if (mADFMap != null && mADFMap.containsKey(key)) {
      return mADFMap.get(key);
    }
    // the dates are computed, also when a map of entries is given
    if (ExprEval.EXPR_KEY_ADFCURRENT_DATE.equals(key)) {
      return ExprEval.getCurrentDate();
    }
    if (ExprEval.EXPR_KEY_ADFCURRENT_DATETIME.equals(key)) {
      return ExprEval.getCurrentDateTime();
    }
    // a given map stands in for the current context
    if (mADFMap == null && ExprEval.EXPR_KEY_ADFCONTEXT.equals(key)) {
      return ADFContext.getCurrent();
    }
    // Without a script context there is no value supplier, so adfUtil gives null and the session
    // and self keys fall through to null.
    ExprValueSupplier vs = mScriptContext != null ? mScriptContext.getValueSupplier() : null;
    // the global functions, of a value supplier that has them
    if (ExprEval.EXPR_KEY_ADFUTIL.equals(key)) {
      return vs instanceof ExprEvalSupplier ? ((ExprEvalSupplier) vs).getGlobalOperations() : null;
    }
    // the session and the object of the value supplier (the row the expression runs on)
    if (vs != null && ExprEval.EXPR_KEY_ADFBCSESSION.equals(key)) {
      return vs.getExprVarVal(ExprEval.RESERVED_EXPR_KEY_ADFBCSESSION);
    }
    if (vs != null && ExprEval.EXPR_KEY_ADFSELF.equals(key)) {
      return vs.getExprVarVal(ExprEval.EXPR_KEY_ADFSOURCE);
    }
    return null;
  }

  @Override
  public Object get(Object key) {
    String name = (String) key;
    if (mLocals.containsKey(name)) {
      return mLocals.get(name);
    }
    ExprValueSupplier vs = mScriptContext != null ? mScriptContext.getValueSupplier() : null;
    if (vs != null) {
      Object v = vs.getExprVarVal(name);
      // A null value from the supplier is not final: the name falls through to the entries, so an
      // entry of the same name is returned instead.
      if (v != null) {
        return v;
      }
    }
    return getADFEntry(name);
  }

  @Override
  public boolean containsKey(Object key) {
    // get covers non-null values from every source; the locals check catches a variable a script
    // set to null.
    if (get(key) != null || mLocals.containsKey(key)) {
      return true;
    }
    // a variable of the value supplier whose value is null is there all the same
    ExprValueSupplier vs = mScriptContext != null ? mScriptContext.getValueSupplier() : null;
    return vs != null && key instanceof String && vs.hasExprVarVal((String) key);
  }

  @Override
  public Object put(String name, Object value) {
    return mLocals.put(name, value);
  }

  @Override
  public Object remove(Object key) {
    return mLocals.remove(key);
  }

  @Override
  public Set<Map.Entry<String, Object>> entrySet() {
    // Lists only the locals and the given map; values of the value supplier and the computed
    // entries are never listed. Locals win over map entries with the same key, and map keys are
    // turned into strings.
    Set<Map.Entry<String, Object>> set = new HashSet<Map.Entry<String, Object>>(mLocals.entrySet());
    if (mADFMap != null) {
      for (Object o : mADFMap.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        if (!mLocals.containsKey(e.getKey())) {
          set.add(new SimpleImmutableEntry<String, Object>(String.valueOf(e.getKey()), e.getValue()));
        }
      }
    }
    return set;
  }

  /**
   * Drops what the bindings hold, after the evaluation ends.
   */
  public void release() {
    if (mScriptContext != null) {
      // Iterators the script registered are closed before the locals go.
      mScriptContext.releaseRSIs();
    }
    mLocals.clear();
    // After release, lookups fall back to the current context, as with a null map.
    mADFMap = null;
  }
}
