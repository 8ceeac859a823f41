/*
 * Sends picture-book requests for the speaker's storage. Each public method first checks that it
 * has a listener and, where needed, an id or keyword. It then builds the full URL from a path
 * constant, fills a request bean, picks a result builder, and passes all four to the model made
 * once in the constructor. The list, search, disk-info and detail calls use the object data
 * builder, while the add and delete calls use NoDataResultBuilder. When the input is invalid, the
 * method returns before any request is made and the listener is not called.
 */
package com.lanvara.sdk.sdcard;

import android.content.Context;
import android.text.TextUtils;

import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.sdcard.bean.BaseReq;
import com.lanvara.sdk.sdcard.bean.BookDetailReq;
import com.lanvara.sdk.sdcard.bean.BookListReq;
import com.lanvara.sdk.sdcard.bean.SearchReq;
import com.lanvara.sdk.sdcard.model.DeviceSdcardModel;
import com.lanvara.sdk.sdcard.model.DeviceSdcardModelImpl;

import java.util.List;

/**
 * <pre>
 *      音箱绘本管理：
 *      1、绘本列表（音箱内 / 全部）
 *      2、搜索绘本
 *      3、绘本详情
 *      4、向音箱添加绘本
 *      5、单本删除、批量删除
 *      6、获取音箱磁盘信息
 * </pre>
 */
public class DeviceSdcardManager {

    /**
     * Created once from the Context in the constructor. Every request from this manager goes
     * through it.
     */
    private DeviceSdcardModel model;

    public DeviceSdcardManager(Context context) {
        this.model = new DeviceSdcardModelImpl(context);
    }

    /**
     * Plain concatenation with no separator added, so each path constant must begin with "/". For
     * example, API_BOOK_INFO gives SDKConfig.API_URL_HOST followed by "/app/book-info".
     */
    private static String buildUrl(String restApi) {
        return SDKConfig.API_URL_HOST + restApi;
    }

    private static final String API_SDCARD_INFO = "/app/device/mem-info"; // 用于获取音箱磁盘信息;
    private static final String API_LOCAL_BOOK_LIST = "/app/device/book-list"; // 用于获取音箱内现存绘本列表；
    private static final String API_BOOK_INFO = "/app/book-info"; // 用于获取绘本详情;
    private static final String API_ADD_BOOK = "/app/add-book-download"; // 用于向音箱发起添加绘本的信令;
    private static final String API_DEL_BOOK = "/app/del-book-download"; // 用于向音箱发起删除绘本的信令;
    private static final String API_BOOK_LIST = "/app/book-list"; // 用于获取绘本中心列表，用于搜索以及绘本中心;

    /**
     * 用于获取音箱内现存绘本列表
     */
    public void getLocalPicbookList(int from, int size, ResultListener resultListener) {
        // Results reach the caller only through the listener, so with no listener the request is
        // dropped and nothing is sent.
        if (resultListener == null) {
            return;
        }

        String url = buildUrl(API_LOCAL_BOOK_LIST);
        // from and size are passed through as given. Nothing here checks their range or sign.
        BookListReq param = new BookListReq();
        param.setFrom(from);
        param.setSize(size);
        SdcardDataBuilder.ResultDataBuilder dataBuilder = SdcardDataBuilder.getObjectDataBuilder();
        this.model.getPicbookList(url, param, dataBuilder, resultListener);
    }

    /**
     * 用于获取绘本中心列表，用于搜索以及绘本中心
     */
    public void getAllPicbookList(int from, int size, ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }

