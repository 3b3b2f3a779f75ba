package com.velreno.zxc.customer.model.pay;

/**
 * Reads the result string the Alipay SDK returns, resultStatus={9000};memo={...};result={...}.
 */
public class AlipayResult {
    private String resultStatus;

    public AlipayResult(String raw) {
        resultStatus = value(raw, "resultStatus");
    }

    /**
     * The text between "key={" and its closing "}", or null when the key is absent.
     */
    private static String value(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String start = key + "={";
        int from = raw.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        int to = raw.indexOf("}", from);
        return to < 0 ? raw.substring(from) : raw.substring(from, to);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
