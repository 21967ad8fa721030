/*
 * Describes where a scripted expression lives: a class name, an owner, a localized owner-type
 * label, an optional name and attribute name, an optional evaluator and a model string set later.
 * The constructors validate and normalize their inputs, so no stored name field is ever null.
 * Equality and hashing use only the class name, and SpecItem reads everything else through the
 * package-private getters.
 */
package oracle.jbo.script.debug.client.model;

import java.io.Serializable;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.StringManager;

public class ClassInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ownerName;
    private String attrName;
    private String name;
    private String type;
    private String className;

    /**
     * Null unless the six-argument constructor was used; SpecItem compiles this evaluator directly
     * instead of looking the expression up by line.
     */
    private ExprEval evaluator;
    /**
     * Neither constructor sets this, so it stays null until setModel is called.
     */
    private String model;

    public ClassInfo(String className, String ownerName, String type, String name,
                     String attrName) {
        super();

        // Required arguments fail fast with a localized RuntimeException; className in particular
        // is dereferenced later by equals and hashCode.
        if (className == null)
            throw new RuntimeException(StringManager.getString(CSMessageBundle.class.getName(),
                                                               "01414", null));
        this.className = className;

        if (ownerName == null)
            throw new RuntimeException(StringManager.getString(CSMessageBundle.class.getName(),
                                                               "01415", null));
        this.ownerName = ownerName;

        if (type == null)
            throw new RuntimeException(StringManager.getString(CSMessageBundle.class.getName(),
                                                               "01416", null));
        // Stores the display label rather than the raw enum name, so getType returns text from the
        // message bundle.
        this.type = localizeType(type);

        // Optional parts are normalized to the empty string, which SpecItem relies on when it
        // compares the attribute name with "".
        if (name == null)
            this.name = "";
        else
            this.name = name;
        if (attrName == null)
            this.attrName = "";
        else
            this.attrName = attrName;
    }

    public ClassInfo(String className, String ownerName, String type, String name,
                     String attrName, ExprEval evaluator) {
        this(className, ownerName, type, name, attrName);
        this.evaluator = evaluator;
    }

    String getOwnerName() {
        return ownerName;
    }

    String getAttrName() {
        return attrName;
    }

    String getName() {
        return name;
    }

    String getType() {
        return type;
    }
    
    public String getClassName() {
        return className;
    }

    public ExprEval getEvaluator() {
        return evaluator;
    }

    /**
     * Two infos with the same class name are equal even when their owner, type, name or evaluator
     * differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClassInfo) {
            if (obj != null) {
                ClassInfo compare = (ClassInfo) obj;
                return compare.className.equals(this.className);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Only className feeds the hash, matching equals; for example, a className.hashCode() of 5
        // gives 1*13+5 = 18.
        hash = hash * 13 + className.hashCode();
        return hash;
    }

    private String localizeType(String type) {
        OwnerType otype;
        // valueOf throws IllegalArgumentException for a string matching no OwnerType constant;
        // that case returns the bundle's 01413 text instead of propagating the exception.
        try {
            otype = OwnerType.valueOf(type);
        } catch (Exception e) {
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01413", null);
        }
        switch (otype) {
        case DefaultValue:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01404", null);
        case Expression:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01405", null);

        case GlobalFunction:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01406", null);
        case ObjectFunction:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01407", null);
        case RecalcExpression:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01408", null);
        case Trigger:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01409", null);
        case ValidationRule:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01410", null);
        case Property:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01411", null);
        // Reached by any OwnerType constant not listed in the cases above.
        default:
            return StringManager.getString(CSMessageBundle.class.getName(),
                                           "01412", null);
        }
    }

    /**
     * Set after construction because neither constructor takes a model; SpecItem reads it when
     * looking up an expression by line number.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
