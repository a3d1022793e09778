/*
 * Resolves reflective generic Type objects into concrete classes and actual type arguments.
 * getRealClass relies on JSONArrayUtil.clazz to turn generic arrays into array classes; the other
 * methods read type arguments by position.
 */
package zizi.ejson.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * The type of JSONContext source string.
 *
 */
public final class JSONType
{
    /**
     * The three nested classes are empty; only their Class objects can be used.
     */
    public static final class Null { }

    public static final class Primitive { }

    public static final class Bean { }

    /**
     * 返回真实的类型
     */
    public static Class <?> getRealClass(Type type)
    {
        // Strips parameters recursively and rebuilds generic arrays as array classes, so
        // List<String>[] gives List[].class; any other non-Class Type, such as a type variable,
        // makes the final cast throw ClassCastException.
        if (type instanceof ParameterizedType) {
            Type raw = ((ParameterizedType) type).getRawType ();
            return getRealClass (raw);
        }
        if (type instanceof GenericArrayType) {
            GenericArrayType at = (GenericArrayType) type;//泛型数组
            Class <?> clz = getRealClass (at.getGenericComponentType ());
            return JSONArrayUtil.clazz (clz);
        }
        return (Class <?>) type;
    }

    public static Type getFieldRealType(ParameterizedType type , TypeVariable[] variables , String name)
    {
        // The position of the named variable selects the argument at the same index: with
        // variables [K, V], actual arguments <String, Integer> and name "V", Integer is returned.
        for (int i = 0 ; i < variables.length ; i++)
        {
            TypeVariable tv = variables[i];
            if (tv.getName ().equals (name))
                return type.getActualTypeArguments ()[i];
        }
        throw new IllegalArgumentException ("can not get field's real type");
    }

    /**
     * 获取指定下标的实际参数类型
     */
    public static Type getActualParamType(Type type , int index)
    {
        // Walks up generic superclasses until a parameterized one is found, e.g. a class extending
        // ArrayList<Integer> with index 0 yields Integer; reaching a class whose generic
        // superclass is null ends in this exception.
        if (type == null)
            throw new IllegalArgumentException ("can not get actual type argument");
        if (type instanceof ParameterizedType)
            return ((ParameterizedType) type).getActualTypeArguments ()[index];
        Type su = ((Class <?>) type).getGenericSuperclass ();
        return getActualParamType (su , index);
    }

    /**
     * 获取泛型数组的元素类型
     */
    public static Type getArrayComponentType(GenericArrayType type)
    {
        // For T[] this returns T, which may itself be a type variable or a parameterized type.
        return type.getGenericComponentType ();
    }
}
