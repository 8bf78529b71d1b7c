/*
 * Pairs a string key with an object value fixed at construction; the empty constructor leaves both
 * null.
 */
package unnamed;

public final class KeyValue {
	private String key;
    private Object value;

    public KeyValue(String key, Object value) {
		this.key = key;
        this.value = value;
    }
    
    public KeyValue() {
    }
	
    public final String getKey() {
		return(key);
	}

    public final Object getValue() {
        return(value);
    }
}
