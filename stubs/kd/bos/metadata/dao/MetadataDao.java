// Stand-in for the platform's metadata store: form metadata in t_meta_formdesign.
package kd.bos.metadata.dao;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class MetadataDao {
    public static String getIdByNumber(String number, MetaCategory category) {
        return DB.query(DBRoute.basedata, "select fid from t_meta_formdesign where fnumber = ?", new Object[]{number},
                rs -> rs.next() ? rs.getString(1) : null);
    }
}
