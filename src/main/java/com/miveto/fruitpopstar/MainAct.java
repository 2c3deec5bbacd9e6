package com.miveto.fruitpopstar;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gamerecord.model.MainData;

/**
 * Defines the menu screen
 * 
 * 
 */
public class MainAct implements Screen
{

	/**
	 * The Stage that will handle the screen layout
	 */
	Stage stage = null;
	/**
	 * Parent game; buttons call it to start or continue a game and to change sound and music
	 * settings.
	 */
	FruitPopStar game = null;

	/**
	 * Buttons to start the new game, to continue the game and to turn sound
	 * on/off
	 */
	// 玩家点击这些按钮时，将FruitBtn Rgn替换成新的Rgn，并且设置按钮的状态：键按下或抬起，目的：产生动画
	FruitBtn easyBtn = null;
	FruitBtn mediumBtn = null;
	FruitBtn hardBtn = null;
	FruitBtn continueBtn = null;
	FruitBtn moreBtn = null;
	FruitBtn soundEnableBtn = null;
	FruitBtn soundDisableBtn = null;
	FruitBtn musicEnableBtn = null;
	FruitBtn musicDisableBtn = null;
	FruitBtn leaderBoardBtn = null;
	FruitBtn rateBtn = null;

	// logo
	Image logo = null;

	// The image of the bg
	Image bgImage = null;

	/**
	 * Supplies the background, logo and button regions and the button-down sound. The constructor
	 * reads gameBgRgn, logoRgn and easyBtnRgn before any button exists.
	 */
	MainData menuScreenRes = null;

	// the logo x & y value
	float logoX = 0, logoY = 0;

	// the logo width & height value
	float logoWidth = 0, logoHeight = 0;

	// The screen width and height
	float screenBaseWidth = 0, screenBaseHeight = 0;

	// user input response flag, WHEN FALSE USER INPUT IS NOT ACCEPTED
	boolean bResponse = true;

	/**
	 * Extra upward offset added to the logo and to every button's y, on top of the fractions of
	 * logoY used in setButtonPosition.
	 */
	private float MoveY = 60;

	/**
	 * Constructor
	 * 
	 * @param _menuScreenRes
	 *            - Main menu buttons and other related resources
	 * @param _game
	 *            - The parent game
	 * @param width
	 *            - The screen width
	 * @param height
	 *            - The screen height
	 */
	public MainAct(MainData _menuScreenRes, FruitPopStar _game, float width,
			float height)
	{
		menuScreenRes = _menuScreenRes;
		// get game as a parameter, not new a game object when need it
		game = _game;
		// The third argument keeps the aspect ratio. All layout below reads the size back from the
		// stage, so positions are in stage units, not raw screen pixels.
		stage = new Stage(width, height, true);
		screenBaseWidth = stage.getWidth();
		screenBaseHeight = stage.getHeight();
		// Defines the background image
		bgImage = new Image(menuScreenRes.gameBgRgn);
		bgImage.setPosition(0, 0);
		bgImage.setWidth(screenBaseWidth);
		bgImage.setHeight(screenBaseHeight);
		bgImage.setZIndex(0);
		// Added first so it draws behind every actor added later.
		stage.addActor(bgImage);
		// Linear filtering because the logo is scaled to 5/6 of the screen width. The filter is
		// set on the whole texture, so any region sharing it is affected too.
		menuScreenRes.logoRgn
				.getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logo = new Image(menuScreenRes.logoRgn);
		// Must run before setButtonPosition, which places every button from logoY.
		setLogoPosition();
		logo.setX(logoX);
		logo.setY(logoY + MoveY);
		logo.setWidth(logoWidth);
		logo.setHeight(logoHeight);
		stage.addActor(logo);
		
		// Filter set on the texture behind the easy button's region, since setButtonPosition may
		// scale the buttons down.
		menuScreenRes.easyBtnRgn
		.getTexture()
		.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		// Buttons must exist before positioning, because setButtonPosition reads their widths and
		// centres.
		initialButtons();

		setButtonPosition();
	}

