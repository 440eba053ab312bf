/*
 * Parses a raw result map in two passes: first it copies resultStatus, result and memo, then it
 * splits result on '&' and each pair at its first '=' to fill resultCode, authCode and
 * alipayOpenId. Each field stays null when the map is null, when result is empty or when its key
 * is absent.
 */
package com.base.lib.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay authV2 call. Besides "resultStatus" and "memo" the SDK map holds "result",
 * a "key=value&key=value" string carrying result_code (200 = granted), auth_code and alipay_open_id;
 * values may come wrapped in double quotes, which are stripped when removeBrackets is set.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three names are ignored.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
        // TextUtils.isEmpty is true for both null and "", so the second pass is skipped in either
        // case.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result_code=200&auth_code="abc" gives resultCode 200 and, with removeBrackets
        // set, authCode abc.
        for (String pair : result.split("&")) {
            // Splitting at the first '=' keeps later '=' signs in the value, so k=a=b yields value
            // a=b; a pair with no '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // The length check stops a lone quote character from counting as both opening and closing
        // quote, where substring(1, 0) would throw.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Prints the raw result but not the parsed resultCode, so the code appears only inside the
        // result text.
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}
