package oracle.jbo;

/**
 * The Version class holds the current version of the BC4J framework. It is only
 * good for representing the version of the Framework, and is not the version
 * of any project-specific legacy code.
 */
public final class Version {
    public static final byte major = 12;
    public static final byte middle = 2;
    public static final byte minor = 1;


    /**
     * Parsed as decimal, so the leading zero is dropped: "0914" gives 914.
     */
    public static final int buildNumber = Integer.valueOf("0914");
    public static final String buildLabel =
        "JDEVADF_12.2.1.PATCHSETS_GENERIC_170820.0914.S";

    // derived from the first and last two digits of the build number
    public static final byte buildNumMajor = (byte)(buildNumber / 100);
    /**
     * With 914: 914 / 100 = 9 and 914 % 100 = 14, so fullVersion is "12.2.1.9.14". The byte casts
     * hold only while buildNumber stays below 12800.
     */
    public static final byte buildNumMinor = (byte)(buildNumber % 100);

    // Generate full version of product
    public static final String fullVersion =
        "12.2.1." + buildNumMajor + "." + buildNumMinor;

    public static String getAsString() {
      return fullVersion;
    }

    /**
     * Always returns <b>false</b>.
     */
    public static boolean isUsing32IDE() {
        return false;
    }

    /**
     * A separate literal. It does not come from fullVersion or from major/middle/minor.
     */
    public final static String implementationVersion ="12.2.1.3.0";

    /**
     * Kept for compatibility purposes.
     */
    private static final String ADFmRuntimeCompatibilityVersion = "10";
    
    /**
     * This method is here for compatibility purposes.
     */
    public static String getADFmRuntimeCompatibilityVersion() {
        return ADFmRuntimeCompatibilityVersion;
    }
    
    public static String getBuildLabel() {
        return buildLabel;
    }

}
