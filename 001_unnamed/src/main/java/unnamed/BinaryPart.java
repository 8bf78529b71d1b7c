/*
 * A message part for raw bytes whose content type starts as application/octet-stream, and whose
 * ack id comes from a shared static counter that starts at 1. toHeaderString joins name, ack id,
 * offset, an optional length and the quoted type into one header value, with "; " between fields.
 */
package unnamed;

public final class BinaryPart extends MessagePart
{
    private String contentType;
    private static int nextId;
    
    public BinaryPart() {
        this.contentType = "application/octet-stream";
        this.setContentType(this.contentType);
        // Each construction uses up one id, so the first part gets ackId 1 and the next one gets
        // 2.
        this.setAckId(String.valueOf(BinaryPart.nextId++));
    }
    
    private BinaryPart(final String name) {
        this();
        this.setName(name);
    }
    
    public BinaryPart(final String name, final byte[] data) {
        this(name);
        this.setData(data);
    }
    
    public final String toHeaderString() {
        final StringBuffer sb = new StringBuffer(this.getName());
        sb.append(";").append(" ").append("ackId").append("=").append(this.getAckId()).append(";").append(" ").append("offset").append("=").append(this.getOffset()).append(";").append(" ");
        // A negative length is left out of the header, while zero is written.
        if (this.getLength() >= 0L) {
            sb.append("length").append("=").append(this.getLength()).append(";").append(" ");
        }
        sb.append("type").append("=").append("\"").append(this.getContentType()).append("\"");
        return sb.toString();
    }
    
    static {
        BinaryPart.nextId = 1;
    }
}
