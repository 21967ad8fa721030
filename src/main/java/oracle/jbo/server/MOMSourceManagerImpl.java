/*
 * Turns debugger source locations into source models for expressions and scripts kept in metadata.
 * A JDI location or type yields a source name. Only names that start with mom: are accepted, and
 * their owner-type prefix decides how the owning global operations, view or entity definition,
 * code source or personalization is found. Both inner models share the outer execution manager.
 * One returns a single fixed expression definition for any line, and the other hands line and path
 * lookups to a code source. generateSourceFileName builds the same mom: names from a metadata
 * object, so the parser and the generator must keep one format.
 */
package oracle.jbo.server;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.debug.client.bdi.ExecutionManager;
import oracle.jbo.script.debug.client.bdi.SourceManager;
import oracle.jbo.script.debug.client.bdi.SourceModel;

public class MOMSourceManagerImpl implements SourceManager
{
  /**
   * Passed to every source model this manager creates; the no-argument constructor leaves it null.
   */
  private final ExecutionManager mRuntime;

  public MOMSourceManagerImpl()
  {
    this(null);
  }

  public MOMSourceManagerImpl(ExecutionManager runtime)
  {
    mRuntime = runtime;
  }

  /**
   * Uses only the declaring type of the location, so every location in one type resolves through
   * the same source name.
   */
  public SourceModel sourceForLocation(Location loc)
  {
    return sourceForClass(loc.declaringType());
  }

  /**
   * Returns null when the type carries no source name; otherwise the name is parsed as a mom:
   * name, and any other prefix ends in IllegalArgumentException.
   */
  public SourceModel sourceForClass(ReferenceType refType)
  {
    String sourceName = null;
    try
    {
      sourceName = refType.sourceName();
    }
    catch (AbsentInformationException e)
    {
      // no source information available for this type
      return null;
    }

    return sourceForSourceName(sourceName);
  }

