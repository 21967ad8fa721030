package oracle.jbo.client.remote;

import oracle.jbo.SecurityHints;

/**
 * The security hints of a client row, or of one of its attributes.
 */
class SecurityHintsImpl implements SecurityHints
{
  private final RowImpl mRow;
  private final String mAttrName;

  /**
   * @param row the row.
   * @param attrName the attribute's name, or null for the hints of the row itself.
   */
  SecurityHintsImpl(RowImpl row, String attrName)
  {
    // A null attrName means the hints belong to the row itself.
    mRow = row;
    mAttrName = attrName;
  }
}
