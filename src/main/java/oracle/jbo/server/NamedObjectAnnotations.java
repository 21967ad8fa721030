package oracle.jbo.server;

public class NamedObjectAnnotations {
}
