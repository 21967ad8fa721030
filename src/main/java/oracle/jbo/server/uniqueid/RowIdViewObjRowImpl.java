package oracle.jbo.server.uniqueid;

import java.math.BigDecimal;

import oracle.jbo.server.ViewRowImpl;

/**
 * The row of the id table: the main block of ids (its start, the next id to
 * give and its last id) and the auxiliary block that follows it.
 */
public class RowIdViewObjRowImpl extends ViewRowImpl {
  /**
   * Each getter casts the attribute to BigDecimal. A null attribute gives null; a value of another
   * type throws ClassCastException.
   */
  public BigDecimal getStartId() {
    return (BigDecimal) getAttribute("StartId");
  }

  public void setStartId(BigDecimal value) {
    setAttribute("StartId", value);
  }

  public BigDecimal getNextId() {
    return (BigDecimal) getAttribute("NextId");
  }

  public void setNextId(BigDecimal value) {
    setAttribute("NextId", value);
  }

  public BigDecimal getMaxId() {
    return (BigDecimal) getAttribute("MaxId");
  }

  public void setMaxId(BigDecimal value) {
    setAttribute("MaxId", value);
  }

  public BigDecimal getAuxStartId() {
    return (BigDecimal) getAttribute("AuxStartId");
  }

  public void setAuxStartId(BigDecimal value) {
    setAttribute("AuxStartId", value);
  }

  public BigDecimal getAuxMaxId() {
    return (BigDecimal) getAttribute("AuxMaxId");
  }

  public void setAuxMaxId(BigDecimal value) {
    setAttribute("AuxMaxId", value);
  }
}
