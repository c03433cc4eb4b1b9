/*
 * Runs the portrait, fullscreen Android screen that hosts the word game's WordFillView and
 * ActivityHandler, the ad banner and interstitials, analytics, sharing and the Scoreloop
 * leaderboard, and forwards lifecycle events to each of them. Static fields hold the screen size,
 * density, game handler and loading dialog so other classes can read them without a reference to
 * the activity. Pausing during a running game asks GameScreen for a restart and switches its mode.
 * If loading was under way at that moment, onResume reruns the screen setup. onDestroy stops the
 * render thread and waits for it to end.
 */
package com.ralrozo.wordfill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.ralrozo.an.adlibrary.IGT_Ad_IntsData;
import com.ralrozo.an.adlibrary.IGT_Ad_IntsManager;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Random;

public class WordFillActivity extends Activity implements OnScoreSubmitObserver, OnStartGamePlayRequestObserver {

	WordFillView gameView;

	public AbsoluteLayout layout;

	static boolean paused=false;
	/**
	 * Raw display size in pixels, read in onCreate before the view and handler are built so that
	 * GameScreen already has it.
	 */
	static float screenWidth;
	static float screenHeight;
	static ActivityHandler game;
	static float densityDpi;
	static ProgressDialog progressDialog;
	/**
	 * Set by onPause only when a game was running and GameScreen.loading was true; onResume reads
	 * it and clears it.
	 */
	static boolean interstitialPending;

	public static ActivityHandler getGame() {
		return game;
	}

	/**
	 * Reads the mode at call time, so it has to be called again whenever the mode changes.
	 */
	public final void updateKeepScreenOn() {
		// mode 65: a game is in progress
		if (GameScreen.getOrientation() == 65) {
			gameView.setKeepScreenOn(true);
		}
		else {
			gameView.setKeepScreenOn(false);
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial callback sees the key first; if it returns true it has consumed the
		// press and no dialog appears.
		if (IGT_Ad_IntsData.isOsCompatible()) {
			if (IGT_Ad_IntsManager.getIntsDataObj()._cb.onBackPressed()) {
				return;
			}
		}
		if (GameScreen.getOrientation() == 65)
		{
			// The restart is requested before the user answers; the Yes, No and cancel listeners
			// handle each outcome from there.
			GameScreen.requestRestart();
			AlertDialog.Builder exitAlert=new AlertDialog.Builder(this);
			exitAlert.setMessage("Do You Want to Quit Current Game?");
			exitAlert.setPositiveButton("Yes", new MenuClickListener(this));
			exitAlert.setNegativeButton("No",new ResumeClickListener(this));
			exitAlert.setTitle("WordFill");
			exitAlert.setOnCancelListener(new ResumeCancelListener(this));
			exitAlert.show();
		}
		else {
			AlertDialog.Builder exitAlert=new AlertDialog.Builder(this);
			exitAlert.setMessage("Do you really want to exit WordFill?");
			exitAlert.setPositiveButton("Yes", new FinishClickListener(this));
			exitAlert.setNegativeButton("No", new DismissClickListener(this));
			exitAlert.setTitle("WordFill");
			exitAlert.show();
		}
	}	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Android requires this before setContentView, which is called further down.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		// turn on the FLAG_FULLSCREEN 
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout=new AbsoluteLayout(this);
		/** find out actual screen dimensions */
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		GameScreen.setScreenSize(screenWidth, screenHeight);

		gameView=new WordFillView(this);
		// actually game logic/handler
		game = new ActivityHandler(this);
		progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        
        // Initialize Google Analytics
        GameScreen.initAnalytics(this, "YOUR_ANALYTICS_TRACKING_ID");
        
        // Initialize Ad Providers
        GameScreen.initAds(this,"YOUR_AD_ID_1","YOUR_AD_ID_2","YOUR_AD_ID_3",(int)screenWidth,(int)screenHeight);

        IGT_Ad_IntsManager.createIntsDataObj(this);
        IGT_Ad_IntsManager.getIntsDataObj().infoAdMobMedInts(this,
        											"YOUR_APP_ID",
        											"YOUR_INTERSTITIAL_AD_ID",
        											"YOUR_MOPUB_ID",
        											"YOUR_PUBLISHER_ID",
        											10);
        // Initialize Heyzap Sharing
        try {
        	String wordFillMsgs[]=new String[] {"Just checked into Word Fill, it is a very addictive Word Game...Try it!",
                	"Just tried 'Word Fill', I'm addicted to it..",
                	"Enjoy playing 'Word Fill'.. A good brain exercise..",
                	"Word Fill, Fantastic word Game.."};
	        Random r =new Random();
	        // nextInt(4) yields 0 to 3, so a result of 2 picks the third message; that range fits
	        // in a byte.
	        GameScreen.initHeyzap(this,wordFillMsgs[(byte)(r.nextInt(wordFillMsgs.length))]);
        }catch(Exception e) {
    		// If the setup above throws, the first message is used instead.
    		GameScreen.initHeyzap(this,"Just checked into Word Fill, it is a very addictive Word Game...Try it!");
    	}

		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi=metrics.densityDpi;
		
		// The game view goes in first so that the ad view, added second, is drawn above it.
		layout.addView(gameView);
		layout.addView(GameScreen.getAdBannerManager().getAdView(),GameScreen.getAdBannerManager().getAdParams());
		this.setContentView(layout);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// init must run before any ScoreloopManagerSingleton.get() call below.
		ScoreloopManagerSingleton.init(this,"YOUR_SCORELOOP_SECRET");
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(new CanStartObserver(this));
		ScoreloopManagerSingleton.get().setOnStartGamePlayRequestObserver(new GamePlayRequestObserver(this));
		// Ads are requested last, after the banner view is attached and the content view is set.
		GameScreen.getAdBannerManager().requestAd(true);
		IGT_Ad_IntsManager.getIntsDataObj().requestAdMobMedInts();
    }
	
