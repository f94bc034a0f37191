package com.evrivo.langenscheidt.base_03ec.german_english;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * All input method calls go through reflection, so this class loads even where EditorInfo or
 * InputMethodManager is missing. Every failure is silently ignored.
 */
public class KeyboardManager
{
	private Context context;

	private boolean imeSupported;

	public KeyboardManager(Context context)
	{
		this.context = context;
		imeSupported = isImeApiAvailable();
	}

	public static boolean isImeApiAvailable()
	{
		boolean result = false;

		// check if IME API is available on device
		try
		{
			// Loading the class by name tests for the IME API without linking against it.
			Class.forName("android.view.inputmethod.EditorInfo");

			result = true;
		}
		catch (ClassNotFoundException e)
		{
		}

		return result;
	}

	/**
	 * Hide keyboard.
	 * 
	 * @param view
	 *            the view
	 */
	public final void hideKeyboard(EditText view)
	{
		Object inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null)
		{
			try
			{
				Class<?> systemImManager = Class.forName("android.view.inputmethod.InputMethodManager");
				Method method = systemImManager.getDeclaredMethod("hideSoftInputFromWindow", new Class[] { IBinder.class, int.class });
				method.invoke(inputManager, view.getWindowToken(), 2);
			}
			catch (Exception e1)
			{
				// ignored
			}
		}
	}

	/**
	 * With IME API: sets layout according to the language and tells keyboard to present a Search action.
	 * 
	 * @param view
	 *            the view
	 */
	public final void configureSearchAction(EditText view, int currentLanguage)
	{
		String langName = Language.get(currentLanguage).getKeyboardLayout();
		// A language without a keyboard layout leaves the field untouched, not even setting the
		// search action.
		if (langName == null)
			return;
		try
		{
			// check IME API availability
			Class<?> editorInfo = Class.forName("android.view.inputmethod.EditorInfo");
			Field searchEnum = editorInfo.getField("IME_ACTION_SEARCH");
			// IME_ACTION_SEARCH is static, so no instance is passed.
			int value = searchEnum.getInt(null);

			Method methodImeOptions = view.getClass().getMethod("setImeOptions", new Class[] { int.class });
			methodImeOptions.invoke(view, value);

			if (imeSupported)
			{
				// The layout travels as the private option string "com.evrivo.ime.layout="
				// followed by its name.
				Method methodPrivateImeOptions = view.getClass().getMethod("setPrivateImeOptions", new Class[] { String.class });
				methodPrivateImeOptions.invoke(view, "com.evrivo.ime.layout=" + langName);
			}

			// restart keyboard to enforce changes
			Object inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (inputManager != null)
			{
				Class<?> systemImManager = Class.forName("android.view.inputmethod.InputMethodManager");
				// Restarting input makes the active keyboard pick up the new options immediately.
				Method method = systemImManager.getDeclaredMethod("restartInput", new Class[] { View.class });
				method.invoke(inputManager, view);
			}
		}
		catch (Exception e1)
		{
			// ignored
		}
	}

	/**
	 * Show keyboard.
	 * 
	 * @param view
	 *            the view
	 */
	public final void showKeyboard(EditText view)
	{
		Object inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null)
		{
			try
			{
				Class<?> systemImManager = Class.forName("android.view.inputmethod.InputMethodManager");
				Method method = systemImManager.getDeclaredMethod("showSoftInput", new Class[] { View.class, int.class });
				// Flags 0 request the keyboard with no extra show flags.
				method.invoke(inputManager, view, 0);

			}
			catch (Exception e)
			{
				// ignored
			}
		}
	}
}
