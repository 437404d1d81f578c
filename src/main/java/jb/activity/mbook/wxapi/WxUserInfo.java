/*
 * A mutable holder for one WeChat user's profile, filled through setters. Unset strings stay null
 * and sex stays 0.
 */
package jb.activity.mbook.wxapi;

/**
 * A WeChat user as the userinfo API gives it.
 */
public class WxUserInfo {
    /**
     * AppStart prints this together with the nickname to show which user the login produced.
     */
    private String openId;
    private String nickname;
    /**
     * Kept as the raw integer; no meaning is mapped to it here.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headImgUrl;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
