package com.miveto.fruitpopstar;

import android.view.MotionEvent;
import android.view.View;

class FruitPopStarAct$4 implements View.OnTouchListener {
	final FruitPopStarAct activity;

	FruitPopStarAct$4(FruitPopStarAct fruitpopstar) {
		activity = fruitpopstar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch is consumed and none triggers any action.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}
}
