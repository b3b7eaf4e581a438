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
    Method method = null;
    try
    {
      method = SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
    }
    return method;
  }

  public static void applyEditor(SharedPreferences.Editor editor)
  {
    try
    {
      if (applyMethod != null)
      {
        applyMethod.invoke(editor, new Object[0]);
        return;
      }
    }
    catch (IllegalArgumentException e)
    {
    }
    catch (IllegalAccessException e)
    {
    }
    catch (InvocationTargetException e)
    {
    }
    // Falls back to commit when apply is missing or failed
    editor.commit();
  }
}
