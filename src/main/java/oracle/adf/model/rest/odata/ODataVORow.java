package oracle.adf.model.rest.odata;

import oracle.adf.model.rest.RestDCDataVORow;
import oracle.jbo.server.EntityImpl;

/**
 * The data control row implementation for any REST service conforming to the OData specifications.
 * This is an overridden ViewRowImpl created to represent a single row of an OData VO.
 */
public class ODataVORow extends RestDCDataVORow {

        private String mODataType;

        /**
         * Sets the odata type that identifies the entity type of the entity denoted in this row,
         * and passes it on to the OData entities backing this row.
         * @param odataType Odata type of the entity denoted by this row.
         */
        void setODataType(String odataType) {
            mODataType = odataType;
            // The type is pushed down to every OData entity backing this row; other entity kinds
            // are skipped.
            EntityImpl[] eRows = getEntitiesInternal();
            for (EntityImpl e : eRows) {
                if (e instanceof ODataEntityImpl) {
                    ((ODataEntityImpl)e).setODataType(mODataType);

                }
            }
        }

  /**
   * Returns the OData type of the underlying entity.
   * @return OData Type
   */
  String getODataType() {
      return mODataType;
  }
}
