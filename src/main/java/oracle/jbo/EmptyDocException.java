package oracle.jbo;

/**Exception raised when the xml parser fails because there is no document to parse.
        * This exception is raised when an xml document is loaded which has no content.
     */
    public class EmptyDocException extends NoDefException {
     	/**
     	 * Same error parameters as NoDefException: type name from the id, then a null-adjusted
     	 * definition name, filled into message 25104.
     	 */
     	static final long serialVersionUID = -2663826499327897637L;
        public EmptyDocException(int defType, String defName) {
            super(CSMessageBundle.class, "25104", null);
            String defTypeName = getTypeNameFromId(defType);
            Object[] errParams = new Object[2];
            errParams[0] = defTypeName;
            errParams[1] = adjustDefNameForNull(defName);
            setErrorParameters(errParams);

        }
       
    }
