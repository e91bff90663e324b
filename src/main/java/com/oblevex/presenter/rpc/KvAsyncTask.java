package com.oblevex.presenter.rpc;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Base of the requests: doInBackground runs on the given executor, onPostExecute and
 * onProgressUpdate on the UI thread.
 */
public abstract class KvAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Starts the task on the given executor instead of the shared serial one.
	 */
	@SafeVarargs
	public final KvAsyncTask<Params, Progress, Result> execute(Executor anExecutor, Params... aParams) {
		// AsyncTask allows this only once per instance, and it must be called from the UI thread.
		executeOnExecutor(anExecutor, aParams);
		return this;
	}
}
