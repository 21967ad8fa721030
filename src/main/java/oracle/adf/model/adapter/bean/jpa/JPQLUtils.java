/*
 * Builds JPQL text fragments from ADF search and sort criteria, using reflection over the entity
 * class's declared fields. getFilter walks the item groups of the first top-level search group and
 * calls getFilterItem for each item. getFilterItem maps the operator through OperatorsMap, adds
 * LIKE wildcards, formats the value with getFormatedValue, and drops the item when its field or
 * value fails the checks. getOrderBy turns sort items into an order-by list. For fields that
 * reference another entity, the JoinColumn and Column helpers find which field of the referenced
 * type to compare.
 */
package oracle.adf.model.adapter.bean.jpa;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;

import javax.persistence.Column;
import javax.persistence.JoinColumn;

import oracle.adf.model.generic.BeanUtils;
import oracle.adfinternal.model.adapter.bean.BeanDCUtils;
import oracle.binding.criteria.SearchConjunction;
import oracle.binding.criteria.SearchCriteria;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.binding.criteria.SortCriteria;
import oracle.binding.criteria.SortItem;
import oracle.jbo.format.DefaultCurrencyFormatter;

/**
 * Holds only static helpers, and the constructor sets up no state.
 */
public class JPQLUtils {
    public JPQLUtils() {
    }

    public static String getDefaultStmt(String entityName) {
        // For "Dept" this gives "select o from Dept o", so the filter and order-by text built here
        // only fits this statement when the alias passed is "o".
        return String.format("select o from %s o",entityName);
    }
    
    public static String getFilter(Class clz, String alias, SearchCriteria criteria) {
        // A null class or null criteria returns null, the same result as criteria that yield no
        // condition.
        if (clz == null || criteria == null)
            return null;

        StringBuffer filter = new StringBuffer();
        
        boolean bFirstGroup = true;


        if (criteria != null && criteria.getSearchGroups().size() > 0) {
            // Only the first top-level group is read and cast to SearchCriteria, and its own
            // subgroups are walked; any further top-level groups are ignored.
            for (SearchCriteriaGroup group : ((SearchCriteria) criteria.getSearchGroups().get(0))
                                                     .getSearchGroups()) {
                // Groups that are not item groups are skipped without touching bFirstGroup.
                if (group instanceof SearchCriteriaItemsGroup) {
                    String groupConjunction = null;
                    // A group conjunction is only used when text already exists, so the filter
                    // never starts with "and" or "or".
                    if (!bFirstGroup && filter.length() > 0) {
                        groupConjunction =
                            getConjunction(group.getConjunction());
                    }

                    // bFirstItem stays true until an item actually produces text, so a group whose
                    // items all yield null adds no parentheses and no conjunction.
                    boolean bFirstItem = true;
                    for (SearchCriteriaItem item : ((SearchCriteriaItemsGroup)group).getSearchCriteriaItems()) {
                        String filterItem = getFilterItem(clz, alias, item);
                        if (filterItem != null) {
                            if (!bFirstItem && filter.length() > 0) {
                                String conjunction =
                                    getConjunction(item.getConjunction());
                                // getConjunction returns null for anything but AND or OR, and in
                                // that case the items are written with no separator.
                                if (conjunction != null)
                                    filter.append(" " + conjunction + " ");
                            }

                            // The group conjunction and the opening parenthesis are written only
                            // with the first surviving item, e.g. two groups give "(o.name LIKE
                            // 'A%') and (o.id = 5)".
                            if (bFirstItem) {
                                if (groupConjunction != null)
                                    filter.append(" " + groupConjunction + " ");
                                filter.append("(");
                            }

                            filter.append(filterItem);

                            bFirstItem = false;
                        }
                    }

                    if (!bFirstItem)
                        filter.append(")");
                    bFirstGroup = false;
                }
            }

        }

        // An empty buffer becomes null rather than "".
        return (filter.length() == 0) ? null : filter.toString();
    }