	/**
	 * Initials the screen buttons
	 */
	private void initialButtons()
	{
		
		easyBtn = new FruitBtn(menuScreenRes.easyBtnRgn,
				menuScreenRes.easyBtnRgn, menuScreenRes.easyBtnRgn);
		easyBtn.addListener(new ClickListener()
		{
			// Returning false when bResponse is off means ClickListener does not track this touch,
			// so the matching touchUp never reaches this listener.
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					easyBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					easyBtnUp(x, y);
						// Skipped while bResponse is false, so a release during another button's
						// 0.3s delay starts nothing.
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		
		mediumBtn = new FruitBtn(menuScreenRes.mediumBtnRgn,
				menuScreenRes.mediumBtnRgn, menuScreenRes.mediumBtnRgn);
		mediumBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					mediumBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					mediumBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		
		hardBtn = new FruitBtn(menuScreenRes.hardBtnRgn,
				menuScreenRes.hardBtnRgn, menuScreenRes.hardBtnRgn);
		hardBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					hardBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					hardBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});

		continueBtn = new FruitBtn(menuScreenRes.continueBtnRgn,
				menuScreenRes.continueBtnRgn, menuScreenRes.continueBtnRgn);
		continueBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					continueBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					continueBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		// The more button gets no listener here
		moreBtn = new FruitBtn(menuScreenRes.moreBtnRgn,
				menuScreenRes.moreBtnRgn, menuScreenRes.moreBtnRgn);

		soundEnableBtn = new FruitBtn(menuScreenRes.soundEnableBtnRgn,
				menuScreenRes.soundEnableBtnRgn,
				menuScreenRes.soundEnableBtnRgn);
		soundEnableBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					soundEnableBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					soundEnableBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});

		soundDisableBtn = new FruitBtn(menuScreenRes.soundDisabledBtnRgn,
				menuScreenRes.soundDisabledBtnRgn,
				menuScreenRes.soundDisabledBtnRgn);
		soundDisableBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					soundDisableBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					soundDisableBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		
		musicEnableBtn = new FruitBtn(menuScreenRes.musicEnableBtnRgn,
				menuScreenRes.musicEnableBtnRgn,
				menuScreenRes.musicEnableBtnRgn);
		musicEnableBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					musicEnableBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					musicEnableBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		musicDisableBtn = new FruitBtn(menuScreenRes.musicDisabledBtnRgn,
				menuScreenRes.musicDisabledBtnRgn,
				menuScreenRes.musicDisabledBtnRgn);
		musicDisableBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					musicDisableBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画

				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					musicDisableBtnUp(x, y);
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		
		
		
		//score board
		leaderBoardBtn = new FruitBtn(menuScreenRes.leaderBoardBtnRgn,
				menuScreenRes.leaderBoardBtnRgn, menuScreenRes.leaderBoardBtnRgn);
		leaderBoardBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					leaderBoardBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					leaderBoardBtnUp(x, y);
					// Opens the leaderboard only after the button state is set back to released.
					submitscore();
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		
		
		// rate button
		rateBtn = new FruitBtn(menuScreenRes.rateBtnRgn,
				menuScreenRes.rateBtnRgn, menuScreenRes.rateBtnRgn);
		rateBtn.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was pressed down
				// 如果触屏，BTN接收到的触屏事件可能是按下也可能是抬起，本函数处理按下事件
				if (bResponse)
				{
					rateBtnDown(x, y);
					return super.touchDown(event, x, y, pointer, button);
				}

				return false;
			}

			@Override
			// 本函数处理抬起事件
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button)
			{
				// If the button was released
				// 玩家点击按钮后，本函数将回复BTN的Rgn和状态，并且产生动画
				if (bResponse)
				{
					// When using this code the response in GS prohibited
					// until the responseBtn returns to normal
					rateBtnUp(x, y);
					// Starts the store request only after the button state is set back to
					// released.
					rate();
						super.touchUp(event, x, y, pointer, button);
				}
			}
		});
		

		// Sound buttons initial state...
		soundDisableBtn.setVisible(!game.isSoundEnable());
		soundEnableBtn.setVisible(game.isSoundEnable());
		musicDisableBtn.setVisible(!game.isMusicEnable());
		musicEnableBtn.setVisible(game.isMusicEnable());
		
		// Add order is draw order. Each enable/disable pair shares one position, so visibility
		// decides which of the two gets the touch.
		stage.addActor(easyBtn);
		stage.addActor(mediumBtn);
		stage.addActor(hardBtn);
		stage.addActor(continueBtn);
		stage.addActor(moreBtn);
		stage.addActor(soundEnableBtn);
		stage.addActor(soundDisableBtn);
		stage.addActor(musicEnableBtn);
		stage.addActor(musicDisableBtn);
		stage.addActor(leaderBoardBtn);
		stage.addActor(rateBtn);
	}

	/**
	 * Sets the button position relative to the screen displayed
	 */
	private void setButtonPosition()
	{
		// Buttons form a column centred on the screen, their heights taken as fractions of logoY.
		float xRef = screenBaseWidth * 0.5f;
		float yRef = logoY;
		// The bottom row is shifted left by 30% of the sound button's unscaled width.
		float MOVEX = soundEnableBtn.getWidth() * 0.3f;
		// Calculating the scale factor
		float scale = 1;
		// The btn image should be at most a third of the screen width
		float btnWidthRate = 3;
		// Caps button width at a third of the screen, using easyBtn's width for all buttons.
		// Example: screen 480, easyBtn 200 wide, 200 > 160, so scale = 160 / 200 = 0.8.
		if (easyBtn.getWidth() > screenBaseWidth / btnWidthRate)
		{
			scale = screenBaseWidth / btnWidthRate / easyBtn.getWidth();
		}

		// Rows step down by 0.166 of logoY: 0.914, 0.748, 0.582, 0.416, 0.25, then 0.083 for the
		// bottom row. Example: logoY 450 gives continue at 411.3 + 60 = 471.3.
		continueBtn.setCenterPosition(xRef, yRef * 0.914f + MoveY);
		continueBtn.setScale(scale);
		
		easyBtn.setCenterPosition(xRef, yRef * .748f + MoveY);
		easyBtn.setScale(scale);
		
		mediumBtn.setCenterPosition(xRef, yRef * .582f + MoveY);
		mediumBtn.setScale(scale);
		
		hardBtn.setCenterPosition(xRef, yRef * .416f + MoveY);
		hardBtn.setScale(scale);
		
		moreBtn.setCenterPosition(xRef, yRef * .25f + MoveY);
		moreBtn.setScale(scale);
		
		soundEnableBtn.setScale(scale);
		// Right edge of the sound button lines up with the right edge of moreBtn, then shifts left
		// by MOVEX. Both sound buttons use soundEnableBtn's width, so they sit in the same spot.
		soundEnableBtn.setCenterPosition(-MOVEX + moreBtn.getCenterX() + moreBtn.getWidth() * .5f  - soundEnableBtn.getWidth() * .5f, yRef * .083f + MoveY);
		soundDisableBtn.setScale(scale);
		soundDisableBtn.setCenterPosition(-MOVEX + moreBtn.getCenterX() + moreBtn.getWidth() * .5f  - soundEnableBtn.getWidth() * .5f, yRef * .083f + MoveY);
		
		
		
		//4 btns
		leaderBoardBtn.setScale(scale);
		// Left edge lines up with moreBtn's left edge, less MOVEX.
		leaderBoardBtn.setCenterPosition(-MOVEX + moreBtn.getCenterX() - moreBtn.getWidth() * .5f  + leaderBoardBtn.getWidth() * .5f, yRef * .083f + MoveY);
		
		
		rateBtn.setScale(scale);
		rateBtn.setCenterPosition(
				-MOVEX + xRef,
				yRef * .083f + MoveY);
		
		
		
		musicEnableBtn.setScale(scale);
		// Reads soundEnableBtn's centre, so the sound buttons must be positioned first. The music
		// buttons sit one sound-button width plus 25 to its right, less MOVEX.
		musicEnableBtn.setCenterPosition(
				25 -MOVEX +  soundEnableBtn.getCenterX() + soundEnableBtn.getWidth() , yRef * .083f + MoveY);
		musicDisableBtn.setScale(scale);
		musicDisableBtn.setCenterPosition(
				25 -MOVEX +  soundEnableBtn.getCenterX() + soundEnableBtn.getWidth() , yRef * .083f + MoveY);
	
	}

	/**
	 * Sets the logo position relative to the screen displayed
	 */
	private void setLogoPosition()
	{		
		// Logo spans 5/6 of the screen width, and the height uses the same scale to keep the
		// aspect ratio. Example: screen 480 and region 400x200 give scale 1.0, so the logo is
		// 400x200.
		float sizeRate = 5f / 6f;
		float logoScale = screenBaseWidth * sizeRate / menuScreenRes.logoRgn.getRegionWidth();
		logoWidth = menuScreenRes.logoRgn.getRegionWidth() * logoScale;
		logoHeight = menuScreenRes.logoRgn.getRegionHeight() * logoScale;

		// Aligning the logo to the center of the width and a quarter from the
		// height of the screen
		logoX = (screenBaseWidth - logoWidth) / 2.0f;
		// Logo bottom sits three quarters of the way up the free vertical space. Example: height
		// 800 and logo height 200 give (800 - 200) / 4 * 3 = 450. MoveY is added when the logo is
		// placed.
		logoY = ((screenBaseHeight - logoHeight) / 4.0f * 3);
	}

	/**
	 * Respond to easyBtnDown input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void easyBtnDown(float x, float y)
	{
		if (easyBtn.getState() == FruitBtn.BUTTON_UP)
		{
			// Only a released button can become pressed, so a second touchDown neither
			// re-presses it nor replays the sound.
			easyBtn.setState(FruitBtn.BUTTON_DOWN);
			if (FruitPopStar.gameContext.bIsPlaySound)
				menuScreenRes.buttonDownSound.play();
		}
	}

	/**
	 * Respond to easyBtnUp input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void easyBtnUp(float x, float y)
	{
		// If the button was released
		if (easyBtn.getState() == FruitBtn.BUTTON_DOWN)
		{
			// Waiting
			bResponse = false;

			// bResponse is already false here, which blocks every menu button until the delayed
			// runnable sets it back. If this action were removed before it runs, input would stay
			// locked.
			easyBtn.setState(FruitBtn.BUTTON_UP);

			// Start a new game after a short delay
			easyBtn.addAction(Actions.sequence(Actions.delay(0.3f),
					Actions.run(new Runnable()
					{

						public void run()
						{

							// Clearing removes the running sequence before the screen changes, so
							// it cannot fire twice.
							easyBtn.getActions().clear();
							// Level index 0 for easyBtn; mediumBtn passes 1 and hardBtn passes 2.
							game.newGame(0);
							bResponse = true;
						}
					})));
		}
	}

	/**
	 * Respond to mediumBtnDown input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void mediumBtnDown(float x, float y)
	{
		if (mediumBtn.getState() == FruitBtn.BUTTON_UP)
		{
			mediumBtn.setState(FruitBtn.BUTTON_DOWN);
			if (FruitPopStar.gameContext.bIsPlaySound)
				menuScreenRes.buttonDownSound.play();
		}
	}

	/**
	 * Respond to mediumBtnUp input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void mediumBtnUp(float x, float y)
	{
		// If the button was released
		if (mediumBtn.getState() == FruitBtn.BUTTON_DOWN)
		{
			// Waiting
			bResponse = false;

			mediumBtn.setState(FruitBtn.BUTTON_UP);

			// Start a new game after a short delay
			mediumBtn.addAction(Actions.sequence(Actions.delay(0.3f),
					Actions.run(new Runnable()
					{

						public void run()
						{

							mediumBtn.getActions().clear();
							game.newGame(1);
							bResponse = true;
						}
					})));
		}
	}
	
	/**
	 * Respond to hardBtnDown input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void hardBtnDown(float x, float y)
	{
		if (hardBtn.getState() == FruitBtn.BUTTON_UP)
		{
			hardBtn.setState(FruitBtn.BUTTON_DOWN);
			if (FruitPopStar.gameContext.bIsPlaySound)
				menuScreenRes.buttonDownSound.play();
		}
	}

	/**
	 * Respond to hardBtnUp input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void hardBtnUp(float x, float y)
	{
		// If the button was released
		if (hardBtn.getState() == FruitBtn.BUTTON_DOWN)
		{
			// Waiting
			bResponse = false;

			hardBtn.setState(FruitBtn.BUTTON_UP);

			// Start a new game after a short delay
			hardBtn.addAction(Actions.sequence(Actions.delay(0.3f),
					Actions.run(new Runnable()
					{

						public void run()
						{

							hardBtn.getActions().clear();
							game.newGame(2);
							bResponse = true;
						}
					})));
		}
	}
	/**
	 * Respond to continueBtnDown input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void continueBtnDown(float x, float y)
	{
		// Continue reacts only once a game has been played. It does not check the button state,
		// unlike the level buttons.
		if (FruitPopStar.gameContext.bIsFirstPlayGame == false)
		{
			continueBtn.setState(FruitBtn.BUTTON_DOWN);
			if (FruitPopStar.gameContext.bIsPlaySound)
				menuScreenRes.buttonDownSound.play();
		}
	}

	/**
	 * Respond to continueBtnUp input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void continueBtnUp(float x, float y)
	{
		// Has no state check, so a release counts even without a matching press, as long as
		// bResponse is true.
		if (FruitPopStar.gameContext.bIsFirstPlayGame == false)
		{
			bResponse = false;

			continueBtn.setState(FruitBtn.BUTTON_UP);

			// Continue the current game after a short delay
			continueBtn.addAction(Actions.sequence(Actions.delay(0.3f),
					Actions.run(new Runnable()
					{

						public void run()
						{

							continueBtn.getActions().clear();

							game.continueGame();
							bResponse = true;
						}
					})));
		}
	}

	/**
	 * Package-private so MoreBtnListener can call it.
	 */
	final void moreBtnDown(float x, float y)
	{
		moreBtn.setState(FruitBtn.BUTTON_DOWN);
		if (FruitPopStar.gameContext.bIsPlaySound)
			menuScreenRes.buttonDownSound.play();
	}

	final void moreBtnUp(float x, float y)
	{
		moreBtn.setState(FruitBtn.BUTTON_UP);
	}

	private void soundEnableBtnDown(float x, float y)
	{
		soundEnableBtn.setState(FruitBtn.BUTTON_DOWN);

		if (FruitPopStar.gameContext.bIsPlaySound)
			menuScreenRes.buttonDownSound.play();
	}

	private void soundEnableBtnUp(float x, float y)
	{
		bResponse = false;

		soundEnableBtn.setState(FruitBtn.BUTTON_UP);
		// Visibility swaps at once on release, but the sound setting itself changes only after the
		// 0.3s delay. Pressing the enable button turns sound off.
		soundEnableBtn.setVisible(false);
		soundDisableBtn.setVisible(true);

		soundEnableBtn.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable()
				{

					public void run()
					{
						soundEnableBtn.getActions().clear();
						game.setSoundState(false);
						bResponse = true;
					}
				})));
	}

	/**
	 * No click sound here, since this button is shown while sound is off.
	 */
	private void soundDisableBtnDown(float x, float y)
	{
		soundDisableBtn.setState(FruitBtn.BUTTON_DOWN);
		
	}

	/**
	 * Mirror of soundEnableBtnUp: shows the enable button and turns sound on after the delay.
	 */
	private void soundDisableBtnUp(float x, float y)
	{
		bResponse = false;

		soundDisableBtn.setState(FruitBtn.BUTTON_UP);
		soundEnableBtn.setVisible(true);
		soundDisableBtn.setVisible(false);

		soundDisableBtn.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable()
				{

					public void run()
					{
						soundDisableBtn.getActions().clear();
						game.setSoundState(true);
						bResponse = true;
					}
				})));
	}

	/**
	 * Plays the click only if sound effects are on; the music setting does not affect the click.
	 */
	private void musicEnableBtnDown(float x, float y)
	{
		musicEnableBtn.setState(FruitBtn.BUTTON_DOWN);

		if (FruitPopStar.gameContext.bIsPlaySound)
			menuScreenRes.buttonDownSound.play();
	}

	/**
	 * Pressing the enable button turns music off after the 0.3s delay; visibility swaps
	 * immediately.
	 */
	private void musicEnableBtnUp(float x, float y)
	{
		bResponse = false;

		musicEnableBtn.setState(FruitBtn.BUTTON_UP);
		musicEnableBtn.setVisible(false);
		musicDisableBtn.setVisible(true);

		musicEnableBtn.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable()
				{

					public void run()
					{
						musicEnableBtn.getActions().clear();
						game.setMusicState(false);
						bResponse = true;
					}
				})));
	}

	private void musicDisableBtnDown(float x, float y)
	{
		musicDisableBtn.setState(FruitBtn.BUTTON_DOWN);
		
	}

	/**
	 * Mirror of musicEnableBtnUp: turns music on after the delay.
	 */
	private void musicDisableBtnUp(float x, float y)
	{
		bResponse = false;

		musicDisableBtn.setState(FruitBtn.BUTTON_UP);
		musicEnableBtn.setVisible(true);
		musicDisableBtn.setVisible(false);

		musicDisableBtn.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable()
				{

					public void run()
					{
						musicDisableBtn.getActions().clear();
						game.setMusicState(true);
						bResponse = true;
					}
				})));
	}
	
	
	/**
	 * Respond to leaderBoardBtnDown input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void leaderBoardBtnDown(float x, float y)
	{
			leaderBoardBtn.setState(FruitBtn.BUTTON_DOWN);
			if (FruitPopStar.gameContext.bIsPlaySound)
				menuScreenRes.buttonDownSound.play();
	}

	/**
	 * Respond to leaderBoardBtnUp input
	 * 
	 * @param x
	 *            - The x position of the event
	 * @param y
	 *            - The y position of the event
	 */
	private void leaderBoardBtnUp(float x, float y)
	{
		leaderBoardBtn.setState(FruitBtn.BUTTON_UP);
	}
	
	/**
     * Respond to rateBtnDown input
     * @param x - The x position of the event
     * @param y - The y position of the event
     */
    private void rateBtnDown(float x, float y)
    {
            rateBtn.setState(FruitBtn.BUTTON_DOWN);
            if(FruitPopStar.gameContext.bIsPlaySound) menuScreenRes.buttonDownSound.play();
    }
    
    /**
     * Respond to rateBtnUp input
     * @param x - The x position of the event
     * @param y - The y position of the event
     */
    private void rateBtnUp(float x, float y)
    {
            rateBtn.setState(FruitBtn.BUTTON_UP);
    }

	 /**
     * Leader Board Btn input will enter to the parent level method
     */
    private void submitscore()
    {        
        ((FruitPopStarAct)Gdx.app).toLeaderBoard();
    }
    
    private void rate()
    {
              ((FruitPopStarAct)Gdx.app).runOnUiThread(new Runnable() {
                  @Override
                  public void run()
                  {
                       Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                               String url = "market://details?id=" + ((FruitPopStarAct)Gdx.app).getPackageName(); 
                               rateIntent.setData(Uri.parse(url));
                               try
                               {
                                       // If market available
                                       ((FruitPopStarAct)Gdx.app).startActivity(rateIntent);
                                       
                                       
                                       // Get the object of preferences 
                                       Preferences myPrefs = Gdx.app.getPreferences("CandyCrash");
                                       // store the new rate in the preferences
                                       myPrefs.putBoolean("RATE", true);
                                       // Apply the updated preferences
                                       myPrefs.flush();
                               }
                               catch (Exception e)
                               {
                                       // Else show text
                                       final Toast toast = Toast.makeText(((FruitPopStarAct)Gdx.app).getBaseContext(), "Market Not Work", Toast.LENGTH_LONG);
                                       toast.show();
                               }
                  }
              });

        
        
    }
	
	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 0);

		// Act and draw the stage
		stage.act(Gdx.graphics.getDeltaTime());
		// Draws the actors in the order they were added: background, logo, then buttons.
		stage.draw();
	}

	/**
	 * The stage receives input only after this screen is shown, so it must be called each time the
	 * menu is shown again.
	 */
	@Override
	public void show()
	{
		// Set main menu as the input processor
		Gdx.input.setInputProcessor(stage);

		// The buttons are ENABLED or DISABLED based on the gameContext flag
		if (FruitPopStar.gameContext.bIsFirstPlayGame == true)
		{
			// Hidden on first play. Its handlers also check bIsFirstPlayGame, so an invisible
			// button does not continue a game.
			continueBtn.setVisible(false);
			// disabled continue button -> Controlled by the listener
		}
		else
		{
			continueBtn.setVisible(true);
			musicDisableBtn.setState(FruitBtn.BUTTON_UP);
		}

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{
		stage.dispose();
	}

}
