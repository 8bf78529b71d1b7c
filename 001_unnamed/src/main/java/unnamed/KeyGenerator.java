package unnamed;

/**
 * Utility for generating encryption keys.
 */
public final class KeyGenerator extends CryptoBase implements KeyProvider {
	/** Used to hold key data. */
    private static StringBuffer buffer;
    
    /** The hash digest to use. */
    private static Sha1Digest digest; 
    
    /** Buffer for the hash output. */
    private static byte[] hashOutput;

    static
    {
        buffer = new StringBuffer();
    }
    
    /** Creates a key for the specified header. */
    public KeyGenerator(MessageHeader  header, boolean isPassword) {
        String keyHint = null;
        byte format = header.getMode();
        int algorithmCode = 0;
        int keyKind = 0;
        
        if (format == 3){
            // The hash input is two fixed numbers, so every format-3 instance starts from the same
            // base value.
            keyHint = KeyGenerator.generateKey (null, null, 0x08000L, 0x1f400L);
            keyKind = 1;
        }

        switch (keyKind){
            case 1 : 
            case 2 : algorithmCode = 1; break;
            default: break;
        }

        // Salting applies from header version 6. A password key gets a fresh 16-long salt, wraps
        // the hint into the label, and keeps the salt as key. Otherwise an existing label is
        // unwrapped into the hint.
        if (header.version >= 6 && keyHint != null){
            // A failure here is swallowed; the header label stays unchanged and the key keeps
            // whatever hint was set before the failure.
            try {
                String keyLabel = header.getLabel ();
                if (isPassword) {
                    String newSalt = generateSalt (16);
                    keyLabel = wrapKey (keyHint, newSalt);
                    keyHint = newSalt;                        
                } else {
                    if (keyLabel != null){
                        keyHint = unwrapKey (keyHint, keyLabel);
                    }                        
                }
                header.setLabel(keyLabel);
            } catch (Exception ex){
            }
        }

        setFormat((byte) algorithmCode);
        setKey(keyHint);
    }

    /** 
     * Derives a Base64 key string by hashing the two given numbers.
     */
    private static String generateKey (Object context, String challenge, long timestamp, long delta){
        String key;
        
        // The shared buffer, digest and output array are statics, so this lock serialises their use.
        // The Base64 string is built before the lock is released.
        synchronized (buffer) {
            
            byte[] input;
            
            buffer.setLength(0);
            // Both numbers are appended as decimal text with no separator, so 12 and 345 give
            // "12345", the same text as 123 and 45.
            buffer.append(timestamp);
            buffer.append(delta);
            
            if (digest == null) {
                digest = new Sha1Digest();
            } else {
                digest.reset();
            }
            
            input = buffer.toString().getBytes();
            digest.update(input, 0, input.length);
            if (hashOutput == null) hashOutput = new byte[20];
            digest.digest(hashOutput, 0);
            key = new String (Base64Util.encode (hashOutput));
        }

        return key;
    }
}
