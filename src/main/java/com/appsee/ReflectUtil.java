/*
 * Reflection helpers that call methods and read or write fields regardless of access modifiers,
 * searching the class and then each superclass in turn. They also inspect the current thread's
 * stack to find which frame called a given method. findCallerElement is the shared stack scan: it
 * takes the first frame whose class is assignable to a given type and whose method name matches
 * case-insensitively, then returns the frame offset positions further toward the outer callers.
 */
package com.appsee;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectUtil {

	public static StackTraceElement getActivityCaller() {
		// Tries a second method name when the first is not on the stack; the result is null if
		// neither matches.
		StackTraceElement caller = findCallerElement(Activity.class, ObjectPool.xorDecode(""), 0);
		if (caller == null)
			caller = findCallerElement(Activity.class, ObjectPool.xorDecode(""), 0);
		return caller;
	}

	public static boolean isApplicationCaller()
	{
		boolean result=false;
		try {
			// Any failure leaves the result false, such as no matching caller (getClassName on a
			// null element throws) or a class that cannot be loaded.
			result = Application.class.isAssignableFrom(Class.forName(getApplicationCaller().getClassName()));
		} catch (Exception e) {};
		return result;
	}
	
	public static Object invokeWithArgs(Object obj, String name, int numArgs, Object ... args)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		Object[] values = new Object[numArgs];
		Class<?>[] argClasses = new Class<?>[numArgs];

		//Strip out the argumemnts we're interested in
		for (int a=0; a<numArgs; a++) {
			// Only the first numArgs values are used; extra arguments are ignored, and too few
			// throw ArrayIndexOutOfBoundsException.
			values[a]=args[a];
			// A null argument is typed as Object, and boxed Integer, Float, Double and Boolean are
			// mapped to primitives, so those values only match methods declared with the primitive
			// parameter types.
			argClasses[a] = (args[a]==null ? Object.class : toPrimitive(args[a].getClass()));
		}

		return invokeDeclared(obj.getClass(), obj, name, argClasses, values);
	}

	public static Object invokeWithTypes(Object obj, String name, Class<?> [] classTypes, Object ... values)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return invokeDeclared(obj.getClass(), obj, name, classTypes, values);
	}

	public static boolean isMethodOnStack(String methodName)
	{
		boolean found=false;
		if (!StringUtils.isBlank(methodName))
			for (StackTraceElement el : Thread.currentThread().getStackTrace())
				if (el.getMethodName().equalsIgnoreCase(methodName)) {
					found=true;
					break;
				}
		return found;
	}

	private static Class<?> toPrimitive(Class<?> type) {
		// The wrapper classes are final, so isAssignableFrom here acts as an equality test; Long,
		// Short, Byte and Character stay boxed.
		if (type.isAssignableFrom(Integer.class)) {
			type = int.class;
		} else if (type.isAssignableFrom(Float.class)) {
			type = float.class;
		} else if (type.isAssignableFrom(Double.class)) {
			type = double.class;
		} else if  (type.isAssignableFrom(Boolean.class)) {
			type = boolean.class;
		}
		return type;
	}

	public static StackTraceElement getThreadCaller() {
		// Offset 3 returns the frame three positions past the matched Thread method.
		return findCallerElement(Thread.class, ObjectPool.xorDecode(""), 3);
	}

	public static <T> T getField(Object obj, String fieldName) 
			throws IllegalAccessException, NoSuchFieldException {
		Field field = findField(obj.getClass(), fieldName);
		if (field != null) {
			field.setAccessible(true);
			// Unchecked cast: a mismatch with T surfaces as ClassCastException where the caller
			// assigns the result.
			return (T) field.get(obj);
		} else
			return null;
	}

	public static void setField(Object obj, String fieldName, Object value) 
			throws IllegalAccessException, NoSuchFieldException {
		Field field = findField(obj.getClass(), fieldName);
		if (field != null) {
			field.setAccessible(true);
			field.set(obj, value);
		}
	}

	private static Object invokeDeclared(Class<?> type, Object obj, String name, Class<?> [] argClasses, Object ... values)
			throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method method = null;
		try {
			// Needs the exact parameter types; the NoSuchMethodException from the topmost class is
			// rethrown when no class in the chain declares the method.
			method = type.getDeclaredMethod(name, argClasses);
		} catch (NoSuchMethodException e) {
			if (type.getSuperclass() != null)
				return invokeDeclared(type.getSuperclass(), obj, name, argClasses, values);
			else
				throw e;
		}
		// Lets private and protected methods be invoked.
		method.setAccessible(true);
		return method.invoke(obj, values);
	}

	private static StackTraceElement findCallerElement(Class<?> type, String methodName, int offset) {
		StackTraceElement [] stackTrace = Thread.currentThread().getStackTrace();

		if (stackTrace != null) {
			// Index 0 holds the innermost frames, so the first match is the nearest call; frames
			// whose classes cannot be loaded are logged and skipped.
			for (int i=0; i<stackTrace.length; i++) {
				StackTraceElement element = stackTrace [i]; 
				Class<?> callerClass = null;
				try {
					callerClass = Class.forName(element.getClassName());
				} catch (ClassNotFoundException e) {
					AppLog.log(1, ObjectPool.xorDecode(""), element.getClassName());
				}

				// A match whose offset would run past the end of the trace is skipped and the scan
				// continues.
				if (callerClass != null && type.isAssignableFrom(callerClass) && element.getMethodName().equalsIgnoreCase(methodName) && (i+offset)<stackTrace.length) {
					return stackTrace [i+offset];
				}
			}
		}

		return null;
	}

	private static Field findField(Class<?> type, String fieldName) throws NoSuchFieldException {
		try {
			// Climbs superclasses only; fields declared on interfaces are not found.
			return type.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			if (type.getSuperclass() != null)
				return findField(type.getSuperclass(), fieldName);
			else
				throw e;
		}
	}

	private static StackTraceElement getApplicationCaller() {
		// Offset 1 yields the frame that called the matched AppContext method.
		return findCallerElement(AppContext.class, ObjectPool.xorDecode(""), 1);
	}
}
