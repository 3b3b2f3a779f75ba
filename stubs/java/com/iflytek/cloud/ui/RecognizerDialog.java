// Stand-in for the iFlytek speech SDK's RecognizerDialog: there is no microphone or speech cloud
// here, so show() reports an error, unless a test has queued a spoken text with setNextResult();
// that text is then delivered once as the last result, in the dictation JSON shape
// {"ws":[{"cw":[{"w":"text"}]}]}.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    private static String sNextResult;

    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context) {
    }

    public static void setNextResult(String text) {
        sNextResult = text;
    }

    public void setParameter(String key, String value) {
        // Nothing here recognises speech, so there is nothing to configure.
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        String text = sNextResult;
        sNextResult = null;
        if (mListener == null) {
            return;
        }
        if (text == null) {
            mListener.onError(new SpeechError("no microphone"));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            String result = new JSONObject().put("ws", new JSONArray().put(segment)).toString();
            mListener.onResult(new RecognizerResult(result), true);
        } catch (JSONException e) {
            mListener.onError(new SpeechError(e.getMessage()));
        }
    }
}
