package com.welbera.TransEngine.util;

/**
 * 
 * 特殊符号转换
 */
public class SymbolChange {
	
	
	/**
	 * 客户端 发Socket服务前调用 String 转换 
	 * @param value
	 * @return
	 */
	public static String clientSocketSymbolChange(String value){
		//,转<<DH>>
		value = value.replaceAll(",", "<<DH>>");
		
		return value;
	}
	
	
	
	/**
	 * 客户端 发Http(Webservice)服务前调用String 转换 
	 * @param value
	 * @return
	 */
	public static String clientHttpSymbolChange(String value){
        // Doubles single quotes in the way SQL string literals escape them.
        value = value.replaceAll("'", "''");
        return value;
    }
	
	/**
	 * 服务端   接收Socket服务前调用String 转换 
	 * @param value
	 * @return
	 */
	public static String severSocketSymbolChange(String value){
        // Reverses clientSocketSymbolChange. A literal "<<DH>>" in the original text also becomes
        // a comma, so the round trip is not exact for such input.
        value = value.replaceAll("<<DH>>", ",");
        return value;
    }
}
