// Stand-in for the platform's print settings: a user's template ids for a form in bos_printsetting.
package kd.bos.servicehelper.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PrintSettingService {
    private final String formId;
    private final String userId;

    public PrintSettingService(String formId, String userId) {
        this.formId = formId;
        this.userId = userId;
    }

    public Map<Object, List<Object>> getTemplateIdByPK(List<Object> pks) {
        QFilter[] filters = {new QFilter("formid", "=", formId), new QFilter("userid", "=", userId)};
        List<Object> templateIds = new ArrayList<>();
        for (DynamicObject setting : QueryServiceHelper.query("bos_printsetting", "*", filters, "")) {
            templateIds.add(setting.get("templateid"));
        }
        Map<Object, List<Object>> result = new HashMap<>();
        for (Object pk : pks) {
            result.put(pk, new ArrayList<>(templateIds));
        }
        return result;
    }
}
