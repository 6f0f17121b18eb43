package de.welnedor.library.android.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * simple class for debug crashes with ActivityThread and Exceptions
 */
public class CrashTracer
{
	/**
	 * Static, so the latest init() call sets the version for every handler.
	 */
	private static String myVersion;

	public static final String KEY_TITLE = "title";
	public static final String KEY_VERSION = "version";
	public static final String KEY_CLAZZ = "clazz";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_STACKTRACE = "stackTrace";

	/**
	 * this hooks into the default exceptionhandler. if it crashes, it will open
	 * RsDebugger to show the Information of causes. if you have any alternative
	 * exceptionhandler like ACRA call
	 * {@link #init(Activity, SharedPreferences)} with the SharedPrefs of the
	 * exception handler instead. it will save the current informations there.
	 * 
	 * @param activity
	 *            context
	 */
	public static void init(final Activity activity)
	{
		init(activity, null);
	}

	/**
	 * this hooks into the default exceptionhandler. if it crashes and no
	 * SharedPreferences are given, it will open RsDebugger to show the
	 * Information of causes. otherwise the current informations are saved to
	 * the given SharedPreferences under the KEY_* keys.
	 * 
	 * @param activity
	 *            context
	 * @param sharedPrefs
	 *            SharedPreferences of alternative exceptionhandler
	 */
	public static void init(final Activity activity, final SharedPreferences sharedPrefs)
	{
		try
		{
			final PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// For example, version "1.2" with code 5 gives "1.2 (build5)".
			myVersion = pi.versionName + " (build" + pi.versionCode + ")";
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			myVersion = "<NOT FOUND>";
		}

		// Captured before replacing it, so the chain to any earlier handler is kept.
		final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(final Thread thread, Throwable throwable)
			{
				// Unwrapping runs before either output path, so the debugger, the prefs and the
				// previous handler all get the same unwrapped throwable.
				throwable = chopIncoming(throwable);
				if (sharedPrefs == null)
				{
					openRsDebugger(activity, throwable);
				}
				else
				{
					writeToPrefs(activity, throwable, sharedPrefs);
				}

				// The activity finishes first; the crash then goes to the handler that was
				// installed before this one, or the process exits with status 0 if there was none.
				activity.finish();

				if (oldHandler != null)
				{
					oldHandler.uncaughtException(thread, throwable);
				}
				else
				{
					System.exit(0);
				}
			}
		});
	}

	private static Throwable chopIncoming(Throwable throwable)
	{
		if (throwable instanceof RuntimeException)
		{
			final String message = throwable.getMessage();
			if (message != null)
			{
				if (message.startsWith("Unable to start activity"))
				{
					throwable = giveCauseOrGiveBackOriginal(throwable);
				}
			}
		}
		// Classes are matched by name string, so this library needs no compile-time dependency on
		// them. The skipTrace field is read reflectively, and any reflection failure keeps the
		// throwable unchanged.
		if ("de.welnedor.library.java.debug.InternalException".equals(throwable.getClass().getName()))
		{
			try
			{
				if (throwable.getClass().getField("skipTrace").getBoolean(throwable))
				{
					throwable = giveCauseOrGiveBackOriginal(throwable);
				}
			}
			catch (final Exception e)
			{
				// ignore
			}
		}
		if ("de.welnedor.library.java.debug.ErrorOperator$WrapException".equals(throwable.getClass().getName()))
		{
			throwable = giveCauseOrGiveBackOriginal(throwable);
		}
		return throwable;
	}

	private static Throwable giveCauseOrGiveBackOriginal(final Throwable throwable)
	{
		// Unwraps one level only; a throwable with no cause is returned as is.
		return throwable.getCause() != null ? throwable.getCause() : throwable;
	}

	/**
	 * use this method to open rsdebugger manually, this is the method crash
	 * tracer uses by default
	 * 
	 * @param activity
	 *            context
	 * @param throwable
	 *            the exception to debug
	 */
	public static void openRsDebugger(final Activity activity, final Throwable throwable)
	{
		final StackTraceElement[] causeTraceElements = createCauseTraceElements(throwable);
		// Null when the RsDebugger package is not installed; then nothing is shown.
		final Intent intent = activity.getPackageManager().getLaunchIntentForPackage("de.welnedor.rsdebugger");
		if (intent != null)
		{
			intent.putExtra(KEY_VERSION, myVersion);
			intent.putExtra(KEY_TITLE, activity.getTitle());
			intent.putExtra(KEY_CLAZZ, throwable.getClass().getSimpleName());
			intent.putExtra(KEY_MESSAGE, throwable.getMessage());
			intent.putExtra(KEY_STACKTRACE, makeTraces(throwable.getStackTrace(), causeTraceElements));
			activity.startActivity(intent);
		}
	}

	/**
	 * saves the informations to the given sharedPrefs
	 * 
	 * @param activity
	 *            context
	 * @param throwable
	 *            the exception to debug
	 * @param sharedPrefs
	 *            the preferences to write to
	 */
	private static void writeToPrefs(final Activity activity, final Throwable throwable, final SharedPreferences sharedPrefs)
	{
		final StackTraceElement[] causeTraceElements = createCauseTraceElements(throwable);
		sharedPrefs.edit().putString(KEY_VERSION, myVersion).putString(KEY_TITLE, activity.getTitle().toString()).putString(KEY_CLAZZ, throwable.getClass().getSimpleName()).putString(KEY_MESSAGE, throwable.getMessage())
				.putString(KEY_STACKTRACE, makeTraces(throwable.getStackTrace(), causeTraceElements)).apply();
		try
		{
			// apply() writes asynchronously, so this pause gives the write time to finish before
			// the process is ended below.
			Thread.sleep(1000);
		}
		catch (final InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static StackTraceElement[] createCauseTraceElements(final Throwable throwable)
	{
		StackTraceElement[] causeTraceElements = null;
		if (throwable.getCause() != null)
		{
			causeTraceElements = throwable.getCause().getStackTrace();
		}
		return causeTraceElements;
	}

	private static String makeTraces(final StackTraceElement[] elements, final StackTraceElement[] causeTrace)
	{
		final StringBuilder text = new StringBuilder();
		try
		{
			text.append(makeTrace(elements));
			// The cause section is added only when the cause has at least one frame.
			if (causeTrace != null && causeTrace.length > 0)
			{
				text.append("---cause---\n");
				text.append(makeTrace(causeTrace));
			}
		}
		catch (final Exception e)
		{
			text.append("<CrashTracer crashed>");
		}
		return text.toString();
	}

	private static String makeTrace(final StackTraceElement[] elements)
	{
		final StringBuilder text = new StringBuilder();
		try
		{
			if (elements.length > 0)
			{
				String file = noExtension(elements[0].getFileName());
				StringBuilder lineNumbers = newLineNumbersBuilder(elements[0].getLineNumber());
				// Only indices 1 to 99 are read, so at most 100 frames appear. Consecutive frames
				// from one file merge, e.g. Foo.java:10, Foo.java:12, Bar.java:5 becomes "Foo[10,
				// 12]\nBar[5]\n".
				for (int j = 1; j < 100; j++)
				{
					if (j < elements.length)
					{
						final StackTraceElement stackTraceElement = elements[j];
						final String fileInner = noExtension(stackTraceElement.getFileName());
						if (file.equals(fileInner))
						{
							lineNumbers.append(", ");
							lineNumbers.append(stackTraceElement.getLineNumber());
						}
						else
						{
							lineNumbers.append("]\n");
							text.append(file);
							text.append(lineNumbers);
							lineNumbers = newLineNumbersBuilder(stackTraceElement.getLineNumber());
							file = fileInner;
						}
					}
				}
				lineNumbers.append("]\n");
				text.append(file);
				text.append(lineNumbers);
			}
		}
		catch (final Exception e)
		{
			text.append("<CrashTracer crashed>");
		}
		return text.toString();
	}

	private static StringBuilder newLineNumbersBuilder(final int lineNumber)
	{
		// Opens the bracket; "]\n" closes it when the file changes or the trace ends.
		return new StringBuilder().append('[').append(lineNumber);
	}

	private static String noExtension(final String fileName)
	{
		if (fileName == null)
		{
			// A non-null placeholder keeps the equals() comparisons in makeTrace working for
			// frames with no file name.
			return "Unknown Source";
		}
		// Only the last extension is removed: "a.b.java" becomes "a.b".
		final int index = fileName.lastIndexOf('.');
		if (index > -1)
		{
			return fileName.substring(0, index);
		}
		return fileName;
	}

	private static void sleep(final long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (final InterruptedException e)
		{
			// ignore
		}
	}
}
