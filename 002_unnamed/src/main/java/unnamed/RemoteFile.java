/*
 * Describes a file to download: where it sits on the server, where it goes locally, its size, and
 * whether to fetch it even if present, plus an optional track and two extra strings. It is filled
 * in one of three ways: by the constructor, from a binary stream through readFrom, or from parsed
 * XML through readProperties; writeTo is the inverse of readFrom. readFrom and writeTo must keep
 * the same field order, and the fields added in format version 19 appear only when the header's
 * version is at least 19. Equality depends only on server and local locations and the fetch flag,
 * not on size, id or content type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class RemoteFile extends SyncRecord {

    private String fileId;
    private String contentType;
    private String serverBaseUrl;
    private String serverRelativeUrl;
    private String rootDirectories;
    private String localDirectory;
    private String localFilePath;
    private String localFilename;

    private long fileSize;
    private boolean fetchIfExists;
    private boolean flagged;
    private TrackItem track;
    private String extraInfoA;
    private String extraInfoB;
    private int version;

    /**
     * -1 marks the hash as not yet computed; once hashCode computes it, the value is reused until
     * a setter or read changes the fields it covers.
     */
    private int hashCache;

    public RemoteFile() {
        hashCache = -1;
    }

    public RemoteFile(String fileId, String serverBaseUrl, String serverRelativeUrl, String rootDirectories, String localDirectory, String localFilePath, String localFilename, String contentType, long fileSize, boolean fetchIfExists) {
        super();
        hashCache = -1;
        // Only the id, relative URL, local path and local filename are required; the base URL,
        // directories and content type may be null.
        if (fileId == null || serverRelativeUrl == null || localFilePath == null || localFilename == null) {
            throw new NullPointerException();
        }
        this.fileId = fileId;
        this.contentType = contentType;
        this.serverBaseUrl = serverBaseUrl;
        this.serverRelativeUrl = serverRelativeUrl;
        this.rootDirectories = rootDirectories;
        this.localDirectory = localDirectory;
        this.localFilePath = localFilePath;
        this.localFilename = localFilename;
        this.fileSize = fileSize;
        this.fetchIfExists = fetchIfExists;
    }

    public final void readFrom(final MessageHeader header, final InputStream is) {
        // The superclass data is read first, then this class's fields in exactly the order writeTo
        // writes them. The track is read as a nested object using the read context.
        super.readFrom(header, is);
        final ObjectReader in = new ObjectReader(is);
        fileId = in.readString();
        contentType = in.readString();
        serverBaseUrl = in.readString();
        serverRelativeUrl = in.readString();
        rootDirectories = in.readString();
        localDirectory = in.readString();
        localFilePath = in.readString();
        localFilename = in.readString();
        fileSize = in.readLong();
        fetchIfExists = in.readBoolean();
        track = (TrackItem) in.readObject(header, getReadContext());
        hashCache = -1;

        // Streams older than version 19 carry no extra strings or version, so those fields keep
        // their prior values.
        if (header.version >= 19) {
            extraInfoA = in.readString();
            extraInfoB = in.readString();
            version = in.readInt();
        }
    }

    public final void writeTo(final MessageHeader header, final ValueOutputStream dataOutput) throws IOException {
        super.writeTo(header, dataOutput);
        dataOutput.writeString(fileId);
        dataOutput.writeString(contentType);
        dataOutput.writeString(serverBaseUrl);
        dataOutput.writeString(serverRelativeUrl);
        dataOutput.writeString(rootDirectories);
        dataOutput.writeString(localDirectory);
        dataOutput.writeString(localFilePath);
        dataOutput.writeString(localFilename);
        dataOutput.writeLong(fileSize);
        dataOutput.writeBoolean(fetchIfExists);
        dataOutput.writeObject(header, track);

        if (header.version >= 19) {
            dataOutput.writeString(extraInfoA);
            dataOutput.writeString(extraInfoB);
            dataOutput.writeInt(version);
        }
    }

    public final void readProperties(final MessageHeader header, final XmlResponseParser responseParser) {
        // Fills fields from the named XML elements. Neither the version-19 fields nor the flag are
        // set here.
        super.readProperties(header, responseParser);
        fileId = responseParser.getText("fileID");
        contentType = responseParser.getText("contentType");
        serverBaseUrl = responseParser.getText("serverBaseUrl");
        serverRelativeUrl = responseParser.getText("serverRelativeUrl");
        rootDirectories = responseParser.getText("rootDirectories");
        localDirectory = responseParser.getText("localDirectory");
        localFilePath = responseParser.getText("localFilePath");
        localFilename = responseParser.getText("localFilename");
        fileSize = responseParser.getLong("fileSize");
        fetchIfExists = responseParser.getBoolean("fetchIfExists");
        track = (TrackItem) responseParser.getHandlerValue("track");
        hashCache = -1;
    }

    public final int hashCode() {
        // Combines the full server URL (as equals compares it), both directories, the local path
        // and filename, and the fetch flag with multiplier 97, where a null string counts as 0.
        // The seed is the -1 sentinel itself, so the first step is -97 plus the URL's hash. A
        // result that happens to equal -1 is recomputed on every call.
        if (hashCache == -1) {
            hashCache = 97 * hashCache + getFullServerUrl().hashCode();
            hashCache = 97 * hashCache + (rootDirectories != null ? rootDirectories.hashCode() : 0);
            hashCache = 97 * hashCache + (localDirectory != null ? localDirectory.hashCode() : 0);
            hashCache = 97 * hashCache + (localFilePath != null ? localFilePath.hashCode() : 0);
            hashCache = 97 * hashCache + (localFilename != null ? localFilename.hashCode() : 0);
            hashCache = 97 * hashCache + (fetchIfExists ? 1 : 0);
        }
        return hashCache;
    }

    /**
     * Check if the given object is equal to this object
     *
     * @return true if the given file has the same server URL, directories, local path and fetch flag
     */
    public final boolean equals(final Object obj) {
        boolean equal;
        if (obj instanceof RemoteFile) {
            final RemoteFile file = (RemoteFile) obj;
            // Compares the full concatenated server URL, so different base and relative splits
            // that join to the same string still match. The directories, which may be null, match
            // when both are null or equal; the path and filename of the other file are compared
            // with equals on that file's fields, which requires them to be non-null.
            equal = (file.fetchIfExists == fetchIfExists) && (file.getFullServerUrl().equals(getFullServerUrl())) && (file.rootDirectories == null ? rootDirectories == null : file.rootDirectories.equals(rootDirectories)) && (file.localDirectory == null ? localDirectory == null : file.localDirectory.equals(localDirectory)) && (file.localFilePath.equals(localFilePath)) && (file.localFilename.equals(localFilename));
        } else {
            // Any object that is not a RemoteFile falls back to the superclass's equality.
            equal = super.equals(obj);
        }
        return equal;
    }

    public final byte getTypeCode() {
        return 77;
    }

    public final String getContentType() {
        return contentType;
    }

    public final String getRootDirectories() {
        return rootDirectories;
    }

    public final void setRootDirectories(final String rootDirs) {
        rootDirectories = rootDirs;
        hashCache = -1;
    }

    public final String getLocalDirectory() {
        return localDirectory;
    }

    public final void setLocalDirectory(final String subDir) {
        localDirectory = subDir;
        hashCache = -1;
    }

    public final String getLocalFilePath() {
        return localFilePath;
    }

    public final String getLocalFilename() {
        return localFilename;
    }

    public final long getFileSize() {
        return fileSize;
    }

    public final boolean isFetchIfExists() {
        return fetchIfExists;
    }

    public final String getServerBaseUrl() {
        return serverBaseUrl;
    }

    public final void setServerBaseUrl(final String url) {
        serverBaseUrl = url;
        hashCache = -1;
    }

    public final String getFullServerUrl() {
        // Joins the base and relative URL with no separator, so any slash must already be part of
        // one of them. A null base joins as the text null.
        return serverBaseUrl + serverRelativeUrl;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }

    public final TrackItem getTrack() {
        return track;
    }

    public final void setTrack(final TrackItem track) {
        this.track = track;
    }

    public final String getExtraInfoA() {
        return extraInfoA;
    }

    public final void setExtraInfoA(final String info) {
        extraInfoA = info;
    }

    public final String getExtraInfoB() {
        return extraInfoB;
    }

    public final void setExtraInfoB(final String info) {
        extraInfoB = info;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final String getLocalPath() {
        // Joins path and filename with nothing in between, so localFilePath must already end with
        // its separator.
        return new StringBuffer().append(localFilePath).append(localFilename).toString();
    }
}
