/*
 * Holds one attribute definition as strings, each starting empty, and turns a raw field value into
 * text for statement assembly. checkFiled handles the DIR_NO case first, then enforces the
 * not-null rule and falls back to attribute_default for a null value. It then passes the string to
 * change, which leaves numeric and BL values bare and wraps every other type in SQL-style single
 * quotes. isAddKey is the separate check that decides whether a nullable attribute with neither a
 * value nor a default is left out entirely.
 */
package com.welbera.TransEngine.server.bean;

import com.welbera.TransEngine.exception.SunTransEngineException;

/**
 * Description:用于元数据索引库相关javabean，用于存放属性表中的数据。
 */
public class AttributeBean {
	// 属性编码
	private String attribute_code = "";
	// 属性名称
	private String attribute_name = "";
	// 属性类型
	private String attribute_type = "";
	// 属性长度
	private String attribute_length = "";
	// 属性默认值
	private String attribute_default = "";
	// 是否允许为空
	private String attribute_isnull = "";
	// 替换属性
	private String attribute_value_mapping = "";
	// 是否为隐藏字段
	private String attribute_is_show = "";
	
	
	public String getAttribute_code() {
		return attribute_code;
	}
	public void setAttribute_code(String attributeCode) {
		attribute_code = attributeCode;
	}
	public String getAttribute_name() {
		return attribute_name;
	}
	public void setAttribute_name(String attributeName) {
		attribute_name = attributeName;
	}
	public String getAttribute_type() {
		return attribute_type;
	}
	public void setAttribute_type(String attributeType) {
		attribute_type = attributeType;
	}
	public String getAttribute_length() {
		return attribute_length;
	}
	public void setAttribute_length(String attributeLength) {
		attribute_length = attributeLength;
	}
	public String getAttribute_default() {
		return attribute_default;
	}
	public void setAttribute_default(String attributeDefault) {
		attribute_default = attributeDefault;
	}
	public String getAttribute_isnull() {
		return attribute_isnull;
	}
	public void setAttribute_isnull(String attributeIsnull) {
		attribute_isnull = attributeIsnull;
	}
	public String getAttribute_value_mapping() {
		return attribute_value_mapping;
	}
	public void setAttribute_value_mapping(String attributeValueMapping) {
		attribute_value_mapping = attributeValueMapping;
	}
	public String getAttribute_is_show() {
		return attribute_is_show;
	}
	public void setAttribute_is_show(String attributeIsShow) {
		attribute_is_show = attributeIsShow;
	}
	/**
	 * Description:根据字段属性把字段值进行转换拼装
	 * @param object  字段值
	 * @return 转变后的字符类型字段值
	 * @throws SunTransEngineException
	 */
	public String checkFiled(Object object) throws SunTransEngineException{
		// 声明一个临时变量
		String value = "";
		/**
		 * 由于changImage表中dir_no字段为空会有问题，所以这里进行判断，当没有dir_no时给它赋一个十全错的值，让它跟图片的dir_no对不上
		 */
		if("DIR_NO".equals(this.attribute_code)){
			// String.valueOf turns a null object into the text "null", not "", so only an empty
			// string returns "null" here, and that return skips change and is never quoted. A null
			// or any other value takes the else branch and is replaced by the fixed literal.
			if("".equals(String.valueOf(object))){
				return "null";
			}else{
				object = "<VALUE>";
			}
		}
		/**
		 * 对字段的非空进行判断 当不允许为空时,判断值是否为空,如果为空判断默认值,如果默认值如下情况且字段为空时直接抛出异常
		 */
		if ("0".equals(this.attribute_isnull)) {
			// 字段值为空
			if (object == null) {
				// 并且默认值也为空,抛出异常
				if (this.attribute_default == null
						|| "".equals(this.attribute_default) || "null".equals(this.attribute_default)) {
					// Reached only when attribute_isnull is "0", the value is null and the default
					// is null, empty or the text "null". A usable default lets the method go on
					// and use that default below.
					throw new SunTransEngineException(717,this.attribute_code + "属性"+this.attribute_code+ "不允许为空！");
				}
			}

		}
		/*如果字段值为空,则赋予默认值*/
		if (object == null) {
			// attribute_default may itself be "" or "null" here when the attribute is nullable;
			// change then decides how that is rendered.
			value = this.attribute_default;
		} else {
			value = String.valueOf(object);
		}
		//根据字段类型把字段值拼装处理
		value = change(this.attribute_type, value);

		return value;
	}
	/**
	 * *根据字段类型转换字段值
	 * Description:
	 * @param type
	 * @param value
	 * @return
	 */
	private String change(String type, String value) {
		String result = "";
		// type must be non-null, since equals is called on it directly. Example: type "4" with ""
		// gives null and with "12" gives 12 unquoted. Any other type with O'Brien gives
		// 'O''Brien', and with null, "null" or "" gives ''.
		if (type.equals("3") || type.equals("4") || type.equals("5")
				|| type.equals("8"))// 3 4 5 8字段类型 整型
		{
			if (value == null || "".equals(value)) {//如果值为空则给null
				result = null;
			} else {
				result = value;
			}
		} else if (type.equals("BL")) {// 大对象类型
			
			if (value == null || "".equals(value)) {
				result = null;
			} else {
				result = value;
			}
		} else {
			if (value == null || value.equals("null")) {// string字段类型
				result = "''";
			} else {
				result = "'" + value.replace("'", "''") + "'";
			}
		}
		return result;
	}
	
	/**
	 * *判断当前脚本是否要参与拼装
	 * Description:
	 * @param object  当前属性对应的字段
	 * @return true 参与则为true 否则为false
	 */
	public boolean isAddKey(Object object){
		// Returns false only when all three hold: attribute_isnull is "1", the value is null,
		// empty or "null", and the default is null, empty or "null". Every other combination,
		// including attribute_isnull "0", returns true, so checkFiled still gets to enforce the
		// rule.
		if ("1".equals(this.attribute_isnull) ) {
			if (object == null || "".equals(String.valueOf(object)) || "null".equals(String.valueOf(object))) {
				if (this.attribute_default == null || "".equals(this.attribute_default) ||  "null".equals(this.attribute_default)) {
					return false;
				}
			}
		}
		return true;
	}
}
