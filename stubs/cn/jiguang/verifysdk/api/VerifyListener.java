/* Stand-in for Jiguang JVerification (cn.jiguang.verifysdk.api), not served: receives a token answer. */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
