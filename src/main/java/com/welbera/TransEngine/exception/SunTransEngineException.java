/*
 * Checked exception whose int-code constructors turn the code into the message text and log
 * details through log4j as the exception is built. The other constructors only hand message and
 * cause to Exception, except the three-argument one, which also logs its middle text at debug
 * level.
 */
package com.welbera.TransEngine.exception;

import org.apache.log4j.Logger;

/**
 * 异常类 - TansEngineException
 */

public class SunTransEngineException extends Exception {
	Logger logger = Logger.getLogger(SunTransEngineException.class);

	private static final long serialVersionUID = -169711247969397582L;

	public SunTransEngineException() {
		super();
	}

	public SunTransEngineException(String message) {
		super(message);
	}

	/**
	 * create 发生异常时，将异常输出到本地日志文件
	 * 
	 * @param msg
	 * @param cause
	 */
	public SunTransEngineException(int msg, Throwable cause) {
		// The code becomes the message, so 718 gives getMessage() "718". Each stack frame of cause
		// is then logged at error level between begin and end markers; a null cause throws
		// NullPointerException at getStackTrace.
		super(String.valueOf(msg), cause);
		StackTraceElement[] traces = cause.getStackTrace();
		logger.error("begin trace---->" + msg + "-----------"
				+ cause.getMessage() + "---------");

		for (int i = 0; i < traces.length; i++) {
			StackTraceElement trace = traces[i];
			logger.error("erorr ---->---->" + msg + "---->" + trace.toString());
		}
		logger.error("end trace---->" + msg + "--------------------");
	}

	public SunTransEngineException(int msgCode, String msgText) {
		// msgText is only logged and is not kept on the exception.
		super(String.valueOf(msgCode));
		logger.error("error message---->" + msgText + "--------------------");
	}

	public SunTransEngineException(String message, Throwable cause) {
		super(message, cause);
	}

	public SunTransEngineException(String flag, String message, Throwable cause) {
		super(flag, cause);

		if (logger.isDebugEnabled()) {
			logger.debug(message);
		}

	}
}
