package oracle.jbo.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.domain.NativeTypeDomainInterface;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptEngineFactory;
import oracle.jbo.script.annotation.AccessorParameterExpression;
import oracle.jbo.script.annotation.CriteriaOperationExpression;
import oracle.jbo.script.annotation.DefaultValueExpression;
import oracle.jbo.script.annotation.MessageParameterExpression;
import oracle.jbo.script.annotation.PropertyExpression;
import oracle.jbo.script.annotation.RefreshExpression;
import oracle.jbo.script.annotation.TransientValueExpression;
import oracle.jbo.script.annotation.TriggerExpression;
import oracle.jbo.script.annotation.ValidatorConditionExpression;
import oracle.jbo.script.annotation.ValidatorExpression;
import oracle.jbo.script.annotation.VariableExpression;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.server.TriggerType;

/**
 * Utilities class that may be used by applications in order to work with
 * ExprDef objects
 */
public class ExprDefUtils {

    /**
     * Joins the parts of an expression identifier built by the four-argument getExprIdentifier.
     */
    public static final String EXPRESSION_ID_SEPARATOR = ".";

    /**
     * Appended after a function name or nested type, except for Property owners, giving
     * ".expression".
     */
    public static final String EXPRESSION_ID_SUFFIX = EXPRESSION_ID_SEPARATOR+"expression";

    public static final String EXPRESSION_ID_UNKNOWN = "unknown";

    /**
     * Build a '.' separated expression identifier for objects whose name
     * is known (e.g. root object applicaiton module, object function)
     */
    public static String getExprIdentifier(
        String model,
        OwnerType ownerType)
    {
        // Both attribute and function name are null, so the result is the model, then the owner
        // type, flattened.
        return getExprIdentifier(model,null,null,ownerType);
    }

    /**
     * Build a '.' separated expression identifier for objects that may be 
     * a custom view object, view criteria or other View object with similar object structure
     *
     * @param modelName application module usage name (eg testAppModule)
     * @param codeSource name of accessor usage or view object usage name or that for which the function belongs
     * @param attrName optional attribute name if this is an attribute-level expression
     * @param functionNameOrType name of method (for function). Could be nested owner type in some instances
     * @param ownerType OwnerType of expression
     * @return expression identifier as a string
     */
    public static String getExprIdentifier(
        String modelName,
        String codeSource,
        String attrName,
        String functionNameOrType,
        OwnerType ownerType) 
    {
        // Validation rules and triggers use an underscore-based format that keeps the model name,
        // code source and owner type in one identifier; every other owner type ignores codeSource.
        if( ownerType.equals(OwnerType.ValidationRule) || ownerType.equals(OwnerType.Trigger) ) {
            String expressionId = null;
            // The model name is flattened before formatting, so only the model part is flattened
            // here and not the whole identifier.
            final String flattenedModelName = JboNameUtil.flattenName(modelName);
            if ( attrName != null ) {
                // For example "m", "VO", "Sal", "rule1" and ValidationRule give "<flattened
                // m>_VO.Sal_rule1_expression_ValidationRule".
                expressionId =
                        String.format("%s_%s.%s_%s_expression_%s",
                                      flattenedModelName,
                                      codeSource,
                                      attrName,
                                      functionNameOrType,
                                      ownerType.toString());
            } else {
                expressionId =
                        String.format("%s_%s.%s_expression_%s",
                                      flattenedModelName,
                                      codeSource,
                                      functionNameOrType,
                                      ownerType.toString());
            }
            //cast out any whitespace characters (such as tabs/new lines).  These would
            //be invalid characters in the expression source identifiers
            expressionId = expressionId.replaceAll("\\s", "");

            return expressionId;
        } else {
            // codeSource is dropped on this path.
            return getExprIdentifier(modelName, attrName, functionNameOrType, ownerType);
        }
    }

