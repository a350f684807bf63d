// Stand-in for the platform's save service: inserts or updates each object's row by id.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class SaveServiceHelper {
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public static DynamicObject[] save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            if (ObjectUtils.isEmpty(obj.getPkValue())) {
                obj.set("id", ids.incrementAndGet());
            }
            List<String> columns = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (String name : obj.getDynamicObjectType().getProperties().keySet()) {
                // Null fields are left out, so an update never clears a column, unlike the
                // platform's save.
                if (obj.get(name) != null) {
                    columns.add("f" + name);
                    values.add(obj.get(name));
                }
            }
            String sql = "merge into " + obj.getDynamicObjectType().getTableName() + " (" + String.join(", ", columns)
                    + ") key (fid) values (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
            DB.update(DBRoute.basedata, sql, values.toArray());
        }
        return objs;
    }

    public static DynamicObject[] save(DynamicObjectType type, DynamicObject[] objs) {
        return save(objs);
    }
}
