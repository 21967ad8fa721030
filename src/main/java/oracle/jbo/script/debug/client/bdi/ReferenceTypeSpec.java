package oracle.jbo.script.debug.client.bdi;

import com.sun.jdi.ReferenceType;

/**
 * Must override equals and hashCode.
 */
interface ReferenceTypeSpec {

    /**
     * Test if the supplied ReferenceType matches this spec.
     */
    boolean matches(ReferenceType refType);
    
    /**
     * Redeclared so implementors keep equality and hashing consistent for use as map or set keys.
     */
    int hashCode();

    boolean equals(Object anObject);
}
