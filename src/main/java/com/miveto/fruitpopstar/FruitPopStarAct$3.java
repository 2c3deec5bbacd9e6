package com.miveto.fruitpopstar;

import android.view.MotionEvent;
import android.view.View;

class FruitPopStarAct$3 implements View.OnTouchListener {
	final FruitPopStarAct activity;

	FruitPopStarAct$3(FruitPopStarAct fruitpopstar) {
		activity = fruitpopstar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP finishes the activity; other touches are consumed without action.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			activity.trueQuit();
			break;
		}
		return true;
	}
}
