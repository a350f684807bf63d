/*
 * Declares the cloud print contract that PrintServiceImp implements. It covers registering a print
 * service and syncing its printers, and handing queued tasks to a polling client and taking back
 * their status. It also logs print counts, reads users' template settings, and renders bills or
 * print jobs to PDF, XLS or stored files. The job lists are List<Object>; the tests pass
 * kd.bos.print.PrintJob instances.
 */
package kd.bos.mservice.print;

import java.util.List;
import java.util.Map;

public interface IPrintService {
    List<Map<String, Object>> getPrintJobs(String acctId, String serviceId);

    boolean syncConfig(String acctId, String serviceId, Map<String, String> printers);

    /**
     * The tests expect an empty serviceId to create a service and return its new id, and an
     * existing id to rename that service and return the same id.
     */
    String registerService(String accountId, String serviceId, String serviceName);

    boolean syncPrinter(String serviceId, Map<String, String> printers);

    boolean updateStatus(String jobId, String status);

    boolean UpdatePrintCount(String id, String formId, String billTypeId);

    String doPrint(String taskId, String printType, List<Object> mjobs, Map<String, Object> extParam);

    String createPdfUrl(List<Object> mjobs);

    String createXlsUrl(List<Object> mjobs, Map<String, Object> para);

    byte[] createCrossPdf(List<Object> mjobs);

    boolean createPrintJob(List<Object> mjobs);

    byte[] createSinglePdf(String pageId, String formId, String templateFromId, Object pkId);

    byte[] createPdfBytes(String pageId, String formId, String templateFromId, Object billPkId, Map<String, List<String>> entryFilterExp);

    String createPdfUrl(String pageId, String formId, String templateFromId, Object billPkId, Map<String, List<String>> entryFilterExp);

    boolean createScriptPrintJob(String formId, Object billPkId, String templatePkId, String printerPkId, String separator, Boolean isShowLastSep);

    boolean createScriptPrintJob(String formId, Object billPkId, String templatePkId, String printerPkId, String separator, Boolean isShowLastSep, Boolean isSplitEntry);

    boolean createEasyScriptPrintJob(String formId, Object templatePkId, Object printerPkId, Map<String, String> values);

    String createPrintCommand(String formId, Object schemeId, Object pkId);

    Map<Object, List<Object>> readPrintSetting(String formId, String userId, List<Object> pks);
}
