package app.webview;

public class JsCallBuilder {

    /**
     * Strings become quoted, escaped literals, and values whose toString parses as a double are
     * passed through. Anything else, booleans included, becomes an empty string, leaving an empty
     * argument slot. A null obj throws.
     */
    public static String toJsLiteral(Object obj) {
        String value = "";

        // If the object is a String, escape the string value so it can
        // be inserted into a JS string literal, and add
        // double quotes around it.
        if (obj instanceof String) {
            String str = (String) obj;
            // Backslashes must be doubled first; doing it later would double the backslashes just
            // added for quotes and newlines. Carriage returns are not escaped.
            str  = str
                    .replace("\\", "\\\\")  // first escape backslashes
                    .replace("\"", "\\\"")  // then escape quotes
                    .replace("\n", "\\n");  // then escape newlines
            value = String.format("\"%s\"", str);
        } else {
            // check if object is numeric
            try {
                // Throw an exception if the string cannot be converted to
                // a valid number
                Double.parseDouble(obj.toString());
                value = obj.toString(); // a number
            } catch (NumberFormatException e) {

            }
        }

        return value;
    }

    /**
     * With no parameters this gives "name()". The function name is inserted unescaped, so it must
     * already be valid JavaScript.
     */
    public static String buildJsCall(String functionName, Object... parameterValues) {


        StringBuilder sb = new StringBuilder();

        // loop through the parameterValues array
        for (Object obj : parameterValues) {

            // if the builder is not empty, add a comma delimiter
            if (sb.length() > 0) {
                sb.append(", ");
            }

            // convert each parameter to a JS literal value and add it the builder
            sb.append(toJsLiteral(obj));
        }

        // return the JS function call with parameters
        return String.format("%s(%s)", functionName, sb);
    }

}
