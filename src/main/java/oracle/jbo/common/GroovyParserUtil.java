package oracle.jbo.common;

import java.util.List;
import java.util.Set;

import oracle.javatools.annotations.Concealed;

/**
 * A Utility class that parses the contents of a Groovy script.
 *
 */
@Concealed
public class GroovyParserUtil {

    private String scriptStr = null;
    /**
     * The visitor collects results while the constructor parses, so every getter reflects only the
     * single script given at construction.
     */
    private CustomCodeVisitor visitor = new CustomCodeVisitor();

    @Concealed
    public GroovyParserUtil(String scriptStr) {
        if (scriptStr == null) {
            throw new NullPointerException("Script String must be set for GroovyPerserUtil");
        }
        this.scriptStr = scriptStr;

        GroovyScriptParser parser = new GroovyScriptParser();
        parser.setVisitor(visitor);

        // Parsing happens right away in the constructor, so a compilation failure in the script is
        // thrown from here.
        parser.parseClass(scriptStr);
    }

    /*
     * Returns the set of unbound variables.
     *
     * @return the set of unbound variables.
     */
    @Concealed
    public Set<String> getUnboundVariables() {
        return visitor.getUnbound();
    }

    /*
     * Returns the set of assigned only unbound variables.
     *
     * @return the set of assigned only unbound variables.
     */
    @Concealed
    public Set<String> getAssignedUnboundVariables() {
        return visitor.getAssignedUnbound();
    }

    /*
     * Returns the set of classes referenced in this script.
     *
     * @return the set of classes referenced in this script.
     */
    @Concealed
    public Set<String> getClassesUsed() {
        return visitor.getClasses();
    }

    /*
     * Returns the set of methods referenced in this script.
     *
     * @return the set of methods referenced in this script.
     */
    @Concealed
    public Set<String> getMethodsUsed() {
        return visitor.getMethods();
    }

    /**
     * Returns the visitor's set of unbound variables that are not guarded by a null check.
     */
    @Concealed
    public Set<String> getUnboundVariablesWithoutNullCheck() {
        return visitor.getNotnullguarded();
    }

    @Concealed
    public List<String> getSecurityMessages() {
        return visitor.getSecurityMessages();
    }

    @Concealed
    public Set<String> getGetAttributeArgs() {
        return visitor.getGetAttributes();
    }

    @Concealed
    public Set<String> getSetAttributeArgs() {
        return visitor.getSetAttributes();
    }
}
