// Stand-in for the platform's print job: the form, template and bill a host hands in.
package kd.bos.print;

public class PrintJob {
    private final String formId;
    private final String templateId;
    private final Object billId;

    public PrintJob(String formId, String templateId, Object billId) {
        this.formId = formId;
        this.templateId = templateId;
        this.billId = billId;
    }

    public String getFormId() {
        return formId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Object getBillId() {
        return billId;
    }
}
