package com.velreno.zxc.customer.model.res;

import java.util.Map;

/**
 * The payment request to hand to the plugin's SDK: parameterMap holds its parameters.
 */
public class PayRes {
    private String paymentPluginId;
    private Map<String, String> parameterMap;

    public String getPaymentPluginId() {
        return paymentPluginId;
    }

    public Map<String, String> getParameterMap() {
        return parameterMap;
    }
}
