/*
 * Converts between JSON text and objects, creating a new Gson instance on each call. from, parse
 * and fromList print any exception and return null instead of throwing. jsonToList catches
 * nothing, so bad or non-array JSON throws.
 */
package com.pelnoro.coolbx.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * json转化工具类
 */
public class JsonUtil {

	/**
	 * 将json转化为实体
	 * 
	 * @param json
	 * @param clz
	 * @return
	 */
	public static <T> T from(String json, Class<T> clz) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, clz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 将对象转化为json格式
	 * 
	 * @param src
	 * @return
	 */
	public static String parse(Object src) {
		String json = null;
		try {
			Gson gson = new Gson();
			json = gson.toJson(src);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * 
	 * 将json转化为listbean
	 * 
	 * @param json
	 * @param clz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<?> fromList(String json, Class<? extends Collection> clz) {
		List<?> t = null;
		try {
			Gson gson = new Gson();
			// The type comes from a raw collection class, so Gson has no element type. It builds
			// its default objects, such as maps for JSON objects, rather than beans.
			Type type = TypeToken.get(clz).getType();
			t = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("JsonUtil\ufffd\ufffd\ufffd\ufffdjson\ufffd\ufffd\ufffd\ufffd");
		}
		return t;
	}


	/**
	 * 解析json，返回一个list对象
	 * @param json
	 * @param c
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> jsonToList(String json, Class<T> c){
		List<T> list = new ArrayList<T>();
		// Each array element is converted to c separately, and a JSON null element adds null to
		// the list.
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		for(final JsonElement elem : array){
			list.add(new Gson().fromJson(elem, c));
		}
		return list;
	}
}
