package oms.mmc.fortunetelling.independent.elrevan.util;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Writes an editor asynchronously with apply where the platform offers it, otherwise synchronously
 * with commit.
 */
public final class EditorCompat
{
  // Editor.apply looked up by reflection, null where it does not exist
  private static final Method applyMethod = findApplyMethod();

  /**
   * Runs once during class initialisation; a missing method leaves the field null rather than
   * failing.
   */
  private static Method findApplyMethod()
  {
    Method localMethod = null;
    try
    {
      localMethod = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
    }
    return localMethod;
  }

  public static void applyEditor(SharedPreferences.Editor paramEditor)
  {
    try
    {
      if (applyMethod != null)
      {
        applyMethod.invoke(paramEditor, new Object[0]);
        return;
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
    }
    // Falls back to commit when apply is missing or failed
    paramEditor.commit();
  }
}
