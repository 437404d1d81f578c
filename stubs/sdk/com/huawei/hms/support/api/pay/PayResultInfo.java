// Stand-in for the HMS SDK's pay result info.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;

    public PayResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
