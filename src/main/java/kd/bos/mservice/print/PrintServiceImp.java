/*
 * Serves polling print clients and form-based printing. getPrintJobs is the poll path: it records
 * a heartbeat and returns nothing unless a distributed-cache flag for the service id is set. When
 * the flag is set, it reads queued bos_printtask rows, loads each job's stored file as Base64 and
 * moves the job on through updateStatus, which also deletes that file once the row has changed.
 * registerService, syncPrinter and the deprecated syncConfig bring the service record and its
 * printer records in line with what the client reports. The document methods cast their job lists
 * to PrintJob and delegate to NotePrintService.
 */
package kd.bos.mservice.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.PrintMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.print.PrintJob;
import kd.bos.print.business.utils.OldPrintTemplateUtil;
import kd.bos.print.service.util.PrintClientUtil;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.print.NotePrintService;
import kd.bos.servicehelper.print.PrintSettingService;
import kd.bos.svc.acl.AclAdapter;
import kd.bos.svc.util.print.PrintFileUtil;

import org.apache.commons.io.IOUtils;

public class PrintServiceImp implements IPrintService {
    private static Log log = LogFactory.getLog(PrintServiceImp.class);
    /**
     * Shared across nodes. getPrintJobs only reads and removes keys of the form "PrintServiceId:"
     * plus the service id, and treats any non-blank value there as a sign that jobs may be
     * waiting.
     */
    private final static DistributeSessionlessCache distributeCache = AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion");
    private static final String ACCOUNTID = "accountid";
    private static final String SERVICE_ID = "serviceId";
    private static final String PRINT_STATUS = "printstatus";
    private static final String MODIFYTIME = "modifytime";
    private static final String MODIFYDATE = "modifydate";
    private static final String ENABLE = "enable";
    private static final String CREATETIME = "createtime";
    private static final String STATUS = "status";
    private static final String NUMBER = "number";
    private static final String PRINTER_ADDRESS = "printeraddress";
    private static final String NAME = "name";
    private static final String CTRL_STRATEGY = "ctrlstrategy";
    private static final String CREATETIME_STAMP = "createtimestamp";

