package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;

/**
 * Stand-in for Play games, whose leaderboard service can't be reached from here. It keeps each
 * leaderboard's best score in memory; a submission succeeds only on a connected client, and its
 * result comes later on the main looper.
 */
public final class Games {

    private static final int STATUS_SIGN_IN_REQUIRED = 4;

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("games");

    private static final HashMap<String, Long> bestScores = new HashMap<String, Long>();

    public static final Leaderboards Leaderboards = new Leaderboards() {
        @Override
        public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            // The real intent opens the leaderboard screen. This one only carries the id and the
            // stored best score, null before any submission, for tests to read.
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId)
                    .putExtra("best_score", bestScores.get(leaderboardId));
        }

        @Override
        public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient,
                String leaderboardId, long score) {
            final Status status;
            if (apiClient.isConnected()) {
                Long best = bestScores.get(leaderboardId);
                if (best == null || score > best) {
                    // Scores are kept in this class's memory and never sent to a service.
                    bestScores.put(leaderboardId, score);
                }
                status = new Status(0);
            } else {
                status = new Status(STATUS_SIGN_IN_REQUIRED);
            }
            return new PendingResult<SubmitScoreResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super SubmitScoreResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new SubmitScoreResult() {
                                @Override
                                public Status getStatus() {
                                    return status;
                                }
                            });
                        }
                    });
                }
            };
        }
    };
}
