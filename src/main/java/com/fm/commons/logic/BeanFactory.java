/*
 * Keeps one instance per class for the whole process. getBean returns whatever bind stored; on the
 * first request it builds one with the no-arg constructor and binds it, so later calls share it.
 */
package com.fm.commons.logic;

import java.util.HashMap;
import java.util.Map;

public class BeanFactory {

	public static Map<Object, Object> beanMap = new HashMap<Object, Object>();

	public static <T> void bind(Class<T> name,Object obj){
		beanMap.put(name, obj);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getBean(Class<T> name ){

		Object resultBean =beanMap.get(name);
		if(resultBean==null){
			try {
				resultBean = name.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("instance bean error",e);
			}
			bind(name,resultBean);

		}
		return (T)resultBean;
	}

}
