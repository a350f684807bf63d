// Stand-in for the platform's entity type: an entity, its table and its properties.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType {
    private final String name;
    private final String tableName;
    private final Map<String, IDataEntityProperty> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DynamicObjectType(String name, String tableName, List<String> propertyNames) {
        this.name = name;
        this.tableName = tableName;
        for (String propertyName : propertyNames) {
            properties.put(propertyName, () -> propertyName);
        }
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, IDataEntityProperty> getProperties() {
        return properties;
    }

    public IDataEntityProperty getProperty(String name) {
        return properties.get(name);
    }
}
