package oracle.adf.model.config;

/**
 * FOR INTERNAL USE ONLY. This class represents a set of default values for a 
 * given ADF release.
 */
abstract class ReleaseDefaults {
    /**
     * Each concrete release subclass fixes these defaults.
     */
    abstract boolean defaultUseSharedTransactionForName();

    abstract boolean defaultJoinNewFrameTransaction();
}
