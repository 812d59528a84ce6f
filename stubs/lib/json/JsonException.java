/*
 * Stand-in for the app's JSON library (lib.json): the error a parse or a typed read raises.
 * Unchecked, as the callers catch it without any call that declares it.
 */
package lib.json;

public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