    /**
     * The heartbeat is recorded before the flag check, so an idle poll still counts as client
     * activity. Each returned map has id, type, printer and Base64 content, plus modifytime and
     * modifydate when the task entity defines them. The list is empty when the flag is blank or
     * when no job both had content and was updated to status 2.
     */
    @Override
    public List<Map<String, Object>> getPrintJobs(String acctId, String serviceId) {
        // 记录最后一次访问时间
        PrintClientUtil.doHeartBeatOld(acctId, serviceId);
        List<Map<String, Object>> lstData = new ArrayList<>();

        // For example, serviceId "123" gives the key "PrintServiceId:123".
        String key = "PrintServiceId:" + serviceId;
        // 有更新才查询
        String updateFlag = distributeCache.get(key);
        if (StringUtils.isBlank(updateFlag)) {
            return lstData;
        }
        // The flag is cleared before the query, so a task queued while this poll runs sets it
        // again and is picked up by the next poll.
        distributeCache.remove(key);

        // Both ids must be present to query. The flag is removed even when this block is
        // skipped, so a poll with a blank account id also consumes the flag.
        if (StringUtils.isNotBlank(acctId) && StringUtils.isNotBlank(serviceId)) {
            log.info("开始查找待打印任务, Account Id:" + acctId + ", serviceId" + serviceId);
            QFilter filter1 = new QFilter(ACCOUNTID, "=", acctId);
            // serviceId must parse as a long. Any other value throws NumberFormatException before
            // the query runs.
            QFilter filter2 = new QFilter(SERVICE_ID, "=", Long.parseLong(serviceId));
            // Only jobs in print status 1 are fetched. Each fetched job is moved to status 2 or 4
            // below, so a job whose update succeeded is not handed out by a later poll.
            QFilter filter3 = new QFilter(PRINT_STATUS, "=", '1');

            QFilter[] filters = {filter1, filter2, filter3};

            DynamicObjectType dt = EntityMetadataCache.getDataEntityType("bos_printtask");
            // Jobs come oldest first by createtimestamp when the entity has it, otherwise by
            // modifytime. If it has neither, orderby stays empty and no order is requested.
            String orderby = "";
            IDataEntityProperty createTimeStampProp = dt.getProperties().get(CREATETIME_STAMP);
            if (createTimeStampProp != null) {
                orderby = createTimeStampProp.getName() + " asc";
            } else {
                IDataEntityProperty modifyTimeProp = dt.getProperties().get(MODIFYTIME);
                if (modifyTimeProp != null) {
                    orderby = modifyTimeProp.getName() + " asc";
                }
            }

            String selectFields = "*";

            DynamicObjectCollection jobObjs = QueryServiceHelper.query("bos_printtask", selectFields, filters, orderby);

            // Properties are resolved once per query, not once per row. Unlike configkey and
            // printtype, the cacheid, filepath and printeraddress properties are read without a
            // null check, so the entity must define them.
            if (jobObjs != null && jobObjs.size() > 0) {
                IDataEntityProperty configkeyProp = dt.getProperties().get("configkey");
                IDataEntityProperty cacheidProp = dt.getProperties().get("cacheid");
                IDataEntityProperty filepathProp = dt.getProperties().get("filepath");
                IDataEntityProperty printeraddressProp = dt.getProperties().get(PRINTER_ADDRESS);
                IDataEntityProperty typeProp = dt.getProperties().get("printtype");
                for (DynamicObject jobObj : jobObjs) {
                    Object id = jobObj.get("id");

                    String configKey = "";
                    if (configkeyProp != null) {
                        configKey = configkeyProp.getValue(jobObj).toString();
                    }

                    String cacheId = (String) cacheidProp.getValue(jobObj);
                    // "zpl" applies only when the entity has no printtype property. If the
                    // property exists but holds null, type is null.
                    String type = "zpl";
                    if (typeProp != null) {
                        type = (String) typeProp.getValue(jobObj);
                    }

                    String filePath = (String) filepathProp.getValue(jobObj);
                    // Content is the job file's bytes in Base64, or blank when the file cannot be
                    // opened or read. It must be read here, before updateStatus, because a
                    // successful update deletes the file.
                    String content = getContent(configKey, cacheId, filePath);

                    // A job with no content is set to status 4 and left out of the result. If that
                    // update throws, the error is logged and the loop moves on to the next job.
                    if (StringUtils.isBlank(content)) {
                        // This only changes the in-memory row; the stored status is changed by
                        // updateStatus.
                        jobObj.set(PRINT_STATUS, 4);
                        try {
                            updateStatus(id.toString(), "4");
                        } catch (Exception e) {
                            log.error("更新打印任务状态时出现异常" + e.getMessage());
                        }
                    } else {
                        jobObj.set(PRINT_STATUS, 2);
                        Map<String, Object> items = new HashMap<>();
                        items.put("id", id);
                        items.put("type", type);
                        items.put("printer", printeraddressProp.getValue(jobObj));
                        items.put("content", content);
                        if (dt.getProperty(MODIFYTIME) != null) {
                            items.put(MODIFYTIME, jobObj.get(MODIFYTIME));
                        }
                        if (dt.getProperty(MODIFYDATE) != null) {
                            items.put(MODIFYDATE, jobObj.get(MODIFYDATE));
                        }
                        // The job is returned only if updateStatus changed a row. If the row no
                        // longer matches or the update throws, the job is skipped even though its
                        // content was read.
                        try {
                            boolean isUpdate = updateStatus(id.toString(), "2");
                            if (isUpdate) {
                                lstData.add(items);
                            }
                        } catch (Exception e) {
                            log.error("更新打印任务状态时出现异常" + e.getMessage());
                        }
                    }
                }
            }
            log.info("完成查找待打印任务, 待打印任务数量为：" + lstData.size());
        }
        return lstData;
    }

