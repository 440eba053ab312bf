/* Stand-in for Jiguang JVerification (cn.jiguang.verifysdk.api), not served: receives the pre-login answer. */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
