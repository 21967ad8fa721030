/*
 * Declares the operations a customization layer uses to change an attribute definition: adding and
 * finding validators, setting property expressions, setting the mandatory, queriable and
 * updateable settings, and marking the definition dirty or editable.
 */
package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.PropertyManager;
import oracle.jbo.rules.JboValidatorInterface;

public interface CustomizableAttributeDef extends PropertyManager {
    public void addValidator(JboValidatorInterface validator);

    public ArrayList getValidators();

    public JboValidatorInterface lookupValidatorByName(String name);

    public void setPropertyExpression(String name, String value);

    public String getName();

    public void setMandatory(boolean value);

    public void setQueriable(boolean value);

    public void setUpdateableFlag(byte value);

    public void setDirty(boolean dirty);

    public void setEditable(boolean flag);
}
