package oracle.adf.model.rest.xml;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * What a sample XML tells of an attribute: its name and the type inferred from the values seen
 * (the distinct values are kept for enumerations).
 */
public class SchemaSimpleTypeInfo implements SchemaTypeInfo {
    private final String mName;
    private final String mXPath;
    private final String mUri;
    private DataTypes mType;
    private final List<String> mTextData = new ArrayList<String>();

    /**
     * @param name local name.
     * @param xpath path of the node in the sample.
     * @param uri namespace URI, may be empty.
     */
    public SchemaSimpleTypeInfo(String name, String xpath, String uri) {
        mName = name;
        mXPath = xpath;
        mUri = uri;
    }

    public String getName() {
        return mName;
    }

    public String getXPath() {
        return mXPath;
    }

    public String getUri() {
        return mUri;
    }

    public boolean isSimpleType() {
        return true;
    }

    public DataTypes getTextDataType() {
        return mType;
    }

    public void setTextDataType(DataTypes type) {
        mType = type;
    }

    public List<String> getTextDataList() {
        return mTextData;
    }

    /**
     * Records a value: keeps it (once) and widens the inferred type to cover it. Integers and
     * decimals widen to a decimal; any other mix is a string.
     */
    public void setTextData(String text) {
        // Distinct values are kept in first-seen order. A repeated value yields the same type, so
        // the type below does not change.
        if (!mTextData.contains(text)) {
            mTextData.add(text);
        }
        DataTypes t = typeOf(text);
        // Widening is one-way. For example, "3" then "2.5" gives FLOAT, and a later "abc" gives
        // STRING. Once the type is STRING it stays STRING, and DATE mixed with a number also gives
        // STRING.
        if (mType == null || mType == t) {
            mType = t;
        } else if ((mType == DataTypes.INTEGER && t == DataTypes.FLOAT)
                   || (mType == DataTypes.FLOAT && t == DataTypes.INTEGER)) {
            mType = DataTypes.FLOAT;
        } else {
            mType = DataTypes.STRING;
        }
    }

    /**
     * The parses are tried in order: int, then decimal, then ISO date. So "7" is INTEGER, not
     * FLOAT, and "3000000000", which is past the int range, falls through to FLOAT, as does "1e3".
     * The text must not be null.
     */
    static DataTypes typeOf(String text) {
        String s = text.trim();
        try {
            Integer.parseInt(s);
            return DataTypes.INTEGER;
        } catch (NumberFormatException e) {
            // not an int
        }
        try {
            new BigDecimal(s);
            return DataTypes.FLOAT;
        } catch (NumberFormatException e) {
            // not a number
        }
        try {
            LocalDate.parse(s);
            return DataTypes.DATE;
        } catch (DateTimeParseException e) {
            return DataTypes.STRING;
        }
    }

    /**
     * @return the XML schema type name ("int", "decimal", "date", "string"), or null when no
     *         value was seen.
     */
    public String getDataTypeValue() {
        // The type stays null until setTextData is first called.
        if (mType == null) {
            return null;
        }
        switch (mType) {
        case INTEGER:
            return "int";
        case FLOAT:
            return "decimal";
        case DATE:
            return "date";
        default:
            return "string";
        }
    }
}
