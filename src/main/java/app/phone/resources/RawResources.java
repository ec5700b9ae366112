package app.phone.resources;

/**
 * Constant values representing unique IDs of all Raw objects.
 */
final public class RawResources {

    /**
     * The private constructor stops instantiation. This class only holds constants.
     */
    private RawResources() {
    }

    /**
     * This value is inlined into callers at compile time, so recompile them if it changes.
     */
    public static final int zone1970=2131755011;
}
