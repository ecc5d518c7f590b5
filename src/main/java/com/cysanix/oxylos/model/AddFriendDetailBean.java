/*
 * Holds the parsed user/detail response: a code, a message and a single profile object.
 */
package com.cysanix.oxylos.model;

/**
 * user/detail 接口：一个用户的资料
 */

public class AddFriendDetailBean {

    /**
     * The response status is kept as a string, and so is every profile field, including age.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile fields only; this object has no username field, so it does not identify which user
     * it describes.
     */
    public static class DataBean {
        private String avatar;
        private String gender;
        /**
         * Age is a string, so any numeric use has to parse it first.
         */
        private String age;
        private String whats;
        private String region;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getWhats() {
            return whats;
        }

        public void setWhats(String whats) {
            this.whats = whats;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
