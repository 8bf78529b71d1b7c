package unnamed;

/** The client's fixed identity (header of the stored records, build guid) and its data key. */
public final class ClientInfo {
    private static final StringValue IDENTITY = new StringValue("5d1c0a7e3b9f4e21a6c8d2f0b4e7a913");

    public static StringValue getIdentity() {
        return IDENTITY;
    }

    public static CipherKey getCipherKey() {
        return new ByteArrayBuffer(IDENTITY.getBytes());
    }
}
