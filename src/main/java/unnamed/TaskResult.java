package unnamed;

/** How a download task ended: its url, a message (null when it succeeded) and the failure, if any. */
public class TaskResult {
    /**
     * All three fields start as null and change only through the setters; nothing here checks that
     * they agree with each other.
     */
    private String path;
    private String message;
    private DownloadException exception;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DownloadException getException() {
        return exception;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }
}
