/*
 * Presents an ExprValueSupplier to Groovy as a map. Reads and writes go to the supplier first.
 * Names the supplier rejects with a JIException are written to, and later read from, a local side
 * map. Every value read is passed through ExprValueSupplierWrapper.wrapInGroovyObject, and
 * MAP_NULL_VALUE comes back as null.
 */
package oracle.jbo.script.groovy;

import java.util.HashMap;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.expr.JIException;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.ExprValueSupplier;

/**
Map view of an ExprValueSupplier. Variables the value supplier does not know
are kept in a temporary map.
*/
@Concealed
class ExprValueSupplierOverrideMap extends JboAbstractMap
{
    ExprValueSupplier mValSup;
    /**
     * Created on the first write the supplier rejects and null until then, so each read checks it
     * for null first.
     */
    HashMap mTempVarMap;
    ExprTrustSupplier trust;

    ExprValueSupplierOverrideMap(ExprValueSupplier row, ExprTrustSupplier trusted)
    {
        trust = trusted;
        mValSup = row;
        super.setThrowIfPropertyNotFoundOnGet(true);
    }

    @Override
    protected Object internalGet(String property) 
    {
      Object ret = null;
      try
      {
        if (mValSup != null)
        {  
          ret = mValSup.getExprVarVal(property);
        }
      }
      catch (JIException jise)
      {
          // "toString" is not a supplier variable, so a failed lookup answers with the supplier's
          // own string, or null when there is no supplier.
          if (property.equals("toString"))
          {
              if (mValSup != null)
              {
                ret = mValSup.toString();
              }
          }
          else if (mTempVarMap != null && mTempVarMap.containsKey(property))
          {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("Warning! expression looking for " + property + " in temporary space for" + mValSup);
            }        
            ret = mTempVarMap.get(property);
          } else 
          {
            // A name unknown to both the supplier and the side map rethrows the supplier's
            // original exception.
            throw jise;
          }
      }
        
        if (JboAbstractMap.MAP_NULL_VALUE.equals(ret))
        {
          return null;
        }
        return ExprValueSupplierWrapper.wrapInGroovyObject(ret, trust);
    }

    @Override
    protected void internalPut(String property, Object newValue) 
    {
      try
      {
        if (mValSup != null)
        {
          // With a null supplier nothing throws, so the value is stored nowhere.
          mValSup.setExprVarVal(property, newValue);
        }
      }
      catch(JIException jise)
      {
        if (mTempVarMap == null)
        {
          mTempVarMap = new HashMap(4);
        }
        if (Diagnostic.isOn())
        {
          Diagnostic.println("Warning! expression putting " + property + " in temporary space for" + mValSup);
        }
        mTempVarMap.put(property, newValue);
        
      }
    }
}