    static String getFilterItem(Class clz, String alias,
                                SearchCriteriaItem item) {
        Field f;
        try {
            // The item name must match a field declared directly on clz; inherited or unknown
            // names return null, and getFilter drops the item.
            f = clz.getDeclaredField(item.getItemName());
        } catch (NoSuchFieldException e) {
            return null;
        }

        
        String oper = item.getOperator();
        // With no operator given, types whose name ends in "String" default to STARTSWITH and
        // everything else defaults to "=".
        if (oper == null)
            oper = f.getType().getName().endsWith("String") ? "STARTSWITH" : "=";

        String colName = alias + "." + f.getName();
        String value = null;
        String value2 = "";

        // value is only set when the first item value is non-null; otherwise it stays null and
        // only the BLANK operators go on.
        if (item.getItemValues().size() > 0 && item.getItemValues().get(0) != null) {
            // For an entity-typed field the column becomes alias.field.subfield, e.g.
            // "o.dept.deptId", and the value is read from that property of the first search value.
            if(BeanDCUtils.isComplex(f.getType().getName())) {
                // search on the referenced entity's field matching the join column
                String fieldName = findFieldName(f);
                if (fieldName == null) {
                    // When the field annotations give no match, the join column name is used to
                    // search the public methods of the referenced type.
                    String joinName = findJoinColumnName(f);
                    fieldName = findFieldNameFromDeclaredMethods(f.getType().getMethods(), joinName);
                }
                colName += "." + fieldName;                                            
                value = BeanUtils.getProperty(item.getItemSearchValues().get(0), fieldName).toString();
            }
            else {
                value = item.getItemValues().get(0).toString();
            }
        }
            
        if (oper.endsWith("BLANK") || value != null) {
            String operClause = getOperator(oper);
            // After mapping, the operator may only contain letters, spaces and < > = !. An
            // unmapped operator such as "=" or "<>" passes, and anything else drops the item.
            if (!isOperatorClause(operClause))
                return null;
            if (oper.equals("STARTSWITH")) {
                // A trailing % is not doubled: "A" becomes "A%" and "A%" stays as it is; ENDSWITH
                // gives "%A", and CONTAINS or DOESNOTCONTAIN give "%A%".
                if (!value.endsWith("%"))
                    value = value + "%";
            } else if (oper.equals("ENDSWITH")) {
                value = "%" + value;
            } else if (oper.contains("CONTAIN")) {
                value = "%" + value + "%";
            } else if (oper.endsWith("BLANK")) {
                // BLANK operators skip value formatting below, so ISBLANK on name yields "o.name
                // IS NULL".
                value = "";
            } else if (oper.endsWith("BETWEEN")) {
                // The second value falls back to the first when it is null, e.g. BETWEEN 1 and 10
                // on an Integer field yields "o.qty BETWEEN 1 and 10"; a non-char bound that is
                // not a number or boolean drops the whole item.
                if (item.getItemValues().size() > 1) {
                    Object secondValue = item.getItemValues().get(1);
                    value2 = secondValue != null ? secondValue.toString() : null;
                    if (value2 == null)
                        value2 = value;
                    String formatedValue2 = getFormatedValue(f.getType().getName(), value2);
                    if (!isCharType(f.getType().getName()) && !isNumberOrBooleanLiteral(formatedValue2))
                        return null;
                    value2 = " and " + formatedValue2;
                }
            } else if (oper.endsWith("BEFORE")) {
            } else if (oper.endsWith("AFTER")) {
            }
                       
            if (!oper.endsWith("BLANK")) {
                // The leading space separates the value from the operator. LIKE on a non-char type
                // drops the item, and so does a non-char value that is not numeric or boolean,
                // e.g. "abc" on an Integer field.
                value = " " + getFormatedValue(f.getType().getName(), value);
                if (operClause.endsWith("LIKE") && !isCharType(f.getType().getName()))
                    value = null;
                else if (!isCharType(f.getType().getName()) && !isNumberOrBooleanLiteral(value))
                    value = null;
            }

            // value2 is "" unless a BETWEEN bound was added.
            return (value != null) ? colName + " " + operClause + value + value2 :
                                     null;
        }
            
        return null;
    }


