/*
 * Reflection helpers that read the actual type arguments a class passes to its generic superclass.
 * getViewModel looks only at the direct superclass and returns the first argument that is an
 * AndroidViewModel subtype. getParameterClass walks up the hierarchy to the nearest parameterized
 * superclass and returns the argument at a given index. Both return null rather than throw when
 * nothing matches.
 */
package com.evrirex.lib.contentbase.utils;

import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 获取 类信息的 工具类
 */
public class ClassUtil {

	/**
	 * 获取 ViewModel 类信息
	 */
	public static <T> Class<T> getViewModel(Object object) {
		Class<T> tClass = getGenericClass(object.getClass(), AndroidViewModel.class);
		// A bare AndroidViewModel argument counts as no match, e.g. extends Base<Binding,
		// MainViewModel> yields MainViewModel.
		if (tClass != null && tClass != AndroidViewModel.class) {
			return tClass;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> getGenericClass (Class<?> cls, Class<?> iClass) {
		Type type = cls.getGenericSuperclass();
		if (type != null && type instanceof ParameterizedType) {
			Type[] types = ((ParameterizedType) type).getActualTypeArguments();
			for (Type type1 : types) {
				// Arguments that are type variables or nested generics are skipped, so only
				// concrete classes can match.
				Class<T> type2 = type1 instanceof Class ? (Class<T>) type1 : null;
				if (type2 != null && iClass.isAssignableFrom(type2)) {
					return type2;
				}
			}
		}
		return null;
	}



	/**
	 * 获取范型参数的类信息
	 *
	 * @param i      获取第几个范型
	 */
	public static <T> Class<T> getParameterClass(Object object, int i) {
		if (object == null) {
			return null;
		}
		ParameterizedType pt = getParameterizedType(object.getClass());
		if (pt == null) {
			return null;
		}
		Type[] params = pt.getActualTypeArguments();
		if (params.length <= i) {
			return null;
		}
		if (!(params[i] instanceof Class)) {
			return null;
		}
		return (Class<T>) params[i];
	}

	private static ParameterizedType getParameterizedType(Class clazz) {
		if (clazz == null) {
			return null;
		}
		if (clazz.getGenericSuperclass() instanceof ParameterizedType) {
			return (ParameterizedType) clazz.getGenericSuperclass();
		}
		if (clazz.getGenericSuperclass() == Object.class) {
			return null;
		}
		return getParameterizedType(clazz.getSuperclass());
	}
}
