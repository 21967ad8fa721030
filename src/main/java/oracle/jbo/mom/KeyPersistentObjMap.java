/*
 * Composite key of a definition full name and a conflict element; equality needs both strings
 * equal and the hash sums their hashes, so neither may be null.
 */
package oracle.jbo.mom;

class KeyPersistentObjMap {
String mDefFullName;
String mConflictElem;
KeyPersistentObjMap(String defFullName, String conflictElem)
{
mDefFullName = defFullName;
mConflictElem = conflictElem;
}

public boolean equals(Object o) {
if (o instanceof KeyPersistentObjMap) {
    KeyPersistentObjMap oKey = (KeyPersistentObjMap)o;
    return (oKey.mDefFullName.equals(mDefFullName) &&
        oKey.mConflictElem.equals(mConflictElem));
} else {
    return false;
}
}

public int hashCode()
{
return (mDefFullName.hashCode() +
    mConflictElem.hashCode());
}
}
