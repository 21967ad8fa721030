/*
 * Keeps the OData type of a view row and passes it on to each of the row's OData entities, both
 * when it is set and again once the row's data provider is loaded.
 */
package oracle.adf.model.rest.odata;

import oracle.adf.model.rest.RestDCDataVORow;
import oracle.jbo.server.EntityImpl;

public class ODataRestDCDataVORow extends RestDCDataVORow {
  private String mODataType;

  void setODataType(String odataType) {
    mODataType = odataType;
    EntityImpl[] eRows = getEntitiesInternal();
    for (EntityImpl e : eRows) {
      if (e instanceof ODataRestDCEntityImpl) {
        ((ODataRestDCEntityImpl)e).setODataType(mODataType);
      }
    }
  }

  /**
   * Passes the row's OData type on to the entity that the fetched item becomes.
   */
  @Override
  protected void initDataProvider(Object bean) {
    super.initDataProvider(bean);
    // A row whose type was never set leaves its entities unchanged.
    if (mODataType != null) {
      setODataType(mODataType);
    }
  }

  String getODataType() {
    return mODataType;
  }
}
