// Stand-in for the JShare SDK (not the SDK): a platform's answer, with its raw text.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private String originData;

    protected BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
