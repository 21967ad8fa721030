/*
 * Hooks a caller-supplied code visitor into Groovy compilation: each compilation unit this loader
 * creates gets an extra operation that walks every primary class node with that visitor. Call
 * setVisitor before compiling, because the operation reads the field only when it runs.
 */
package oracle.jbo.common;

import groovy.lang.GroovyClassLoader;

import java.security.CodeSource;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.CodeVisitorSupport;
import org.codehaus.groovy.ast.GroovyClassVisitor;
import org.codehaus.groovy.classgen.GeneratorContext;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.SourceUnit;

/**
 * Parser class.
 */
@Concealed class GroovyScriptParser extends GroovyClassLoader {

    private CodeVisitorSupport visitor = null;

    @Concealed
    public CodeVisitorSupport getVisitor() {
        return visitor;
    }

    @Concealed
    public void setVisitor(CodeVisitorSupport visitor) {
        this.visitor = visitor;
    }

    @Override
    @Concealed
    protected CompilationUnit createCompilationUnit(CompilerConfiguration config, CodeSource source) {
        CompilationUnit cu = super.createCompilationUnit(config, source);
        CustomSourceOperation cso = new CustomSourceOperation();
        // Phase 4 is Groovy's semantic analysis phase, so the visitor walks the syntax tree after
        // conversion.
        cu.addPhaseOperation(cso, 4);
        return cu;
    }

    class CustomSourceOperation extends CompilationUnit.PrimaryClassNodeOperation {
        public void call(SourceUnit source, GeneratorContext context, ClassNode classNode)
                       throws CompilationFailedException {
            // The visitor must also implement GroovyClassVisitor, or this cast throws
            // ClassCastException.
            classNode.visitContents((GroovyClassVisitor) (Object) visitor);
        }
    }
}
