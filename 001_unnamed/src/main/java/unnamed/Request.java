/*
 * Holds an HTTP request's method, body and two URLs, and builds a full URL by appending a
 * parameter table and a priority parameter to the base URL.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the parts of an HTTP request.
 */
public final class Request
{
    /**
     * Name-to-value pairs appended as query parameters; Hashtable enumeration order is not fixed,
     * so their order in the URL is not fixed either.
     */
    private Hashtable params;
    private String method;
    private String url;
    private String baseUrl;
    private byte[] body;
    
    private static String MSTP_TAG = "MSTP";

    public Request(String url, String method, String baseUrl)
    {
        this.params = new Hashtable();
        this.url = url;
        this.baseUrl = baseUrl;
        this.method = "GET";
    }
    
    /**
     * Returns url, not the baseUrl that buildFullUrl starts from.
     */
    public final String getUrl()
    {
        return this.url;
    }
    
    public final String buildFullUrl()
    {
        String retVal = baseUrl;
        
        // A null baseUrl returns null without appending anything.
        if (retVal != null)
        {
            if (null != params)
            {
                for (Enumeration names = params.keys(); names.hasMoreElements(); )
                {
                    String name = (String)names.nextElement();
                    String value = (String)params.get(name);
                    // The first parameter opens the query with '?', and later ones use '&'.
                    if (retVal.indexOf("?") == -1)
                    {
                        retVal = retVal + "?" + name + "=" + value;
                    }
                    else
                    {
                        retVal = retVal + "&" + name + "=" + value;
                    }
                }
            }
            
            if (retVal.indexOf("?") == -1)
            {
                retVal = retVal + "?" + "priority" + "=" + 0;
            }
            else
            {
                retVal = retVal + "&" + "priority" + "=" + 0;
            }
        }
        return retVal;
    }

    public final String getMethod()
    {
        return this.method;
    }

    public final void setMethod(String method)
    {
        this.method = method;
    }

    public final byte[] getBody()
    {
        return this.body;
    }

    public final void setBody(byte[] body)
    {
        this.body = body;
    }
}
