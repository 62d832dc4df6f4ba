// Stand-in for play-services-tasks' Task (served only as an .aar needing more archives): a finished
// task that hands itself to its listeners on the activity's main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

	private final boolean successful;
	private final TResult result;

	public Task(boolean successful, TResult result) {
		this.successful = successful;
		this.result = result;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public TResult getResult() {
		return result;
	}

	public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
		activity.runOnUiThread(() -> listener.onComplete(this));
		return this;
	}
}
