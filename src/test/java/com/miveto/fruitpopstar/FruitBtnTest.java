/*
 * Runs without Robolectric. It fakes a region that reports 100 x 60 and checks that the button's
 * centre stays at 200, 300 when the scale and state change.
 */
package com.miveto.fruitpopstar;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

public class FruitBtnTest {
	private static void assertCentre(FruitBtn btn, float width) {
		assertEquals(width, btn.getWidth(), 0.001f);
		assertEquals(200, btn.getX() + btn.getWidth() / 2, 0.001f);
		assertEquals(300, btn.getY() + btn.getHeight() / 2, 0.001f);
	}

	@Test
	public void scaleAndStateKeepTheCentre() {
		TextureRegion region = new TextureRegion() {
			@Override
			public int getRegionWidth() {
				return 100;
			}

			@Override
			public int getRegionHeight() {
				return 60;
			}
		};
		FruitBtn btn = new FruitBtn(region, region, region);
		btn.setCenterPosition(200, 300);
		assertCentre(btn, 100);

		// The asserted widths are 100 at first, 50 at half scale, 60 while down, and 50 again when
		// up or disabled.
		btn.setScale(0.5f);
		assertCentre(btn, 50);
		btn.setState(FruitBtn.BUTTON_DOWN);
		assertCentre(btn, 60);
		btn.setState(FruitBtn.BUTTON_UP);
		assertCentre(btn, 50);
		btn.setState(FruitBtn.BUTTON_DISABLED);
		assertCentre(btn, 50);
	}
}
