/*
 * Sizes, creates, types and accesses Java arrays whose element type is only known at run time,
 * covering both primitive and reference component types. The methods are independent static
 * helpers and keep no state.
 */
package zizi.ejson.util;

import java.lang.reflect.Array;

public final class JSONArrayUtil
{
    public static int length(Object object)
    {
        if (!object.getClass ().isArray ())
            throw new IllegalArgumentException ("object is not an array.");
        Class <?> type = object.getClass ().getComponentType ();
        // Primitive arrays are tested one by one because they cannot be cast to Object[]; every
        // reference array, such as String[], can, so the final cast covers them all.
        if (type.equals (boolean.class))
            return ((boolean[]) object).length;
        if (type.equals (byte.class))
            return ((byte[]) object).length;
        if (type.equals (char.class))
            return ((char[]) object).length;
        if (type.equals (short.class))
            return ((short[]) object).length;
        if (type.equals (int.class))
            return ((int[]) object).length;
        if (type.equals (long.class))
            return ((long[]) object).length;
        if (type.equals (float.class))
            return ((float[]) object).length;
        if (type.equals (double.class))
            return ((double[]) object).length;
        return ((Object[]) object).length;
    }

    /**
     * Takes the array class, not the element class: create(int[].class, 3) yields new int[3],
     * while create(String[].class, 2) reaches Array.newInstance with String.class.
     */
    public static Object create(Class<?> type , int length)
    {
        if (!type.isArray ())
            throw new IllegalArgumentException ("object is not an array.");
        type = type.getComponentType ();
        if (type.equals (boolean.class))
            return new boolean[length];
        if (type.equals (byte.class))
            return new byte[length];
        if (type.equals (char.class))
            return new char[length];
        if (type.equals (short.class))
            return new short[length];
        if (type.equals (int.class))
            return new int[length];
        if (type.equals (long.class))
            return new long[length];
        if (type.equals (float.class))
            return new float[length];
        if (type.equals (double.class))
            return new double[length];
        return Array.newInstance (type , length);
    }

    /**
     * Inverse of getComponentType, mapping an element class to its one-dimensional array class,
     * e.g. int.class to int[].class; for reference types a zero-length array is built only to read
     * its class, so String.class gives String[].class.
     */
    public static Class <?> clazz(Class <?> type)
    {
        if (type.equals (boolean.class))
            return boolean[].class;
        if (type.equals (byte.class))
            return byte[].class;
        if (type.equals (char.class))
            return char[].class;
        if (type.equals (short.class))
            return short[].class;
        if (type.equals (int.class))
            return int[].class;
        if (type.equals (long.class))
            return long[].class;
        if (type.equals (float.class))
            return float[].class;
        if (type.equals (double.class))
            return double[].class;
        return Array.newInstance (type , 0).getClass ();
    }

    /**
     * Reflective access boxes primitive elements on get and unboxes on set; a value of the wrong
     * type makes Array.set throw IllegalArgumentException, and a bad index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Object get(Object array , int index)
    {
        return Array.get (array , index);
    }

    public static void set(Object array , int index , Object value)
    {
        Array.set (array , index , value);
    }
}
