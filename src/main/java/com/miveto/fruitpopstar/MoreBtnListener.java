/*
 * Relays touches on the more button to MainAct's moreBtnDown and moreBtnUp, but only while
 * MainAct.bResponse accepts input.
 */
package com.miveto.fruitpopstar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MoreBtnListener
extends ClickListener
{
private final MainAct mainAct;

MoreBtnListener(MainAct act)
{
        mainAct = act;
}

@Override
public boolean touchDown(InputEvent event, float x, float y, int pointer,
                int button)
{
        // If the button was pressed down
        if(mainAct.bResponse)
        {
                mainAct.moreBtnDown(x, y);
                // When bResponse is false, touchDown returns false, so scene2d sends this listener
                // no touchUp for that touch.
                return super.touchDown(event, x, y, pointer, button);
        }
        else return false;
}

@Override
// Respond to touchUp event (Release)
public void touchUp(InputEvent event, float x, float y,
                int pointer, int button)
{
        // If the button was released
        if(mainAct.bResponse)
        {
                // Only resets the button state; no delayed action runs and bResponse stays
                // unchanged.
                mainAct.moreBtnUp(x, y);

                super.touchUp(event, x, y, pointer, button);
        }
}
}
