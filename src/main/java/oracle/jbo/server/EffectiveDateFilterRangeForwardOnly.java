/*
 * Gives each instance a unique number so that two of these ranges never compare equal, even when
 * built from the same view object and values. The number comes from a shared static counter at
 * construction and feeds equals, hashCode and toString.
 */
package oracle.jbo.server;

public class EffectiveDateFilterRangeForwardOnly extends EffectiveDateFilterRange {

    private long id;
    /**
     * This counter is shared by all instances, and the pre-increment in init means the first
     * instance gets id 1.
     */
    private static long mIdCtr = 0;

    public EffectiveDateFilterRangeForwardOnly(ViewObjectImpl vo, Object[] values, int bindingStyle) {
        super(vo, values, bindingStyle);
        init();
    }

    public EffectiveDateFilterRangeForwardOnly(ViewObjectImpl vo, Object[] values) {
        super(vo, values);
        init();
    }

    public EffectiveDateFilterRangeForwardOnly(ViewObjectImpl vo) {
        super(vo);
        init();
    }

    private void init() {
        this.id = ++mIdCtr;
    }

    @Override
    public int hashCode() {
        // This clears the bits of the superclass hash that are set in id. For example, id 1 clears
        // only the lowest bit.
        return super.hashCode() & (int)~id;
    }

    @Override
    public Class implClassForEquals() {
        return EffectiveDateFilterRangeForwardOnly.class;
    }
    
    @Override
    public boolean equals(Object val) {
        if (val instanceof EffectiveDateFilterRangeForwardOnly) {
            // Superclass equality is not enough: the ids must also match, so two instances with
            // different ids are never equal.
            return super.equals(val) && ((EffectiveDateFilterRangeForwardOnly)val).id == id;
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + "_" + this.id;
    }
}
