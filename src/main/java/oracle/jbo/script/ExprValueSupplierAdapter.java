/*
 * Adapts the general expression value supplier to the script package's supplier interface,
 * forwarding reads and writes of expression variables. The adapt factory is the only way in, since
 * the constructor is private. It returns null for null and returns a supplier that already
 * implements the script interface unchanged. Map suppliers get a subclass that also forwards every
 * Map call, and all others get the plain adapter.
 */
package oracle.jbo.script;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import oracle.javatools.annotations.Concealed;

@Concealed
public class ExprValueSupplierAdapter implements ExprValueSupplier {
    final oracle.jbo.ExprValueSupplier mValSupplier;

    private ExprValueSupplierAdapter(oracle.jbo.ExprValueSupplier valSupplier) {
        this.mValSupplier = valSupplier;
    }

    public Object getExprVarVal(String attrName) {
        return mValSupplier.getExprVarVal(attrName);
    }

    public void setExprVarVal(String attrName, Object val) {
        mValSupplier.setExprVarVal(attrName, val);
    }
    
    public boolean hasExprVarVal(String attrName) {
        // Without the script interface there is no presence check, so every name is reported
        // present.
        if ( mValSupplier instanceof ExprValueSupplier) {
            return ((ExprValueSupplier) mValSupplier).hasExprVarVal(attrName);
        }
        return true;
    }
    
    public static ExprValueSupplier adapt(oracle.jbo.ExprValueSupplier supplier) {
        if ( supplier == null ) {
            return null;
        }
        if ( supplier instanceof ExprValueSupplier ) {
            return (ExprValueSupplier) supplier;
        }
        // Map suppliers keep their Map view through the subclass, so callers can still use the
        // result as a Map.
        if ( supplier instanceof Map ) {
            return new ExprValueSupplierMapAdapter(supplier);
        }
        return new ExprValueSupplierAdapter(supplier);
    }

    static class ExprValueSupplierMapAdapter extends ExprValueSupplierAdapter implements Map {

        ExprValueSupplierMapAdapter(oracle.jbo.ExprValueSupplier valSupplier) {
            super(valSupplier);
        }

        // Map methods delegate to the wrapped supplier
        public int size() {
            // Each cast holds because adapt builds this class only for suppliers that implement
            // Map.
            return ((Map) mValSupplier).size();
        }

        public boolean isEmpty() {
            return ((Map) mValSupplier).isEmpty();
        }

        public boolean containsKey(Object key) {
            return ((Map) mValSupplier).containsKey(key);
        }

        public boolean containsValue(Object value) {
            return ((Map) mValSupplier).containsValue(value);
        }

        public Object get(Object key) {
            return ((Map) mValSupplier).get(key);
        }

        public Object put(Object key, Object value) {
            return ((Map) mValSupplier).put(key, value);
        }

        public Object remove(Object key) {
            return ((Map) mValSupplier).remove(key);
        }

        public void putAll(Map m) {
            ((Map) mValSupplier).putAll(m);
        }

        public void clear() {
            ((Map) mValSupplier).clear();
        }

        public Set keySet() {
            return ((Map) mValSupplier).keySet();
        }

        public Collection<Object> values() {
            return ((Map) mValSupplier).values();
        }

        public Set entrySet() {
            return ((Map) mValSupplier).entrySet();
        }
    }
}
