/*
 * Carries whether a share succeeded; the value is fixed when the result is built.
 */
package jb.activity.mbook.bean;

public class ShareResult {
    private final boolean success;

    public ShareResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
