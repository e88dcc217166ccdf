// Stand-in for the JShare SDK (not the SDK): a platform user's profile, the answer to
// JShareInterface.getUserInfo. The stand-in makes one for its stand-in WeChat identity.
package cn.jiguang.share.android.model;

public class UserInfo extends BaseResponseInfo {
    private String openid;
    private String name;
    private String imageUrl;
    private int gender;

    public UserInfo(String openid, String name, String imageUrl, int gender) {
        super("{\"openid\":\"" + openid + "\",\"nickname\":\"" + name + "\",\"headimgurl\":\"" + imageUrl + "\",\"sex\":" + gender + "}");
        this.openid = openid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.gender = gender;
    }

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
