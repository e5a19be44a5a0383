package com.welbera.TransEngine.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符格式化工具类
 */
public class StringUtil {
    /**
     * 判空
     * 
     */
    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, as well as null and empty ones.
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 返回相反的判空
     * 
     */
    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
    /**求得一个字符串str2中出现某个字符串str1的次数
     * 
     */
    public static int indexNum(String str1,String str2){
        // Counts str1 inside str2. A null str1 or a blank str2 gives 0.
        if(str1!=null && !isBlank(str2)){
            int n = 0;
            while (str2.indexOf(str1) >= 0){
                // The cut advances past only the first character of the match, so overlapping
                // matches count: "aa" in "aaa" gives 2.
                str2 = str2.substring(str2.indexOf(str1) + 1);
                n++;
            }
            return n;
        }else{
            return 0;
        }
    }
    
    
    /**对比比较两个字符串内容是否一致（忽略大小写）
     * 
     */
    public static boolean contrast(String str1,String str2){
        if(str1!=null && str2!=null){
            
            // Both sides are trimmed before comparing, so " ab" and "AB " match.
            if(str1.trim().toUpperCase().equals(str2.trim().toUpperCase())){
                return true;
            }
            
        }
        return false;
    }
    /**
     * @param 将路径配置参数切割成对象的属性,存于map中,参数以{}相连
     * @return Map
     */
    public static Map<String, String> parsePar(String par) {
		Map<String, String> map = new HashMap<String, String>();
		// Input such as "{a}{b}{c}" splits into "{a", "b" and "c}". The outer braces are then
		// stripped from the first and last pieces.
		String[] strings = par.split("\\}\\{");
		String content = "";
		if (strings != null && strings.length > 0) {
			for (int i = 0; i < strings.length; i++) {
				content = strings[i];// 每个子属性的内容
				// A single piece is both the first and the last, so both of its braces are removed.
				if (i == 0) {// 处理第一个子属性
					content = content.substring(content.indexOf("{") + 1);// 去掉最前的{
				}
				if (i + 1 == strings.length) { // 最后一个
					content = content.substring(0, content.lastIndexOf("}"));// 去掉最后的}
				}

				// Position decides the key; pieces after the fifth are dropped.
				if (i == 0) {
					map.put("ROOT_PATH", content);
				} else if (i == 1) {
					map.put("REL_PATH", content);
				} else if (i == 2) {
					map.put("TIME_TYPE", content);
				} else if (i == 3) {
					map.put("LAYER_TYPE", content);
				} else if (i == 4) {
					map.put("MAX_FOLDER", content);
				}
			}
			return map;
		}

		return map;

	}
}
