/*
 * Defines the session key-value contract and shared key names, and hands out one lazily created
 * file-backed instance through get().
 */
package com.velreno.zxc.customer.http;

public abstract class SessionData {
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_USER_ID = "user_id";
    /**
     * This is the same string as KEY_PHONE_NUMBER, so values stored under either name overwrite
     * each other.
     */
    public static final String KEY_USER_NAME = KEY_PHONE_NUMBER;
    public static final String KEY_ACC_NAME = "acc_name";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_HEAD_PORTRAIT = "head_portrait";
    public static final String KEY_PUSH_STATUS = "push_status";

    public static SessionData inst = null;

    public abstract void setVal(String key, Object value);

    public abstract Object getVal(String key);

    public abstract void clear();

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls do
     * not each build a FileSessionData.
     */
    public static synchronized SessionData get() {
        if (inst == null) {
            inst = new FileSessionData();
        }
        return inst;
    }
}
