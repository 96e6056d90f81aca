/*
 * Invokes a public method by name through reflection.
 */
package cn.jpush.android.d;

public class ReflectionUtils
{
  // Calls the public method on the target by reflection; a failed look-up or call is thrown.
  public static Object invoke(Object target, String methodName, Class[] parameterTypes, Object[] arguments) throws Exception
  {
    // The look-up uses the target's runtime class and finds inherited public methods too. A
    // missing method throws NoSuchMethodException, and an exception inside the method arrives
    // wrapped in InvocationTargetException.
    return target.getClass().getMethod(methodName, parameterTypes).invoke(target, arguments);
  }
}
