/*
 * Gives a map view of an ExprValueSupplier for expression evaluation. Reads and writes go to the
 * supplier. A name the supplier rejects with JIException on write goes into a temporary map,
 * created on first use, which reads check after the supplier fails. Values that are read are
 * wrapped for Groovy with the given trust supplier.
 */
package oracle.jbo.script;

import java.util.HashMap;

import oracle.jbo.ExprValueSupplier;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.expr.JIException;

class ExprValueSupplierOverrideMap extends JboAbstractMap {

  ExprValueSupplier mValSup;

  HashMap mTempVarMap;

  ExprTrustSupplier trust;

  ExprValueSupplierOverrideMap(ExprValueSupplier row, ExprTrustSupplier trusted) {
    super.setThrowIfPropertyNotFoundOnGet(true);
    trust = trusted;
    mValSup = row;
  }

  /**
   * Lookup order is the supplier, then the supplier's toString for the name toString, then the
   * temporary map. Anything else rethrows the JIException. The MAP_NULL_VALUE marker comes back as
   * null.
   */
  protected Object internalGet(String property) {
    Object ret = null;
    try {
      if (mValSup != null) {
        ret = mValSup.getExprVarVal(property);
      }
    } catch (JIException jise) {
      if (property.equals("toString")) {
        if (mValSup != null) {
          ret = mValSup.toString();
        }
      } else if (mTempVarMap != null && mTempVarMap.containsKey(property)) {
        if (Diagnostic.isOn()) {
          Diagnostic.println("Warning! expression looking for " + property + " in temporary space for" +
              mValSup);
        }
        ret = mTempVarMap.get(property);
      } else {
        throw jise;
      }
    }
    if (MAP_NULL_VALUE.equals(ret)) return null;
    return oracle.jbo.script.groovy.ExprValueSupplierWrapper.wrapInGroovyObject(ret, trust);

  }

  /**
   * With a null supplier the write is dropped without a trace.
   */
  protected void internalPut(String property, Object newValue) {
    try {
      if (mValSup != null) {
        mValSup.setExprVarVal(property, newValue);
      }
    } catch (JIException jise) {
      if (mTempVarMap == null) {
        mTempVarMap = new HashMap<String, Object>(4);
      }
      if (Diagnostic.isOn()) {
        Diagnostic.println("Warning! expression putting " + property + " in temporary space for" +
            mValSup);
      }
      mTempVarMap.put(property, newValue);
    }
  }
}
