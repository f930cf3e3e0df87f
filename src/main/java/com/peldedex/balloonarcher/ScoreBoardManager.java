package com.peldedex.balloonarcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Wraps one GoogleApiClient connection for sign-in and score submission. The isJust... flags,
 * isStartedSubmittingScore and isReturnedFromScoreBoard are only ever set to true here, so whoever
 * reads them has to reset them.
 */
@SuppressWarnings("deprecation")
public class ScoreBoardManager implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Kept distinct from RC_SIGN_IN (9001) so onActivityResult can tell a score board return from
	 * a sign-in result.
	 */
	static final int RC_SCORE_BOARD = 9002;
	
	private static final String TAG = "ScoreBoardManager";
	// Request code we use when invoking other Activities to complete the
    // sign-in flow.
    private static final int RC_SIGN_IN = 9001;

    // Google API client object we manage.
    private GoogleApiClient mGoogleApiClient;
    
    private Context context;
    private GL2GameSurfaceRenderer renderer;
	
 // Whether we are in the process of resolving a connection failure
    private boolean mResolvingConnectionFailure = false;
    // Whether we should automatically start the sign-in flow upon launch
    private boolean mAutoStartSignInFlow = true;
    /**
     * These are pending actions that onConnected runs once a connection completes.
     */
    private boolean isToSubmitScore=false;
    private boolean isToShowScoreBoard=false;
    /**
     * Held until the connection completes, so a second submitScore call before then overwrites the
     * first score.
     */
    private int score;
    
    public boolean isStartedSubmittingScore=false;
    public boolean isScoreSubmitted=false;
    public boolean isErrorInScoreSubmitting=false;
    public boolean isReturnedFromScoreBoard=false;
    public boolean isSignedIn=false;
    public boolean isSigningIn=false;
    public boolean isJustSignedIn=false;
    public boolean isJustSignedOut=false;
    
    public ScoreBoardManager(Context context, GL2GameSurfaceRenderer renderer) {
        super();
        this.context=context;
        this.renderer=renderer;
        mGoogleApiClient = new GoogleApiClient.Builder(context, this, this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        Log.d(TAG, "Connect called");
    }
    
	/**
	 * Clears the resolving flag and re-arms the automatic flow, so the next onConnectionFailed may
	 * start one resolution again.
	 */
	public void connect() {
        mAutoStartSignInFlow=true;
        isSigningIn=true;
        // Since we are reconnecting, reset this to false.
        mResolvingConnectionFailure = false;
        mGoogleApiClient.connect();
    }
	
	public void disconnect(){
		// Acts only once signed in, so a call while a sign-in is still in progress does nothing.
		if (isSignedIn) {
	        isSigningIn=false;
			isSignedIn=false;
	        isJustSignedOut=true;
	        mGoogleApiClient.disconnect();
		}
    }
    
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d(TAG, "Sign-in succeeded.");
		isSigningIn=false;
		isSignedIn=true;
		isJustSignedIn=true;
		// A pending submission wins. If both flags were set, isToShowScoreBoard stays true and
		// runs on a later connection.
		if(isToSubmitScore){
			isToSubmitScore=false;
			submitScoreWithListener();
		}else if(isToShowScoreBoard){
			isToShowScoreBoard=false;
			showScoreBoard();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		isSignedIn=false;
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Going through connect() re-arms the automatic sign-in flow for the reconnect.
        connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "onConnectionFailed() called, result: " + result);
		isSigningIn=false;
		isSignedIn=false;
		// While a resolution activity is open, further failures only clear the state flags.
		// onActivityResult clears this flag again.
		if (mResolvingConnectionFailure) {
            // already resolving
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
		// Only the first failure after connect() is resolved. Later failures are dropped until
		// connect() is called again.
		if(mAutoStartSignInFlow){
            mAutoStartSignInFlow = false;
            // context must be an Activity, or the cast throws. The flag becomes true only if a
            // resolution activity was actually launched.
            mResolvingConnectionFailure =resolveConnectionFailure((Activity)context,mGoogleApiClient, result, RC_SIGN_IN, ((Activity)context).getString(R.string.signin_other_error));
        }
	}
	public void submitScore(int score) {
		this.score=score;
        if (mGoogleApiClient.isConnected()) {
            submitScoreWithListener();
        } else {
        	Log.d(TAG, "isToSubmitScore");
            connect();
            isToSubmitScore=true;
        }
    }
	
	public void showScoreBoard(){
		if (mGoogleApiClient.isConnected()) {
			((Activity)context).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
					context.getString(R.string.leaderboard_id)), RC_SCORE_BOARD);
		} else {
			connect();
			isToShowScoreBoard=true;
		}
	}
	
	private void submitScoreWithListener() {
		isStartedSubmittingScore=true;
		Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, context.getString(R.string.leaderboard_id), score)
				.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
					@Override
					public void onResult(Leaderboards.SubmitScoreResult result) {
						if (result.getStatus().isSuccess()) {
							isScoreSubmitted=true;
						} else {
							isErrorInScoreSubmitting=true;
						}
					}
				});
	}
	
	/**
	 * The hosting activity has to forward its results here. Clearing the flag lets later failures
	 * be handled again.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case RC_SIGN_IN:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                mResolvingConnectionFailure = false;
                if (responseCode == Activity.RESULT_OK) {
                    // This calls the client directly, not connect(), so mAutoStartSignInFlow stays
                    // false and a failure after this is not auto-resolved.
                    mGoogleApiClient.connect();
                } else {
                    // Here context must be a GameActivity, or the cast throws.
                    showActivityResultError((GameActivity)context, requestCode, responseCode, R.string.signin_other_error);
                }
                break;
            case RC_SCORE_BOARD:
            	isReturnedFromScoreBoard=true;
            	break;
        }
	}
	
	 /**
     * Resolves a connection failure from {@link GoogleApiClient.OnConnectionFailedListener}.
     * If the problem can be resolved automatically, this method will execute the
     * resolution. Otherwise, it shows an error dialog to the user.
     *
     * @param callerActivity Caller activity. Used as parent of a dialog, if one
     *     is created, and as the activity on which we call 'startActivityForResult'
     *     when we want to start a Google Play Services resolution (such as showing
     *     the account picker or a permission granting dialog)
     * @param client Client to assist in resolution.
     * @param result ConnectionResult as passed to
     *     {@link GoogleApiClient.OnConnectionFailedListener#onConnectionFailed}.
     * @param requestCode A request code indicating what action is being taken.
     *     You can use any number here that's meaningful to you. We will pass this code back
     *     to you via {@link Activity#onActivityResult} when the flow is done and control
     *     returns to your activity.
     * @param errorDescription If we cannot resolve the error automatically, we will show
     *     an error dialog with this description on it.
     * @return true if we were able to automatically attempt to resolve the failure or false if
     *     not. Note that even when we attempted resolution, there's no guaranteed that it
     *     will succeed. Failure may come back through this activity's onActivityResult with
     *     a result code other than {@link Activity#RESULT_OK}. If resolution succeeds, though,
     *     result code will be RESULT_OK.
     */
    @SuppressWarnings("deprecation")
	public static boolean resolveConnectionFailure(Activity callerActivity,
                                            GoogleApiClient client,
                                            ConnectionResult result,
                                            int requestCode,
                                            String errorDescription) {
        if (result.hasResolution()) {
            // Resolve/fix the connection error.
            try {
                result.startResolutionForResult(callerActivity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        } else {
        	int errorCode = result.getErrorCode();
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
                    callerActivity, requestCode);
            // getErrorDialog can return null, and then the plain alert with errorDescription is
            // shown instead.
            if(dialog != null){
            	dialog.show();
            }else{
                showAlert(callerActivity, errorDescription);
            }
        }
        return false;
    }

    /**
     * Shows an alert dialog with the given text.
     *
     * @param activity Parent activity.
     * @param errorDescription Error description text to display.
     */
    public static void showAlert(Activity activity, String errorDescription) {
        (new AlertDialog.Builder(activity))
                .setMessage(errorDescription)
                .setNeutralButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Logs an error when there is no activity to report an activity result failure on.
     *
     * @param activity Parent activity.
     * @param requestCode The original request code, passed to onActivityResult.
     * @param responseCode The response code received through onActivityResult.
     * @param errorDescription Error description string resource.
     */
    public static void showActivityResultError(Activity activity, int requestCode,
                                                      int responseCode, int errorDescription) {
        if (activity == null) {
            Log.e("BaseGameUtils", "*** No Activity. Can't show failure dialog!");
            return;
        }
    }

    /**
     * Create a simple dialog with just an Ok button and the given string as
     * the main textview
     * @param text The string to display
     * @return A new Dialog
     */
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        // The dialog is returned unshown, so the caller must call show().
        return (new AlertDialog.Builder(activity)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
