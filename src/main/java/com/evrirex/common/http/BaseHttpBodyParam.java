package com.evrirex.common.http;

/**
 * Base of the objects sent as a JSON body. BaseHttpBusiness fills the tracing fields before the
 * object is serialized, so they travel in the body together with the subclass's own fields.
 */
public class BaseHttpBodyParam {

    public String logid;

    public String requesttime;

    public String datalogid;

    public String pageid;
}