    static String getConjunction(SearchConjunction searchConjunction) {
        String conjunction = null;
        // AND and OR are written in lower case; any other conjunction yields null.
        switch (searchConjunction) {
        case AND:
            conjunction = "AND".toLowerCase();
            break;
        case OR:
            conjunction = "OR".toLowerCase();
            break;
        default:
            break;
        }
        return conjunction;
    }


    public static String getFormatedValue(String type, String value) {
        // For type "java.lang.String" and value "O'Brien" this returns "'O''Brien'"; numeric types
        // come back unquoted after numberFormatter.
        value = numberFormatter(type, value);

        // quotes inside a string literal are doubled
        return isCharType(type) ? "'" + (value != null ? value.replace("'", "''") : value) + "'" : value;        
    }

    static String numberFormatter(String type, String value) {
        // Only type names ending in double or float (in any case), or in BigDecimal, are
        // re-parsed; long and all other types pass through unchanged.
        if (type.toLowerCase().endsWith("long")) {
            // long values are left unchanged
        }
        else if (type.toLowerCase().endsWith("double")) {
            value = parseNumber(value);
        }
        else if (type.toLowerCase().endsWith("float")) {
           value = parseNumber(value);
        }
        else if(type.endsWith("BigDecimal")) {
            value = parseNumber(value);
        }

        return value;
    }

    static String parseNumber(String value) {
        DefaultCurrencyFormatter format = new DefaultCurrencyFormatter();
        try {
            // Parses with the "#" pattern and returns String.valueOf of the result, or the input
            // unchanged when parsing fails or gives null.
            Object o = format.parse("#", value);
            return (o != null) ? String.valueOf(o) : value;
        } catch (ParseException e) {
            return value;
        }
    }

