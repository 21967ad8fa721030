package oracle.adf.model.rest.xml;

import java.util.List;

/**
 * Type information for one inferred element or attribute. Simple types stand for attributes and
 * complex types for elements in the schema builder.
 */
public interface SchemaTypeInfo {
    
    //Returns name of the element/attribute
    String getName();
    //Returns xpath of the elemennt/attribute
    String getXPath();
    
    //Returns the type of the data typed in xml file
    DataTypes getTextDataType();
    
    //Returns whether this is a simple type
    boolean isSimpleType();
    //Returns the collected text data
    List<String> getTextDataList();
    
    //Returns namespace URI
    String getUri();
    
    //Sets the data type and the text data
    void setTextDataType(DataTypes type);
    void setTextData(String text);
    
    //Return object value in string
    String getDataTypeValue();
    
    /**
     * The builder lower-cases a constant to build an xsd type name, for example STRING becomes
     * "xsd:string".
     */
    public enum DataTypes {DATE,INTEGER,FLOAT,STRING};

    }
