/*
 * Declares what one streaming recognition session must supply. Audio chunks are queued with set.
 * The session gives its endpoint and parameter maps, then builds the control, audio and end
 * packages in that order of use, and turns each text reply from the server into a
 * ResultOnlineEntity.
 */
package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public interface WXPassOnlineDataSourceProvider {

    void set(byte[] data);

    String getSid();

    String getServiceURL();

    Map<String, Object> getUrlHashMapParam();

    Map<String, Object> getBodyHashMapParam();

    /**
     * 发控制包数据
     *
     * @return
     * @throws Exception
     */
    String getFirstDataPackage() throws Exception;

    /**
     * 发结束包数据
     *
     * @return
     * @throws Exception
     */
    String getEndDataPackage() throws Exception;

    /**
     * 发语音包数据
     *
     * @return
     * @throws Exception
     */
    byte[] getBodyDataPackage(ByteArrayOutputStream bos) throws Exception;

    /**
     * 解析返回的数据
     *
     * @return
     */
    ResultOnlineEntity parseJson(String text, boolean sock);


    void setWebSocketOpenTime();

    public void cancel();

    public void stop();

}
