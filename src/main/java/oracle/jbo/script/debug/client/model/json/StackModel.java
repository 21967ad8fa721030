/*
 * Builds a flat, JSON-friendly snapshot of one WebClientStack frame by copying its fields in the
 * constructor and deriving a short owner label from the owner name. Later setter calls change only
 * the field they set and never recompute shortOwnerName.
 */
package oracle.jbo.script.debug.client.model.json;

import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.debug.client.WebClientStack;

public class StackModel {
  private String attrName;
  private String className;
  private String name;
  private String type;
  private int lineNum;
  private String ownerName;

  private String shortOwnerName;

  public StackModel(WebClientStack stack) {
    attrName = stack.getAttrName();
    className = stack.getClassName();
    name = stack.getName();
    type = stack.getExprType();
    lineNum = stack.getLineNum();
    ownerName = stack.getOwnerName();
    // The owner name is shortened only when attrName is non-empty and ownerName ends with it;
    // ownerName must then be non-null, and attrName must be non-null too, or endsWith throws.
    if (!("".equals(attrName)) && ownerName.endsWith(attrName)) {
      // In that case ownerName goes through getContainerPartOfName first and the last part of the
      // result is kept.
      shortOwnerName = JboNameUtil.getLastPartOfName(JboNameUtil.getContainerPartOfName(ownerName));
    } else {
      shortOwnerName = JboNameUtil.getLastPartOfName(ownerName);
    }
  }

  public void setAttrName(String attrName) {
    this.attrName = attrName;
  }

  public String getAttrName() {
    return attrName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public void setLineNum(int lineNum) {
    this.lineNum = lineNum;
  }

  public int getLineNum() {
    return lineNum;
  }

  /**
   * shortOwnerName stays as computed from the original ownerName; call setShortOwnerName as well
   * if the two must agree.
   */
  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public void setShortOwnerName(String shortOwnerName) {
    this.shortOwnerName = shortOwnerName;
  }

  public String getShortOwnerName() {
    return shortOwnerName;
  }

}
