package oracle.adf.model.config;

/** 
 * Release defaults used when the running version is not 12.
 */
class Rel11Defaults extends ReleaseDefaults
{
	/**
	 * Release 11 does not share a named transaction across frames.
	 */
	boolean defaultUseSharedTransactionForName() {
	     return false; 
		}

	/**
	 * Release 11 frames join the transaction by default.
	 */
	boolean defaultJoinNewFrameTransaction() {
     return true; 
 	}
}