    /**
     * Build a '.' separated expression identifier from the model name,
     * optional attribute name, optional function name or nested type and
     * the owner type.
     */
    public static String getExprIdentifier(
        String model, 
        String attrName,
        String functionNameOrType, 
        OwnerType ownerType) 
    {
        final StringBuilder sb = new StringBuilder();
        // Object functions ignore attrName and never get the ".expression" suffix; for example
        // "m", "f" give "mRowOps$f" before flattening.
        if (ownerType.equals(OwnerType.ObjectFunction)) {
            sb.append(model).append("RowOps$").append(functionNameOrType);
        } else {
            // Null parts are skipped, so separators never appear doubled; a null model makes the
            // identifier start with ".".
            if( model != null ) {
                sb.append(model);
            }
            if( attrName != null ) {
                sb.append(EXPRESSION_ID_SEPARATOR).append(attrName);
            }
            if( functionNameOrType != null ) {
                sb.append(EXPRESSION_ID_SEPARATOR).append(functionNameOrType);
                // Property expressions end with ".<name>.Property" rather than
                // ".<name>.expression.Property".
                if( ! (ownerType.equals(OwnerType.Property))) {
                    sb.append(EXPRESSION_ID_SUFFIX);
                }
            }
            // Both branches append the same text, so the owner type always closes the identifier.
            if( ownerType.equals(OwnerType.Property) ) {
              sb.append(EXPRESSION_ID_SEPARATOR).append(ownerType);
            } else {
              sb.append(EXPRESSION_ID_SEPARATOR).append(ownerType);
            }
        }
        // The whole identifier is flattened, unlike the underscore format, which flattens only the
        // model name.
        return JboNameUtil.flattenName(sb.toString());
    }

    @Concealed
    public static String mapType(Class clazz) {
        if( clazz == null ) {
            return null;
        }
        if (NativeTypeDomainInterface.class.isAssignableFrom(clazz)) {
            try {
                final Method method = clazz.getMethod("getNativeClass");
                if( method == null ) {
                    return null;
                }
                // getNativeClass is invoked with a null target, so it has to be a static method.
                Class nativeType = (Class) method.invoke(null);
                if( nativeType == null ) {
                    return null;
                }
                return nativeType.getName();
            } catch (Exception e) {
                if (ExprEval.mTypeCheckedLogger.isSevere()) {
                    ExprEval.mTypeCheckedLogger.severe("Could not determine the native type for NativeTypeDomain:  " +
                                                       clazz.getName());
                }
                // On any reflection failure the type falls back to java.lang.Object instead of
                // null, so callers still get a usable name.
                return Object.class.getName();
            }
        } else {
            return null;
        }
    }

