// Stand-in for the platform's business data service: loads from an entity's table, the cache included.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingle(Object pk, String entityName) {
        return load(new Object[]{pk}, EntityMetadataCache.getDataEntityType(entityName))[0];
    }

    /**
     * No cache is used here, so every call reads the table again, unlike the platform, which
     * serves this call from its cache.
     */
    public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
        return loadSingle(pk, entityName);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return EntityMetadataCache.getDataEntityType(entityName).createInstance();
    }

    public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
        Map<Object, DynamicObject> objs = new HashMap<>();
        for (DynamicObject obj : QueryServiceHelper.query(entityName, "*", filters, "")) {
            objs.put(obj.getPkValue(), obj);
        }
        return objs;
    }

    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) {
        DynamicObject[] objs = new DynamicObject[pks.length];
        for (int i = 0; i < pks.length; i++) {
            objs[i] = QueryServiceHelper.select(type, "fid = ?", pks[i]).stream().findFirst().orElse(null);
        }
        return objs;
    }
}
