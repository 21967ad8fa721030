package oracle.jbo.script.debug.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

/**
 * Annotates an expression definition, i.e. typically a script method (see {@link oracle.jbo.script.debug.server.VariableTable}),
 * with the beginLinenum and endLinenum attributes of its code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Concealed
public @interface LineTable {
   /**
    * Both line numbers are held as strings.
    */
   public String beginLinenum();
   public String endLinenum();
}
