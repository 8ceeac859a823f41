/*
 * Base for providers that fetch RTC tokens and group ids: subclasses load tokens lazily, return
 * group ids and clear tokens, and can report success or failure through the GroupInterface stored
 * here. destory does nothing unless a subclass overrides it.
 */
package com.evrirex.base.live.rtc.server.interfaces;

public abstract class IGroupProvider {

    protected GroupInterface mGroupInterface;

    /**
     * Rtc初始化
     */
    @Deprecated
    public static boolean isRequest = false;

    public interface GroupInterface {

        /**
         * 获取Rtc Token Success ：获取 connect
         */
        public void onGetTokenSuccess(String arg0);

        /**
         * 获取多人Token Success : 获取join
         */
        public void onGetGroupSuccess(String arg0);

        /**
         * 资源token获取失败
         *
         * @param e
         */
        public void onError(String e);
    }

    /**
     * 懒加载二级token
     */
    public abstract void getRtcTokenLazy();

    /**
     * 获取groupId
     */
    public abstract long[] getGroupInfo();

    /**
     * 清除二级token
     */
    public abstract void clearToken();


    /**
     * 关键资源释放
     */
    public void destory() {

    }

    /**
     * Replaces any earlier callback; passing null leaves the provider with no callback to report
     * to.
     */
    public void setGroupInterface(GroupInterface groupInterface) {
        this.mGroupInterface = groupInterface;
    }

}
