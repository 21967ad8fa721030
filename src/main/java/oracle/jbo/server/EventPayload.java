package oracle.jbo.server;

public class EventPayload {
}
