package zizi.ejson.util;

import java.lang.reflect.Type;

/**
 * The types written bare or quoted by PrimitiveSerializer: the eight primitives, their wrappers,
 * String, and Object, which is read as a string.
 */
public final class JSONPrimitive
{
    private static final Type[] TYPES = { boolean.class , Boolean.class , byte.class , Byte.class , char.class ,
            Character.class , short.class , Short.class , int.class , Integer.class , long.class , Long.class ,
            float.class , Float.class , double.class , Double.class , String.class , Object.class };

    public static boolean isPrimitive(Type type)
    {
        for (Type t : TYPES)
        {
            if (t.equals (type))
                return true;
        }
        return false;
    }
}
