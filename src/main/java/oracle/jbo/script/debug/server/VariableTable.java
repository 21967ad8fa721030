package oracle.jbo.script.debug.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

/**
 * Annotates an expression definition, i.e. typically a script method (see {@link oracle.jbo.script.debug.server.LineTable}),
 * with its variable table in an encoded string format.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Concealed
public @interface VariableTable {
   /**
    * Applies to a method.
    */
   public String variableTable();
}
