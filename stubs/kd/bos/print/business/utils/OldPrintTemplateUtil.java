// Stand-in for the platform's old print template utils: template metadata in t_meta_formdesign.
package kd.bos.print.business.utils;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.metadata.form.PrintMetadata;

public class OldPrintTemplateUtil {
    public static PrintMetadata findOldPrintMetadata(String id) {
        return DB.query(DBRoute.basedata, "select fname from t_meta_formdesign where fid = ?", new Object[]{id},
                rs -> rs.next() ? new PrintMetadata(rs.getString(1)) : null);
    }
}
