package oracle.jbo.server.util;

import java.util.StringTokenizer;

/*
 * JboDTUtils provides utility methods for schema-qualified table names.
 */
public class JboDTUtils {
    // This is a static methods only class.
    private JboDTUtils() {
    }

    /**
     * return the schema portion of the table name string
     * which includes the schema portion. 
     * @param tableName a table name with a schema.
     */
    public static String getSchema(String tableName) {
        String schemaName = null;

        if (tableName != null) {
            String first = null;
            String second = null;            
            StringTokenizer st = new StringTokenizer(tableName, ".", false);
            int pos = 0;

            if (st.hasMoreTokens()) {
              first = st.nextToken();
            }          

            if (st.hasMoreTokens()) {
              schemaName = first;
            }
        } // end if
        
        return schemaName;
    }

    /**
     * return the table portion of the table name string
     * which includes the schema portion. 
     * @param tableName a table name with a schema.
     */
    public static String getTable(String tableName) {
        String result = null;

        if (tableName != null) {
            StringTokenizer st = new StringTokenizer(tableName, ".", false);
            int pos = 0;

            if (st.hasMoreTokens()) {
              result = st.nextToken();
            }          

            if (st.hasMoreTokens()) {
              result = st.nextToken();

              while (st.hasMoreTokens()) {
                result = result + "." + st.nextToken();
              }
            }
        } // end if
        
        return result;
    }

    /**
     * return the string stripped of all \" for quoted names.
     * If there are no quotes, then we upper case the string. 
     * 
     * @param tableName a table name with a schema.
     */
    public static String stripQuotesAndUpper(String tableName) {
        String result = null;

        if (tableName != null) {
            StringTokenizer st = new StringTokenizer(tableName, "\"", false);
            
            while (st.hasMoreTokens()) {
               if (result != null) {
                 result = result + st.nextToken();
               }
               else {
                 result = st.nextToken();
               }                   
            }

            if (tableName.equals(result)) {
                result = tableName.toUpperCase();
            }
        } // end if
        
        return result;
    }

    /**
     * return the table name with its unquoted schema and table
     * portions upper cased. 
     * @param tableName a table name with or without a schema.
     */
    public static String getCorrectCaseTableName(String tableName) {
        String result = null;

        if (tableName != null) {
            String schemaPortion = JboDTUtils.getSchema(tableName);
            String tablePortion = JboDTUtils.getTable(tableName);

            if ((schemaPortion != null) && (schemaPortion.indexOf('"') == -1)) {
                schemaPortion = schemaPortion.toUpperCase();
            }

            if ((tablePortion != null) && (tablePortion.indexOf('"') == -1)) {
                tablePortion = tablePortion.toUpperCase();
            }            
            
            if (schemaPortion != null) {
              result = schemaPortion + "." + tablePortion;
            }
            else {
              result = tablePortion;
            }
        } // end if
        
        return result;
    }


}
