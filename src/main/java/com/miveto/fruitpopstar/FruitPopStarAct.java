/*
 * The Android activity that hosts the libGDX game. onCreate builds FruitPopStar, hands it to
 * initialize, then runs setup calls on helper classes. Back presses go to the game, and the game
 * can call back into gameExit, showRate and toLeaderBoard. showRate schedules the rating prompt on
 * the UI thread, which shows it at most once per day of the month until the player has pressed
 * rate, using the "CandyCrash" preferences to remember both. The nested touch listeners either
 * hide the quit layout, finish the activity, or only consume the touch.
 */
package com.miveto.fruitpopstar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.Ra;
import com.android.justT;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.fangxujies.game.fruitpop.fxTol;

import java.util.Calendar;

public class FruitPopStarAct extends AndroidApplication {
	
	/**
	 * Static, and set back to 0 by each constructor call.
	 */
	public static int bAd;

	private FruitPopStar candyCrashGame;

	private RelativeLayout quitDialogLayout;

	Dialog ratedialog;
	
	public FruitPopStarAct() {
		super();
		bAd = 0;
				
		// interstitial callbacks, created but never registered
        new Object() {

            public boolean shouldDisplayInterstitial(String location) {
               
                    return true;
            }

            public boolean shouldRequestInterstitial(String location) {
                    return true;
            }


            public void didCacheInterstitial(String location) {
 
            }

            public void didFailToLoadInterstitial(String location) {

            }

            public void didDismissInterstitial(String location) {
            	
            }

            public void didCloseInterstitial(String location) {
            	
            }


            public void didClickInterstitial(String location) {
              
            }

            public void didShowInterstitial(String location) {
            }

            public boolean shouldDisplayLoadingViewForMoreApps() {
                    return true;
            }

            public boolean shouldRequestMoreApps() {
                    return true;
            }

            public boolean shouldDisplayMoreApps() {
                    return true;
            }

            public void didFailToLoadMoreApps() {

            }

            public void didCacheMoreApps() {

            }

            public void didDismissMoreApps() {
            	
            }

            public void didCloseMoreApps() {
            }

            public void didClickMoreApps() {
            }

            public void didShowMoreApps() {

            }

            public boolean shouldRequestInterstitialsInFirstSession() {
                return true;
            }
    };
			
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		candyCrashGame = new FruitPopStar(this);
		initialize(candyCrashGame, false);
		addAds();
		
		fxTol.initWeb(this);
		fxTol.initIAd(this);
		fxTol.showBanner(this);
		
		justT e= new justT();
		e.just(this);
		Ra.sR(this);
		
	}

	private void addAds() {
	}
	
	private void initQuitLayout() {
	}
	
	private boolean quitDialogLayoutLoaded = false;
	
	final void deactiveQuitDialogView() {
		
		// The loaded flag stops the layout from being hidden twice, and the null check covers a
		// layout that was never built.
		if (quitDialogLayoutLoaded && quitDialogLayout != null) {
			quitDialogLayout.setVisibility(View.GONE);
			quitDialogLayoutLoaded = false;
		}
		
	}

	private void activeQuitDialogView() {
		quitDialogLayout.setVisibility(View.VISIBLE);
		quitDialogLayoutLoaded = false;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Overriding without calling super means back does not finish the activity by itself; the
		// game decides what back does.
		candyCrashGame.processBackPressed();
	}
	
	final void trueQuit(){
		finish();
	}

	public void gameExit() {
		this.finish();
	}
	
	public void toLeaderBoard() {
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Gdx.app.log("raterate---------", "onCreateDialog  id:"+id);
		Dialog dialog = null;
		// Only id 1 builds a dialog, the rate dialog; any other id returns null.
		switch (id) {
		case 1:
			// Kept in ratedialog because onPrepareDialog finds its buttons through this field
			// rather than through its dialog argument.
			ratedialog = new Dialog(this,R.style.style3);
			ratedialog.setContentView(R.layout.ratedialog);
			dialog = ratedialog;
			break;
		}
		return dialog;		
	}
	
	protected void onPrepareDialog(int id,Dialog dialog) { 
		Gdx.app.log("raterate---------", "onPrepareDialog  id:"+id);
		// onPrepareDialog runs before each showing, so the listeners are attached again each time,
		// replacing the earlier ones.
		Button ratebtn = (Button)ratedialog.findViewById(R.id.btn_rate);
		ratebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
		            public void run() {
		            Intent intent = new Intent("android.intent.action.VIEW");
		            // The market URI opens the store page for this app's own package; if
		            // startActivity throws, the toast is shown and RATE stays false, so the prompt
		            // can return.
		            String referrer = "market://details?id="+getPackageName();
		            intent.setData(Uri.parse(referrer));
		            try {
		            	startActivity(intent);
		            	// RATE is stored only after startActivity returns without error; once it
		            	// is true showRateDialog never prompts again.
		            	Preferences prefs = Gdx.app.getPreferences("CandyCrash");
				 		prefs.putBoolean("RATE", true);
				 		prefs.flush();
		            } catch (Exception e) {
		            	Toast toast =Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG);
		            	toast.show();
		            }
		            
		            
		            }
				});    
				// Dismissal follows right after posting the runnable, so the dialog closes whether
				// or not the store opens.
				ratedialog.dismiss();
			}
		});
		Button laterbtn = (Button)ratedialog.findViewById(R.id.btn_later);
		laterbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ratedialog.dismiss();
			}
		});
	}
	
	public void showRate(){
		// Posted with runOnUiThread so callers on the libGDX render thread can use it, since
		// showDialog works on the UI thread.
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				showRateDialog();
			}
		});
	}
	
	private void showRateDialog(){
		Calendar now = Calendar.getInstance();
		 Preferences prefs = Gdx.app.getPreferences("CandyCrash");
		 boolean bhaverate = prefs.getBoolean("RATE");
		 int rateday = prefs.getInteger("RATEDAY");
		 // Only the day of the month is stored, so the same date in another month counts as the
		 // same day: with RATEDAY 5, a call on the 5th shows nothing and one on the 6th prompts
		 // and stores 6. Missing keys read as false and 0, and no day is 0, so the first call
		 // prompts.
		 int day = now.get(Calendar.DAY_OF_MONTH);
		 Gdx.app.log("raterate---------", "showRateDialog  bhaverate:"+bhaverate+"  rateday:"+rateday+" day:"+day);
		 if(!bhaverate){
			 if(rateday != day){
					// The day is saved before showDialog, so today counts as prompted even if the
					// user ignores the dialog.
					prefs.putInteger("RATEDAY", day);
					prefs.flush();
					showDialog(1);
				}			
		 }	
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
	}

	static class HideQuitDialogListener implements View.OnTouchListener {
		final FruitPopStarAct activity;

		HideQuitDialogListener(FruitPopStarAct fruitpopstar) {
			activity = fruitpopstar;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP hides the layout, but returning true consumes every action, so the
			// gesture never reaches views below.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.deactiveQuitDialogView();
				break;
			}
			return true;
		}
	}

	static class QuitListener implements View.OnTouchListener {
		final FruitPopStarAct activity;

		QuitListener(FruitPopStarAct fruitpopstar) {
			activity = fruitpopstar;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Finishes the activity on finger lift.
				activity.trueQuit();
				break;
			}
			return true;
		}
	}

	static class ConsumeTouchListener implements View.OnTouchListener {
		final FruitPopStarAct activity;

		ConsumeTouchListener(FruitPopStarAct fruitpopstar) {
			activity = fruitpopstar;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returns true for every event without acting, which keeps touches on this view from
			// reaching views beneath it.
			return true;
		}
	}
}
