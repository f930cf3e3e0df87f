/*
 * Runs the game on a GLSurfaceView: it sets up one textured shader program, fits a fixed 960x540
 * logical area into the surface, and on each allowed frame runs update then draw. Lifecycle calls
 * set flags that decide whether a frame updates logic, only draws, or does neither. Flow is held
 * as one screen index and one popup index; update polls the active objects' button flags and swaps
 * them by creating the next object, changing the index and destroying the old one. Back presses,
 * score results and ad closure arrive as flags the next update consumes, and index changes show,
 * hide or move the banner ad.
 */
package com.peldedex.balloonarcher;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.data.DataSource;
import com.peldedex.balloonarcher.screen.CreditScreen;
import com.peldedex.balloonarcher.screen.GameOverScreen;
import com.peldedex.balloonarcher.screen.HelpScreen;
import com.peldedex.balloonarcher.screen.MessageWindowScreen;
import com.peldedex.balloonarcher.screen.PauseScreen;
import com.peldedex.balloonarcher.screen.PlayScreen;
import com.peldedex.balloonarcher.screen.ProgressWindowScreen;
import com.peldedex.balloonarcher.screen.QuitPopupScreen;
import com.peldedex.balloonarcher.screen.SettingPopupScreen;
import com.peldedex.balloonarcher.screen.StartScreen;
import com.peldedex.balloonarcher.utils.TextureLoader;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the GLSurfaceView.Renderer callbacks and is passed to each screen as this, so screens
 * read its GL handles, matrices, sound and data managers directly.
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer 
{
	private static final String TAG = "GL2GameSurfaceRenderer";
	
	/**
	 * Logical game area in the units used by screens and by scaled touch coordinates; the
	 * projection maps it onto the letterboxed viewport.
	 */
	public static final int GAME_SCREEN_WIDTH = 960;
	public static final int GAME_SCREEN_HEIGHT = 540;
	/**
	 * Width-to-height ratio of the logical area, 960/540 ≈ 1.778, compared against the surface
	 * ratio to pick which axis limits the scale.
	 */
	private static final float GAME_AREA_RATIO = (float)GAME_SCREEN_WIDTH / GAME_SCREEN_HEIGHT;
	
	private static final int FRAME_PERIOD = 20;							// Max 50 fps
	private static final int MAX_FPS = 50;								// Max Frames per second
	
	/**
	 * Index of the full screen that is updated, drawn and given touches; 0 means none yet, which
	 * makes the first update build the start screen.
	 */
	private static final int SCREEN_NOTHING_INDEX = 0;
	private static final int SCREEN_START_INDEX = 1;
	private static final int SCREEN_PLAY_INDEX = 2;
	private static final int SCREEN_HELP_INDEX = 3;
	private static final int SCREEN_GAME_OVER_INDEX = 4;
	private static final int SCREEN_CREDIT_INDEX = 5;
	
	/**
	 * Popup indices are tracked apart from screens, so a popup is updated and drawn on top of the
	 * current screen; 0 means no popup.
	 */
	private static final int POPUP_NOTHING_INDEX = 0;
	private static final int POPUP_PAUSE_INDEX = 1;
	private static final int POPUP_QUIT_INDEX = 2;
	private static final int POPUP_PROGRESS_INDEX = 3;
	private static final int POPUP_MESSAGE_INDEX = 4;
	private static final int POPUP_SETTING_INDEX = 5;
	
	
	public Context context = null;
	private int surfaceWidth = 0;
	private int surfaceHeight = 0;
	
	/**
	 * Pixels per logical unit, set in changeRenderingSurface; scaled touch coordinates are divided
	 * by it.
	 */
	private float projectionScale = 1.0f;
	
	/**
	 * Pixel offset of the letterboxed viewport inside the surface, subtracted from touch
	 * coordinates.
	 */
	private int projectedScreenX = 0;
	private int projectedScreenY = 0;
	
	private int projectedScreenWidth = GAME_SCREEN_WIDTH;
	private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
	
	// OpenGL properties
	public int iVPMatrix;
	/**
	 * Shader program and its attribute and uniform locations, looked up in onSurfaceCreated;
	 * public so screens can bind vertex data, texture, alpha and the view-projection matrix when
	 * drawing.
	 */
	public int iProgId;
	public int iPosition;
	public int iTexCoords;
	public int iTexLoc;
	public int iAlpha;
	
	/**
	 * Matrix storage shared with screens; this class fills the view matrix in onSurfaceCreated and
	 * the projection in changeRenderingSurface.
	 */
	public float [] m_fIdentity = new float [16];
	public float [] m_fViewMatrix = new float [16];
	public float [] m_fProjMatrix = new float [16];	
	public float [] m_fVPMatrix = new float [16];	
	
	// Surface rendering properties
	private boolean resumed = false;
	/**
	 * Lifecycle flags combined by calculateCanRender: resumed comes from onResume and onPause,
	 * focused from window focus, surface from surface creation and destruction.
	 */
	private boolean focused = false;
	private boolean surface = false;
	
	/**
	 * Derived flags read by onDrawFrame: logic runs only with canUpdate, drawing only with
	 * canDraw.
	 */
	private boolean canUpdate = false;
	private boolean canDraw = false;
	
	private boolean paused = true;									// Paused status of game
	private long lastFrameTime = 0;									// Time when last loop begun	
	
	private boolean surfaceChanged = false;							// Rendering surface parameter changed
	/**
	 * Set by onBackPressed and consumed by at most one branch of the next update; update clears it
	 * at the end, so a press no branch handles is dropped.
	 */
	private boolean isDeviceBackButtonPressed = false;
	private int screenIndex = SCREEN_NOTHING_INDEX;
	private int popupIndex = POPUP_NOTHING_INDEX;	
	

	//Screen Declarations
	private StartScreen startScreen;
	private PlayScreen playScreen;
	private HelpScreen helpScreen;
	private GameOverScreen gameOverScreen;
	private CreditScreen creditScreen;
	
	// Popup Declarations
	private PauseScreen pauseScreen;
	private QuitPopupScreen quitPopupScreen;
	private ProgressWindowScreen progressWindowScreen;
	private MessageWindowScreen messageWindowScreen;
	private SettingPopupScreen settingPopupScreen;
	
	
    public DataSource dataSource;
    public SoundManager soundManager;
    public ScoreBoardManager scoreBoardManager;
    
    /**
     * Counts back presses while the pause or quit popup is open; reset to zero when that press
     * closes the popup.
     */
    private int deviceBackButtonPressCount;
    
    /**
     * showingFullScreenAd stays true while an interstitial is up after a finished game, so game
     * over is not rebuilt each frame; isInterstitialAdJustClosed is set by onInterstitialAdClosed
     * and handled at the start of update.
     */
    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;
	
	/**
	 * Creates the data, sound and score-board managers and loads the background track and both
	 * sound groups before any surface exists; onDestroy unloads the same sounds.
	 */
	public GL2GameSurfaceRenderer(Context _context) 
	{		
		Log.d (TAG, "GL2GameSurfaceRenderer created");
		this.context = _context;		
		
		dataSource = new DataSource(context);
        soundManager = new SoundManager(context, dataSource);
        soundManager.loadBackgroundSound(R.raw.background_sound);
        soundManager.loadSounds(SoundManager.SOUND_GROUP_COMMON);

        soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
        scoreBoardManager = new ScoreBoardManager(context, this);
	}
	
	@Override
	public void onSurfaceCreated( GL10 unused, EGLConfig config) 
	{		
		Log.d (TAG, "onSurfaceCreated!");
		
		// Premultiplied-alpha blending (source factor ONE) matches the fragment shader, which
		// scales all four colour channels by the alpha uniform. LEQUAL depth lets a later draw at
		// equal depth overwrite an earlier one.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The camera sits at z = -5 on the row y = 540, looks along +z and has its up vector
		// pointing to -y; together with the orthographic projection this fixes how logical
		// coordinates land in the viewport.
		Matrix.setLookAtM(m_fViewMatrix, 0, 0.0f, GAME_SCREEN_HEIGHT, -5.0f, 0.f, GAME_SCREEN_HEIGHT, 0.f, 0f, -1f, 0.0f);
				
		// The vertex shader transforms positions by the combined view-projection uniform and
		// passes texture coordinates through unchanged.
		String vertexShader = "attribute vec4 a_position;" +
							"attribute vec2 a_texCoords;" +
							"uniform mat4 u_VPMatrix;" +
							"varying vec2 v_texCoords;" +
							"void main(){" +
							"gl_Position = u_VPMatrix * a_position;" +
							"v_texCoords = a_texCoords;" +
							"}";
		
		// Fragment colour is the texel scaled by a_alpha, a uniform despite its prefix, so one
		// value fades a whole sprite.
		String fragShader = "precision mediump float;" +
							"varying vec2 v_texCoords;" +
							"uniform sampler2D u_texId;" + 
							"uniform float a_alpha;" + 
							"void main(){" +
							"gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;"+
							"}";
		
		iProgId = OpenGLUtils.loadProgram(vertexShader, fragShader);
		
		// Locations are read on every surface creation, since a new GL context brings a new
		// program and new handles.
		iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
		iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
		iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
		iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");
		iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
		
		// The program and both attribute arrays stay enabled for the life of the surface, so
		// screens only bind their data before drawing.
		GLES20.glUseProgram(iProgId);
		GLES20.glEnableVertexAttribArray(iPosition);
		GLES20.glEnableVertexAttribArray(iTexCoords);		
		
		// Cached textures belong to the previous GL context, so the cache is cleared before the
		// common atlas and each existing screen reload theirs.
		TextureLoader.clear();
		refreshTextures();

		// surface is now created. Game logic loop and rendering can be safely started.
		surface = true;
		calculateCanRender();
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) 
	{
		Log.d (TAG, "onSurfaceChanged");
		// Only records the new size; the viewport and projection are recomputed in the next frame
		// that can draw, via changeRenderingSurface.
		surfaceWidth = width;
		surfaceHeight = height;
		surfaceChanged = true;
	}	
	
	public void onResume()
	{
		Log.d (TAG, "onSurfaceResumed");
		// activity resumed. Game logic loop and rendering may resume if surface is created.
		resumed = true;
		calculateCanRender();
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Log.d (TAG, "onWindowFocusChanged : "+hasFocus);
		focused = hasFocus;
		calculateCanRender();
        // Losing focus lowers the background volume; update restores it once logic runs again and
        // background sound is enabled.
        if (!hasFocus) 
        {
        	Log.d (TAG, "focus goes out");
            soundManager.reduceBGSoundVolume();      
        }
	}
	
	public void onPause()
	{
		Log.d (TAG, "onSurfacePaused");
		// activity paused. Game logic loop and rendering has to be paused.
		resumed = false;
		calculateCanRender();
        // Background sound is paused here and resumed by update when bgSoundResumed is false and
        // the setting is on.
        soundManager.pauseBGSound();     
	}	
	
	public void onSurfaceDestroyed()
	{
		Log.d (TAG, "onSurfaceDestroyed");
		// surface destroyed. Game logic loop and rendering has to be paused.
		// But, don't destroy resources. Surface may be created later.
		surface = false;
		calculateCanRender();
	}
	
	private void changeRenderingSurface()
	{		
		// If the surface is at least as wide as the game area, height limits the scale and bars
		// appear left and right; otherwise width limits it and bars appear top and bottom.
		// Example: 1280x800 has ratio 1.6 < 1.778, so scale = 1280/960 ≈ 1.333, height = 720 and y
		// offset = (800 - 720)/2 = 40.
		if ( (float)surfaceWidth/surfaceHeight >= GAME_AREA_RATIO )
		{
			projectionScale = (float) surfaceHeight / GAME_SCREEN_HEIGHT;
		}
		else
		{
			projectionScale = (float) surfaceWidth / GAME_SCREEN_WIDTH;
		}
		
		projectedScreenWidth = (int) (GAME_SCREEN_WIDTH * projectionScale);
		projectedScreenX = (int) ((surfaceWidth - GAME_SCREEN_WIDTH * projectionScale)/2.0f);
		projectedScreenHeight = (int) (GAME_SCREEN_HEIGHT * projectionScale);
		projectedScreenY = (int) ((surfaceHeight - GAME_SCREEN_HEIGHT * projectionScale)/2.0f);
		
		// Viewport and scissor rectangle are both set to the scaled, centred game area.
		GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		GLES20.glScissor(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		// Calculate the projection and view transformation
		Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 0, 6);	
	}	
	
	/**
	 * Recomputes canUpdate and canDraw from the lifecycle flags, so drawing continues without
	 * focus while logic stops; whenever logic cannot run, paused is set so the next update
	 * restarts timing and pauses the play screen.
	 */
	private void calculateCanRender()
	{
		// Can update when surface is created and application has resumed and has focus.
		canUpdate = resumed && focused && surface;
		// Can draw when surface is created and application has resumed.
		canDraw = resumed && surface;

		// Can't update. So paused.
		if( !canUpdate )
		{
			paused = true;
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		
		long startTime = System.currentTimeMillis();

		if( canUpdate == true )
	    {
			// After a pause the time base is reset, so the first update gets a delta of 0 instead
			// of the whole time spent paused.
			if ( paused == true )
			{
				// First time update.
				lastFrameTime = startTime;
			}
			
			// Delta is in seconds: a 20 ms gap gives 20/1000 = 0.02.
			update( (int) (startTime-lastFrameTime)/1000.f);
			lastFrameTime = startTime;
	    	paused = false;
	    }

		if( canDraw == true )
		{
			// Surface size changes are applied only here, so the viewport is set right before the
			// draw that needs it.
			if( surfaceChanged == true )
			{
				surfaceChanged = false;
				changeRenderingSurface();
			}

			draw();
		}

	    // Frame pacing: if update and draw took 8 ms, the thread sleeps 20 - 8 = 12 ms, holding
	    // the rate near 50 fps; frames of 20 ms or longer don't sleep.
	    long timeDiff = System.currentTimeMillis() - startTime;
	    int sleepTime = (int) (FRAME_PERIOD - timeDiff);
	    if (sleepTime > 0) 
	    {
	        try 
	        {
	            Thread.sleep(sleepTime);
	            
	        } 
	        catch (InterruptedException e) { }
	    }

	}
	
	private void update(float deltaTime)
	{
		// Restores background sound changed by onPause and focus loss, but only while the
		// background-sound setting is on.
		if (dataSource.getIsBackGroundSoundOn() && !soundManager.bgSoundResumed)
		{
			soundManager.resumeBGSound();
		}
		if (dataSource.getIsBackGroundSoundOn() && !soundManager.bgSoundVolume)
		{
			soundManager.resetBGSoundVolume();
		}
		
		// Runs once after the interstitial shown at game over closes: the play screen is replaced
		// by the game over screen built earlier, and a pause popup left open is closed as well.
		if(isInterstitialAdJustClosed){
        	isInterstitialAdJustClosed = false;
        	showingFullScreenAd = false;
        	destroyPlay();
        	showGameOver();
        	if(popupIndex == POPUP_PAUSE_INDEX){//paused and game over
        		showPopup(POPUP_NOTHING_INDEX);
				destroyPause();
        	}
        	
        }		
		
		switch ( screenIndex )
		{
		// The first update after construction builds the start screen without its initial
		// animation.
		case SCREEN_NOTHING_INDEX:
		{			
			createStart(false);
			showScreen(SCREEN_START_INDEX);		
			
			break;
		}
		case SCREEN_START_INDEX:
		{
			// Score board button visibility follows the sign-in state every frame.
			startScreen.setCanShowScoreBoard(scoreBoardManager.isSignedIn);
			startScreen.update(deltaTime);
			
			//Play button pressed
			if ( startScreen.isPlayButtonPressed ==true )
			{				
				createPlay();
				showScreen (SCREEN_PLAY_INDEX);
				destroyStart();
			}
			else if ( startScreen.isHelpButtonPressed == true )//Help button pressed
			{
				// Help: showScreen shows the banner at bottom right, then the help screen is
				// built.
				destroyStart();
				showScreen (SCREEN_HELP_INDEX);				
				createHelp();				
			}			
			else if ( startScreen.isSettingButtonPressed == true ) //setting button pressed
			{
				// Settings open as a popup over the start screen, which stays current and keeps
				// being drawn beneath it.
				createSettingPopup();
				showPopup (POPUP_SETTING_INDEX);				
			}			
			else if ( startScreen.isShowScoreButtonPressed == true )//score button pressed
			{
				scoreBoardManager.showScoreBoard();
			}
			else if ( startScreen.enabled == true && isDeviceBackButtonPressed == true ) // back pressed
			{
				startScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				createQuitPopup();
				showPopup (POPUP_QUIT_INDEX);
				
								
			}
			
			break;
		}
		case SCREEN_PLAY_INDEX:
		{
			// paused is only true on the first update after logic resumes, so returning to the app
			// pauses a running game.
			if ( paused == true )
			{
				playScreen.pause();
			}
						
			playScreen.update(deltaTime);
			
			// Game over
			if ( playScreen.status == PlayScreen.STATUS_FINISH )
			{
				// The game over screen is built at once. If an interstitial may be shown, the play
				// screen stays current until onInterstitialAdClosed, and showingFullScreenAd keeps
				// this branch from repeating meanwhile; otherwise play is destroyed and game over
				// shown in the same frame.
				if(!showingFullScreenAd){
					createGameOver();
					if (canShowFullScreenAd()) {
						showingFullScreenAd = true;
						showFullScreenAd();
						
					} else {
						destroyPlay();
						showGameOver();
					}
				} 
			}			
			else if ( playScreen.status == PlayScreen.STATUS_PAUSE )
			{
				// A pause requested by the play screen itself opens the pause popup, creating it
				// only if none exists.
				if ( pauseScreen == null )
				{
					createPause();
				}				
				showPopup(POPUP_PAUSE_INDEX);
			}
			else if ( playScreen.enabled == true && isDeviceBackButtonPressed == true )
			{
				playScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				
				if (pauseScreen == null)
				{					
					createPause();
				}
				
				playScreen.pause();
				showPopup(POPUP_PAUSE_INDEX);
				
			}
			
			break;
		}		
		case SCREEN_HELP_INDEX:
		{
			if ( helpScreen != null )
			{
				helpScreen.update(deltaTime);
			}			
						
			// Device back and the help screen's own back button both return to the start screen;
			// device back reuses a start screen if one exists.
			if ( helpScreen.enabled == true && isDeviceBackButtonPressed == true )//back pressed
			{
				helpScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				if(startScreen == null)
				{
					createStart(false);
				}				
				showScreen (SCREEN_START_INDEX);
				destroyHelp();
				
			}
			else if ( helpScreen.isBackButtonPressed == true )
			{
				createStart(false);
				showScreen (SCREEN_START_INDEX);				
				destroyHelp();
			}
			
			break;
		}
		case SCREEN_GAME_OVER_INDEX:
		{
			if ( gameOverScreen != null )
			{
				// Submit button visibility follows the sign-in state every frame.
				gameOverScreen.setCanSubmitScore(scoreBoardManager.isSignedIn);
				gameOverScreen.update(deltaTime);
			}			
			
			// After the score board closes, the game over screen takes input again.
			if ( scoreBoardManager.isReturnedFromScoreBoard == true )
			{
				scoreBoardManager.isReturnedFromScoreBoard = false;
				gameOverScreen.enabled = true;
			}
						
			if ( gameOverScreen.isPlayAgainButtonClicked == true )
			{
				// Play again reuses an existing play screen if there is one, otherwise builds a
				// new one.
				if ( playScreen == null )
				{
					createPlay();
				}
				showScreen (SCREEN_PLAY_INDEX);	
				
				if (gameOverScreen != null)
				{
					destroyGameOver();
				}				
			}
			else if ( gameOverScreen.isHomeButtonClicked == true )
			{			
				if (gameOverScreen != null)
				{
					destroyGameOver();
				}
				
				showScreen (SCREEN_START_INDEX);				
				if ( startScreen == null )
				{
					createStart(false);
				}
			}			
			else if ( gameOverScreen.isHighScoreButtonClicked == true )
			{
				scoreBoardManager.showScoreBoard();
			}
			else if ( gameOverScreen.isSubmitButtonClicked == true )
			{
				Log.d (TAG, "isSubmitButtonClicked");
				// Submission runs through scoreBoardManager; the progress popup below polls its
				// result flags.
				scoreBoardManager.submitScore(gameOverScreen.score);
				createProgressWindow();
				showPopup(POPUP_PROGRESS_INDEX);
			}
			else if ( gameOverScreen.enabled == true && isDeviceBackButtonPressed == true )//back pressed
			{
				gameOverScreen.enabled = true;
				isDeviceBackButtonPressed = false;
			}
			
			break;
		}

		case SCREEN_CREDIT_INDEX:
		{
			if ( creditScreen != null )
			{
				creditScreen.update(deltaTime);
			}
			
			// Device back and the credit screen's own back button both return to the start screen.
			if ( creditScreen.enabled == true && isDeviceBackButtonPressed == true )
			{
				creditScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				if (startScreen == null)
				{					
					createStart(false);
				}
				showScreen ( SCREEN_START_INDEX );
				destroyCredit();				
			}
			else if (creditScreen.isBackButtonPressed ==  true)
			{				
				createStart(false);
				showScreen ( SCREEN_START_INDEX );
				destroyCredit();
			}
			
			break;
		}
		}
		
		// Popups are handled after the screen in the same update, so a screen change above and a
		// popup change below can happen in one frame.
		switch ( popupIndex )
		{
		case POPUP_PAUSE_INDEX:
		{
			pauseScreen.update(deltaTime);
			
			if ( pauseScreen.isHomeButtonClicked == true )
			{
				// Home: a fresh start screen becomes current, then the pause popup and the play
				// screen are destroyed.
				createStart(false);
				showScreen (SCREEN_START_INDEX);
				showPopup(POPUP_NOTHING_INDEX);
				destroyPause();
				destroyPlay();
				
			}
			else if ( pauseScreen.isPlayButtonClicked == true )
			{
				// Resume keeps the same play screen and continues it.
				if ( pauseScreen != null )
				{
					destroyPause();
				}
				
				showPopup (POPUP_NOTHING_INDEX);
				playScreen.resume();				
			}
			else if ( pauseScreen.isPlayAgainButtonClicked == true)
			{
				// Play again resets the existing play screen instead of building a new one.
				if ( pauseScreen != null )
				{
					destroyPause();
				}
				showPopup(POPUP_NOTHING_INDEX);
				playScreen.reset();
				
			}
			else if ( pauseScreen.enabled == true && isDeviceBackButtonPressed == true )
			{
				// Back on the pause popup resumes play directly: status is set to running, the
				// play screen is re-enabled and the popup removed.
				pauseScreen.enabled = true;
				isDeviceBackButtonPressed = false;								
				deviceBackButtonPressCount++;
                if(deviceBackButtonPressCount>0){
	            	deviceBackButtonPressCount = 0;
	            	playScreen.status = PlayScreen.STATUS_RUNNING;
	    			playScreen.enabled = true;
	    			if (pauseScreen != null) {
	    				destroyPause();
	    			}
	            	showPopup(POPUP_NOTHING_INDEX);
                }
			}
			
			break;
		}
		
		case POPUP_NOTHING_INDEX:
		{
			break;
		}
		
		case POPUP_QUIT_INDEX:
		{
			if ( quitPopupScreen != null )
			{
				quitPopupScreen.update (deltaTime);
			}			
			
			if ( quitPopupScreen.enabled == true && isDeviceBackButtonPressed == true )
			{
				// Back on the quit popup dismisses it and hands input back to the start screen.
				quitPopupScreen.enabled = true;
				isDeviceBackButtonPressed = false;
				deviceBackButtonPressCount++;
                if(deviceBackButtonPressCount>0){
	            	deviceBackButtonPressCount = 0;
	            	startScreen.enabled = true;					
	            	destroyQuitPopup();					
					showPopup(POPUP_NOTHING_INDEX);
                }
			}
			else if ( quitPopupScreen.isYesButtonPressed == true )
			{
				// Yes finishes the activity through exitGame.
				exitGame();
				
			}
			else if ( quitPopupScreen.isNoButtonPressed == true )
			{
				destroyQuitPopup();
				if ( startScreen != null )
				{
					startScreen.enabled = true;
				}
				showPopup(POPUP_NOTHING_INDEX);
				showScreen (SCREEN_START_INDEX);				
			}
			
			break;
		}		
		case POPUP_PROGRESS_INDEX:
		{
			if ( progressWindowScreen != null )
			{
				progressWindowScreen.update(deltaTime);
			}
			
			// Polls the score board flags each frame; once either is set a message popup replaces
			// the progress popup, and both flags are cleared so a later submit starts from false.
			// Example: isScoreSubmitted true gives the text Score submitted.
			if ( scoreBoardManager.isScoreSubmitted == true || scoreBoardManager.isErrorInScoreSubmitting == true )
			{
				destroyProgressWindow();
				createMessageWindow(scoreBoardManager.isScoreSubmitted ? "Score submitted" : "Score could not\nbe submitted");
				showPopup(POPUP_MESSAGE_INDEX);
				scoreBoardManager.isScoreSubmitted = false;
				scoreBoardManager.isErrorInScoreSubmitting = false;
			}
			break;
		}	
		case POPUP_MESSAGE_INDEX:
		{
			if ( messageWindowScreen != null )
			{
				messageWindowScreen.update(deltaTime);
			}
			
			if ( messageWindowScreen.isOkButtonPressed == true )
			{
				// OK closes the message and returns input to the game over screen.
				destroyMessageWindow();																
				showPopup(POPUP_NOTHING_INDEX);
				if ( gameOverScreen != null )
				{
					gameOverScreen.enabled = true;
				}
			}			
			break;
		}
		case POPUP_SETTING_INDEX:
		{
			if (settingPopupScreen != null)
			{
				settingPopupScreen.update(deltaTime);
			}
			
			if ( settingPopupScreen.enabled == true && isDeviceBackButtonPressed == true )
			{
				// Back closes settings and re-enables the start screen.
				settingPopupScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				destroySettingPopup();
				showPopup(POPUP_NOTHING_INDEX);
				startScreen.enabled = true;				
			}			
			else if ( settingPopupScreen.isSettingOffButtonPressed == true )
			{
				// destroySettingPopup nulls the field, so the null check that follows holds and
				// the start screen is enabled again.
				destroySettingPopup();
				showPopup(POPUP_NOTHING_INDEX);
								
				if ( settingPopupScreen == null )
				{
					startScreen.enabled = true;
				}
			}
			else if ( settingPopupScreen.isCreditButtonPressed == true)
			{
				// Credits: the start screen and popup are destroyed, then the credit screen is
				// made current and built; showScreen places the banner top left.
				destroyStart();
				destroySettingPopup();
				showPopup(POPUP_NOTHING_INDEX);
				showScreen (SCREEN_CREDIT_INDEX);
				createCredit();
			}
			
			break;
		}
		
		}
		
		// Both flags are cleared after each update: a back press not handled by the active screen
		// or popup is discarded, and paused is seen only on the first update after resuming.
		isDeviceBackButtonPressed = false;
		paused = false;
	}

	// Reloads texture atlas and others for surface created again or resume etc.
	private void refreshTextures()
	{		
		// Common textures load first, then each existing screen and popup refreshes its own;
		// objects still null are built later with fresh textures.
		BunchTextureLoader.loadTextures(BunchTextureLoader.COMMON_TEXTURES_PATH);
		
		// Screens
		if (startScreen != null)
		{
			startScreen.refreshTexture();
		}
		if (playScreen != null)
		{
			playScreen.refreshTexture();
		}
		if (pauseScreen != null)
		{
			pauseScreen.refreshTexture();
		}
		if (helpScreen != null)
		{
			helpScreen.refreshTexture();
		}
		if (settingPopupScreen != null)
		{
			settingPopupScreen.refreshTexture();
		}
		if (creditScreen != null)
		{
			creditScreen.refreshTexture();
		}
		//popups
		if ( quitPopupScreen != null )
		{
			quitPopupScreen.refreshTexture();
		}
		if ( progressWindowScreen != null )
		{
			progressWindowScreen.refreshTexture();
		}
		if ( gameOverScreen != null )
		{
			gameOverScreen.refreshTexture();
		}
		if ( messageWindowScreen != null )
		{
			messageWindowScreen.refreshTexture();
		}
		
	}	
	
	/**
	 * enableInitialAnim is passed to StartScreen; each call in this class passes false.
	 */
	private void createStart(boolean enableInitialAnim)
	{
		startScreen = new StartScreen (this, enableInitialAnim);
	}
	
	/**
	 * Destroy helpers release the object and null the field, which update, draw and touch dispatch
	 * check; most of them also hide the banner.
	 */
	private void destroyStart()
	{
		startScreen.destroy();
		startScreen = null;
	}
	
	private void createSettingPopup()
	{
		settingPopupScreen = new SettingPopupScreen (this);		
	}
	
	private void destroySettingPopup()
	{
		settingPopupScreen.destroy();
		settingPopupScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createCredit()
	{
		creditScreen = new CreditScreen (this);		
	}
	
	private void destroyCredit()
	{
		creditScreen.destroy();
		creditScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createHelp()
	{
		helpScreen = new HelpScreen (this);
	}
	
	private void destroyHelp()
	{
		helpScreen.destroy();
		helpScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createPlay()
	{
		// Creating the play screen also hides the banner.
		playScreen = new PlayScreen(this);
		((GameActivity) context).showHideAdView(false);
	}
	
	private void destroyPlay()
	{
		playScreen.destroy();
		playScreen = null;
	}
	
	private void createGameOver()
	{
		gameOverScreen = new GameOverScreen(this, false);
	}
	
	private void destroyGameOver()
	{
		gameOverScreen.destroy();
		gameOverScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	/**
	 * Sets the index directly rather than through showScreen, hiding the banner itself.
	 */
	private void showGameOver()
	{
		screenIndex = SCREEN_GAME_OVER_INDEX;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createPause()
	{
		pauseScreen = new PauseScreen(this);
	}
	
	private void destroyPause()
	{
		pauseScreen.destroy();
		pauseScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createQuitPopup()
	{
		quitPopupScreen = new QuitPopupScreen(this);
	}
	
	private void destroyQuitPopup()
	{
		quitPopupScreen.destroy();
		quitPopupScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createProgressWindow()
	{
		progressWindowScreen = new ProgressWindowScreen(this);
	}
	
	private void destroyProgressWindow()
	{
		progressWindowScreen.destroy();
		progressWindowScreen = null;		
	}
	
	private void createMessageWindow (String _messageString)
	{
		messageWindowScreen = new MessageWindowScreen(this, _messageString);		
	}
	
	private void destroyMessageWindow()
	{
		messageWindowScreen.destroy();
		messageWindowScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	
	/**
	 * Sets the current screen and adjusts the banner: shown at bottom right for help and top left
	 * for credits, hidden for play, game over and start.
	 */
	private void showScreen (int _screenIndex)
	{
		screenIndex = _screenIndex;
		
		switch ( screenIndex )
		{
		case SCREEN_HELP_INDEX:
		{
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.BOTTOM | Gravity.RIGHT);	
			break;
		}
		case SCREEN_CREDIT_INDEX:
		{
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.LEFT | Gravity.TOP);	
			break;
		}
		case SCREEN_PLAY_INDEX:
		{
			((GameActivity) context).showHideAdView(false);
			break;
		}
		case SCREEN_GAME_OVER_INDEX:
		{
			((GameActivity) context).showHideAdView(false);
			break;
		}
		case SCREEN_START_INDEX:
		{
			((GameActivity) context).showHideAdView(false);
			break;
		}
		}
		
	}	


	/**
	 * Sets the current popup; pause, setting, quit and message show the banner at top centre,
	 * while progress and none leave it as it is.
	 */
	private void showPopup (int _popupIndex)
	{
		popupIndex = _popupIndex;
		
		switch ( popupIndex )
		{
		case POPUP_PAUSE_INDEX:
		{
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		}
		case POPUP_NOTHING_INDEX:
		{			
			break;
		}
		case POPUP_SETTING_INDEX:
		{
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		}
		case POPUP_QUIT_INDEX:
		{			
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		}		
		case POPUP_PROGRESS_INDEX:
		{
			break;
		}	
		case POPUP_MESSAGE_INDEX:
		{
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		}
		}
	}
	
	/**
	 * Clears colour and depth, draws the current screen, then the popup so the popup lands on top;
	 * a null object for the current index just skips drawing.
	 */
	private void draw() 
	{									
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		switch ( screenIndex )
		{
		case SCREEN_NOTHING_INDEX:
		{			
			break;
		}
		
		case SCREEN_START_INDEX:
		{
			if (startScreen != null)
			{
				startScreen.draw(this);
			}
			break;
		}		
		case SCREEN_PLAY_INDEX:
		{
			if (playScreen != null)
			{
				playScreen.draw(this);
			}
			break;
		}	
		
		case SCREEN_HELP_INDEX:
		{
			if (helpScreen != null)
			{
				helpScreen.draw(this);
			}
			break;
		}	
		case SCREEN_GAME_OVER_INDEX:
		{
			if ( gameOverScreen != null )
			{
				gameOverScreen.draw(this);
			}
			break;
		}		
		case SCREEN_CREDIT_INDEX:
		{
			if ( creditScreen != null )
			{
				creditScreen.draw(this);
			}
			break;
		}
		
		}
		
		switch ( popupIndex )
		{
		case POPUP_PAUSE_INDEX:
		{
			if ( pauseScreen != null )
			{
				pauseScreen.draw(this);
			}			
			break;
		}
		case POPUP_NOTHING_INDEX:
		{			
			break;
		}
		case POPUP_SETTING_INDEX:
		{
			if ( settingPopupScreen != null)
			{
				settingPopupScreen.draw(this);
			}
			break;
		}
		case POPUP_QUIT_INDEX:
		{			
			if ( quitPopupScreen != null )
			{
				quitPopupScreen.draw(this);
			}			
			break;
		}		
		case POPUP_PROGRESS_INDEX:
		{
			if ( progressWindowScreen != null )
			{
				progressWindowScreen.draw(this);
			}			
			break;
		}	
		case POPUP_MESSAGE_INDEX:
		{
			if ( messageWindowScreen != null )
			{
				messageWindowScreen.draw(this);
			}			
			break;
		}
		}
			
	}
		
	/**
	 * Forwards each touch to the current screen and then to the current popup; the progress popup
	 * receives no touches.
	 */
	public void onTouchEvent (MotionEvent event)
	{		
		switch ( screenIndex )
		{
		
		case SCREEN_START_INDEX:
		{
			if ( startScreen != null )
			{
				startScreen.onTouchEvent (event);
			}			
			break;
		}
		
		case SCREEN_PLAY_INDEX:
		{
			if ( playScreen != null )
			{
				playScreen.onTouchEvent (event);
			}			
			break;
		}

		case SCREEN_HELP_INDEX:
		{
			if ( helpScreen != null )
			{
				helpScreen.onTouchEvent (event);
			}			
			break;
		}		

		case SCREEN_GAME_OVER_INDEX:
		{
			if ( gameOverScreen != null )
			{
				gameOverScreen.onTouchEvent (event);
			}			
			break;
		}
		
		case SCREEN_CREDIT_INDEX: {
			if (creditScreen != null) {
				creditScreen.onTouchEvent(event);
			}
			break;
		}
		
		}
		
		switch ( popupIndex )
		{
		case POPUP_PAUSE_INDEX:
		{
			if ( pauseScreen != null )
			{
				pauseScreen.onTouchEvent(event);
			}			
			break;
		}
		case POPUP_NOTHING_INDEX:
		{			
			break;
		}
		case POPUP_SETTING_INDEX:
		{
			if ( settingPopupScreen != null )
			{
				settingPopupScreen.onTouchEvent (event);
			}			
			break;
		}
		case POPUP_QUIT_INDEX:
		{			
			if ( quitPopupScreen != null )
			{
				quitPopupScreen.onTouchEvent (event);
			}			
			break;
		}
		
		case POPUP_MESSAGE_INDEX:
		{
			if ( messageWindowScreen != null )
			{
				messageWindowScreen.onTouchEvent(event);
			}			
			break;
		}
		}
	}	
	
	/**
	 * Inverts the letterbox mapping by subtracting the viewport offset and dividing by the scale.
	 * With offset (0, 40) and scale 1.333, a touch at (640, 440) becomes (480, 300); y keeps the
	 * direction of the touch event.
	 */
	public PointF getScaledTouchLocation (float _x, float _y)
	{
		// Calculates scaled touch location in the game's logical co-ordinate scheme.
		return new PointF( (_x - projectedScreenX)/projectionScale, (_y - projectedScreenY)/projectionScale);
	}	
	
	public void onBackPressed()
	{
				
		// Only raises a flag and plays the button sound when sound is on; the screen or popup
		// reacts on the next update.
		isDeviceBackButtonPressed = true;
		
		if(dataSource.getIsSoundOn()){
            soundManager.playSound(soundManager.buttonSoundID);
        }
		
	}

    /**
     * Connects and disconnects the score board service alongside the activity's start and stop.
     */
    public void onStart() {
        scoreBoardManager.connect();
    }

    public void onStop() {
        scoreBoardManager.disconnect();
    }

    private void exitGame()
    {
    	((GameActivity)context).finish();
    }
    
    public void onDestroy(){
        // Releases the sound groups and the background sound loaded in the constructor.
        soundManager.unloadSounds(SoundManager.SOUND_GROUP_COMMON);
        soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
        soundManager.unloadBGSound();
    }

    /**
     * Starts at construction time, so no interstitial is shown within 40 seconds of the renderer
     * being created.
     */
    private long lastTimeOfFullScreenAd = new Date().getTime();
    
	public void onInterstitialAdClosed() {
		// Only sets a flag; the switch to game over happens in the next update.
		isInterstitialAdJustClosed = true;
		
	}

	/**
	 * Allows an interstitial only when one is loaded and more than 40000 ms have passed since the
	 * last one, so 39 s after the last ad returns false. If none is loaded it requests a load and
	 * returns false, so the game goes straight to game over.
	 */
	private boolean canShowFullScreenAd() {

        //check with the interval of 40 sec
        long currentTime = new Date().getTime();
        if (((GameActivity)context).isInterstitialAdLoaded()) {
            if ((currentTime - lastTimeOfFullScreenAd) > 40000) {
                return true;
            } else {
                return false;
            }
        } else{
        	((GameActivity)context).triggerInterstitialAdLoad();
        	return false;
        }
    }
    private void showFullScreenAd() {
    	// Records the show time before asking the activity to show the ad, starting the next
    	// 40-second interval.
    	lastTimeOfFullScreenAd = new Date().getTime();
    	((GameActivity)context).showInterstitial();
    }
	
}
