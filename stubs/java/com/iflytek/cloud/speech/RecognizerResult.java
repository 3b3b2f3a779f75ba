// Stand-in for the iFlytek speech SDK's RecognizerResult: the recogniser's result as a JSON string.
package com.iflytek.cloud.speech;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
