package oracle.adf.model.rest.odata;

import oracle.adf.model.rest.RestDCDataVORow;
import oracle.jbo.server.EntityImpl;

public class ODataRestDCDataVORow extends RestDCDataVORow {
  private String mODataType;

  /**
   * Also pushes the type to every OData entity behind this row.
   */
  void setODataType(String odataType) {
    mODataType = odataType;
    EntityImpl[] eRows = getEntitiesInternal();
    for (EntityImpl e : eRows) {
      if (e instanceof ODataRestDCEntityImpl) {
        ((ODataRestDCEntityImpl)e).setODataType(mODataType);
      }
    }
  }

  String getODataType() {
    return mODataType;
  }
}