  public SourceModel sourceForSourceName(String sourceNameArg)
  {
    String sourceName = sourceNameArg;
    
    // Incorporate a MOM URL that can tell us how to get the source
    if (sourceName.startsWith("mom:"))
    {
      // mom:[Expression|Class|Property|RecalcExpression|Trigger|ValidationRule]:[entity|view]:Name;Attribute
      // mom:[GlobalFunction|ObjectFunction]:[entity|view]:Name;ScriptRow:new
      sourceName = sourceName.substring("mom:".length());
      // The owner type is the text up to the first colon, e.g. mom:Expression:entity:PoItem;X
      // leaves Expression and then entity:PoItem;X; valueOf throws if that text is not an
      // OwnerType constant, and a name without a colon makes substring throw.
      int ownerIdx = sourceName.indexOf(':');
      OwnerType ownerType = OwnerType.valueOf(sourceName.substring(0, ownerIdx));
      sourceName = sourceName.substring(ownerIdx+1);
      
      // The flag is true only for Unknown, and the Unknown branch recurses with true after reading
      // the real owner type anyway.
      return sourceForSourceName(ownerType, sourceName, ownerType.equals(OwnerType.Unknown));
    }
    else
    {
      // Names without the mom: prefix cannot be mapped to metadata.
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * Each case strips its own prefix from sourceName; cases that return nothing break out to the
   * exception at the end.
   */
  private SourceModel sourceForSourceName(OwnerType ownerType, String sourceName, boolean isCodeSource)
  {
      // convert the mom: syntax in the source name into real unique names
      int defTypeIdx = -1;
      String defType = null;
      int defIdx = -1;
      String defName = null;
      RemotableCompDef def = null;
      PDefComponentObjectBase pdef = null;
      
      switch (ownerType)
      {
        // Global operations are loaded and anything up to the first semicolon is dropped, so
        // RootApplicationModuleImpl;ScriptRow:new() leaves ScriptRow:new() as the name to match.
        case GlobalFunction :
        {
          // class:RootApplicationModuleImpl;ScriptRow:new()
          GlobalOperations globalOperations = GlobalOperations.loadGlobalOperations();
          Map<String, OperationDefinitionImpl> ops = globalOperations.getAllOperations().getOperations();
          
          int globalIdx = sourceName.indexOf(';');
          
          if (globalIdx >= 0)
            sourceName = sourceName.substring(globalIdx+1);
          
          if ( ! ops.isEmpty() )
          {
            // Code sources are matched by name across all operations; with no match, or with no
            // operations at all, control falls through to the final exception.
            if (isCodeSource)
            {
              for (OperationDefinitionImpl op : ops.values())
              {
                CodeSourceImpl test = op.getCodeSource();
                if (test.getName().equals(sourceName))
                  return new CodeSourceSourceModel(test);
              }
            }
            else
            {
              // Expressions are found by direct key lookup in the operations map, using the name
              // left after the semicolon.
              return new ExprDefSourceModel(ops.get(sourceName));
            }
          }
          
          break; // go to exception at end of method
        }
        // Unknown first peels the real owner type off the name and recurses as a code source;
        // ObjectFunction parses type:Definition;rest directly.
        case ObjectFunction :
        case Unknown:
        {
          OwnerType codeSourceType = null;
          if (ownerType.equals(OwnerType.Unknown))
          {
            int codeSourceTypeIdx = sourceName.indexOf(':');
            // For example ObjectFunction:entity:Order;calc gives codeSourceType ObjectFunction and
            // leaves entity:Order;calc for the recursive call.
            codeSourceType = OwnerType.valueOf(sourceName.substring(0, codeSourceTypeIdx));
            sourceName = sourceName.substring(codeSourceTypeIdx+1);
            // recurse to handle expressions in mom:Unknown
            return sourceForSourceName(codeSourceType, sourceName, true);
          }
          // defType keeps its trailing colon, so entity:PoItem;ScriptRow:new splits into defType
          // entity:, defName PoItem and sourceName ScriptRow:new.
          defTypeIdx = sourceName.indexOf(':');
          defType = sourceName.substring(0, defTypeIdx + 1);
          sourceName = sourceName.substring(defTypeIdx + 1);
          defIdx = sourceName.indexOf(';');
          defName = sourceName.substring(0, defIdx);
          sourceName = sourceName.substring(defIdx + 1);
          
          // resolve the owning view or entity definition
          if ("view:".equals(defType))
          {
            def = ViewDefImpl.findDefObject(defName);
            pdef = PDefViewObject.findDefObject(defName);
          }
          else
          {
            // Any defType other than view:, entity: included, resolves against entity definitions.
            def = EntityDefImpl.findDefObject(defName);
            pdef = PDefEntityObject.findDefObject(defName);
          }
          
          // custom method definitions
          ComponentOperations compOps = (def != null) ? def.getComponentOperations() : null;
          // Both branches end with a new operations object that is owned by def, named by its full
          // name, marked non-global and resolved, so the object held by the definition is never
          // the one whose owner is set here.
          if (compOps == null)
          {
            compOps = new ComponentOperations();
            // parent for cache lookup
            compOps.setOwner(def);
            compOps.setOwnerName(def.getFullName());
            // global ones are parsed later
            compOps.setGlobal(false);
            compOps.resolveDefObject();
          }
          else
          {
            // lookup sets the owner, so this must be a copy
            compOps = new ComponentOperations(compOps);
            // parent for cache lookup
            compOps.setOwner(def);
            compOps.setOwnerName(def.getFullName());
            // global ones are parsed later
            compOps.setGlobal(false);
            compOps.resolveDefObject();
          }
          
          // personalizations, on top of original code
          PDefComponentOperations pcompOps = (pdef != null) ? pdef.getComponentOperations() : null;
          // When the definition has personalizations, they are applied to the new operations
          // object and each resulting code source is linked back to them through
          // mPersonalizationParent.
          if (pcompOps != null)
          {
            pcompOps.personalize(compOps); // on top of our unbound defs
            
            List<CodeSourceImpl> codeSources = compOps.getCodeSources();
            if (codeSources != null)
            {
              for (CodeSourceImpl codeSource : codeSources)
              {
                codeSource.mPersonalizationParent = pcompOps;
              }
            }
          }
          
          // For code sources the remaining name is the code source name; otherwise it names an
          // operation in the script-row operations.
          if (isCodeSource)
          {
            return new CodeSourceSourceModel(compOps.getCodeSource(sourceName));
          }
          else
          {
            OperationDefinitionsImpl scriptRowOps = compOps.getScriptRowOps();
            return new ExprDefSourceModel(scriptRowOps.lookupOperationDefinition(sourceName));
          }
        }
        // The whole remaining name is the code source name, looked up without the cache.
        case Class:
        {
          // class:MyEntityImpl
          return new CodeSourceSourceModel(CodeSourceImpl.findDefObjectNoCache(sourceName));
        }
        // These owner types share the form type:Definition;path, e.g.
        // entity:PoItem;PoItem;LineTotalVRuleValidator:__validate:5 gives defName PoItem and path
        // PoItem;LineTotalVRuleValidator:__validate:5, which the definition then resolves.
        case Expression :
        case Property :
        case RecalcExpression :
        case ValidationRule :
        case Trigger :
        {
          // Attribute ValidationRule:view:PurchaseOrderView;PoItemsView;FreightViewValidator:RULE_PARAM:0
          // Attribute ValidationRule:entity:PoItem;PoItem;LineTotalVRuleValidator:__validate:5
          // mom:Property:entity:PurchaseOrdersAndItem;PurchaseOrdersAndItem;FetchTimeValidator:__validate:10

          // the first part of the string contains the owner
          defTypeIdx = sourceName.indexOf(':');
          defType = sourceName.substring(0, defTypeIdx + 1);
          sourceName = sourceName.substring(defTypeIdx + 1);
          defIdx = sourceName.indexOf(';');
          defName = sourceName.substring(0, defIdx);
          sourceName = sourceName.substring(defIdx + 1);

          // resolve the owning view or entity definition
          if ("view:".equals(defType))
          {
            def = ViewDefImpl.findDefObject(defName);
            pdef = PDefViewObject.findDefObject(defName);
          }
          else
          {
            // Base and personalization definitions are resolved by the same name, because the
            // expression may live in either; the base definition is searched first.
            def = EntityDefImpl.findDefObject(defName);
            pdef = PDefEntityObject.findDefObject(defName);
          }

          // this could be an attribute, view attribute or the operation list
          ExprDef exprDef = def.lookupExprDef(ownerType, sourceName);

          // this might be a personalized expression too
          if (exprDef == null)
            exprDef = pdef.lookupExprDef(ownerType, sourceName);

          return new ExprDefSourceModel(exprDef);
        }
      }

      // Reached when a GlobalFunction lookup finds nothing or no case handles the owner type; the
      // message lists all three arguments.
      throw new IllegalArgumentException(ownerType.toString() + ", " + sourceName + ", " + isCodeSource);
  }

  /**
   * Source model for a single expression or operation, whose whole source text is that one
   * definition, so every line maps back to it.
   */
  private class ExprDefSourceModel extends SourceModel
  {
    private final ExprDef mExprDef;

    private ExprDefSourceModel(ExprDef exprDef)
    {
      super(MOMSourceManagerImpl.this.mRuntime);
      mExprDef = exprDef;
    }

    public BufferedReader sourceReader()
    {
      // Function owner types are cast to operation definitions and read their method body; every
      // other owner type is cast to ExpressionDef and reads its expression source.
      switch (mExprDef.getOwnerType())
      {
        case GlobalFunction:
        case ObjectFunction:
          return new BufferedReader(new StringReader(((OperationDefinitionImpl)mExprDef).getMethodBody()));
        default :
          return new BufferedReader(new StringReader(((ExpressionDef)mExprDef).getExpressionSource()));
      }
    }

    /**
     * The line number is ignored.
     */
    public ExprDef lookupExprDef(int linenum)
    {
      // We know this single ExpressionDef maps to the line we're looking for
      return mExprDef;
    }

    /**
     * Owner type and path are ignored for the same reason.
     */
    @Override
    public ExprDef lookupExprDef(OwnerType ownerType, String path)
    {
      // We know this single ExpressionDef maps to the line we're looking for
      return mExprDef;
    }
  }

  /**
   * Source model for a script code source, which holds several expressions and maps lines and
   * paths to them itself.
   */
  private class CodeSourceSourceModel extends SourceModel
  {
    private final ExprCodeSource mCodeSource;

    private CodeSourceSourceModel(ExprCodeSource codeSource)
    {
      super(MOMSourceManagerImpl.this.mRuntime);
      mCodeSource = codeSource;
    }

    public BufferedReader sourceReader()
    {
      // A new reader is wrapped around the code source's script reader on each call.
      return new BufferedReader(mCodeSource.getScriptReader());
    }

    public ExprDef lookupExprDef(int linenum)
    {
      return mCodeSource.lookupExprDef(linenum);
    }

    @Override
    public ExprDef lookupExprDef(OwnerType ownerType, String path)
    {
      return mCodeSource.lookupExprDef(ownerType, path);
    }
  }

  /**
   * Builds the mom: name that sourceForSourceName parses: mom:, the owner type and a colon, then
   * an owner part chosen from the object's parent, then path.
   */
  public static String generateSourceFileName(oracle.jbo.common.NamedObjectImpl obj, OwnerType ownerType, String path)
  {
    oracle.jbo.common.NamedObjectImpl parent = obj.getParent();
    // An operations-list parent sits between a function and its component operations, so it is
    // skipped to reach the component operations.
    if (parent instanceof OperationDefinitionsImpl)
      parent = ((OperationDefinitionsImpl)parent).getParent(); // get past ScriptRow

    // ExpressionDef overloaded for two use cases here ..
    // Entity, View, Attribute or (GlobalFunction or ObjectFunction)
    // Groovy script can be defined for both of them

    StringBuilder sb = new StringBuilder("mom:").append(ownerType.toString()).append(":");
    oracle.jbo.common.NamedObjectImpl owner = null;
    String ownerName = null;
    switch (ownerType)
    {
      // Global functions put the operations owner name and a semicolon before the path, e.g. owner
      // X and path ScriptRow:new() give mom:GlobalFunction:X;ScriptRow:new(), and the parser drops
      // everything up to that semicolon.
      case GlobalFunction :
      {
        if (parent instanceof ComponentOperations)
        {
          sb.append(((ComponentOperations)parent).getOwnerName()).append(";");
        }
        else
        if (parent instanceof PDefComponentOperations)
        {
          sb.append(((PDefComponentOperations)parent).getOwnerName()).append(";");
        }
        sb.append(path);
        break;
      }
      case ObjectFunction :
      // For Unknown, the real function type comes next, taken from the global flag, so the parser
      // can recurse on it; then entity: or view: by owner class, the owner name, a semicolon and
      // the path.
      case Unknown:
      {
        // can be entity or view object
        if (parent instanceof ComponentOperations)
        {
          owner = (oracle.jbo.common.NamedObjectImpl)((ComponentOperations)parent).getOwner();
          ownerName = ((ComponentOperations)parent).getOwnerName();
          if (ownerType.equals(OwnerType.Unknown))
          {
            if (((ComponentOperations)parent).isGlobal())
              sb.append(OwnerType.GlobalFunction.toString()).append(":");
            else
              sb.append(OwnerType.ObjectFunction.toString()).append(":");            
          }
        }
        if (parent instanceof PDefComponentOperations)
        {
          owner = (oracle.jbo.common.NamedObjectImpl)((PDefComponentOperations)parent).getOwner();
          ownerName = ((PDefComponentOperations)parent).getOwnerName();
          if (ownerType.equals(OwnerType.Unknown))
          {
            if (((PDefComponentOperations)parent).isGlobal())
              sb.append(OwnerType.GlobalFunction.toString()).append(":");
            else
              sb.append(OwnerType.ObjectFunction.toString()).append(":");
          }
        }
        // Owners that are neither of the entity nor of the view kinds add no type or name, leaving
        // only the path after the prefix.
        if (owner instanceof EntityDefImpl || owner instanceof EntityCache || owner instanceof PDefEntityObject)
        {
          sb.append("entity:").append(ownerName).append(";");
        }
        else
        if (owner instanceof ViewDefImpl || owner instanceof ViewObjectImpl || owner instanceof PDefViewObject)
        {
          sb.append("view:").append(ownerName).append(";");
        }
        sb.append(path);
        break;
      }
      // Other owner types climb from a validator to its owner and from an attribute to its parent,
      // so the name is qualified by the owning entity or view's full name in the
      // type:Definition;path form parsed above.
      default :
      {
        owner = parent;
        if (owner instanceof AbstractValidator)
          owner = (oracle.jbo.common.NamedObjectImpl)((AbstractValidator)owner).getOwner();
        if (owner instanceof AttributeDefImpl)
          owner = ((AttributeDefImpl)owner).getParent(); // add path for attribute
        if (owner instanceof PDefAttribute)
          owner = ((PDefAttribute)owner).getParent(); // add path for attribute
        if (owner instanceof EntityDefImpl || owner instanceof EntityCache || owner instanceof PDefEntityObject)
        {
          sb.append("entity:").append(owner.getFullName()).append(";");
        }
        else
        if (owner instanceof ViewDefImpl || owner instanceof ViewObjectImpl || owner instanceof PDefViewObject)
        {
          sb.append("view:").append(owner.getFullName()).append(";");
        }
        sb.append(path);
        break;
      }
    }
    return sb.toString();
  }

}
