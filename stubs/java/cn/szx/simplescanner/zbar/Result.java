package cn.szx.simplescanner.zbar;

/**
 * Stand-in for simplescanner's zbar Result: the text decoded from a scanned code.
 */
public class Result {

    private final String contents;

    Result(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