    /**
     * @deprecated  此处依赖bas
     * */
    @Override
    @Deprecated
    public boolean syncConfig(String acctId, String serviceId, Map<String, String> printers) {
        // All deletes and saves run in one required transaction. Any exception marks it for
        // rollback and makes the method return false without logging the exception. The printers
        // map is keyed by printer address, with the display name as the value.
        boolean isSuccessful = true;
        try (TXHandle h = TX.beginRequired()) {
            try {
                log.info("开始同步打印机信息。");
                log.info("打印机数量为：" + printers.size());

                // 删除数据库与该服务关联的打印机配置
                SqlParameter[] params = new SqlParameter[1];
                params[0] = new SqlParameter(":fserviceid", Types.VARCHAR, serviceId);
                // Language rows are deleted first because the subquery finds them through
                // t_bas_netprinter. Deleting the main rows first would leave the language rows
                // unreachable.
                String langSql = "delete from t_bas_netprinter_l where fid in (select fid from t_bas_netprinter where fserviceid = ?)";
                DB.execute(DBRoute.basedata, langSql, params);

                String sql = "delete from t_bas_netprinter where fserviceid = ?";
                // The same single-parameter array is reused, since both statements have exactly
                // one placeholder, for the service id.
                DB.execute(DBRoute.basedata, sql, params);

                // 构建打印机信息保存云打印
                for (Map.Entry<String, String> entry : printers.entrySet()) {
                    DynamicObjectType dt = EntityMetadataCache.getDataEntityType("bos_cloudprinter");
                    DynamicObject dynaObj = new DynamicObject(dt);
                    // Each saved printer gets a fresh random UUID as its number, so a repeated
                    // sync never reuses numbers.
                    dynaObj.set(NUMBER, UUID.randomUUID());
                    dynaObj.set(NAME, entry.getValue());
                    dynaObj.set(STATUS, "C");
                    dynaObj.set(ENABLE, "1");
                    dynaObj.set("createorg", RequestContext.get().getOrgId());
                    dynaObj.set("serviceid", serviceId);
                    dynaObj.set("servicename", serviceId);
                    dynaObj.set(MODIFYTIME, new Date());
                    dynaObj.set(CREATETIME, new Date());
                    dynaObj.set(PRINTER_ADDRESS, entry.getKey());
                    //保存打印机
                    SaveServiceHelper.save(dt, new DynamicObject[]{dynaObj});
                }
                log.info("结束同步打印机信息。");
            } catch (Exception e) {
                h.markRollback();
                isSuccessful = false;
            }
        }
        return isSuccessful;
    }

    /**
     * If serviceId is given and a bos_cloudprintservice record with that id exists, its name,
     * modify time and account are updated. Otherwise a new record is built, using serviceId as its
     * id when one is given. The method returns the saved record's primary key as a string, or ""
     * when the save returns nothing.
     */
    @Override
    public String registerService(String accountId, String serviceId, String serviceName) {

        DynamicObject dynaObj = null;
        if (StringUtils.isNotBlank(serviceId)) {
            boolean isExistService = QueryServiceHelper.exists("bos_cloudprintservice", serviceId);
            if (isExistService) {
                dynaObj = BusinessDataServiceHelper.loadSingle(serviceId, "bos_cloudprintservice");
                if (dynaObj != null) {
                    dynaObj.set(NAME, new LocaleString(serviceName));
                    dynaObj.set(MODIFYTIME, new Date());
                    dynaObj.set(ACCOUNTID, accountId);
                }
            }
        }
        // This also covers an existing id whose loadSingle returned null, or a loaded record with
        // an empty primary key; both fall back to creating a new record.
        if (dynaObj == null || ObjectUtils.isEmpty(dynaObj.getPkValue())) {
            dynaObj = BusinessDataServiceHelper.newDynamicObject("bos_cloudprintservice");
            if (StringUtils.isNotBlank(serviceId)) {
                dynaObj.set("id", serviceId);
            }
            // The same UUID is used for both number and longnumber.
            String number = UUID.randomUUID().toString();
            dynaObj.set(NUMBER, number);
            dynaObj.set(NAME, new LocaleString(serviceName));
            dynaObj.set(STATUS, "C");
            dynaObj.set(CREATETIME, new Date());
            dynaObj.set(MODIFYTIME, new Date());
            dynaObj.set(ENABLE, "1");
            dynaObj.set(ACCOUNTID, accountId);
            dynaObj.set("longnumber", number);
            dynaObj.set("creator", RequestContext.get().getCurrUserId());
            dynaObj.set("servicetype", "A");
        }

        log.info("registerService, accountId = " + accountId + ", serviceId = " + serviceId);
        //保存打印机服务
        Object[] obj = SaveServiceHelper.save(new DynamicObject[]{dynaObj});
        String id = "";
        if (obj != null && obj.length > 0) {
            id = ((DynamicObject) obj[0]).getPkValue().toString();
        }
        return id;
    }