	@Override
	protected void onDestroy() {
        // Destroy AD view
        if (GameScreen.getAdBannerManager().getAdView()!=null) {
			GameScreen.getAdBannerManager().getAdView().destroy();
		}
        // Cleanup the interstitial
        IGT_Ad_IntsManager.getIntsDataObj().getMoPubInts().destroy();
        if (IGT_Ad_IntsData.isOsCompatible()) {
			IGT_Ad_IntsManager.getIntsDataObj()._cb.onDestroy(this);
		}
        
        paused = false;
        // Clearing the running flag is what lets the wait loop below end.
        gameView.getThread().setRunning(false);

        ScoreloopManagerSingleton.destroy();

        /** wait until the game thread has finished */
        while (gameView.getThread().isAlive()) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt is only logged and the loop keeps waiting.
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	    gameView.surfaceThread.setPaused(true);
		// Acts only while a game is running and the countdown is not already paused; it requests a
		// restart and switches GameScreen to mode 67.
		if (GameScreen.getOrientation()==65 && 
				CountdownClock.paused!=true) {
			GameScreen.requestRestart();
			GameScreen.setOrientation(67);
			if (GameScreen.loading==true) {
				interstitialPending=true;
			}
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
        if (interstitialPending==true) {
        	// Reruns the game screen's onCreate once with this activity, and the flag is cleared
        	// so later resumes skip it.
        	gameView.gameScreen.onCreate(this);
        	interstitialPending=false;
        }
        // The surface thread is resumed on every resume, whether or not the setup above ran.
        gameView.surfaceThread.setPaused(false);
	}
	@Override
	public void onScoreSubmit(int status, Exception exception) {

	}
	@Override
	protected void onStart() {
	    super.onStart();

	    // Actual user visit call
	    com.google.analytics.tracking.android.EasyTracker.getInstance().activityStart(this);
	    if (IGT_Ad_IntsData.isOsCompatible()) {
			IGT_Ad_IntsManager.getIntsDataObj()._cb.onStart(this);
		}
	}
	@Override
	public void onStartGamePlayRequest(Integer mode) {
		
	}
	@Override
	protected void onStop() {
		super.onStop();

		com.google.analytics.tracking.android.EasyTracker.getInstance().activityStop(this);
	    if (IGT_Ad_IntsData.isOsCompatible()) {
			IGT_Ad_IntsManager.getIntsDataObj()._cb.onStop(this);
		}
	}
}
