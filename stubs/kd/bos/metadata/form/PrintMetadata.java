// Stand-in for the platform's print template metadata.
package kd.bos.metadata.form;

public class PrintMetadata {
    private final String name;

    public PrintMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