    @Override
    public boolean syncPrinter(String serviceId, Map<String, String> printers) {
        boolean isSuccessful = true;
        log.info("开始同步打印机: serviceId--" + serviceId);
        // 获取serviceid查出所有打印机，与存入的进行对比，存在则更新，找不到则新增，多余的删除
        List<Object> delIds = new ArrayList<>();
        List<String> existAddress = new ArrayList<>();
        List<DynamicObject> printerList = new ArrayList<>(10);

        DynamicObjectType dt = EntityMetadataCache.getDataEntityType("bos_cloudprintmanage");
        // serviceId must parse as a long; any other value throws NumberFormatException before
        // anything is loaded or written.
        QFilter filter = new QFilter("group", "=", Long.parseLong(serviceId));

        // The cache is used only to find the ids of the group's printers. The records are reloaded
        // with load before they are changed and saved.
        Map<Object, DynamicObject> cachePrinters = BusinessDataServiceHelper.loadFromCache("bos_cloudprintmanage", new QFilter[]{filter});
        DynamicObject curUser = BusinessDataServiceHelper.loadSingleFromCache(RequestContext.get().getCurrUserId(), "bos_user");
        DynamicObject curOrg = BusinessDataServiceHelper.loadSingleFromCache(RequestContext.get().getOrgId(), "bos_org");
        DynamicObject[] currentObjs = null;
        if (cachePrinters != null && !cachePrinters.isEmpty()) {
            currentObjs = BusinessDataServiceHelper.load(cachePrinters.keySet().toArray(), dt);
            for (DynamicObject o : currentObjs) {
                String pAddress = (String) o.get(PRINTER_ADDRESS);
                // Two stored printers with the same address are both kept and both get the map's
                // name for that address.
                if (printers.containsKey(pAddress)) {
                    o.set(NAME, new LocaleString(printers.get(pAddress)));
                    o.set(MODIFYTIME, new Date());
                    // 创建组织补充
                    Object createOrg = o.get("createorg");
                    // Older records with no creating organisation get the current request's
                    // organisation before they are saved.
                    if (createOrg == null) {
                        o.set("createorg", curOrg);
                    }
                    existAddress.add(pAddress);
                    printerList.add(o);
                } else {
                    delIds.add(o.getPkValue());
                }
            }
        }

        // 需要新增的打印机
        for (Map.Entry<String, String> mp : printers.entrySet()) {
            String printerAddress = mp.getKey();

            // Addresses that matched a stored printer were collected above, so only addresses new
            // to this group create records here.
            if (!existAddress.contains(printerAddress)) {
                DynamicObject dynaObj = new DynamicObject(dt);
                dynaObj.set(NUMBER, UUID.randomUUID());
                dynaObj.set(NAME, new LocaleString(mp.getValue()));
                dynaObj.set(STATUS, "C");
                dynaObj.set(ENABLE, "1");
                dynaObj.set("group", serviceId);
                dynaObj.set(MODIFYTIME, new Date());
                dynaObj.set(CREATETIME, new Date());
                dynaObj.set("creator", curUser);
                dynaObj.set("createorg", curOrg);
                dynaObj.set(PRINTER_ADDRESS, printerAddress);
                dynaObj.set(CTRL_STRATEGY, 5);
                printerList.add(dynaObj);
            }
        }

        // requiresNew runs these writes apart from any caller transaction. A failed save result or
        // an exception rolls back the deletes as well as the saves. With an empty map, every
        // stored printer in the group is deleted and the save gets an empty array.
        try (TXHandle h = TX.requiresNew("syncprinter")) {
            try {
                // 删除需要删除的打印机
                if (!delIds.isEmpty()) {
                    DeleteServiceHelper.delete(dt, delIds.toArray());
                }

                OperationResult operationResult = OperationServiceHelper.executeOperate("save", "bos_cloudprintmanage", printerList.toArray(new DynamicObject[0]), OperateOption.create());
                if (!operationResult.isSuccess()) {
                    h.markRollback();
                    log.warn("同步打印机失败：" + SerializationUtils.toJsonString(operationResult));
                    isSuccessful = false;
                }
            } catch (Exception e) {
                h.markRollback();
                isSuccessful = false;
                log.error("同步打印机失败：", e);
            }
        }

        log.info("完成同步打印机。");
        return isSuccessful;
    }

