package oracle.adf.model.adapter.bean.annotation;

/**
 Annotation constatns for bean data format handler
 */
public class BeanAnnotationConstants {
  /**
   * All members are static constants, so instances carry no state.
   */
  public BeanAnnotationConstants() {
  }
  /** Constant for annotation name property. */
  public static final String NAME_S = "name";
  /** Constant for annotation type property for ElementType. */
  public static final String TYPE_S = "type";
  /** Constant for annotation value. */
  public static final String VALUE_S = "value";
  /** Constant for annotation query property for NamedQuery */
  public static final String QUERY_S = "query";
  /** Constant for annotation insertable property for Column*/
  public static final String INSERTABLE_S = "insertable";
  /** Constant for annotation updatable property for Column*/
  public static final String UPDATABLE_S = "updatable";

  /** Constant for the element type annotations. val = "oracle.adf.model.adapter.bean.annotation.ElementType" */
  public static final String ELEMENT_TYPE = ElementType.class.getName();
  /** Constant for the element type annotations.*/
  public static final String ELEMENT_TYPE_S = "ElementType";
  /** Constant for the properties annotations. val="oracle.adf.model.adapter.bean.annotation.Properties"*/
  public static final String PROPERTIES = Properties.class.getName();
  /** Constant for the properties annotations.*/
  public static final String PROPERTIES_S = "Properties";
  /** Constant for the property annotations. val="oracle.adf.model.adapter.bean.annotation.Property"*/
  public static final String PROPERTY = Property.class.getName();
  /** Constant for the property annotations.*/
  public static final String PROPERTY_S = "Property";
  /** Constant for the id annotations. val="oracle.adf.model.adapter.bean.annotation.Id"*/
  public static final String ID = Id.class.getName();
  /** Constant for the id annotations.*/
  public static final String ID_S = "Id";
  /** Constant for the persistence entity annotations. val="javax.persistence.Entity" */
  public static final String ENTITY = "javax.persistence.Entity";
  /** Constant for the persistence entity annotations.*/
  public static final String ENTITY_S = "Entity";
  /** Constant for the persistence generatedValue annotations. val="javax.persistence.GeneratedValue" */
  public static final String GENERATEDVALUE = "javax.persistence.GeneratedValue";
  /** Constant for the persistence generatedValue annotations.*/
  public static final String GENERATEDVALUE_S = "GeneratedValue";
  /** Constant for the persistence namedQueries annotations. val="javax.persistence.NamedQueries" */
  public static final String NAMEDQUERIES = "javax.persistence.NamedQueries";
  /** Constant for the persistence namedQueries annotations.*/
  public static final String NAMEDQUERIES_S = "NamedQueries";
  /** Constant for the persistence namedQuery annotations. val="javax.persistence.NamedQuery" */
  public static final String NAMEDQUERY = "javax.persistence.NamedQuery";
  /** Constant for the persistence namedQuery annotations.*/
  public static final String NAMEDQUERY_S = "NamedQuery";
  /** Constant for the persistence column annotations. val="javax.persistence.Column" */
  public static final String COLUMN = "javax.persistence.Column";
  /** Constant for the persistence column annotations.*/
  public static final String COLUMN_S = "Column";
  /** Constant for the persistence classid / idclass annotations. val="javax.persistence.IdClass" */
  public static final String CLASSID = "javax.persistence.IdClass";
  /** Constant for the persistence classid / idclass annotations.*/
  public static final String CLASSID_S = "IdClass";
  /** Constant for the persistence embeddable annotations. val="javax.persistence.Embeddable" */
  public static final String EMBEDDABLE = "javax.persistence.Embeddable";
  /** Constant for the persistence embeddable annotations.*/
  public static final String EMBEDDABLE_S = "Embeddable";
  /** Constant for the persistence embeddedid annotations. val="javax.persistence.EmbeddedId" */
  public static final String EMBEDDEDID = "javax.persistence.EmbeddedId";
  /** Constant for the persistence embeddedid annotations.*/
  public static final String EMBEDDEDID_S = "EmbeddedId";
  /** Constant for the persistence mapsid annotations. val="javax.persistence.MapsId" */
  public static final String MAPSID = "javax.persistence.MapsId";
  /** Constant for the persistence mapsid annotations.*/
  public static final String MAPSID_S = "MapsId";

}
