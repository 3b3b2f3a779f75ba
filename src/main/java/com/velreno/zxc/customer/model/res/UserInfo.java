/*
 * The signed-in member's profile: ids, contact details, gender, birthday and area. It has getters
 * only, and the birthday is the one value converted on the way out.
 */
package com.velreno.zxc.customer.model.res;

/**
 * birth: 生日 (ms); getBirth() gives it as text for TimeUtil.timestamp2Date, null when absent
 * gender: male or female
 */
public class UserInfo {
    private long id;
    private String username;
    private String password;
    private String mobile;
    private String name;
    private String avatar;
    private String email;
    private String gender;
    /**
     * A boxed Long, so an absent birthday stays null instead of 0; a primitive would make getBirth
     * return "0", the epoch, for a member who gave none.
     */
    private Long birth;
    private Area area;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth == null ? null : String.valueOf(birth);
    }

    public Area getArea() {
        return area;
    }
}
