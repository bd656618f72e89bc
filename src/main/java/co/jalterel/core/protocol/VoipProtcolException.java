/*
 * Exception type for VoIP protocol errors that carries only a message, plus an IntDef that limits
 * error-type ints to four constants and a mapper from raw codes to them.
 */
package co.jalterel.core.protocol;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VoipProtcolException extends Exception {
    /**
     * SOURCE retention means only lint and compile-time checks see the annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {MSG_SEND_ERROR_UNKNOWN,MSG_SEND_ERROR_INVALID_COMMAND,MSG_SEND_ERROR_UNDEFINED_COMMAND,MSG_SEND_ERROR_KICKED_BY_DUPLICATE_CONNECTION})
    public @interface VoIPExceptionType {}

    static final int MSG_SEND_ERROR_UNKNOWN=0;
    static final int MSG_SEND_ERROR_INVALID_COMMAND=1;
    static final int MSG_SEND_ERROR_UNDEFINED_COMMAND=2;
    static final int MSG_SEND_ERROR_KICKED_BY_DUPLICATE_CONNECTION=3;

    public VoipProtcolException(String errMsg) {
        super(errMsg);
    }

    /**
     * Raw codes 1 to 3 map to their matching constant, and every other value, including 0 and
     * negatives, maps to MSG_SEND_ERROR_UNKNOWN.
     */
    public static @VoIPExceptionType int getExceptionType(int errType){
        switch (errType){
            case 1:
                return MSG_SEND_ERROR_INVALID_COMMAND;
            case 2:
                return MSG_SEND_ERROR_UNDEFINED_COMMAND;
            case 3:
                return MSG_SEND_ERROR_KICKED_BY_DUPLICATE_CONNECTION;
            default:
                return MSG_SEND_ERROR_UNKNOWN;
        }
    }
}
