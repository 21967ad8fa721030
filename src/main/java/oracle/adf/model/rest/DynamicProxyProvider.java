package oracle.adf.model.rest;

import oracle.adf.model.rest.generic.ProxyProvider;

/**
 * Finds the proxy provider required for generating dynamic proxies.
 * 
 * <b>This class is for internal use only.</b>
 */
public final class DynamicProxyProvider {
    /**
     * Holds the one loaded provider. Being volatile, a provider stored by one thread is seen whole
     * by others. A race may load it more than once, but any loaded instance serves.
     */
    private static volatile ProxyProvider provider;

    private DynamicProxyProvider() {
        super();
    }

    public static ProxyProvider getProvider() throws ClassNotFoundException {
        if (provider == null) {
            // maybe we have more than one thread requesting the provider now 
            // and thus, reading it several times - we do not care 
            provider = ServiceProviderLoader.load(ProxyProvider.class);
        }
        return provider;
    }
}
