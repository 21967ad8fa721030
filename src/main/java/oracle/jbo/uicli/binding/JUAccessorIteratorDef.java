package oracle.jbo.uicli.binding;

/**
 * The definition of an iterator binding over an accessor of another iterator's current row.
 */
public class JUAccessorIteratorDef extends JUIteratorDef {
}
