// Stand-in for the platform's main entity type.
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {
    public MainEntityType(String name, String tableName, List<String> propertyNames) {
        super(name, tableName, propertyNames);
    }

    public DynamicObject createInstance() {
        return new DynamicObject(this);
    }
}
