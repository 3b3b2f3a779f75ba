// Stand-in for the iFlytek speech SDK's SpeechUser: there is no speech cloud here, so login reports
// success at once.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser() {
        return USER;
    }

    public void login(Context context, String user, String password, String params, SpeechListener listener) {
        if (listener != null) {
            listener.onCompleted(null);
        }
    }
}
