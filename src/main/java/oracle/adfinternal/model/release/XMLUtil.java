package oracle.adfinternal.model.release;

/**
 * Release-independent access to XML name utilities.
 */
public interface XMLUtil {
    /**
     * Validates an XML name.
     * 
     * @param nameStr
     */
    public abstract void validateName(String nameStr);

    /**
     * Tells whether the character may start an XML name.
     * 
     * @param ch
     * @return
     */
    public abstract boolean isFirstNameChar(char ch);
    /**
     * Tells whether the character may appear in an XML name.
     * 
     * @param ch
     * @return
     */
    public abstract boolean isNameChar(char ch);
}
