/*
 * Wraps one trigger type's validator lists from a TriggerContainer as a persistable definition, so
 * they can be written out, diffed and merged. writeChildren writes the plain list, then the pers
 * list, each paired with its counterpart list. diffChildren compares this helper's lists with
 * another helper's under the "ValidationBean" and "PersValidationBean" keys, and applyDiffChildren
 * replays those keyed changes onto the container in pEO through its add, remove and lookup
 * methods. pEO is the state every merge callback acts on, so setTriggerContainer changes where
 * later merges land.
 */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.JboValidatorInterface;

class TriggerWriterHelper
extends PersistableDefObject {
    
    TriggerContainer pEO;
    TriggerType typ;
    List vals;
    List ovals;
    List persVals;
    List opersVals;
    
    TriggerWriterHelper(TriggerType type, TriggerContainer parent, List vals, List persVals, List ovals, List opersVals) {
        this.typ = type;
        // The definition is named by the trigger type's string form, so one helper stands for one
        // type.
        setName(type.toString());
        this.pEO = parent;
        this.vals = vals;
        this.persVals = persVals;
        this.ovals = ovals;
        this.opersVals = opersVals;
        // The container must also be a NamedObjectImpl, or this cast throws ClassCastException.
        setParent((NamedObjectImpl)parent);
    }
    
    void setTriggerContainer(TriggerContainer container) {
        pEO = container;
    }
    
    public String getDefXMLElementTag() {
      return getXMLElementTag();
    }

    /**
     * required by PersistentDefinition
     * Returns the Tag Used by Persistence
     */
  public String getXMLElementTag() {
        return "Trigger";
    }
    
    public void writeChildren(DefWriter jos) throws DefPersistenceException {
        // The plain validators are written before the pers ones, matching the order that
        // diffChildren uses.
        updateChildrenList(jos, this.vals, this.ovals, false, true, false);
        updateChildrenList(jos, this.persVals, this.opersVals, false, true, false);
    }
    
    /**
     * This helper offers no static definition lookup, so callers always receive null.
     */
    public DefinitionObject findStaticDefinitionObject(String fullName) {
        return null;
    }
    
    public void applyPersonalization(int mode, Object instance) {
    }
    
    DifferDetails diffChildrenValidators(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        TriggerWriterHelper orgTWriter = (TriggerWriterHelper)orgDef;
        // Because && binds tighter than ||, the diff runs when this list exists or the original's
        // list exists. orgDef may be null, in which case null is passed as the original list; any
        // other type fails the cast above. Example: both lists null, so difDetails is returned
        // unchanged.
        if (this.vals != null || orgTWriter != null && orgTWriter.vals != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "ValidationBean", this.vals, orgTWriter == null ? null : orgTWriter.vals, difDetails);
        }
        return difDetails;
    }
    
    DifferDetails diffChildrenPersValidators(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        TriggerWriterHelper orgTWriter = (TriggerWriterHelper)orgDef;
        if (this.persVals != null || orgTWriter != null && orgTWriter.persVals != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "PersValidationBean", this.persVals, orgTWriter == null ? null : orgTWriter.persVals, difDetails);
        }
        return difDetails;
    }
    
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // The inherited diff runs first, then plain validators, then pers ones, each step
        // receiving the difDetails returned by the previous one.
        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        difDetails = this.diffChildrenValidators(docDef, orgDef, difDetails);
        difDetails = this.diffChildrenPersValidators(docDef, orgDef, difDetails);
        return difDetails;
    }

    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
        // A null detail map means no child list changed, so only the inherited changes apply.
        super.applyDiffChildren(dif, resolver);
        DifferChangeMap detailMap = dif.getDetailMap();
        if (detailMap != null) {
            DiffChildrenMerge dm;
            DifferChildren difPersVals;
            // This key must match the one used in diffChildrenValidators, or plain validator
            // changes are never replayed.
            DifferChildren difVals = (DifferChildren)detailMap.getValue("ValidationBean");
            if (difVals != null) {
                dm = new DiffChildrenMerge(){

                    public void insertChild(Object id, Object value) {
                        JboValidatorInterface val = (JboValidatorInterface)value;
                        // Plain inserts pass AbstractValidator values through clone() before
                        // adding them, while the pers branch below adds the value as given.
                        if (val instanceof AbstractValidator) {
                            val = (JboValidatorInterface) ((AbstractValidator) val).clone();
                        }
                        if (val instanceof JboValidatorHints) {
                            ((JboValidatorHints)val).setNewRecurse(true);
                        }
                        pEO.addTrigger(typ, val);
                    }

                    public void updateChild(Object id, Object value, Object oldValue) {
                        // An update is a remove by id followed by an add, so ids must be Strings
                        // that match the names the container uses.
                        pEO.removeTrigger(typ, (String)id);
                        JboValidatorInterface val = (JboValidatorInterface)value;
                        if (val instanceof AbstractValidator) {
                            val = (JboValidatorInterface) ((AbstractValidator)val).clone();
                        }
                        if (val instanceof JboValidatorHints) {
                            ((JboValidatorHints)val).setNewRecurse(true);
                        }
                        pEO.addTrigger(typ, val);
                    }

                    public void removeChild(Object id) {
                        pEO.removeTrigger(typ, (String)id);
                    }

                    public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                        // Before in-place changes are applied, difDetails is pointed at the
                        // container's current validator, but only when that validator is an
                        // AbstractValidator; otherwise difDetails keeps whatever definition it
                        // already held.
                        JboValidatorInterface trig = pEO.lookupTrigger(typ, (String)id);
                        if (trig instanceof AbstractValidator) {
                            difDetails.setDef((AbstractValidator)trig);
                        }
                        difDetails.applyDiffChanges(res);
                    }
                };
                difVals.applyDiffChanges(dm, resolver);
            }
            // Pers validators follow the same insert, update, remove and in-place pattern, using
            // the pers methods on the container.
            if ((difPersVals = (DifferChildren)detailMap.getValue("PersValidationBean")) != null) {
                dm = new DiffChildrenMerge(){

                    public void insertChild(Object id, Object value) {
                        JboValidatorInterface val = (JboValidatorInterface)value;
                        if (val instanceof JboValidatorHints) {
                            ((JboValidatorHints)val).setNewRecurse(true);
                        }
                        pEO.addPersTrigger(typ, val);
                    }

                    public void updateChild(Object id, Object value, Object oldValue) {
                        // The boolean from removePersTrigger is ignored, so the add below runs
                        // even when no validator had that id.
                        pEO.removePersTrigger(typ, (String)id);
                        JboValidatorInterface val = (JboValidatorInterface)value;
                        if (val instanceof JboValidatorHints) {
                            ((JboValidatorHints)val).setNewRecurse(true);
                        }
                        pEO.addPersTrigger(typ, val);
                    }

                    public void removeChild(Object id) {
                        pEO.removePersTrigger(typ, (String)id);
                    }

                    public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                        // Lookup uses the pers set here, so an id present only among the plain
                        // validators leaves difDetails unchanged.
                        JboValidatorInterface trig = pEO.lookupPersTrigger(typ, (String)id);
                        if (trig instanceof AbstractValidator) {
                            difDetails.setDef((AbstractValidator)trig);
                        }
                        difDetails.applyDiffChanges(res);
                    }
                };
                difPersVals.applyDiffChanges(dm, resolver);
            }
        }
    }
    
}
