package oracle.adf.model.adapter.bean.handler;

/**
 * Handler interface describes a component responsible handling method calls
 * for all the data modeling components. 
 * 
 *
 */
public interface DCHandler {
  /**
   * Returns underlying fusion business component handler.
   * 
   * @return
   */
  public Object getDataControlHandler();
  
  /**
   * Indicates the underlying handler supports criteria functionality.
   * 
   * @return boolean
   */
  public boolean supportsCriteria();

  /**
   * Indicates the underlying handler supports paging functionality.
   * 
   * @return boolean
   */
  public boolean supportsPaging();
  
  /**
   * Indicates the underlying paging functionality can set the range. 
   * 
   * @return boolean
   */
  public boolean supportsRangePaging();

  /**
   * Indicates the underlying handler supports sorting functionality.
   * 
   * @return boolean
   */
  public boolean supportsSorting();
  
  /**
   * Indicates the underlying handler supports paging functionality based on
   * the method name.
   * 
   * @return boolean
   */
  public boolean supportsPaging(String methodName);
  
  /**
   * Indicates the underlying handler supports paging functionality with range 
   * based on the method name.
   * 
   * @return boolean
   */
  public boolean supportsRangePaging(String methodName);
}