    private static boolean isNumberOrBooleanLiteral(String value) {
        // Null is false; otherwise the trimmed text must be true or false in any case, or anything
        // BigDecimal accepts, e.g. "-1.5E3".
        if (value == null)
            return false;
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "false".equalsIgnoreCase(v))
            return true;
        try {
            new java.math.BigDecimal(v);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isOperatorClause(String operClause) {
        // Null or blank is rejected; e.g. "NOT LIKE", ">=" and "<>" are accepted, while anything
        // with digits, quotes or parentheses is refused.
        if (operClause == null || operClause.trim().isEmpty())
            return false;
        for (char c : operClause.toCharArray()) {
            if (!Character.isLetter(c) && c != ' ' && c != '<' && c != '>' && c != '=' && c != '!')
                return false;
        }
        return true;
    }

    public static boolean isCharType(String type) {

        // A suffix test on the type name, so Date, Timestamp and Time values are quoted like
        // strings.
        return (type.endsWith("String") || type.endsWith("Date") || type.endsWith("Timestamp") ||
                type.endsWith("Time"));
    }

    /**
     * Operator names missing from this table, such as "=" or "BETWEEN", pass through getOperator
     * unchanged.
     */
    static String[][] OperatorsMap = { { "STARTSWITH", "LIKE" },
                                { "ENDSWITH", "LIKE" },
                                { "CONTAINS", "LIKE" },
                                { "DOESNOTCONTAIN",
                                  "NOT LIKE" },
                                { "ONORAFTER", ">=" },
                                {"ONORBEFORE", "<="},
                                {"AFTER", ">"},
                                {"BEFORE", "<"},
                                {"ISBLANK", "IS NULL"},
                                {"ISNOTBLANK", "IS NOT NULL"},
                                {"NOTBETWEEN", "NOT BETWEEN"}};

    public static String getOperator(String type) {
        int i;
        // An exact, case-sensitive linear scan; on no match the input itself is returned.
        for (i = 0; i < OperatorsMap.length; i++) {
            if (type.equals(OperatorsMap[i][0]))
                return OperatorsMap[i][1];
        }
        return type;
    }

    public static String getOrderBy(Class clz, String alias, SortCriteria criteria) {
        // Null criteria or null items return null, as does a list in which no attribute matched.
        if (criteria != null && criteria.getSortItems() != null) {
            boolean bFirstItem = true;
            StringBuffer orderBy = new StringBuffer();
            for (SortItem item : criteria.getSortItems()) {
                if (item.getAttributeName() != null &&
                        !item.getAttributeName().isEmpty()) {

                    try {
                        Field f =
                            clz.getDeclaredField(item.getAttributeName());
                        if (!bFirstItem)
                            orderBy.append(", ");
                        orderBy.append(alias + "." + f.getName());

                        // Two items give "o.name asc , o.id desc ", including the trailing space.
                        orderBy.append(" " +
                                       (item.isDescending() ? "DESC" : "ASC").toLowerCase() +
                                       " ");

                        if (bFirstItem)
                            bFirstItem = false;
                    } catch (NoSuchFieldException e) {
                        // unknown attribute, item is skipped
                    }
                }

            }
            return (orderBy.length() == 0) ? null : orderBy.toString();
        }
        return null;
    }

    private static String findFieldName(Field field) {
        // Only a @JoinColumn field is searched. An exact @Column name match on the referenced type
        // wins; otherwise a field named like the join column, ignoring case, is used, e.g.
        // "DEPTID" matches deptId.
        for (Annotation a : field.getDeclaredAnnotations()) {
            if (a instanceof JoinColumn) {
                for (Field f : field.getType().getDeclaredFields()) {
                    for (Annotation a2 : f.getDeclaredAnnotations()) {
                        if (a2 instanceof Column &&
                            ((Column) a2).name().equals(((JoinColumn) a).name())) {
                            return f.getName();
                        }
                    }
                }
                // no @Column match, see if there is a field with the same name
                // as the join column
                for (Field f : field.getType().getDeclaredFields()) {
                    if (f.getName().equalsIgnoreCase(((JoinColumn) a).name())) {
                        return f.getName();
                    }
                }
            }
        }
        return null;
    }

    private static String findJoinColumnName(Field field) {
        // Returns the name from the first @JoinColumn on the field, or null when it has none.
        for (Annotation a : field.getDeclaredAnnotations()) {
            if (a instanceof JoinColumn) {
                return ((JoinColumn)a).name();
            }
            
        }
        return null;
    }
    
    private static String findFieldNameFromDeclaredMethods(Method[] methods, String joinName) {
        String fieldName = null;
        for (Method m : methods) {
            if (joinName == null) {
                // get fieldname based on column name
                for (Field f : m.getReturnType().getDeclaredFields()) {
                    fieldName = findFieldName(f);
                    if (fieldName != null) {
                        return fieldName;
                    }
                }        
            }
            // see if accessor has annotations
            for (Annotation a : m.getDeclaredAnnotations()) {
                if (a instanceof JoinColumn) {
                    fieldName = findFieldNameFromMethodColumn(m, ((JoinColumn)a).name());                    
                    
                    // See if the accessor has the same name as the join column
                    if (fieldName == null && m.getName().equalsIgnoreCase(((JoinColumn) a).name())) {
                        return m.getName();
                    }
                }
                else if (a instanceof Column) {
                    if (((Column) a).name().equals(joinName)) {
                        fieldName = m.getName();
                    }
                }
                
                if (fieldName != null) {
                    // from accessor name, strip out the get and return
                    fieldName = m.getName();
                    if (fieldName.startsWith("get"))
                        fieldName = fieldName.substring(3);
                    
                    char[] chars = fieldName.toCharArray();
                    chars[0] = Character.toLowerCase(chars[0]);
                    return new String(chars);
                }
            }
        }      
        return null;
    }
    
    private static String findFieldNameFromMethodColumn(Method m, String joinName) {
        // Returns the name of the first public method of m's return type whose @Column name equals
        // joinName exactly.
        for (Method m2 : m.getReturnType().getMethods()) {
            for (Annotation a: m2.getDeclaredAnnotations()) {
                if (a instanceof Column) {
                    if (((Column) a).name().equals(joinName)) {
                        return m2.getName();
                    }
                }
            }
        }
        return null;
    }
}
