/*
 * Exercises PrintServiceImp against the in-memory database and file folder that the whole run
 * shares, so the tests use distinct task ids. putPlatformData seeds the org, user and template
 * rows once, and setContext restores the org 10, user 20 context before each test. Helpers queue a
 * task row with an optional file and read back one SQL value or one file as text. Each test then
 * checks both the service's return value and the rows and files left behind.
 */
package kd.bos.mservice.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.print.PrintJob;
import kd.bos.svc.acl.AclAdapter;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrintServiceImpTest {
    /**
     * JUnit builds a new instance per test method, so each test gets a fresh service object over
     * the same shared data.
     */
    private final IPrintService service = new PrintServiceImp();
    private final FileService files = FileServiceFactory.getAttachmentFileService();

    /**
     * MERGE ... KEY (fid) is H2's upsert, so seeding again in the same database does not fail on
     * duplicate keys. TPL1 (number tpl_no1, name Order template) backs the template and export
     * tests.
     */
    @BeforeAll
    static void putPlatformData() {
        DB.execute(DBRoute.basedata, "merge into bos_org (fid, fname) key (fid) values (?, ?)", 10L, "Org");
        DB.execute(DBRoute.basedata, "merge into bos_user (fid, fname) key (fid) values (?, ?)", 20L, "User");
        DB.execute(DBRoute.basedata, "merge into t_meta_formdesign (fid, fnumber, fname) key (fid) values (?, ?, ?)", "TPL1", "tpl_no1", "Order template");
    }

    /**
     * updatePrintCountLogsForCurrentUser switches to a non-numeric user, so the context is reset
     * before every test.
     */
    @BeforeEach
    void setContext() {
        RequestContext.set(new RequestContext(10L, "20"));
    }

    private static Object value(String sql, Object... params) {
        return DB.query(DBRoute.basedata, sql, params, rs -> rs.next() ? rs.getObject(1) : null);
    }

    /**
     * A null content uploads no file, giving a task whose file is missing. The id doubles as
     * fcreatetimestamp, so creation order follows the ids.
     */
    private void queueTask(long id, long serviceId, String filePath, String content) {
        if (content != null) {
            files.upload(filePath, content.getBytes(StandardCharsets.UTF_8));
        }
        DB.execute(DBRoute.basedata, "insert into t_bas_printtask (fid, faccountid, fserviceid, fprintstatus, ffilepath, fprinteraddress, fprinttype, fcreatetimestamp) values (?, 'acct', ?, '1', ?, 'lp1', 'pdf', ?)",
                id, serviceId, filePath, id);
    }

    /**
     * A missing file gives null, because getInputStream returns null and try-with-resources skips
     * closing a null resource.
     */
    private String read(String path) throws IOException {
        try (InputStream in = files.getInputStream(path)) {
            return in == null ? null : IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    /**
     * Of two tasks on service 7001, only 101 has a file. The test expects 101 to come back and
     * move to "2" with its file deleted, and 102 to move to "4". A second poll must return
     * nothing.
     */
    @Test
    void getPrintJobsHandsOutQueuedTaskOnceAndMarksMissingFile() throws IOException {
        queueTask(101, 7001, "test/101.pdf", "page 101");
        queueTask(102, 7001, "test/102.pdf", null);
        AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion").put("PrintServiceId:7001", "1");

        List<Map<String, Object>> jobs = service.getPrintJobs("acct", "7001");

        assertEquals(1, jobs.size());
        assertEquals(101L, jobs.get(0).get("id"));
        assertEquals("lp1", jobs.get(0).get("printer"));
        assertEquals("pdf", jobs.get(0).get("type"));
        assertEquals("page 101", new String(Base64.getDecoder().decode((String) jobs.get(0).get("content")), StandardCharsets.UTF_8));
        assertEquals("2", value("select fprintstatus from t_bas_printtask where fid = ?", 101L));
        assertEquals("4", value("select fprintstatus from t_bas_printtask where fid = ?", 102L));
        assertNull(read("test/101.pdf"));
        assertTrue(service.getPrintJobs("acct", "7001").isEmpty());
    }

    /**
     * Simulates a task arriving mid-poll. A handler on the implementation's logger waits for the
     * message logged when the search for pending tasks ends. It then queues task 132 and sets the
     * flag again, so the second poll must still find 132.
     */
    @Test
    void getPrintJobsKeepsFlagOfTaskQueuedDuringPoll() {
        Logger logger = Logger.getLogger(PrintServiceImp.class.getName());
        Handler queueOnFinish = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getMessage().startsWith("完成查找待打印任务")) {
                    queueTask(132, 7005, "test/132.pdf", "page 132");
                    AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion").put("PrintServiceId:7005", "1");
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        queueTask(131, 7005, "test/131.pdf", "page 131");
        AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion").put("PrintServiceId:7005", "1");
        // The logger is global by name, so the handler is removed in finally to keep it from
        // firing in other tests.
        logger.addHandler(queueOnFinish);
        try {
            assertEquals(131L, service.getPrintJobs("acct", "7005").get(0).get("id"));
        } finally {
            logger.removeHandler(queueOnFinish);
        }

        assertEquals(132L, service.getPrintJobs("acct", "7005").get(0).get("id"));
    }

    /**
     * Without the cache flag, the task stays at status "1" and the poll returns an empty list.
     */
    @Test
    void getPrintJobsWithoutFlagReadsNothing() {
        queueTask(111, 7002, "test/111.pdf", "page 111");

        assertTrue(service.getPrintJobs("acct", "7002").isEmpty());
        assertEquals("1", value("select fprintstatus from t_bas_printtask where fid = ?", 111L));
    }

    /**
     * A blank id and an unknown id both give false and leave the file in place. The known id 121
     * gives true, stores "3" and deletes the file.
     */
    @Test
    void updateStatusSetsStatusAndDeletesFileOnlyForKnownTask() throws IOException {
        queueTask(121, 7003, "test/121.pdf", "page 121");

        assertFalse(service.updateStatus(" ", "3"));
        assertFalse(service.updateStatus("999121", "3"));
        assertEquals("page 121", read("test/121.pdf"));
        assertTrue(service.updateStatus("121", "3"));
        assertEquals("3", value("select fprintstatus from t_bas_printtask where fid = ?", 121L));
        assertNull(read("test/121.pdf"));
    }

    /**
     * Re-registering with another account and name returns the same id. It changes the name but
     * keeps the first number and creator 20 from the context.
     */
    @Test
    void registerServiceCreatesThenRenamesKeepingNumber() {
        String id = service.registerService("acct", "", "Desk");
        Object number = value("select fnumber from bos_cloudprintservice where fid = ?", Long.parseLong(id));

        assertEquals(id, service.registerService("acct2", id, "Front desk"));
        assertEquals("Front desk", value("select fname from bos_cloudprintservice where fid = ?", Long.parseLong(id)));
        assertEquals(number, value("select fnumber from bos_cloudprintservice where fid = ?", Long.parseLong(id)));
        assertEquals(20L, value("select fcreator from bos_cloudprintservice where fid = ?", Long.parseLong(id)));
    }

    @Test
    void syncPrinterAddsRenamesDeletesAndRollsBackFailedSave() {
        // Pairs are ordered by address, so the result compares as one string whatever order Map.of
        // iterates in.
        String printers = "select group_concat(fprinteraddress || '=' || fname order by fprinteraddress) from bos_cloudprintmanage where fgroup = ?";
        assertTrue(service.syncPrinter("7004", Map.of("a", "A", "b", "B")));
        assertEquals("a=A,b=B", value(printers, 7004L));

        // Renames a, drops b and adds c.
        assertTrue(service.syncPrinter("7004", Map.of("a", "A2", "c", "C")));
        assertEquals("a=A2,c=C", value(printers, 7004L));

        // A blank name must fail and roll back, leaving the second sync's printers.
        assertFalse(service.syncPrinter("7004", Map.of("a", " ")));
        assertEquals("a=A2,c=C", value(printers, 7004L));
    }

    /**
     * Each sync replaces the service's rows in t_bas_netprinter, so only c remains. A null map
     * gives false and keeps that row.
     */
    @Test
    void syncConfigReplacesServicePrinters() {
        assertTrue(service.syncConfig("acct", "7005", Map.of("a", "A", "b", "B")));
        assertTrue(service.syncConfig("acct", "7005", Map.of("c", "C")));
        assertEquals("c=C", value("select group_concat(fprinteraddress || '=' || fname) from t_bas_netprinter where fserviceid = ?", "7005"));

        assertFalse(service.syncConfig("acct", "7005", null));
        assertEquals(1L, value("select count(*) from t_bas_netprinter where fserviceid = ?", "7005"));
    }

    /**
     * With user "20", fcreater is 20. With the non-numeric user guest, the call gives false and
     * writes no row.
     */
    @Test
    void updatePrintCountLogsForCurrentUser() {
        assertTrue(service.UpdatePrintCount("bill-131", "sal_order", "bt1"));
        assertEquals(20L, value("select fcreater from bos_print_logs where fbizobjid = ? and fformid = 'sal_order'", "bill-131"));

        RequestContext.set(new RequestContext(10L, "guest"));
        assertFalse(service.UpdatePrintCount("bill-132", "sal_order", "bt1"));
        assertNull(value("select fid from bos_print_logs where fbizobjid = ?", "bill-132"));
    }

    /**
     * One setting row gives user 20 template TPL1 on pur_order, and every requested pk maps to
     * that same list. User 21, with no setting, gets an empty list per pk.
     */
    @Test
    void readPrintSettingMapsEachPkToUserTemplates() {
        DB.execute(DBRoute.basedata, "insert into bos_printsetting (fid, fformid, fuserid, ftemplateid) values (141, 'pur_order', 20, 'TPL1')");

        assertEquals(Map.of(1L, List.of("TPL1"), 2L, List.of("TPL1")), service.readPrintSetting("pur_order", "20", List.of(1L, 2L)));
        assertEquals(Map.of(1L, List.of()), service.readPrintSetting("pur_order", "21", List.of(1L)));
    }

    /**
     * The stored file holds one rendered line per job, in job order and joined by newlines. Its
     * path contains the task id.
     */
    @Test
    void doPrintAndCreatePrintJobStoreRenderedJobs() throws IOException {
        List<Object> jobs = List.of(new PrintJob("sal_order", "TPL1", 1L), new PrintJob("sal_order", "TPL1", 2L));

        String path = service.doPrint("task151", "pdf", jobs, Map.of());
        assertTrue(path.contains("task151"));
        assertEquals("form sal_order, template TPL1, bill 1\nform sal_order, template TPL1, bill 2", read(path));
        assertTrue(service.createPrintJob(jobs));
    }

    /**
     * All three exports hold the same text, and the PDF path contains the name of the seeded TPL1.
     */
    @Test
    void exportsRenderEveryJob() throws IOException {
        List<Object> jobs = List.of(new PrintJob("sal_order", "TPL1", 1L), new PrintJob("sal_order", "TPL2", 2L));
        String expected = "form sal_order, template TPL1, bill 1\nform sal_order, template TPL2, bill 2";

        String pdf = service.createPdfUrl(jobs);
        assertTrue(pdf.contains("Order template"));
        assertEquals(expected, read(pdf));
        assertEquals(expected, read(service.createXlsUrl(jobs, Map.of())));
        assertArrayEquals(expected.getBytes(StandardCharsets.UTF_8), service.createCrossPdf(jobs));
    }

    /**
     * The rendered text shows template number tpl_no1 resolved to id TPL1, and the URL contains
     * the page id.
     */
    @Test
    void singleBillCallsResolveTemplateNumber() throws IOException {
        String expected = "form sal_order, template TPL1, bill 5";

        assertEquals(expected, new String(service.createSinglePdf("page", "sal_order", "tpl_no1", 5L), StandardCharsets.UTF_8));
        assertEquals(expected, new String(service.createPdfBytes("page", "sal_order", "tpl_no1", 5L, Map.of()), StandardCharsets.UTF_8));
        String url = service.createPdfUrl("page161", "sal_order", "tpl_no1", 5L, Map.of());
        assertTrue(url.contains("page161"));
        assertEquals(expected, read(url));
    }
}
