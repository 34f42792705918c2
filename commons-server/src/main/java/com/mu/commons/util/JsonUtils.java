/*
 * Converts between JSON text and objects through one shared Gson that uses the date format
 * yyyy-MM-dd HH:mm:ss. It also builds fastjson JSONObjects from key/value arrays or from a map.
 * fromJsonByParser reads text leniently into a Gson JsonObject, and when that throws, it falls
 * back to a Gson deserialisation.
 */
package com.mu.commons.util;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.stream.JsonReader;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class JsonUtils {

	public static Logger LOGGER = Logger.getLogger(JsonUtils.class);
	public static JsonParser jsonParser = new JsonParser();


	/**
	 * Created by creatGson when the class loads; fromJson, toJson and the fallback in
	 * fromJsonByParser all share it.
	 */
	public static  Gson gson = creatGson();

	/**
	 * 构建JSONObjec
	 *
	 * @param keys
	 * @param values
	 * @return
	 */
	public static JSONObject buildJson(String[] keys, Object[] values) {
		JSONObject json = new JSONObject();
		if (keys == null || keys.length <=0) {
			return json;
		}
		
		// Loops over keys only, so values must be at least as long as keys. Extra values are
		// ignored, and a shorter values array throws ArrayIndexOutOfBoundsException.
		for (int i = 0, len = keys.length; i < len; i++) {
			json.put(keys[i], values[i]);
		}
		return json;
	}

	public  static  Gson  creatGson(){
		Gson parser = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		return parser ;
	}

	public static <T> T fromJson(String json,Class<T> classOfT){

		return gson.fromJson(json, classOfT);
	}

	public static JsonObject fromJsonByParser(String data){

		try {
			JsonReader jsonReader = new JsonReader(new StringReader(data));
			// Lenient mode accepts relaxed syntax such as unquoted names and single-quoted
			// strings.
			jsonReader.setLenient(true);
			JsonElement jsonElement = jsonParser.parse(jsonReader);
			if(jsonElement == null){
				LogUtils.error(LOGGER,String.format("fromJsonByParser fail to parase json  : %s",data));
				return null;
			}
			// getAsJsonObject throws IllegalStateException for arrays and primitives, which sends
			// control to the fallback below.
			return jsonElement.getAsJsonObject();

		}catch ( Exception e){
			LogUtils.error(LOGGER,String.format("fromJsonByParser,fromJson to parase : %s",data));
			// Any exception thrown by this fallback propagates to the caller.
			return fromJson(data,JsonObject.class);

		}
	}


	public static String toJson(Object srcObject){

		// A null input returns null rather than the JSON text "null".
		if(srcObject == null) {
		    return null;
		}

		return gson.toJson(srcObject);
	}

	/**
	 * 构建JSONObjec
	 *
	 * @param map
	 * @return
	 */
	public static JSONObject buildJson(Map<String,Object> map) {

		JSONObject json = new JSONObject();
		// A null or empty map gives an empty object rather than null.
		if (map == null ||  map.isEmpty()) {
			return json;
		}
		
		Iterator<Map.Entry<String,Object>> it = map.entrySet().iterator(); 
		while( it.hasNext()){
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>)it.next();
			json.put(entry.getKey(), entry.getValue());
		}
		return json;
	}



}