        // Differs from getLocalPicbookList only in the path: this one reads the full book-center
        // list rather than the books stored on the speaker.
        String url = buildUrl(API_BOOK_LIST);
        BookListReq param = new BookListReq();
        param.setFrom(from);
        param.setSize(size);
        SdcardDataBuilder.ResultDataBuilder dataBuilder = SdcardDataBuilder.getObjectDataBuilder();
        this.model.getPicbookList(url, param, dataBuilder, resultListener);
    }

    /**
     * 按关键字搜索
     */
    public void searchPicbook(String bookName, ResultListener resultListener) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing keyword sends no
        // search.
        if (resultListener == null || TextUtils.isEmpty(bookName)) {
            return;
        }

        // Search uses the same list path as getAllPicbookList, but with a SearchReq that carries
        // only the keyword and no paging fields.
        String url = buildUrl(API_BOOK_LIST);
        SearchReq param = new SearchReq();
        param.setKeyword(bookName);
        SdcardDataBuilder.ResultDataBuilder dataBuilder = SdcardDataBuilder.getObjectDataBuilder();
        this.model.getPicbookList(url, param, dataBuilder, resultListener);
    }

    /**
     * 获取音箱磁盘信息
     */
    public void getSdcardInfo(ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }
        String url = buildUrl(API_SDCARD_INFO);
        // A bare BaseReq with no fields set here.
        BaseReq param = new BaseReq();
        SdcardDataBuilder.ResultDataBuilder dataBuilder = SdcardDataBuilder.getObjectDataBuilder();
        this.model.getSdcadInfo(url, param, dataBuilder, resultListener);
    }

    /**
     * 用于获取绘本详情
     */
    public void getPicbookDetail(String bookId, ResultListener resultListener) {
        // A null or empty bookId returns before any request, just as a null listener does.
        if (resultListener == null || TextUtils.isEmpty(bookId)) {
            return;
        }

        String url = buildUrl(API_BOOK_INFO);
        BookDetailReq param = new BookDetailReq();
        param.setBookId(bookId);
        SdcardDataBuilder.ResultDataBuilder dataBuilder = SdcardDataBuilder.getObjectDataBuilder();
        this.model.getPicbookDetail(url, param, dataBuilder, resultListener);
    }

    /**
     * 用于向音箱发起添加绘本的信令
     */
    public void uploadPicbook(String bookId, ResultListener resultListener) {
        if (resultListener == null || TextUtils.isEmpty(bookId)) {
            return;
        }

        String url = buildUrl(API_ADD_BOOK);
        BookDetailReq param = new BookDetailReq();
        param.setBookId(bookId);
        // Adding returns no payload, so a new NoDataResultBuilder is made for each call instead of
        // using the object data builder.
        SdcardDataBuilder.NoDataResultBuilder dataBuilder = new SdcardDataBuilder.NoDataResultBuilder();
        this.model.uploadPicbook(url, param, dataBuilder, resultListener);
    }

    /**
     * 用于向音箱发起删除绘本的信令
     */
    public void deletePicbook(String bookId, ResultListener resultListener) {
        if (resultListener == null || TextUtils.isEmpty(bookId)) {
            return;
        }

        String url = buildUrl(API_DEL_BOOK);
        BookDetailReq param = new BookDetailReq();
        param.setBookId(bookId);
        SdcardDataBuilder.NoDataResultBuilder dataBuilder = new SdcardDataBuilder.NoDataResultBuilder();
        // Deleting goes through the same model method as adding. Only the API_DEL_BOOK path in url
        // tells the two apart.
        this.model.uploadPicbook(url, param, dataBuilder, resultListener);
    }

    /**
     * 删除绘本（批量）
     */
    public void deletePicbookList(List<String> bookIdList, ResultListener resultListener) {

        // Only null is rejected here. An empty list still sends a delete request with no ids.
        if (resultListener == null || bookIdList == null) {
            return;
        }

        String url = buildUrl(API_DEL_BOOK);
        BookDetailReq param = new BookDetailReq();
        // Batch delete uses the same path as single delete but fills the id list instead of the
        // single bookId.
        param.setBookIdList(bookIdList);
        SdcardDataBuilder.NoDataResultBuilder dataBuilder = new SdcardDataBuilder.NoDataResultBuilder();
        this.model.uploadPicbook(url, param, dataBuilder, resultListener);
    }

}
