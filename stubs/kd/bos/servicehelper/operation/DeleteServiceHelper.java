// Stand-in for the platform's delete service: deletes rows of an entity's table by id.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class DeleteServiceHelper {
    /**
     * Deletes only the main table row, not the entry rows the platform also removes.
     */
    public static void delete(DynamicObjectType type, Object[] pks) {
        for (Object pk : pks) {
            DB.update(DBRoute.basedata, "delete from " + type.getTableName() + " where fid = ?", pk);
        }
    }
}
