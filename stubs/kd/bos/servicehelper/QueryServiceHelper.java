// Stand-in for the platform's query service: reads an entity's table.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /**
     * The selectFields argument is ignored and every column is returned, unlike the platform,
     * which returns only the requested fields.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        StringBuilder where = new StringBuilder("1 = 1");
        Object[] params = new Object[filters.length];
        for (int i = 0; i < filters.length; i++) {
            where.append(" and ").append(filters[i].toSql());
            params[i] = filters[i].getValue();
        }
        if (StringUtils.isNotBlank(orderBy)) {
            where.append(" order by f").append(orderBy);
        }
        return select(EntityMetadataCache.getDataEntityType(entityName), where.toString(), params);
    }

    public static boolean exists(String entityName, Object pk) {
        return !select(EntityMetadataCache.getDataEntityType(entityName), "fid = ?", pk).isEmpty();
    }

    static DynamicObjectCollection select(DynamicObjectType type, String where, Object... params) {
        return DB.query(DBRoute.basedata, "select * from " + type.getTableName() + " where " + where, params, rs -> {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            while (rs.next()) {
                DynamicObject row = new DynamicObject(type);
                for (String name : type.getProperties().keySet()) {
                    row.set(name, rs.getObject("f" + name));
                }
                rows.add(row);
            }
            return rows;
        });
    }
}
