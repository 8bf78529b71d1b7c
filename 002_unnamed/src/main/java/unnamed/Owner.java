package unnamed;

/** Runs download requests; a download entry asks it to start its request again. */
public interface Owner {
    void start(DownloadRequest request);
}
