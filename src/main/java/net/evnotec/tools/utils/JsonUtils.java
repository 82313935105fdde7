/*
 * Thin Gson wrappers that turn objects or collections into JSON and parse JSON into one object or
 * an ArrayList of a given class. Each call makes a new Gson instance.
 */
package net.evnotec.tools.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

public class JsonUtils {

    /**
     * 对象集合转Json
     *
     * @param collection 集合
     */
    public static <T> String toJson(Collection<T> collection) {
        return new Gson().toJson(collection);
    }

    /**
     * 转对象成Json
     *
     * @param object 对象
     * @return Json
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Json转ArrayList集合
     *
     * @param json Json
     * @param type 对象类型
     * @param <T>  数据类型
     * @return 对象列表
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> type) {
        // getParameterized builds the type ArrayList<type> at runtime, so Gson creates elements of
        // the given class and not generic maps. Parse errors are not caught here.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /**
     * Json转指定类型对象
     *
     * @param json  Json
     * @param clazz 类型
     * @param <T>   对象类型
     * @return 实体对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Unlike fromJsonArray, bad JSON is printed and becomes null, so callers must check for
        // null.
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
