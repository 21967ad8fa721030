// Stand-in for the maker's service-infrastructure policy model: the policies bound to a subject.
package oracle.fabric.common.mgmt;

public interface PolicyBinding
{
}
