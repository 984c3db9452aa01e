package app.resources;

/**
 * String resource identifiers used by the Play Services error messages.
 */
public final class ErrorStringIds {

    /** String resource id of the message for unknown Play Services issues. */
    public static final int common_google_play_services_unknown_issue;

    static {
        // Assigned here rather than at declaration, so it is not inlined as a compile-time
        // constant.
        common_google_play_services_unknown_issue = 2131886176;
    }
}
