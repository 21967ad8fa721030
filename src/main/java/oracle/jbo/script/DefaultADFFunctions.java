package oracle.jbo.script;

import java.sql.Date;
import java.sql.Timestamp;

import oracle.jbo.Key;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;

/**
 * Default ADF functions such as print, date, find, etc...
 */
public interface DefaultADFFunctions {
    
    /** Prints the provided text. */
    public void print(Object text);
    /** Prints the provided text. */
    public void printf(String format, Object text);
    /** Prints the provided text. */
    public void printf(String format, Object[] text);
    /** Prints a new line, which is "\n" */
    public void println();
    /** Prints the provided text followed by a new line. */
    public void println(Object text);
    
    /** Gets a view instance from the same application module. 
     * @param viewName The name of the view object instance */
    public Object newView(String viewName);    
    
    /**     
     * @param serviceName The unique name of a service instance 
     * @return Returns a service (aka domain service or bean) instance from the session
     * @throws JboException if the service cannot be found
     */
    public Object newService(String serviceName);
    
    /**     
     * @param vo the view object. Do not pass in null. 
     * @return a reference to a ViewCriteria instance
     */
    public ViewCriteria newViewCriteria(RowSetIterator vo);
    
    /**
     * Get a named view criteria. The returned view criteria is considered "applied" once any mutations are made to it.
     * If you wish to create a mutable copy of a named View Criteria, use copyNamedViewCriteria
     * 
     * @param vo the view object 
     * @param viewCriteriaName which if non-null must be the name of an existing named view criteria
     * @return the instance of ViewCriteria
     * @throws JboException if the named view criteria does not exist
     * @see #copyNamedViewCriteria(RowSetIterator, String)
     */
    public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName);
    
    /**
     * @param vo the view object    
     * @param viewCriteriaName the name of the view criteria
     * @param applied whether the view criteria is applied
     * @return a reference to a ViewCriteria instance     
     */
    public ViewCriteria newViewCriteria(RowSetIterator vo, String viewCriteriaName, boolean applied);
    
    /**
     * Creates a copy of the named view criteria that can be modified.
     * 
     * @param vo the view object
     * @param viewCriteriaName which cannot be null and must be the name of an existing named view criteria
     * @return a copy of the named view criteria as a mutable ViewCriteria instance
     * @see #newViewCriteria(RowSetIterator, String)
     */
    public ViewCriteria copyNamedViewCriteria(RowSetIterator vo, String viewCriteriaName);
    
    /**
     * Declares a bind variable on the view object by name, with no explicit type.
     */
    public void addBindVariable(RowSetIterator vo, String varName);
    
    /**
     * Same as the two-argument form but with the variable's type given as a string.
     */
    public void addBindVariable(RowSetIterator vo, String varName, String varType);
    
    /**
     * @param vo the view object
     * @param bindVarName
     * @param varVal
     */
    public void setBindVariable(RowSetIterator vo, String bindVarName, Object varVal);
    
    /**
     * @param vo the view object
     * @param viewVarName
     * @param varVal
     */
    public void setViewVariable(RowSetIterator vo, String viewVarName, Object varVal);

    /** 
     *  Constructs and returns a new key with the list of values specified.
     *  If the values are top-level domain structures (i.e. type extends Entity), the key
     *  will contain their Id object (in the case of unmanaged keys, the newly created key value will contain the Id object).
     *  Nested domain structures will be kept as they are.
     *  The values in the query params should match the key attributes type defined in the definition.
     *  If any of the attributes making up a key are yet to be initialized,
     *  a <code>NullValException</code> could be thrown as a result of a call to Key.equals
     *  In that case, it is possible to call isNull on the returned key to check for null values instead of calling isEquals.
     */ 
    /**     
     * @param values
     * @return a new key instance
     */
    public Key key(Object... values);
  
    /**
     * Returns whether or not the given string 'string' contains the 'substring'
     * @param string
     * @param substring
     * @return
     */
    public boolean contains(String string, String substring);
    
    /**
     * Returns whether the given string ends with the specified suffix
     * @param string
     * @param suffix the suffix to evaluate
     * @return true if 'string'ends with 'suffix', false otherwise.
     */
    public boolean endsWith(String string, String suffix);

    /** 
     * Returns the index of the first occurrence of a substring in the specified string, starting from 0
     * @param string
     * @param substring
     * @return
     */
    public int find(String string, String substring);
    
    /**
     * Returns the leftmost 'length' characters from the given string.
     * @param string
     * @param length 
     * @return
     */
    public String left(String string, Integer length);
    
    /**
     * Returns the number of characters in the given string.
     * @param string 
     * @return
     */
    public int length(String string);

    /**
     * Converts the string to lower case
     * @param string the string to lower case
     * @return the lower case string
     */
    public String lowerCase(String string);
    
    /**
     * Returns the right most 'length' characters from the given string.
     * @param string
     * @param length
     * @return
     */
    public String right(String string, Integer length);
    
    /**
     * Returns whether the given string starts with the specified prefix
     * @param string the left most part of this string to evaluate
     * @param prefix the prefix to evaluate
     * @return true if 'string' starts with 'prefix', false otherwise.
     */
    public boolean startsWith(String string, String prefix);
    
    /**
     * Returns the substring of the given string including all characters up to the specified delimiter.
     * @param string the entire string to operate on
     * @param delim the delimiter to stop including characters in the returned substring     
     * @return the substring up to and not including the 'delim' string
     */
    public String substringBefore(String string, String delim);
    
    /**
     * Returns the substring of the given string including all characters after the specified delimiter.
     * 
     * @param string the entire string to operate on
     * @param delim the delimiter to start including characters in the returned substring          
     * @return the string after the delimiter
     */
    public String substringAfter(String string, String delim);
    
    /**
     * Converts the string to upper case
     * @param string
     * @return the upper case of the string
     */
    public String upperCase(String string);

    /** @return today's date */
    public Date today();
    
    /** @return the current timestamp */
    public Timestamp now();
    
    /**
     * Creates a new date.
     * @param year the year value for the date field 
     * @param month the month of the year value for the date field, 1-12.
     * @param day the day of the month value for the date field
     * @return
     */
    public Date date(Integer year, Integer month, Integer day);
    
    /**
     * Create a new date time
     * @param year the year value for the date-time field    
     * @param month the month of the year value for the date field, 1-12.
     * @param day the day of the month value for the date field    
     * @param hour the hour of day value for the datetime field
     * @param minute the minute of hour value for the datetime field
     * @return
     */
    public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute);
    
    /**
     * Create a new date time
     * @param year the year value for the date-time field
     * @param month the month of the year value for the date time field, 1-12.
     * @param day the day of the month value for the date time field
     * @param hour the hour of day value for the datetime field
     * @param minute the minute of hour value for the datetime field
     * @param second the second of the minute value for the datetime field
     * @return
     */
    public Timestamp dateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second);
    
    /**
     * Year of a value whose type is only known at run time; the typed overloads below cover domain
     * dates, java.util.Date and date strings.
     */
    public int year(Object obj);

    /**
     * Year of an ADF domain date.
     */
    public int year(oracle.jbo.domain.Date date);
    
    /**
     * Year of a java.util.Date, which includes the java.sql Date and Timestamp values returned by
     * today and now.
     */
    public int year(java.util.Date date);
    
    /**
     * Year parsed from a date string.
     */
    public int year(String dateStr);    

    /**
     * Month of a value whose type is only known at run time; the typed overloads below cover the
     * specific date types.
     */
    public int month(Object obj);
    
    /**
     * Month of an ADF domain date.
     */
    public int month(oracle.jbo.domain.Date date);
    
    /**
     * Month of a java.util.Date.
     */
    public int month(java.util.Date date);
    
    /**
     * Month parsed from a date string.
     */
    public int month(String dateStr);

    /**
     * Day of the month of a value whose type is only known at run time.
     */
    public int day(Object obj);
    
    /**
     * Day of the month of an ADF domain date.
     */
    public int day(oracle.jbo.domain.Date date);
    
    /**
     * Day of the month of a java.util.Date.
     */
    public int day(java.util.Date date);
    
    /**
     * Day of the month parsed from a date string.
     */
    public int day(String dateStr);

    /**
     * Returns attrVal, or nullValReturn when attrVal is null; both share type T.
     */
    public <T> T nvl(T attrVal, T nullValReturn);

    /**
     * Presents value as the given class to script callers; the declared result type is the same T
     * as the argument.
     */
    public <T> T asType(T value, Class type);
}
