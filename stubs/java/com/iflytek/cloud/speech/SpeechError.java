// Stand-in for the iFlytek speech SDK's SpeechError: an error with its description.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
