/*
 * Parses maps and lists of maps sent as text. parseMap reads comma-separated key=value pairs.
 * parseDoubleList splits off a leading token and passes the list part to parseList, which passes
 * each record body to parseString2Map, where <<DOU>> separates entries and <<@@>> separates key
 * from value.
 */
package com.welbera.TransEngine.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtil {
	
	
	/**
	 * 解析字符串MAP类型为JAVA MAP 类型
	 */
	public static Map<String,String> parseMap(String mapString,String clientIp){
		String[] content = mapString.split(",");
		Map<String,String> map = new HashMap<String,String>();
		String key="";
		String value="";
		for(int i=0;i<content.length;i++){
			// Values containing commas are cut at the comma. A piece needs its "=" after the first
			// character, so "=x" is skipped. Only the first "=" splits, so " B = x=y " gives key
			// "B" and value "x=y".
			if(content[i].indexOf("=")>0){
				key=content[i].substring(0,content[i].indexOf("=")).trim();
				value=content[i].substring(content[i].indexOf("=")+1,content[i].length()).trim();
				value = SymbolChange.severSocketSymbolChange(value);
				map.put(key, value);
			}
		}
		// Added last, so it replaces any CLIENT_IP sent in the string.
		map.put("CLIENT_IP", clientIp);
		return map;
	}
	
	public static List parseDoubleList(String doubleListStr){
		List allList = new ArrayList();
		// The pattern is a regex in which "+" is a quantifier, so it matches text such as "<<DOU>>
		// ["; the first part then loses its first character.
		String[] parts = doubleListStr.split("<<+DOU+>> \\[");
		allList.add(parts[0].substring(1));
		allList.add(parseList(parts[1]));
		System.out.println(allList.toString());
		return allList;
	}
	
	
	public static List<Map> parseList(String listStr){
		List<Map> list = new ArrayList<Map>();
		String item  = "";
		String[] content = listStr.split("}<<DOU>>");
		for(int i=0;i<content.length;i++){
			item  = content[i];
			if(i+1==content.length){
				item = item.substring(item.indexOf("{")+1,item.lastIndexOf("}"));
			}else{
				item = item.substring(item.indexOf("{")+1);
			}
			list.add(parseString2Map(item));
		}
		return list;
	}
	
	private static Map<String,String> parseString2Map(String string){
		Map<String,String> map = new HashMap<String,String>();
		String[] content = string.split("<<DOU>>");
		String[] values = null;
		String pair = "";
		for(int i=0;i<content.length;i++){
			pair = content[i].trim();
			values = pair.split("<<@@>>");
			// A pair without <<@@>> throws ArrayIndexOutOfBoundsException, and a repeated key
			// keeps its last value.
			map.put(values[0], values[1]);
		}
		return map;
	}
	
	public static void main(String[] args){
		String string = "0003<<::>>4-97BF1423-DDFC-DA2A-1B37-BB8A3649BCB2.syd<<::>>1255<<::>>65536<<::>>F_BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4, OBJNAME=GROUP, FILENO=4-97BF1423-DDFC-DA2A-1B37-BB8A3649BCB2, BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4";
		String[] content = string.split("<<::>>");
		System.out.println(MapUtil.parseMap(content[content.length-1],"111111"));
	}
}
