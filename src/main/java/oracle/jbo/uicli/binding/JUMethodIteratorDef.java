package oracle.jbo.uicli.binding;

/**
 * The definition of an iterator binding over the result of a method.
 */
public class JUMethodIteratorDef extends JUIteratorDef {
}
