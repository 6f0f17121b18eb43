/*
 * Provides assertion helpers that throw unchecked exceptions whose type marks the kind of broken
 * condition. Each static factory returns a new Simile subclass that only chooses which
 * CrookedException subtype to build. The shared checks on Simile test a condition and, on failure,
 * create that exception with the caller's comment as message and strip this class's frames so the
 * trace starts at the caller. NIL throws unconditionally.
 */
package de.welnedor.library.java.debug;

import java.util.Collection;

public final class Approve {
  public static Simile argument() {
    return new Argument();
  }
  public static Simile kernel() {
    return new Kernel();
  }
  public static Simile state() {
    return new State();
  }
  public static Simile such() {
    return new Such();
  }
  /**
   * The boolean return type is never reached; dropping one frame removes NIL itself from the
   * trace.
   */
  public static boolean NIL() {
    throw shortenedTrace(new NullityException(), 1);
  }

  /**
   * Copies all but the first subtrahend trace elements onto the same exception and returns it, so
   * callers can write throw shortenedTrace(...).
   */
  private static CrookedException shortenedTrace(CrookedException exception, int subtrahend) {
    StackTraceElement[] inputArray  = exception.getStackTrace();
    StackTraceElement[] outputArray = new StackTraceElement[inputArray.length - subtrahend];

    System.arraycopy(inputArray, subtrahend, outputArray, 0, inputArray.length - subtrahend);

    exception.setStackTrace(outputArray);

    return exception;
  }

  /**
   * Public base so callers can catch every failure here with one type; the private constructor
   * limits creation to the nested subclasses.
   */
  public static class CrookedException extends RuntimeException {
    private CrookedException(String message) {
      super(message);
    }
  }

  private static class Argument extends Simile {
    CrookedException exception(String message) {
      return new CrookedArgumentException(message);
    }
  }
  private static class Kernel extends Simile {
    CrookedException exception(String message) {
      return new CrookedKernelException(message);
    }
  }
  private static class State extends Simile {
    CrookedException exception(String message) {
      return new CrookedStateException(message);
    }
  }
  private static class Such extends Simile {
    CrookedException exception(String message) {
      return new CrookedException(message);
    }
  }

  private static class NullityException extends CrookedException {
    private NullityException() {
      super("Welcome to the void!");
    }
  }
  private static class CrookedKernelException extends CrookedException {
    private CrookedKernelException(String message) {
      super(message);
    }
  }
  private static class CrookedStateException extends CrookedException {
    private CrookedStateException(String message) {
      super(message);
    }
  }
  private static class CrookedArgumentException extends CrookedException {
    private CrookedArgumentException(String message) {
      super(message);
    }
  }

  public static abstract class Simile {
    private CrookedException exptn(String message) {
      // At creation the trace reads exception, exptn, the check such as isTrue, then the caller;
      // removing 3 frames leaves the caller on top.
      return shortenedTrace(exception(message), 3);
    }

    abstract CrookedException exception(String message);

    public void isNever(String comment) {
      throw exptn(comment);
    }

    public void isTrue(boolean bool, String comment) {
      if (!bool) throw exptn(comment);
    }

    public void isFalse(boolean bool, String comment) {
      if (bool) throw exptn(comment);
    }

    public void isNull(Object object, String comment) {
      if (object != null) throw exptn(comment);
    }

    public void isNotNull(Object object, String comment) {
      if (object == null) throw exptn(comment);
    }

    /**
     * Only null or a zero-length string passes; whitespace counts as content.
     */
    public void isNullOrEmpty(String string, String comment) {
      if (string != null && !string.isEmpty()) throw exptn(comment);
    }

    public void isNotNullAndNotEmpty(String string, String comment) {
      if (string == null || string.isEmpty()) throw exptn(comment);
    }

    public void isNullOrEmpty(Collection<?> list, String comment) {
      if (list != null && !list.isEmpty()) throw exptn(comment);
    }

    public void isNotNullAndNotEmpty(Collection<?> list, String comment) {
      if (list == null || list.isEmpty()) throw exptn(comment);
    }

    public void isEqual(int operand, int comparison, String comment) {
      if (operand != comparison) throw exptn(comment);
    }

    /**
     * Exact comparison: NaN never equals anything, so it always fails isEqual, while 0.0f and
     * -0.0f count as equal.
     */
    public void isEqual(float operand, float comparison, String comment) {
      if (operand != comparison) throw exptn(comment);
    }

    public void isNotEqual(int operand, int comparison, String comment) {
      if (operand == comparison) throw exptn(comment);
    }

    public void isNotEqual(float operand, float comparison, String comment) {
      if (operand == comparison) throw exptn(comment);
    }

    /**
     * Both bounds are inclusive: isBound(5, 1, 5, ...) passes and 6 throws; with lower above upper
     * every operand fails.
     */
    public void isBound(int operand, int lower, int upper, String comment) {
      if (operand < lower || operand > upper) throw exptn(comment);
    }

    /**
     * A NaN operand passes, because both comparisons are false.
     */
    public void isBound(float operand, float lower, float upper, String comment) {
      if (operand < lower || operand > upper) throw exptn(comment);
    }

    public void isLowBound(int operand, int lower, String comment) {
      if (operand < lower) throw exptn(comment);
    }

    public void isLowBound(float operand, float lower, String comment) {
      if (operand < lower) throw exptn(comment);
    }

    public void isHighBound(int operand, int upper, String comment) {
      if (operand > upper) throw exptn(comment);
    }

    public void isHighBound(float operand, float upper, String comment) {
      if (operand > upper) throw exptn(comment);
    }

  }

}
