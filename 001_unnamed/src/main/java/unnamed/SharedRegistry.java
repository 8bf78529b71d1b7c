package unnamed;

/**
* Shared access to a single {@link RegistryImpl}.
* 
*/
public final class SharedRegistry {
	 /**
	  * Created when the class loads. Every caller gets this same instance.
	  */
	 private static RegistryImpl instance = new RegistryImpl();
	 
	 public static RegistryImpl getInstance() {
		 return SharedRegistry.instance;
	 }
}