    @Override
    public boolean updateStatus(String jobId, String status) {
        boolean result = false;
        if (StringUtils.isNotBlank(jobId) && StringUtils.isNotBlank(status)) {
            String sql = "UPDATE t_bas_printtask SET fprintstatus = ? , FModifyDate = ? WHERE fid=? ";

            List<SqlParameter> params = new ArrayList<>();
            params.add(new SqlParameter(":fprintstatus", Types.VARCHAR, status));
            params.add(new SqlParameter(":FModifyDate", Types.DATE, new Date()));
            params.add(new SqlParameter(":fid", Types.BIGINT, Long.parseLong(jobId)));

            // The result counts the rows changed; 0 means no task row with that id, so nothing is
            // deleted and false is returned.
            int ret = DB.update(DBRoute.basedata, sql, params.toArray(new SqlParameter[params.size()]));
            if (ret > 0) {
                result = true;
                // 更新成功后删除文件服务器里的文件
                String filePath = getFilePath(jobId);
                if (StringUtils.isNotBlank(filePath)) {
                    FileService fileService = FileServiceFactory.getAttachmentFileService();
                    fileService.delete(filePath);
                }
            }
        }

        return result;
    }

    @Override
    public boolean UpdatePrintCount(String id, String formId, String billTypeId) {
        boolean result = false;
        MainEntityType printLog = EntityMetadataCache.getDataEntityType("bos_print_logs");
        try {
            DynamicObject logObj = (DynamicObject) printLog.createInstance();
            logObj.set("formId", formId);
            logObj.set("billtype", billTypeId);
            logObj.set(CREATETIME, new Date());
            logObj.set("creater", Long.parseLong(RequestContext.get().getUserId()));
            logObj.set("bizobjid", id);
            logObj.set("operationtype", this.getClass().getSimpleName());
            DynamicObject[] objArray = {logObj};
            SaveServiceHelper.save(objArray);
            result = true;
        } catch (Exception e) {
            log.error("记录打印日志时发生错误" + e.getCause());
        }
        return result;
    }

    /**
     * Returns the ffilepath of the matching task row, or null when no row matches, because the
     * handler's null is passed through. Callers must therefore check with isNotBlank. Any query
     * error is rethrown as a KDException with the SQL error code.
     */
    private String getFilePath(String id) {
        String fpath = "";

        SqlParameter[] params = new SqlParameter[1];
        params[0] = new SqlParameter(":fid", Types.BIGINT, Long.parseLong(id));

        String sql = "select ffilepath from t_bas_printtask where fid=?";

        try {
            fpath = DB.query(DBRoute.basedata, sql, params, new ResultSetHandler<String>() {
                public String handle(ResultSet rs) throws Exception {
                    String filePath = null;
                    try {
                        if (rs.next()) {
                            filePath = rs.getString(1);
                        }
                        return filePath;
                    } catch (SQLException e) {
                        throw new KDException(e, BosErrorCode.sQL,
                                new Object[]{String.format("Error:%s", e.getMessage())});
                    }
                }
            });

        } catch (Exception e) {
            throw new KDException(e, BosErrorCode.sQL, new Object[]{});
        }

        return fpath;
    }


