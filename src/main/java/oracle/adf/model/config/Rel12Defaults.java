/*
 * Fixes this release's defaults: shared transaction by name is on, and joining a new frame
 * transaction is off.
 */
package oracle.adf.model.config;

class Rel12Defaults extends ReleaseDefaults {
    @Override
    boolean defaultUseSharedTransactionForName() {
        return true;
    }

    @Override
    boolean defaultJoinNewFrameTransaction() {
        return false;
    }
}
