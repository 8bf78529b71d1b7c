package unnamed;

/** An error result started from the one the exception table gives. */
public final class ErrorInfoBuilder extends ErrorResult {
    public ErrorInfoBuilder(ErrorResult base) {
        title = base.title;
        retryable = base.retryable;
        fatal = base.fatal;
        reset = base.reset;
        visible = base.visible;
        level = base.level;
        code = base.code;
        authToken = base.authToken;
        authSecret = base.authSecret;
        message = base.message;
    }
}
