package unnamed;

public class Serializer {
    private static final short KEY_DEBUG = 136; // Key for debug system property
    private static final short KEY_SERVICE = 137; // Key for service system property
    private static final short KEY_TEST = 138; // Key for test system property
    private static final short KEY_PLATFORM = 15; // Key for platform version system property
    private static final short KEY_OS = 17; // Key for platform name system property

   public Serializer () {
    }

    /** Returns debug Flag */
    public Boolean getDebugFlag () {
        String key;
        if ( (key = BaseMidlet.getInstance().getResources().getPropertyKey(KEY_DEBUG) ) != null) {
            String state = System.getProperty (key);
            if ( state != null ){
                return new Boolean ( ( "true".equalsIgnoreCase (state) ) );
            }        
        }
        return null;
    }

    /** Returns service Flag */
    public Boolean getServiceFlag () {
        String key;
        if ( (key = BaseMidlet.getInstance().getResources().getPropertyKey(KEY_SERVICE) ) != null) {
            String state = System.getProperty (key);
            if ( state != null ){
                return new Boolean ( ( !"NOSERVICE".equalsIgnoreCase (state) ) );
            }        
        }
        return null;
    }
    
    /** Returns test Flag */
    public Boolean getTestFlag () {
        String key;
        if ( (key = BaseMidlet.getInstance().getResources().getPropertyKey(KEY_TEST) ) != null) {
            String state = System.getProperty (key);            
            return new Boolean ( ( "1".equalsIgnoreCase (state) ) );
        }        
        return null;
    }
    

    /** Returns the platform name system property. */
    public static String getPlatformName () {
        return System.getProperty (BaseMidlet.getInstance().getResources().getPropertyKey(KEY_OS));
    }

    /** Returns the platform version system property. */
    public String getPlatformVersion () {
        return System.getProperty (BaseMidlet.getInstance().getResources().getPropertyKey(KEY_PLATFORM));
    }

    /** Not supported; always returns null. */
    public String getVendorName() {
        return null;
    }
    
    /** Not supported; always returns null. */
    public String getModel() {
        return null;
    }
 
    /** Not supported; always returns null. */
    public String getLocale() {
        return null;
    }
 
    /** Not supported; always returns null. */
    public String getCountry() {
        return null;
    }
    
    /** Not supported; always returns null. */
    public String getCarrier () {
        return null;
    }
    
    /** Not supported; always returns null. */
    public String getNetworkType () {
        return null;
    }
    
    final public Boolean refreshOnlineState()
    {
        if ( (BaseMidlet.getInstance().getDeviceSettings().getServiceFlag() != null) && (BaseMidlet.getInstance().getDeviceSettings().getServiceFlag().booleanValue() == false) )
        {
            BaseMidlet.getInstance().getResources().setOfflineMode(true);
        }
        else
        {
            BaseMidlet.getInstance().getResources().setOfflineMode(false);
        }
            
        return new Boolean ( ! BaseMidlet.getInstance().getResources().isOfflineMode() );
    }    

}
