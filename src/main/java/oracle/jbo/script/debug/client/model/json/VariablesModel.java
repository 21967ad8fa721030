/*
 * Wraps a WebClientVariable as a tree node for JSON output, recording its nesting depth. The value
 * is read once at construction, while name, type and short type are read from the wrapped variable
 * on each call. Child models are built lazily from the variable's children, each one level deeper,
 * and equality and hashing use the wrapped variable, the stored value and the depth.
 */
package oracle.jbo.script.debug.client.model.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.variables.WebClientVariable;

public class VariablesModel {
  private WebClientVariable variable;
  private String value;
  private int depth;
  private List<VariablesModel> children;

  public VariablesModel(WebClientVariable variable, int depth) {
    this.variable = variable;
    value = variable.getValue();
    this.depth = depth;
  }

  public String getName() {
    return variable.getName();
  }

  public String getValue() {
    return value;
  }

  public String getType() {
    return variable.getType();
  }

  public String getShortType() {
    return variable.getShortType();
  }

  public List<VariablesModel> getChildren() {
    // Children are built only while the list is null, so once addChild has run, the variable's own
    // children are never added.
    if (children == null) {
      children = new ArrayList<VariablesModel>();
      for (WebClientVariable child : variable.getChildren()) {
        children.add(new VariablesModel(child, depth + 1));
      }
    }
    // Callers get a read-only view, but addChild still appends to the same backing list and the
    // view shows it.
    return Collections.unmodifiableList(children);
  }

  public WebClientVariable getVariable() {
    return variable;
  }

  public void addChild(VariablesModel child) {
    if (children == null) {
      children = new ArrayList<VariablesModel>();
    }
    children.add(child);
  }

  /**
   * The value snapshot is not refreshed here, so getValue keeps returning the old variable's
   * value.
   */
  public void setVariable(WebClientVariable variable) {
    this.variable = variable;
  }

  public boolean hasChildren() {
    return getChildren().size() > 0;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof VariablesModel)) {
      return false;
    }
    VariablesModel other = (VariablesModel)object;
    if (this.variable == null ? other.variable != null : !this.variable.equals(other.variable)) {
      return false;
    }
    if (this.value == null ? other.value != null : !this.value.equals(other.value)) {
      return false;
    }
    if (this.depth != other.depth) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int PRIME = 37;
    int result = 1;
    result = PRIME * result + (this.variable == null ? 0 : this.variable.hashCode());
    result = PRIME * result + (this.value == null ? 0 : this.value.hashCode());
    // With a null variable, a null value and depth 2: 37*1+0=37, 37*37+0=1369, 37*1369+2=50655.
    result = PRIME * result + this.depth;
    return result;
  }
}
