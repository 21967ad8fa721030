package oracle.jbo.server;

public class ListBindingDefImpl {
}
