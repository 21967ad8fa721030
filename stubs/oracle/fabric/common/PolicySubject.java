// Stand-in for the maker's service-infrastructure policy model: a subject (such as a web-service
// binding) that policies attach to.
package oracle.fabric.common;

public interface PolicySubject
{
}
