package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): the envelope the sibling services answer in,
 * {"state", "message", "value"}.
 */
public final class Result {

    private Result() {
    }

    public static Map<String, Object> ok(Object value) {
        return of(true, null, value);
    }

    public static Map<String, Object> fail(String message) {
        return of(false, message, null);
    }

    private static Map<String, Object> of(boolean state, String message, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", state);
        result.put("message", message);
        result.put("value", value);
        return result;
    }
}
