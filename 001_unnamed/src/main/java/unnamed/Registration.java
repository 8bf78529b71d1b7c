package unnamed;

/** The helper's registration with its inbox server: the endpoint URL. */
public final class Registration {
	private String endpoint;

	public Registration(final String name, final String key) {
	}

	public final String getEndpoint() {
		return this.endpoint;
	}

	public final void setEndpoint(final String endpoint) {
		this.endpoint = endpoint;
	}
}
