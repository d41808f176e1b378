package com.caldetor.base.languagelu.core;

import android.os.AsyncTask;

import com.caldetor.base.languagelu.model.GuideItem;

import java.util.List;

/**
 * Walks a list of guide items for the auto-play. For each item it runs the per-item step on the
 * main thread and waits until updateProgress reports the item done; after the last item it runs
 * onDone. An item that plays no audio (stopTask) stays on screen for a pause before the next.
 * execute(items, dialogView, activity, onDone, step).
 */
public final class AudioLoader extends AsyncTask<Object, Integer, Void> {

	/**
	 * In milliseconds, so a silent item stays on screen two seconds before the next one.
	 */
	private static final long SILENT_ITEM_PAUSE = 2000;

	private final Object lock = new Object();
	private List items;
	private Runnable onDone;
	private Runnable step;
	private int index;
	private boolean itemDone;
	private boolean silent;
	private volatile boolean stopped;

	@Override
	protected Void doInBackground(Object... params) {
		// Fields are set under the lock because fetchItem reads them from the main thread.
		synchronized (lock) {
			items = (List) params[0];
			onDone = (Runnable) params[3];
			step = (Runnable) params[4];
		}
		try {
			for (int i = 0; i < items.size() && !stopped; i++) {
				synchronized (lock) {
					index = i;
					itemDone = false;
					silent = false;
				}
				// Hands the item to the main thread, where step runs through onProgressUpdate.
				// This thread then waits for updateProgress or stopLoading.
				publishProgress(i);
				synchronized (lock) {
					while (!itemDone && !stopped) {
						lock.wait();
					}
				}
				// silent is read after the wait, so stopTask must come before updateProgress for
				// the pause to apply.
				if (silent && !stopped) {
					Thread.sleep(SILENT_ITEM_PAUSE);
				}
			}
		} catch (InterruptedException e) {
			// An interrupt ends the walk as stopLoading does; no further step or onDone runs.
			stopped = true;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (!stopped) {
			step.run();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!stopped) {
			onDone.run();
		}
	}

	/** The item shown now. */
	public GuideItem fetchItem() {
		synchronized (lock) {
			return (GuideItem) items.get(index);
		}
	}

	/** The current item is done: go on to the next. */
	public void updateProgress() {
		synchronized (lock) {
			itemDone = true;
			lock.notifyAll();
		}
	}

	/** The current item plays no audio. */
	public void stopTask() {
		synchronized (lock) {
			silent = true;
		}
	}

	/** The current item's audio is skipped: it is done without playing. */
	public void skipAudio() {
		stopTask();
		updateProgress();
	}

	/** Ends the walk; no further step or onDone runs. */
	public void stopLoading() {
		stopped = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
