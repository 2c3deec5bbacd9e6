package com.miveto.fruitpopstar;

import android.view.MotionEvent;
import android.view.View;

class FruitPopStarAct$2 implements View.OnTouchListener {
	final FruitPopStarAct activity;

	FruitPopStarAct$2(FruitPopStarAct fruitpopstar) {
		activity = fruitpopstar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP hides the quit view; returning true consumes every touch on this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.deactiveQuitDialogView();
			break;
		}
		return true;
	}
}
