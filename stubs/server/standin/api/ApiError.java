/*
 * Stand-in for the app's REST API server, which can't be reached here: a failed request. The
 * six-digit code starts with the HTTP status it is sent with (401001 -> 401), and the reply is the
 * client's error envelope {"status":"error","code":..,"title":..,"message":..}.
 */
package standin.api;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;
    final String title;

    ApiError(int code, String title, String message) {
        super(message);
        this.code = code;
        this.title = title;
    }

    int httpStatus() {
        return code / 1000;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400001, "Bad request", message);
    }
}
