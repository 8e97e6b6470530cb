/*
 * Wraps an object with a class and reads fields reflectively, each read returning a new wrapper so
 * reads can be chained, e.g. new ReflectUtil(A.class, a).getFieldValue("x").getFieldValue("y").
 * Field lookup searches public fields first, then declared fields up the superclass chain, makes
 * the field accessible and clears its final flag. Failures surface as the unchecked
 * ReflectException.
 */
package mate.steel.com.t620.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public class ReflectUtil {
    private final Class<?> type;
    private final Object target;

    public ReflectUtil(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTarget() {
        return (T) target;
    }

    private Class<?> getType() {
        return type;
    }

    /**
     * The new wrapper uses the field's declared type, not the value's runtime class, so the next
     * lookup searches that declared type's hierarchy.
     */
    public ReflectUtil getFieldValue(String name) {
        try {
            Field field = getAccessibleField(name);
            Object value = field.get(target);
            return new ReflectUtil(field.getType(), value);
        } catch (IllegalAccessException e) {
            throw new ReflectException(e);
        }
    }

    private Field getAccessibleField(String name) throws IllegalAccessException {
        Field field = findField(name);

        // final 字段需要去掉 final 修饰符才能修改
        int modifiers = field.getModifiers();
        // Clears FINAL on the Field object itself through its modifiers field; if Field has no
        // such field the exception is ignored and the flag stays.
        if ((modifiers & Modifier.FINAL) == Modifier.FINAL) {
            try {
                // 获取域，该域表示出 Field 对象的整型访问标志，通过Field.class的反射机制获取到本类中表示控制权限的modifiers对象。
                Field modifiersField = Field.class.getDeclaredField("modifiers");
                // 直接破解权限修饰符
                modifiersField.setAccessible(true);
                // 设定指定对象 obj 上此 Field 对象表示的字段的值为指定的新值。对 Field 参数进行调整，使其基于指定的 int 值进行解释：
                // Field对象中表示控制权限的int类型modifiers对象的值，并用了位运算符，去掉了 final权限修饰符
                modifiersField.setInt(field, modifiers & ~Modifier.FINAL);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return field;
    }

    /**
     * getField finds public fields, inherited ones included; on failure each class from the type
     * upward is searched with getDeclaredField, which reaches private fields. If none has it, the
     * first NoSuchFieldException is wrapped and thrown.
     */
    private Field findField(String name) {
        Class<?> clazz = getType();
        try {
            return makeAccessible(clazz.getField(name));
        } catch (NoSuchFieldException noSuchFieldException) {
            do {
                try {
                    return makeAccessible(clazz.getDeclaredField(name));
                } catch (NoSuchFieldException ignored) {
                    // Continue...
                }

                clazz = clazz.getSuperclass();

            } while (clazz != null);

            throw new ReflectException(noSuchFieldException);
        }
    }

    /**
     * Equality and hash use only the target, not the type, and need a non-null target.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReflectUtil && target.equals(((ReflectUtil) obj).getTarget());
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public String toString() {
        return target.toString();
    }

    /**
     * A public member of a public class is returned untouched; anything else is made accessible if
     * it is not already.
     */
    @SuppressWarnings({"ConstantConditions"})
    private <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }

        if (accessible instanceof Member) {
            Member member = (Member) accessible;

            if (Modifier.isPublic(member.getModifiers())
                    && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return accessible;
            }
        }

        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }

        return accessible;
    }

    public static class ReflectException extends RuntimeException {
        private static final long serialVersionUID = 858774075258496016L;

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
