/* Part of the stand-in for the app's backend API server (the endpoints of com.base.lib.config.Api), which cannot
 * be had here: a failed call, answered as {"code":code,"msg":message,"data":{}}. */
package server;

final class ApiError extends RuntimeException {

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
