package oracle.jbo.domain;

/**
 * Marks a domain whose contents may change in place (LOBs, structures, arrays). The owner row
 * sets itself as context on each such value.
 */
public interface MutableDomainInterface extends DomainInterface
{
}
