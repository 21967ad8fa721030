/*
 * Field type names that the DC extension code compares against; the listener treats an attribute
 * as a dynamic choice list when the helper reports "Lookup".
 */
package oracle.jbo.uicli.mom.dcext;

public interface DCExtFieldTypes
{
    public static final String CHECKBOX = "Checkbox";
    public static final String DYNAMIC_CHOICE_LIST = "Lookup";
    public static final String FIXED_CHOICE_LIST = "Picklist";
    public static final String TEXT = "Text";
    public static final String NUMBER = "Number";
    public static final String DATE = "Date";
    public static final String DATETIME = "Datetime";
    public static final String FORMULA = "Formula";
    public static final String PERCENTAGE = "Percentage";
}
