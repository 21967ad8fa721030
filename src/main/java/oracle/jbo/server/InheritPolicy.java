/*
 * Names three inheritance policies and converts them to and from lowercase strings. Default and
 * Legacy both count as legacy, and only Strict counts as strict.
 */
package oracle.jbo.server;

enum InheritPolicy {

    Default,
    
    Legacy,

    Strict,
    ;
    
    static final String STR_DEFAULT = "default";
    static final String STR_LEGACY  = "legacy";
    static final String STR_STRICT  = "strict";

    boolean isLegacy() {
        // Default behaves as legacy, so this returns true for Default and Legacy and false only
        // for Strict.
        return (this == Default || this == InheritPolicy.Legacy);
    }
    
    boolean isStrict() {
        return (this == Strict);
    }
    
    String getStrValue() {
        switch (this) {
            case Default:
                return STR_DEFAULT;
            case Legacy:
                return STR_LEGACY;
            case Strict:
                return STR_STRICT;
            default:
                // The cases above cover every constant, so this branch only runs if a constant is
                // added without a matching case.
                throw new IllegalArgumentException("Unrecognized enum value: " + this);
        }
    }
    
    static InheritPolicy getEnumValue(String str) {
        // A null string maps to Default. Matching is case-sensitive, so "Strict" throws while
        // "strict" maps to Strict.
        if (str == null || str.equals(STR_DEFAULT)) {
            return Default;
        } else if (str.equals(STR_LEGACY)) {
            return InheritPolicy.Legacy;
        } else if (str.equals(STR_STRICT)) {
            return Strict;
        } else {
            throw new IllegalArgumentException("Invalid string value: " + str);
        }
    }

}
