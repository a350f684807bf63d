// Stand-in for the platform's print engine (a renderer, not rebuilt): each job becomes a line naming its form, template and bill.
package kd.bos.servicehelper.print;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.fileservice.FileServiceFactory;
import kd.bos.print.PrintJob;

public class NotePrintService {
    public String doPrint(String taskId, String printType, List<PrintJob> jobs, Map<String, Object> extParam) {
        return store(taskId + "." + printType, render(jobs));
    }

    public String createPdfUrl(String fileName, List<PrintJob> jobs) {
        return store(fileName + ".pdf", render(jobs));
    }

    public String createXlsUrl(List<PrintJob> jobs, Map<String, Object> para) {
        return store("export.xls", render(jobs));
    }

    public byte[] createCrossPdf(List<PrintJob> jobs) {
        return render(jobs);
    }

    public boolean createPrintJob(String name, List<PrintJob> jobs) {
        store(name, render(jobs));
        return true;
    }

    public byte[] createSinglePdf(String pageId, String formId, String templateId, Object pkId) {
        return render(List.of(new PrintJob(formId, templateId, pkId)));
    }

    /**
     * The entryFilterExp argument is ignored here, whereas the platform uses it to limit which
     * entry rows are printed.
     */
    public byte[] createPdfBytes(String pageId, String formId, String templateId, Object billPkId, Map<String, List<String>> entryFilterExp) {
        return createSinglePdf(pageId, formId, templateId, billPkId);
    }

    public String createPdfUrl(String pageId, String formId, String templateId, Object billPkId, Map<String, List<String>> entryFilterExp) {
        return store(pageId + ".pdf", createSinglePdf(pageId, formId, templateId, billPkId));
    }

    private byte[] render(List<PrintJob> jobs) {
        return jobs.stream()
                .map(job -> "form " + job.getFormId() + ", template " + job.getTemplateId() + ", bill " + job.getBillId())
                .collect(Collectors.joining("\n"))
                .getBytes(StandardCharsets.UTF_8);
    }

    private String store(String fileName, byte[] content) {
        return FileServiceFactory.getAttachmentFileService().upload("print/" + UUID.randomUUID() + "/" + fileName, content);
    }
}
