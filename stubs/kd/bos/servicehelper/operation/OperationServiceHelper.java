// Stand-in for the platform's save operation: its validation, then the save.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.operate.result.OperationResult;

public class OperationServiceHelper {
    private static final String[] REQUIRED_FIELDS = {"number", "name", "createorg"};

    public static OperationResult executeOperate(String operateKey, String entityName, DynamicObject[] objs, OperateOption option) {
        for (DynamicObject obj : objs) {
            for (String field : REQUIRED_FIELDS) {
                Object value = obj.get(field);
                // Only these three fixed fields are checked, whereas the platform runs the
                // validation rules configured for the entity's operation.
                if (value == null || StringUtils.isBlank(value.toString())) {
                    return new OperationResult(false, entityName + ": " + field + " is empty");
                }
            }
        }
        SaveServiceHelper.save(objs);
        return new OperationResult(true, "");
    }
}
