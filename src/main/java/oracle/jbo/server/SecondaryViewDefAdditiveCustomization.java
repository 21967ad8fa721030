package oracle.jbo.server;

public abstract class SecondaryViewDefAdditiveCustomization {
}