    /**
     * Build the annotation for the specified @{link ExprDef} object
     * and assemble the result into a string.
     *
     * @param def expression definition for which to build the annotation
     * @return see described method behavior
     * @see #buildAnnotationLines(ExprDef)
     */
    public static final String buildAnnotation(ExprDef def) {
        // A null list means the definition supports annotations but has no path.
        final List<String> lines = buildAnnotationLines(def);
        if( lines != null ) {
            // Thirty characters per line is only a starting size for the buffer.
            final StringBuilder sb = new StringBuilder(lines.size()*30);
            for (String line : lines) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Build the annotation set for the specified @{link ExprDef} object and
     * return the result as a List.  Each entry in the List
     * is a single annotation that may be added to the script source
     * (the Java source) to implement a Java Expression
     *
     * @param def expression definition for which to build the annotation set
     * @return see described method behavior
     */
    @Concealed
    public static final List<String> buildAnnotationLines(ExprDef def) {
        // The list can come back empty when an owner type is not handled or a path has the wrong
        // number of parts; the failure is logged only at finest level.
        List<String> lines = new ArrayList<String>(1);
        if( def.supportsAnnotation() ) {
            String path = def.getPath();
            if( path == null ) {
                return null;
            }
            // Every '$' in the path is escaped before it is embedded in the annotation text.
            path = path.replace("$","\\$");
            switch (def.getOwnerType()) {
                case BoundParameter:
                    // A bound parameter path must be exactly "accessorName.name"; any other token
                    // count adds no annotation.
                    String[] tokens = path.split("\\.");
                    String accessorName = null;
                    String name = null;
                    if( tokens.length == 2 ) {
                        accessorName = tokens[0];
                        name = tokens[1];
                        lines.add(new StringBuilder().append("@").append(AccessorParameterExpression.class.getSimpleName()).append("(accessorName=\"").append(accessorName).append("\", name=\"").append(name).append("\")").toString());
                    } else {
                        logInvalidExprPath(def.getOwnerType(), path);
                    }
                    break;
                case CompOper:
                    lines.add(new StringBuilder().append("@").append(CriteriaOperationExpression.class.getSimpleName()).append("(name=\"").append(path).append("\")").toString());
                    break;
                case DefaultValue:
                case Expression:
                case RecalcExpression:
                    StringBuilder line = new StringBuilder();
                    if( def.getOwnerType() == OwnerType.DefaultValue ) {
                        line.append("@").append(DefaultValueExpression.class.getSimpleName());
                    } else if( def.getOwnerType() == OwnerType.Expression ) {
                        line.append("@").append(TransientValueExpression.class.getSimpleName());
                    } else {
                        line.append("@").append(RefreshExpression.class.getSimpleName());
                    }
                    line.append("(attributeName=\"").append(path).append("\")");
                    lines.add(line.toString());
                    break;
                case Property:
                    tokens = path.split("\\.");
                    String attrName = null;
                    name = null;
                    if( tokens.length == 2 ) {
                        // This is an attribute property so break into attribute name and property name
                        attrName = tokens[0];
                        name = tokens[1];
                    } else if( tokens.length == 1 ) {
                        // Only the property name is given, so the annotation has no attribute name
                        name = tokens[0];
                    } else {
                        logInvalidExprPath(def.getOwnerType(), path);
                        break;
                    }

                    line = new StringBuilder();
                    line.append("@").append(PropertyExpression.class.getSimpleName()).append("(name=\"").append(name).append("\"");
                    if( attrName != null ) {
                        line.append(", attributeName=\"").append(attrName).append("\"");
                    }
                    line.append(")");
                    lines.add(line.toString());
                    break;
                case MessageParameterValues:
                    tokens = path.split("\\.");
                    attrName = null;
                    String validatorName = null;
                    name = null;
                    // Three parts mean "attribute.validator.parameter"; two mean
                    // "validator.parameter", with no attribute.
                    if( tokens.length == 3 ) {
                        attrName = tokens[0];
                        validatorName = tokens[1];
                        name = tokens[2];
                    } else if( tokens.length == 2 ) {
                        validatorName = tokens[0];
                        name = tokens[1];
                    } else {
                        logInvalidExprPath(def.getOwnerType(), path);
                        break;
                    }

                    line = new StringBuilder();
                    line.append("@").append(MessageParameterExpression.class.getSimpleName()).append("(validatorName=\"").append(validatorName).append("\", name=\"").append(name).append("\"");
                    if( attrName != null ) {
                        line.append(", attributeName=\"").append(attrName).append("\"");
                    }
                    line.append(")");
                    lines.add(line.toString());
                    break;
                case OnCondition:
                case ValidationRule:
                    tokens = path.split("\\.");
                    attrName = null;
                    name = null;
                    if( tokens.length == 2 ) {
                        attrName = tokens[0];
                        name = tokens[1];
                    } else if( tokens.length == 1 ) {
                        name = tokens[0];
                    } else {
                        logInvalidExprPath(def.getOwnerType(), path);
                        break;
                    }

                    line = new StringBuilder();
                    if( def.getOwnerType() == OwnerType.OnCondition ) {
                        line.append("@").append(ValidatorConditionExpression.class.getSimpleName()).append("(");
                    } else {
                        line.append("@").append(ValidatorExpression.class.getSimpleName()).append("(");
                    }
                    line.append("name=\"").append(name).append("\"");
                    if( attrName != null ) {
                        line.append(", attributeName=\"").append(attrName).append("\"");
                    }
                    line.append(")");
                    lines.add(line.toString());
                    break;
                case Trigger:
                    tokens = path.split("\\.");
                    attrName = null;
                    name = null;
                    String triggerType = null;
                    // Three parts mean "attribute.name.triggerType"; two mean "name.triggerType".
                    if( tokens.length == 3 ) {
                        attrName = tokens[0];
                        name = tokens[1];
                        triggerType = tokens[2];
                    } else if( tokens.length == 2 ) {
                        name = tokens[0];
                        triggerType = tokens[1];
                    } else {
                        logInvalidExprPath(def.getOwnerType(), path);
                        break;
                    }

                    line = new StringBuilder();
                    line.append("@").append(TriggerExpression.class.getSimpleName()).append("(triggerType=\"").append(triggerType).append("\", ");
                    line.append("name=\"").append(name).append("\"");
                    if( attrName != null ) {
                        line.append(", attributeName=\"").append(attrName).append("\"");
                    }
                    line.append(")");
                    lines.add(line.toString());
                    break;
                case Variable:
                    lines.add(new StringBuilder().append("@").append(VariableExpression.class.getSimpleName()).append("(path=\"").append(path).append("\")").toString());
                    break;
                // Owner types not listed here add no annotation and log nothing.
                default:
            }
        } else {
            // Definitions without annotation support get one META annotation that names the owner
            // type as a fully qualified enum constant.
            final StringBuilder line = new StringBuilder();
            line
                .append("@")
                .append(ExprDef.META.class.getName())
                .append(" (type=")
                .append(OwnerType.class.getName())
                .append(".")
                .append(def.getOwnerType().name());

            if( def instanceof DebugExprDef ) {
                String s = ((DebugExprDef)def).getDebugComponentName();
                if( s != null ) {
                    //escape '$' in the debug component name
                    s = s.replace("$", "\\$");
                    line.append(", objectName=\"").append(s).append("\"");
                }
                s = ((DebugExprDef)def).getDebugAttrName();
                if( s != null ) {
                    // Unlike the component name, the attribute and trigger names are not
                    // '$'-escaped.
                    line.append(", attributeName=\"").append(s).append("\"");
                }
                s = ((DebugExprDef)def).getDebugTriggerName();
                if( s != null ) {
                    line.append(", triggerName=\"").append(s).append("\"");
                }
            }
            // Trust and type-check modes are written only when they differ from untrusted and
            // defer, which are taken as the defaults.
            if( !ExprEval.TrustMode.untrusted.equals(def.getTrustMode()) ) {
                line.append(", trustMode=oracle.jbo.ExprEval.TrustMode.").append(def.getTrustMode().name());
            }
            if( !ExprEval.TypeCheckedMode.defer.equals(def.getTypeCheckedMode()) ) {
                line.append(", typeCheckedMode=oracle.jbo.ExprEval.TypeCheckedMode.").append(def.getTypeCheckedMode().name());
            }
            line.append(")");

            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Build the Java subprogram for the specified @{link ExprDef} object
     * and assemble the result into a string.
     *
     * @param def expression definition for which to build the subprogram
     * @return see described method behavior
     * @see #buildSourceLines(ExprDef)
     */
    public static final String buildSource(ExprDef def) {
        // The engine for the content type must be an ExprScriptEngineFactory engine, otherwise the
        // cast throws; a null engine throws NullPointerException.
        ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(def.getContentType());
        ExprScriptEngineFactory fac = (ExprScriptEngineFactory)engine.getFactory();
        List<String> program = fac.getSubProgram(def);
        if( program == null ) {
            return null;
        }
        final StringBuilder source = new StringBuilder();
        for(String line : program ) {
            source.append(line).append("\n");
        }
        return source.toString();
    }

    /**
     * Build the Java subprogram for the specified @{link ExprDef} object
     * and return the result as lists of lines.
     *
     * @param def expression definition for which to build the subprogram
     * @return first entry is the script subprogram and the second entry
     * is a list of the script program's actual lines of text
     */
    @Concealed
    public static final List<String>[] buildSourceLines(ExprDef def) {
        ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(def.getContentType());
        ExprScriptEngineFactory fac = (ExprScriptEngineFactory)engine.getFactory();
        // The array holds the generated subprogram first and the user's script text lines second.
        return new List[] 
        {
            fac.getSubProgram(def),
            readLines(def.getScriptText())
        };
    }

    @Concealed
    public static List<String> readLines(String code) {
        return ExprScriptEngineFactory.readLines(code);
    }

    /**
     * Scan for import statements in the specified subprogram lines
     * and return any imports that are found.  Found import lines are
     * commented out in the given list.
     *
     * @param lines list of subprogram lines
     * @return list of the imports found in the list of subprogram lines, or null if none.
     * @throws oracle.jbo.script.IllegalImportException listing every import line that names no
     *         class or package, with its line number.
     */
    @Concealed
    public static final List<String> scanForImports(List<String> lines)
      throws oracle.jbo.script.IllegalImportException {
        List<String> imports = null;
        List<oracle.jbo.script.IllegalImportException> errors = null;
        if( lines!=null ) {
            // Each import line is replaced in place with a commented copy, so the list size and
            // line positions stay the same.
            for(int i=0; i < lines.size(); i++) {
                String line = lines.get(i);
                // Lines are trimmed first, so indented imports are found and the commented copy
                // loses its indentation.
                line = line.trim();
                if( line.startsWith("import ") ) {
                    // An import that names no class or package (import a.b.C, import a.b.*, with an
                    // optional static and alias) is collected as an error, reported with its line
                    // number once all lines are scanned.
                    if( !sImportPattern.matcher(line).matches() ) {
                        if( errors == null ) {
                            errors = new ArrayList<oracle.jbo.script.IllegalImportException>(1);
                        }
                        errors.add(new oracle.jbo.script.IllegalImportException("Illegal import: " + line, line, i + 1));
                        continue;
                    }
                    if( imports == null ) {
                        imports = new ArrayList<String>(1);
                    }
                    imports.add(line);
                    lines.remove(i);
                    lines.add(i, new StringBuilder().append("//").append(line).toString());
                }
            }
        }
        if( errors != null ) {
            throw new oracle.jbo.script.IllegalImportException(errors);
        }
        return imports;
    }

    private static final java.util.regex.Pattern sImportPattern = java.util.regex.Pattern.compile(
      "import\\s+(static\\s+)?[A-Za-z_$][\\w$]*(\\s*\\.\\s*[A-Za-z_$][\\w$]*)*(\\s*\\.\\s*\\*)?(\\s+as\\s+[A-Za-z_$][\\w$]*)?\\s*;?");

    /**
     * Log an invalid expression source path error
     *
     * @param ownerType expression owner type
     * @param path expected fully qualified path (e.g. for attribute bound parameter this is accessorName.name)
     */
    public static void logInvalidExprPath(OwnerType ownerType, String path) {
        // The throwaway exception records only the call site's stack trace and is never thrown.
        if (ExprDef.mLogger.isFinest()) ExprDef.mLogger.finest("Invalid path:  "+ownerType+":"+path, new RuntimeException("InternalStackTrace"));
    }

    /**
     * Return true if the specified expression definition supports writing
     * back the result of processing the expression directly, based on the
     * expression's owner type and trigger type.
     *
     * @param def expression definition
     * @return true If the specified expression definition supports writing
     * back the result of processing the expression directly.
     */
    public static boolean supportsFieldAssignment(ExprDef def) {
        switch (def.getOwnerType()) {
        case ValidationRule:
        case ObjectFunction:
            return true;
        case Trigger:
            // A trigger with no trigger type is treated as supporting field assignment.
            if( def.getTriggerType() == null ) {
                if (ExprDef.mLogger.isFinest()) ExprDef.mLogger.finest("Trigger does not define a trigger type:  "+def.getExprIdentifier());
                return true;
            } else {
                // An unknown trigger type name throws IllegalArgumentException here; isTriggerType
                // checks for this ahead of time.
                TriggerType triggerType = TriggerType.valueOf(TriggerType.class, def.getTriggerType());
                switch (triggerType) {
                case Create:
                case Invalidate:
                case Modify:
                case BeforeInsert:
                case AfterInsert:
                case BeforeUpdate:
                case AfterUpdate:
                case BeforeDelete:
                case AfterDelete:
                case Remove:
                    return true;
                default:
                    return false;
                }
            }
        default:
            return false;
        }
    }

    /**
     * Return true if the specified type is a valid trigger type.
     * @param type value to test
     * @return if value is a valid trigger type
     */
    public static boolean isTriggerType(String type) {
        if( type == null ) {
            return false;
        }
        try {
            TriggerType.valueOf(TriggerType.class, type);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Returns the name prefix for the function that will host the specified expression code.
     * @param def expression definition for getting the generated function name prefix
     * @return function name prefix
     */
    public static final String getNamePrefix(ExprDef def) {
        ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(def.getContentType());
        ScriptEngineFactory fac = engine.getFactory();
        // Returns null for engines that are not expression engines, unlike buildSource, which
        // casts without checking.
        if( fac instanceof ExprScriptEngineFactory ) {
            return ((ExprScriptEngineFactory)fac).getNamePrefix();
        }
        return null;
    }

    /**
     * Returns the name postfix for the function that will host the specified expression code.
     * @param def expression definition for getting the generated function name postfix
     * @return function name postfix
     */
    public static final String getNamePostfix(ExprDef def) {
        ScriptEngine engine = (new ScriptEngineManager()).getEngineByMimeType(def.getContentType());
        ScriptEngineFactory fac = engine.getFactory();
        if( fac instanceof ExprScriptEngineFactory ) {
            return ((ExprScriptEngineFactory)fac).getNamePostfix();
        }
        return null;
    }

    /**
     * Get the list of file extensions supported by the script engine
     * for the specified expression's content type.
     * @param def expression definition.
     * @return file extensions supported by the script engine.
     */
    public static final List<String> getExtensions(ExprDef def) {
        // Throws NullPointerException when no engine is registered for the content type.
        return (new ScriptEngineManager()).getEngineByMimeType(def.getContentType()).getFactory().getExtensions();
    }
}