    /**
     * Copies the whole stream into memory and Base64-encodes it, so 3 bytes become 4 characters.
     * It returns "" when the stream is null or an IOException occurs; the exception is logged at
     * info level, not thrown.
     */
    private String getContent(String configKey, String cacheId, String filePath) {
        String ret = "";
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try (InputStream fileInputStream = PrintFileUtil.getFileInputStream(filePath)) {
                if (fileInputStream != null) {
                    IOUtils.copy(fileInputStream, baos);
                    ret = Base64.getEncoder().encodeToString(baos.toByteArray());
                }
            }
        } catch (IOException e) {
            log.info("从文件服务器内获取打印内容时，发生异常。" + e.getMessage());
        }
        if (StringUtils.isEmpty(ret)) {
            log.info("没有从文件服务器内获取到打印内容。");
        }
        return ret;
    }

    /**
     * 旧操作执行打印任务
     */
    @Override
    public String doPrint(String taskId, String printType, List<Object> mjobs, Map<String, Object> extParam) {
        // Elements are cast one by one. Nulls stay in the list, and any element that is not a
        // PrintJob throws ClassCastException. The other list-taking methods below convert their
        // lists the same way.
        List<PrintJob> jobs = mjobs.stream()
                .map(p -> p == null ? null : (PrintJob) p)
                .collect(Collectors.toList());

        NotePrintService printSvr = new NotePrintService();

        return printSvr.doPrint(taskId, printType, jobs, extParam);
    }

    /**
     * 转换PDF文件
     */
    @Override
    public String createPdfUrl(List<Object> mjobs) {
        List<PrintJob> jobs = mjobs.stream()
                .map(p -> p == null ? null : (PrintJob) p)
                .collect(Collectors.toList());

        NotePrintService printSvr = new NotePrintService();

        // The first job's template id selects the print metadata whose name applies to the whole
        // batch. An empty list throws IndexOutOfBoundsException here.
        PrintJob firstJob = jobs.get(0);

        PrintMetadata printMetadata = OldPrintTemplateUtil.findOldPrintMetadata(firstJob.getTemplateId().toString());

        return printSvr.createPdfUrl(printMetadata.getName(), jobs);
    }

    /**
     * 转换Excel文件
     */
    @Override
    public String createXlsUrl(List<Object> mjobs, Map<String, Object> para) {
        List<PrintJob> jobs = mjobs.stream()
                .map(p -> p == null ? null : (PrintJob) p)
                .collect(Collectors.toList());

        NotePrintService printSvr = new NotePrintService();

        return printSvr.createXlsUrl(jobs, para);
    }

    @Override
    public byte[] createCrossPdf(List<Object> mjobs) {
        List<PrintJob> jobs = mjobs.stream()
                .map(p -> p == null ? null : (PrintJob) p)
                .collect(Collectors.toList());

        NotePrintService printSvr = new NotePrintService();
        return printSvr.createCrossPdf(jobs);
    }

    /**
     * 创建新的打印作业
     */
    @Override
    public boolean createPrintJob(List<Object> mjobs) {
        List<PrintJob> jobs = mjobs.stream()
                .map(p -> p == null ? null : (PrintJob) p)
                .collect(Collectors.toList());

        NotePrintService printSvr = new NotePrintService();

        // As in createPdfUrl, the first job's template decides the metadata name used for every
        // job, and an empty list fails at get(0).
        PrintJob firstJob = jobs.get(0);
        PrintMetadata printMetadata = OldPrintTemplateUtil.findOldPrintMetadata(firstJob.getTemplateId().toString());

        return printSvr.createPrintJob(printMetadata.getName(), jobs);
    }

    @Override
    public byte[] createSinglePdf(String pageId, String formId, String templateFromId, Object pkId) {
        // The caller passes the template's number, which is resolved to its form metadata id
        // before printing.
        String tplId = MetadataDao.getIdByNumber(templateFromId, MetaCategory.Form);

        NotePrintService printSvr = new NotePrintService();
        return printSvr.createSinglePdf(pageId, formId, tplId, pkId);
    }

    @Override
    public byte[] createPdfBytes(String pageId, String formId, String templateFromId, Object billPkId, Map<String, List<String>> entryFilterExp) {
        // The template number is resolved to a form metadata id, and the entry filter expressions
        // pass through unchanged.
        String tplId = MetadataDao.getIdByNumber(templateFromId, MetaCategory.Form);
        NotePrintService printSvr = new NotePrintService();
        return printSvr.createPdfBytes(pageId, formId, tplId, billPkId, entryFilterExp);
    }

    @Override
    public String createPdfUrl(String pageId, String formId, String templateFromId, Object billPkId, Map<String, List<String>> entryFilterExp) {
        // This uses the same lookup as createPdfBytes, but the delegate returns a URL instead of
        // bytes.
        String tplId = MetadataDao.getIdByNumber(templateFromId, MetaCategory.Form);

        NotePrintService printSvr = new NotePrintService();
        return printSvr.createPdfUrl(pageId, formId, tplId, billPkId, entryFilterExp);
    }

    @Override
    public boolean createScriptPrintJob(String formId, Object billPkId, String templatePkId, String printerPkId, String separator, Boolean isShowLastSep) {
        return false;
    }

    @Override
    public boolean createScriptPrintJob(String formId, Object billPkId, String templatePkId, String printerPkId, String separator, Boolean isShowLastSep, Boolean isSplitEntry) {
        return false;
    }

    @Override
    public boolean createEasyScriptPrintJob(String formId, Object templatePkId, Object printerPkId, Map<String, String> values) {
        return false;
    }

    @Override
    public String createPrintCommand(String formId, Object schemeId, Object pkId) {
        return "";
    }

    @Override
    public Map<Object, List<Object>> readPrintSetting(String formId, String userId, List<Object> pks) {
        // The setting service is built for this form and user, and it maps each given primary key
        // to the list of template ids it returns.
        PrintSettingService pss = new PrintSettingService(formId, userId);
        return pss.getTemplateIdByPK(pks);
    }
}
