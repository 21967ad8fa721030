package oracle.jbo;

/**
 * A collection of rows from a query of a view object, with its own iterators.
 */
public interface RowSet extends RowSetIterator, VariableManagerOwner
{
  /**
   * Returns the view object of this row set.
   */
  public ViewObject getViewObject();

  /**
   * Returns the application module of this row set.
   */
  public ApplicationModule getApplicationModule();

  /**
   * Executes the query of this row set.
   */
  public void executeQuery();

  /**
   * Makes this row set empty without a query.
   */
  public void executeEmptyRowSet();

  /**
   * Cancels a running query.
   */
  public boolean cancelQuery();

  /**
   * Tells whether the query was executed.
   */
  public boolean isExecuted();

  /**
   * Tells whether the row set was made empty without a query.
   */
  public boolean isExecutedEmpty();

  /**
   * Marks the query as not executed.
   */
  public void resetExecuted();

  /**
   * Tells whether all rows were fetched.
   */
  public boolean isFetchComplete();

  /**
   * Tells whether the fetch stopped at the maximum fetch size.
   */
  public boolean isMaxFetchSizeExceeded();

  /**
   * Closes this row set.
   */
  public void closeRowSet();

  /**
   * Tells whether this is the default row set of its view object.
   */
  public boolean isDefaultRowSet();

  /**
   * Creates an iterator over this row set.
   */
  public RowSetIterator createRowSetIterator(String name);

  /**
   * Finds an iterator of this row set by name.
   */
  public RowSetIterator findRowSetIterator(String rsiName);

  /**
   * Returns the iterators of this row set.
   */
  public RowSetIterator[] getRowSetIterators();

  /**
   * Returns the master iterators of this row set.
   */
  public RowSetIterator[] getMasterRowSetIterators();

  /**
   * Sets a master iterator of this row set.
   */
  public boolean setMasterRowSetIterator(RowSetIterator masterRSI);

  /**
   * Removes a master iterator of this row set.
   */
  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI);

  /**
   * Returns the estimated number of rows.
   */
  public long getEstimatedRowCount();

  /**
   * Returns the estimated number of rows when it is known, or -1.
   */
  public long getDeferredEstimatedRowCount();

  /**
   * Returns the number of rows, counting at most a cap.
   */
  public long getCappedRowCount(long cap);

  /**
   * Returns the access mode (SCROLLABLE, FORWARD_ONLY, RANGE_PAGING...).
   */
  public byte getAccessMode();

  /**
   * Sets the access mode.
   */
  public void setAccessMode(byte mode);

  /**
   * Tells whether this row set can only move forward.
   */
  public boolean isForwardOnly();

  /**
   * Sets whether this row set can only move forward.
   */
  public void setForwardOnly(boolean forwardOnly);

  /**
   * Returns the cache factor of range paging.
   */
  public int getRangePagingCacheFactor();

  /**
   * Sets the cache factor of range paging.
   */
  public void setRangePagingCacheFactor(int f);

  /**
   * Tells whether new rows show in this row set at once.
   */
  public boolean isAssociationConsistent();

  /**
   * Sets whether new rows show in this row set at once.
   */
  public void setAssociationConsistent(boolean consistent);

  /**
   * Returns the positional where clause parameters.
   */
  public Object[] getWhereClauseParams();

  /**
   * Sets the positional where clause parameters.
   */
  public void setWhereClauseParams(Object[] values);

  /**
   * Sets a positional where clause parameter.
   */
  public void setWhereClauseParam(int index, Object value);

  /**
   * Defines a named where clause parameter.
   */
  public void defineNamedWhereClauseParam(String name, Object defaultValue, int[] indices);

  /**
   * Removes a named where clause parameter.
   */
  public void removeNamedWhereClauseParam(String name);

  /**
   * Skips a named where clause parameter in the query.
   */
  public void skipNamedWhereClauseParam(String name);

  /**
   * Returns the value of a named where clause parameter.
   */
  public Object getNamedWhereClauseParam(String name);

  /**
   * Returns the named where clause parameters.
   */
  public AttributeList getNamedWhereClauseParams();

  /**
   * Sets the value of a named where clause parameter.
   */
  public void setNamedWhereClauseParam(String name, Object value);

  /**
   * Sets the values of named where clause parameters.
   */
  public void setNamedWhereClauseParams(AttributeList attrlist);

  /**
   * Returns the properties of this row set.
   */
  public java.util.Hashtable getProperties();

  /**
   * Returns a property of this row set.
   */
  public Object getProperty(String hintName);

  /**
   * Returns a property of this row set for a locale.
   */
  public Object getProperty(String hintName, LocaleContext locale);

  /**
   * Reads a property of this row set again.
   */
  public Object refreshProperty(String hintName);

  /**
   * Copies this row set.
   */
  public RowSet deepCopy(java.util.HashMap voAttrMap, long options);

  /**
   * Writes this row set to XML.
   */
  public org.w3c.dom.Node writeXML(int depthCount, long options);

  /**
   * Writes this row set to XML through a stylesheet.
   */
  public org.w3c.dom.Node writeXML(int depthCount, long options, oracle.xml.parser.v2.XSLStylesheet xslt);

  /**
   * Writes this row set to XML with the attributes of a view object map.
   */
  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap);

  /**
   * Writes this row set to XML with the attributes of a view object map, through a stylesheet.
   */
  public org.w3c.dom.Node writeXML(long options, java.util.HashMap voAttrMap, oracle.xml.parser.v2.XSLStylesheet xslt);

  /**
   * Reads rows from XML.
   */
  public void readXML(org.w3c.dom.Element elem, int depthCount);

  /**
   * Reads rows from XML through a stylesheet.
   */
  public void readXML(org.w3c.dom.Element elem, int depthCount, oracle.xml.parser.v2.XSLStylesheet xslt);
}
