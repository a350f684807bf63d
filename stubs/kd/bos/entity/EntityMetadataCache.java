// Stand-in for the platform's entity metadata: each entity's properties are its table's columns.
package kd.bos.entity;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class EntityMetadataCache {
    private static final Map<String, String> tables = Map.of("bos_printtask", "t_bas_printtask", "bos_cloudprinter", "t_bas_netprinter");

    public static MainEntityType getDataEntityType(String entityName) {
        String tableName = tables.getOrDefault(entityName, entityName);
        List<String> propertyNames = DB.query(DBRoute.basedata, "select * from " + tableName + " where 1 = 0", new Object[0], rs -> {
            ResultSetMetaData metaData = rs.getMetaData();
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                names.add(metaData.getColumnName(i).toLowerCase().substring(1));
            }
            return names;
        });
        return new MainEntityType(entityName, tableName, propertyNames);
    }
}
