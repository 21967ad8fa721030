package oracle.adf.model.adapter.bean.annotation;

/**
 * Access mode type for paging.
 */
public enum  AccessModeType {
  /**
   * no paging support. 
   */
  NO_PAGING(0xFFFFFFFF),
  /** 
   * supports scrolling.
   */
  SCROLLABLE(0x00),
  /**
   * supports range paging.
   */
  RANGE_PAGING(0x02);

  /**
   * The value -1 (0xFFFFFFFF) marks no paging. SCROLLABLE is 0 and RANGE_PAGING is 2; these differ
   * from the data control's ACCMODE bits.
   */
  private int _type;

  AccessModeType(int type) {
    this._type = type;
  }
  public int getType() {
    return _type;
  }
}
