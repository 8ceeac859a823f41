package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.ircconverter;

/**
 * Operations are told apart by the name given to obtainData. Every operation carries
 * KEY_OPERATED_IRC, and only OPERATION_TIME_INTERRUPT adds KEY_TIME_INTERRUPT_DURATION; these
 * strings are shared with the listener.
 */
public interface IrcConverterEvent {

	/**
	 * {@link IrcConverterEvent#OPERATION_CALLBACK_INTERRUPT}
	 * {@link IrcConverterEvent#OPERATION_TIME_INTERRUPT}
	 * {@link IrcConverterEvent#OPERATION_CANCEL_INTERRUPT}
	 * {@link IrcConverterEvent#OPERATION_PUSH_PASS}
	 */
	String EVENT_IRC_CONVERT = "irc_convert";

	/**
	 * String -> key
	 * <p>
	 * 中断某个ircKey对应的ircNode, 直到业务中调用resume
	 */
	String OPERATION_CALLBACK_INTERRUPT = "interrupt_by_callback";

	/**
	 * String -> key
	 * long -> duration
	 * <p>
	 * 中断某个ircKey对应的ircNode, 只在duration(ms)中中断，超时后自动清除中断标志并且重新推送一次
	 */
	String OPERATION_TIME_INTERRUPT = "interrupt_by_time";

	/**
	 * String -> key
	 * <p>
	 * 取消中断某个ircKey对应的ircNode
	 */
	String OPERATION_CANCEL_INTERRUPT = "cancel_interrupt";

	/**
	 * <p>
	 * String -> key
	 * <p>
	 * PASS 对应某个ircKey的ircNode，如果在pass队列中不存在则会被忽略
	 */
	String OPERATION_PUSH_PASS = "push_pass_event";

	/**
	 * EVENT_IRC_CONVERT 中通用的key，被操作irc node的key
	 */
	String KEY_OPERATED_IRC = "ircKey";

	/**
	 * EVENT_IRC_CONVERT 中通用的key，OPERATION_TIME_INTERRUPT使用的key，表示中断时间（ms）
	 */
	String KEY_TIME_INTERRUPT_DURATION = "duration";

}
