// Stand-in for the platform's entity property: a named value of a data object.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataEntityProperty {
    String getName();

    default Object getValue(Object obj) {
        return ((DynamicObject) obj).get(getName());
    }
}
