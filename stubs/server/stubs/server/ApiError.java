// Stand-in for the app's backend, which can't be had: a refusal thrown by a handler.
package stubs.server;

/** Thrown by handlers to answer a refusal (status false) without threading it back by hand. */
public final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final transient Reply reply;

    public ApiError(Reply reply) {
        super(reply.message());
        this.reply = reply;
    }

    public ApiError(String message) {
        this(Reply.fail(message));
    }

    public Reply reply() {
        return reply;
    }
}
