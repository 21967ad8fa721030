/*
 * Matches a loaded reference type when its source file name equals the stored name exactly and the
 * stored line number has debug locations in that type. Equality and hashing use the same two
 * values, so equal specs always hash alike.
 */
package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;

/**
 * A SourceName+linenumber ReferenceTypeSpec.
 */
class SourceNameReferenceTypeSpec implements ReferenceTypeSpec{
    final String mSourceName;
    final int mLinenumber;

    SourceNameReferenceTypeSpec(String sourceName, int linenumber) {
	mSourceName = sourceName;
	mLinenumber = linenumber;
    }
    
    public boolean matches(ReferenceType refType) {
	try {
	    if (!refType.sourceName().equals(mSourceName)) {
		return false;
	    }
	    try {
		// Only success matters: the returned locations are discarded, and missing debug info or a
		// collected type counts as no match.
		refType.locationsOfLine(mLinenumber);
	    } catch (AbsentInformationException aie) {
		return false;
	    } catch (ObjectCollectedException oce) {
		return false;
	    }
	} catch (AbsentInformationException aie) {
	    return false;
	}
	return true;
    }
    
    public int hashCode() {
	return mSourceName.hashCode() + mLinenumber;
    }
    
    public boolean equals(Object obj) {
	if (obj instanceof SourceNameReferenceTypeSpec) {
	    SourceNameReferenceTypeSpec spec = (SourceNameReferenceTypeSpec)obj;
	    return mSourceName.equals(spec.mSourceName) && 
	            mLinenumber == spec.mLinenumber;
	} else {
	    return false;
	}
    }
    
    public String toString() {
	return mSourceName + "@" + mLinenumber;
    }
}
