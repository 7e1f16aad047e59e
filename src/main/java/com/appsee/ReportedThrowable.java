/*
 * Captures an error report: a name, a message, an optional Throwable with its cause chain, and a
 * stack snapshot of every live thread. The main looper thread is always included when it can be
 * looked up. Capture happens in init, at construction, and toJson later turns the stored data into
 * nested JSON. The thread that builds the report has its stack cut below the crash-handling
 * frames. That thread is flagged as crashed only when the report comes from a Throwable, not from
 * a signal number.
 */
package com.appsee;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportedThrowable implements JsonSerializable {
	private List<ThreadSnapshot> threads;
	private String name;
	private String message;
	private Throwable throwable;

	/**
	 * Always writes the class and method. Native frames get only a flag. Other frames add the file
	 * name when it is not blank, and the line number only when it is 0 or more, since
	 * StackTraceElement uses negative numbers for unknown lines.
	 */
	private JSONObject stackElementToJson(StackTraceElement stackTraceElement) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(TapDetector.xorDecode(""), stackTraceElement.getClassName());
		json.put(Stopwatch.xorDecode(""), stackTraceElement.getMethodName());
		if (stackTraceElement.isNativeMethod()) {
			json.put(TapDetector.xorDecode(""), true);
		} else if (!StringUtils.isBlank(stackTraceElement.getFileName())) {
			json.put(Stopwatch.xorDecode(""), stackTraceElement.getFileName());
			if (stackTraceElement.getLineNumber() >= 0) {
				json.put(TapDetector.xorDecode(""), stackTraceElement.getLineNumber());
			}
		}

		return json;
	}

	/**
	 * Writes the frames, message and class name, then recurses on getCause, so each cause appears
	 * nested inside its effect. A Throwable with no cause ends the recursion.
	 */
	private JSONObject throwableToJson(Throwable throwable) throws JSONException {
		JSONObject json = new JSONObject();

		JSONArray stack = new JSONArray();
		for (StackTraceElement ste : throwable.getStackTrace()) {
			stack.put(stackElementToJson(ste));
		}

		json.put(Stopwatch.xorDecode(""), stack);
		json.put(TapDetector.xorDecode(""), throwable.getMessage());
		json.put(Stopwatch.xorDecode(""), throwable.getClass().getName());

		Throwable cause = throwable.getCause();

		if (cause != null) {
			json.put(TapDetector.xorDecode(""), throwableToJson(cause));
		}
		return json;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	/**
	 * Inner class; it keeps an explicit owner reference to reach the outer class's frame
	 * formatter. toJson expects a non-null stackTrace.
	 */
	class ThreadSnapshot {
		private long threadId;
		private String threadName;
		private boolean crashed;
		private StackTraceElement[] stackTrace;
		final ReportedThrowable owner;

		public JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put(ObjectPool.xorDecode(""), threadId);
			json.put(Logger.decodeText(""), threadName);
			json.put(ObjectPool.xorDecode(""), crashed);

			JSONArray stack = new JSONArray();
			for (int i = 0; i < stackTrace.length; i++) {
				stack.put(owner.stackElementToJson(stackTrace[i]));
			}
			json.put(Logger.decodeText(""), stack);

			return json;
		}

		public ThreadSnapshot(ReportedThrowable owner, long threadId, String threadName, boolean crashed, StackTraceElement[] stackTrace) {
			this.owner = owner;
			this.threadId = threadId;
			this.threadName = threadName;
			this.crashed = crashed;
			this.stackTrace = stackTrace;
		}
	}

	/**
	 * All thread stacks are read at the moment of construction, not when toJson runs.
	 */
	private void init(String name, String message, Throwable throwable, boolean isCrash) {
		this.name = name;
		this.message = message;
		this.throwable = throwable;
		this.threads = new ArrayList<ThreadSnapshot>();

		Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();

		try {
			// Adds the main looper thread if getAllStackTraces left it out. Any failure here is
			// logged, and capture goes on with the threads already gathered.
			final Thread main = Looper.getMainLooper().getThread();

			if(!traces.containsKey(main)) {
				traces.put(main, main.getStackTrace());
			}
		} catch (Throwable ex) {
			Logger.logException(ex, TapDetector.xorDecode(""));
		}

		for (Thread thread : traces.keySet()) {
			// Only the thread running this constructor is trimmed. It is marked crashed only when
			// isCrash is true, so a signal report marks no thread.
			boolean isThreadCrashed = thread.equals(Thread.currentThread());
			StackTraceElement[] stackTraceArray = traces.get(thread);

			if (isThreadCrashed) {
				stackTraceArray = filterStackTrace(stackTraceArray);
			}

			threads.add(new ThreadSnapshot(this, thread.getId(), thread.getName(), isCrash && isThreadCrashed, stackTraceArray));
		}
	}

	/**
	 * Keeps the frames below the first crash handler frame, counted from the bottom of the stack.
	 */
	private StackTraceElement[] filterStackTrace(StackTraceElement[] stackTraceElements) {

		if (stackTraceElements != null) {
			List<StackTraceElement> filteredList = new ArrayList<StackTraceElement>();
			int index = stackTraceElements.length-1;
			String crashHandlerClassName = CrashHandler.class.getName();
			String caughtExceptionClassname = CallerTrace.class.getName();

			// Walks from the outermost frame toward the innermost, stopping at the first frame
			// whose class is CrashHandler or CallerTrace. If neither appears, the whole trace is
			// kept.
			while (index >= 0) {
				String currentClassName = stackTraceElements[index].getClassName();
				if (currentClassName.equals(crashHandlerClassName) || currentClassName.equals(caughtExceptionClassname)) {
					break;
				}

				filteredList.add(stackTraceElements[index]);
				index--;
			}

			// Restores innermost-first order. For example, [A, CrashHandler.x, B, C] is walked as
			// C, B, then stops, and reversing gives [B, C].
			Collections.reverse(filteredList);

			stackTraceElements = filteredList.toArray(new StackTraceElement[filteredList.size()]);
		}

		return stackTraceElements;
	}


	/**
	 * The name is a decoded prefix followed by the signal number. No message or Throwable is kept,
	 * and no thread is marked crashed.
	 */
	public ReportedThrowable(int signal) {

		init(Stopwatch.xorDecode("") + signal, null, null, false);
	}

	/**
	 * The class name and message of the Throwable become the report's name and message, and the
	 * report is flagged as a crash.
	 */
	public ReportedThrowable(Throwable throwable) {
		init(throwable.getClass().getName(), throwable.getMessage(), throwable, true);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put(Stopwatch.xorDecode(""), name);
		json.put(TapDetector.xorDecode(""), message);
		// org.json drops keys with null values, so a signal report has no Throwable entry, and a
		// null message is likewise left out.
		json.put(Stopwatch.xorDecode(""), (throwable == null) ? null : throwableToJson(throwable));
		json.put(TapDetector.xorDecode(""), AppContext.appKey);

		JSONArray threadsJson = new JSONArray();
		for (ThreadSnapshot threadSnapshot : threads) {
			threadsJson.put(threadSnapshot.toJson());
		}
		json.put(Stopwatch.xorDecode(""), threadsJson);

		return json;
	}
}
