/*
 * Wires the back and next views found under a parent view to two optional Runnable callbacks, so a
 * screen reacts to either button by setting a task.
 */
package com.torlarix.test;

import android.view.View;

import com.torlarix.R;

public class NavigationController implements View.OnClickListener {

	public NavigationController(View parent) {
		this.rootView = parent;
		back = parent.findViewById(R.id.back);
		next = parent.findViewById(R.id.next);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	public void setBackListener(Runnable runnable) {
		backTask = runnable;
	}

	public void setNextListener(Runnable runnable) {
		nextTask = runnable;
	}

	private View back;
	private View next;
	private View rootView;
	
	private Runnable backTask;
	private Runnable nextTask;

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a click whose matching task is unset does nothing.
		switch (v.getId()) {
		case R.id.back:
			if (backTask != null) {
				backTask.run();
			}
			break;
		case R.id.next:
			if (nextTask != null)
				nextTask.run();
			break;
		}
	}
}
