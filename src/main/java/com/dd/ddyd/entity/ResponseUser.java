/*
 * Models the login answer: the token, its lifetime, the role and a nested UserBean with the
 * profile, the identity check, an envelope count and the current order. Only the user block and
 * UserBean's phone and identify flag have setters. These are the only parts code can change after
 * parsing; everything else stays as the answer gave it.
 */
package com.dd.ddyd.entity;

/**
 * The signed-in user as the login answers it: the token with its lifetime in seconds, the role
 * (2 = VIP member) and the user's own data. ConstantUser stores it as JSON.
 */
public class ResponseUser {
    private String access_token;
    /**
     * expires_in is a long count of seconds. Turning it into an end time means adding it to the
     * moment the login was received, which this class does not record.
     */
    private long expires_in;
    private int role_id;
    private UserBean user;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public int getRole_id() {
        return role_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        private String only_id;
        private String nick_name;
        private String real_name;
        private String phone;
        private boolean identify;
        private Identifys identifys;
        private int envelope_count;
        /**
         * order reuses User.OrderBean, so the current order here has the same id, status, type and
         * vip_status fields as in the /user answer.
         */
        private User.OrderBean order;

        public String getOnly_id() {
            return only_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isIdentify() {
            return identify;
        }

        public void setIdentify(boolean identify) {
            this.identify = identify;
        }

        public Identifys getIdentifys() {
            return identifys;
        }

        public int getEnvelope_count() {
            return envelope_count;
        }

        public User.OrderBean getOrder() {
            return order;
        }

        /**
         * The identity card data of a verified user.
         */
        public static class Identifys {
            private String num;

            public String getNum() {
                return num;
            }
        }
    }
}
