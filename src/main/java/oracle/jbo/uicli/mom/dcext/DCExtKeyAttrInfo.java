/*
 * Holds, without change after construction, the description of one key attribute: its position,
 * name, simple and Java type names, precision, scale and the name of the matching foreign-key
 * attribute. Values are set once in the constructor and read back through getters, and some fields
 * are also public.
 */
package oracle.jbo.uicli.mom.dcext;

/**
 * Structure to store the Key Attribute info i.e. name, 
 *   ior type, java type, precision, scale, and fk Attr Name of EO/VO
 * 
 */

public class DCExtKeyAttrInfo
{
  private final int    index; 
  public final String  name;
  public final String  type;
  private final String  javaType;
  public final int     precision;
  private final int     scale;
  public final String  fkAttrName;

  public DCExtKeyAttrInfo(int    index,
                       String name,
                       String type, 
                       String javaType,
                       int      precision,
                        int scale,                       
                       String fkAttrName)
  {
    this.index = index;
    
    this.name = name;
    this.type = type;
    this.javaType = javaType;
    this.precision = precision;
    this.scale = scale;
    this.fkAttrName = fkAttrName;

  }  
  public int getIndex()
  {
    return this.index;
  }
  
  /**
   * Returns the name field, which holds the key attribute's own name.
   */
  public String getLookupPKAttrName()
  {
    return this.name;
  }
  
  /**
   * Returns the type field, which is kept apart from the Java type name.
   */
  public String getSimpleType()
  {
    return this.type;
  }
  
  public String getJavaType()
  {
    return this.javaType;
  }
  
  public int getPrecision()
  {
    return this.precision;
  }
  
  public int getScale()
  {
    return this.scale;
  }
  
  public String getFKAttrName()
  {
    return this.fkAttrName;
  }
}
