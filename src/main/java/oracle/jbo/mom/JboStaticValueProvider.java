package oracle.jbo.mom;

import java.util.concurrent.atomic.AtomicLong;

import oracle.adf.share.mt.util.MultiTenantStorage;
import oracle.javatools.annotations.Concealed;

/*
 * Holds values that would otherwise be static, kept in a multi-tenant safe container.
 * */
@Concealed
public final class JboStaticValueProvider {
    
    //One instance per tenant, created on first access.
    private static final MultiTenantStorage<JboStaticValueProvider> holder =new MultiTenantStorage<JboStaticValueProvider>(){
        @Override
        protected JboStaticValueProvider initialValue() {
            return new JboStaticValueProvider();
        }
    };
    
    @Concealed
    public AtomicLong getInstanceCount() {
        return mInstanceCount;
    }
    /**
     * Both counters start at zero for each tenant; callers update them atomically through the
     * getters.
     */
    private AtomicLong mInstanceCount = new AtomicLong(0);
    private AtomicLong NEXT_SEQ = new AtomicLong(0);

    
    @Concealed
    public AtomicLong getNextSequence() {
        return NEXT_SEQ;
    }
    
    /**
     * Returns the calling tenant's instance, creating it on first use.
     */
    static JboStaticValueProvider getStaticValueProvider() {
        return holder.get();
    }

    private JboStaticValueProvider() {
    }
}
