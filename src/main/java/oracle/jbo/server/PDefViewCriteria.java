package oracle.jbo.server;

public class PDefViewCriteria {
}
