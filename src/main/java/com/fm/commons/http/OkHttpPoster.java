/*
 * Wraps a synchronous OkHttp client for GET and POST calls that return the response body as a
 * String. Each get and post variant builds a Request and then passes it to call, which executes it
 * and returns null on an I/O failure or a non-2xx status. Map bodies are chosen by requestType:
 * either form fields, sorted and optionally URL-encoded by encodeFormBody, or the map serialized
 * to JSON with Gson. The client, media type, request type, encoding and debug fields are set
 * through setters and shared by every later call on the instance.
 */
package com.fm.commons.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpPoster {
	/**
	 * The no-arg constructor uses this as the body type for plain POSTs, and JSON map bodies
	 * always use it whatever setMediaType chose.
	 */
	public static final MediaType DEFAULT_TYPE = MediaType.parse("application/json;charset=utf-8");
	public static final int REQUEST_BY_FORM = 1001;
	public static final int REQUEST_BY_JSON = 1002;
	/**
	 * In milliseconds; build() converts it to seconds, so the default timeouts are 60 seconds.
	 */
	public static final int DEFAULT_TIMEOUT = 60 * 1000;
	/**
	 * Shared by every request; replace it with setOkhttpClient to change timeouts.
	 */
	public OkHttpClient client;
	public MediaType type;
	public int requestType;
	public Gson gson;
	public Logger logger = LoggerFactory.getLogger(getClass());
	public boolean isDebug;
	public boolean isEncoding;


	public OkHttpPoster() {
		this(DEFAULT_TYPE);// set default charset is application/json;charset=utf-8
	}

	/**
	 * The client is built first, then the defaults are set: the given media type, form encoding on
	 * and the form request type, with debug off.
	 */
	public OkHttpPoster(MediaType type) {
		this.setOkhttpClient(build());
		gson = new Gson();
		this.setMediaType(type);
		this.setEncoding(true);
		this.setRequestType(REQUEST_BY_FORM);
	}

	public OkHttpClient build() {
		return build(TimeUnit.MILLISECONDS.toSeconds(DEFAULT_TIMEOUT));
	}

	public OkHttpClient build(long time) {
		return new OkHttpClient.Builder()
				.connectTimeout(time, TimeUnit.SECONDS)// 设置连接超时时间
				.readTimeout(time, TimeUnit.SECONDS)// 设置读取超时时间
				.writeTimeout(time, TimeUnit.SECONDS)// 设置写的超时时间
				.build();
	}

	/**
	 * Runs the request synchronously on the calling thread, so callers must stay off the Android
	 * main thread. A non-2xx status is turned into an IOException, so it ends in the same catch as
	 * a transport failure and yields null. Exceptions other than IOException propagate to the
	 * caller.
	 */
	public String call(Request request) {
		String responseCotent = null;
		Response response = null;
		try {
			response = client.newCall(request).execute();
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected code " + response);
			}
			// string() reads the whole body into memory and closes it, so the success path needs
			// no separate close.
			responseCotent = response.body().string();
			if (isDebug) {
				logger.info("response successful:" + response.isSuccessful());
			}
			if (isDebug) {
				logger.info("okhttpPoster response content : " + responseCotent);
			}


		} catch (IOException e) {
			e.printStackTrace();
			if (isDebug) {
				logger.error("okHttpPoster call error :" + request.toString(), e);
			}

			if (null != response) {
				response.close();
			}
		}
		return responseCotent;
	}

	/**
	 * Entries whose key or value is null or empty are dropped silently, and a null or empty map
	 * gives no headers.
	 */
	private Headers setHeaderParams(Map<String, String> headParams) {
		Headers.Builder headerBuilder = new Headers.Builder();
		if (null != headParams && headParams.size() > 0) {
			for (String string : headParams.keySet()) {
				if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(headParams.get(string))) {
					headerBuilder.add(string, headParams.get(string));
				}
			}
		}
		return headerBuilder.build();
	}

	/**
	 * Keys are sorted by copying into a TreeMap, so {b=2, a=x y} with encoding on becomes
	 * a=x+y&b=2. Values pass through String.valueOf, so a null value is sent as the text null. A
	 * null map or a null key fails inside the try and is rethrown as a RuntimeException.
	 */
	public FormBody encodeFormBody(Map<String, Object> requestParams) {
		try {
			FormBody.Builder encodeFormBuilder = new FormBody.Builder();
			Map<String, Object> beanMap = new TreeMap<>(requestParams);
			Set<Map.Entry<String, Object>> entrys = beanMap.entrySet();
			for (Map.Entry<String, Object> entry : entrys) {
				// With encoding on, keys and values are URL-encoded here and added as already
				// encoded, so FormBody does not encode them a second time.
				if (isEncoding) {
					encodeFormBuilder.addEncoded(URLEncoder.encode(entry.getKey(), "UTF-8"),
							URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				} else {
					encodeFormBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			return encodeFormBuilder.build();
		} catch (Exception e) {
			throw new RuntimeException("encode params error", e);
		}
	}


	public String get(String url) {
		Request request = new Request.Builder()
				.url(url)
				.get()
				.build();
		return call(request);
	}

	/**
	 * Falls back to the header-less get when the map is null or empty. Unlike setHeaderParams,
	 * this path adds header entries without filtering out empty ones.
	 */
	public String get(String url, Map<String, String> headerParams) {
		if (null != headerParams && headerParams.keySet().size() > 0) {
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			Iterator<Map.Entry<String, String>> i = headerParams.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (i.hasNext()) {
				entry = i.next();
				builder.addHeader(entry.getKey(), entry.getValue());
			}
			builder.get();
			Request request = builder.build();
			return call(request);
		} else {
			return get(url);
		}
	}

	/**
	 * Sends a POST with an empty body of the configured type.
	 */
	public String post(String url) {
		Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(type, ""))
				.build();
		return call(request);
	}

	/**
	 * 传参
	 *
	 * @param url
	 * @param bodyParams
	 * @return
	 */
	public String post(String url, Map<String, Object> bodyParams) {
		// requestType picks the encoding: form fields through encodeFormBody, or the whole map as
		// Gson JSON under DEFAULT_TYPE.
		Request request = null;
		switch (requestType) {
			case REQUEST_BY_FORM:
				request = new Request.Builder()
						.url(url)
						.post(encodeFormBody(bodyParams))
						.build();
				break;
			case REQUEST_BY_JSON:
				//把bodyParams转成Json
				request = new Request.Builder()
						.url(url)
						.post(RequestBody.create(DEFAULT_TYPE, gson.toJson(bodyParams)))
						.build();
				break;
		}
		return call(request);

	}

	/**
	 * 请求体传参
	 *
	 * @param url
	 * @param postBody
	 * @return
	 */
	public String post(String url, String postBody) {
		// The string is sent unchanged under the configured media type.
		RequestBody requestBody = RequestBody.create(type, postBody);
		Request request = new Request.Builder().url(url)
				.post(requestBody)
				.build();
		return call(request);
	}

	/**
	 * 头部传参
	 *
	 * @param headerParams
	 * @param url
	 * @param postBody
	 * @return
	 */
	public String post2(String url, Map<String, String> headerParams, String postBody) {
		RequestBody requestBody = RequestBody.create(type, postBody);
		// Headers go through setHeaderParams, so blank names or values are dropped rather than
		// rejected.
		Request request = new Request.Builder().url(url).headers(setHeaderParams(headerParams))
				.post(requestBody)
				.build();
		return call(request);
	}

	/**
	 * 头部传参和请求体传参
	 *
	 * @param headerParams
	 * @param url
	 * @param bodyParams
	 * @return
	 */
	public String post2(String url, Map<String, String> headerParams, Map<String, Object> bodyParams) {
		Request request = null;
		switch (requestType) {
			case REQUEST_BY_FORM:
				request = new Request.Builder()
						.url(url)
						.headers(setHeaderParams(headerParams))
						.post(encodeFormBody(bodyParams))
						.build();
				break;
			case REQUEST_BY_JSON:
				request = new Request.Builder()
						.url(url)
						.headers(setHeaderParams(headerParams))
						.post(RequestBody.create(DEFAULT_TYPE, gson.toJson(bodyParams)))
						.build();
				break;
		}

		return call(request);
	}

	/**
	 * 头部传参和请求体传参
	 *
	 * @param headerParams
	 * @param url
	 * @param bodyParams
	 * @return
	 */
	public String post(String url, Map<String, String> headerParams, Map<String, Object> bodyParams) {
		// With no headers this delegates to post(url, bodyParams). Otherwise any requestType other
		// than JSON, including unknown values, is sent as a form body.
		if (null != headerParams && headerParams.keySet().size() > 0) {
			Request.Builder builder = new Request.Builder();
			builder.url(url);
			Iterator<Map.Entry<String, String>> i = headerParams.entrySet().iterator();
			Map.Entry<String, String> entry;
			while (i.hasNext()) {
				entry = i.next();
				builder.addHeader(entry.getKey(), entry.getValue());
			}
			builder.post(requestType == REQUEST_BY_JSON
					? RequestBody.create(DEFAULT_TYPE, gson.toJson(bodyParams))
					: encodeFormBody(bodyParams));
			Request request = builder.build();
			return call(request);
		} else {
			return post(url, bodyParams);
		}
	}

	/**
	 * 设置将Map编码成UTF-8格式
	 *
	 * @param encoding
	 */
	public void setEncoding(boolean encoding) {
		this.isEncoding = encoding;

	}

	/**
	 * 设置是否开启debug模式
	 *
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		this.isDebug = debug;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setOkhttpClient(OkHttpClient client) {
		this.client = client;
	}

	public void setMediaType(MediaType type) {
		this.type = type;
	}

}
