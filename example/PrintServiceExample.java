/*
 * Walks one cloud print round trip. It seeds the org, user and template rows and the request
 * context that the service reads. It then registers a print service, syncs its printers, and
 * queues a task with its file and cache flag. Finally it polls the task back as a job, sets its
 * status and renders one bill to a PDF URL. Later steps reuse the service id that registerService
 * returns.
 */
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.mservice.print.IPrintService;
import kd.bos.mservice.print.PrintServiceImp;
import kd.bos.svc.acl.AclAdapter;

public class PrintServiceExample {
    public static void main(String[] args) {
        // Set the context before any service call; org 100 and user "200" match the bos_org and
        // bos_user rows inserted next.
        RequestContext.set(new RequestContext(100L, "200"));
        DB.execute(DBRoute.basedata, "insert into bos_org (fid, fname) values (?, ?)", 100L, "Head office");
        DB.execute(DBRoute.basedata, "insert into bos_user (fid, fname) values (?, ?)", 200L, "Admin");
        DB.execute(DBRoute.basedata, "insert into t_meta_formdesign (fid, fnumber, fname) values (?, ?, ?)", "TPL01", "sal_order_tpl", "Sales order");

        IPrintService service = new PrintServiceImp();
        // An empty service id asks for a new service; the id comes back as a number in string
        // form, parsed below.
        String serviceId = service.registerService("acct1", "", "Front desk");
        System.out.println("registered service: " + serviceId);

        Map<String, String> printers = new LinkedHashMap<>();
        printers.put("\\\\host\\label", "Label printer");
        printers.put("\\\\host\\laser", "Laser printer");
        System.out.println("printers synced: " + service.syncPrinter(serviceId, printers));

        FileServiceFactory.getAttachmentFileService().upload("print/task1.zpl", "^XA^FDHello^FS^XZ".getBytes(StandardCharsets.UTF_8));
        // Status "1" marks the task queued. The file path, printer address and service id must
        // match the upload, a synced printer and the registered service.
        DB.execute(DBRoute.basedata, "insert into t_bas_printtask (fid, faccountid, fserviceid, fprintstatus, ffilepath, fprinteraddress, fprinttype, fcreatetimestamp) values (?, ?, ?, ?, ?, ?, ?, ?)",
                1L, "acct1", Long.parseLong(serviceId), "1", "print/task1.zpl", "\\\\host\\label", "zpl", System.currentTimeMillis());
        // Without this flag for the service, the poll reads nothing, as
        // getPrintJobsWithoutFlagReadsNothing expects.
        AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion").put("PrintServiceId:" + serviceId, "1");

        List<Map<String, Object>> jobs = service.getPrintJobs("acct1", serviceId);
        for (Map<String, Object> job : jobs) {
            String content = new String(Base64.getDecoder().decode((String) job.get("content")), StandardCharsets.UTF_8);
            System.out.println("polled task " + job.get("id") + " for " + job.get("printer") + " (" + job.get("type") + "): " + content);
        }
        System.out.println("status updated: " + service.updateStatus("1", "3"));
        // The template is named by number, matching the fnumber inserted above.
        System.out.println("bill pdf: " + service.createPdfUrl("page1", "sal_order", "sal_order_tpl", 5001L, null));
    }
}
