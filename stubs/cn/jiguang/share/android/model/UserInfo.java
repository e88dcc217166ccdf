// Stand-in for the JShare SDK (not the SDK): a platform user's profile, the answer to
// JShareInterface.getUserInfo. The stand-in never makes one (no platform answers here).
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private String openid;
    private String name;
    private String imageUrl;
    private int gender;

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }
}
