/*
 * Sends an HTTP GET through commons-httpclient with the parameters as its query string, and
 * returns the response body URL-decoded as UTF-8. Any status other than 200 is thrown as an
 * exception.
 */
package com.mu.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpUtils {

	/**
	 * The array is sized from map.size(), and its order follows the map's own iteration order.
	 */
	public static NameValuePair[]  mapToNameValuePair(Map<String,String>  map ){
		Set<Map.Entry<String, String>> set   = map.entrySet();
		NameValuePair[] data = new NameValuePair[map.size()];
		int index = 0;
		for (Map.Entry<String, String> entry : set) {
			data[index++] = new NameValuePair(entry.getKey(), entry.getValue());
		}
		return data;
	}

	public static String send(String url,Map<String,String>  params) throws Exception{
		return HttpUtils.send(url, mapToNameValuePair(params));
	}

	public  static String send(String url,NameValuePair[ ] data ) throws Exception{

		HttpClient client = new HttpClient();
		GetMethod get = new GetMethod();
		try{
		URI uri = new URI(url, false);
		get.setURI(new URI(uri,"",false));
		// setQueryString replaces any query string that was already in url.
		get.setQueryString(data);
		int status = client.executeMethod(get);
		if(status != 200){
		throw new Exception("HTTP ERROR Status: "+get.getStatusCode()+":"+get.getStatusText());
		}

		InputStream in = get.getResponseBodyAsStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = -1;
		byte[] b = new byte[1024];
		while((i = in.read(b)) != -1){
		out.write(b, 0, i);
		}
		// out.toString() first decodes the bytes with the platform charset; URL-decoding then
		// turns '+' into a space and %XX sequences into UTF-8 characters.
		return URLDecoder.decode(out.toString(), "UTF-8");
		}finally{
		// Releases the connection both on return and when any exception is thrown.
		get.releaseConnection();
		}
	}
}
