/*
 * Declares two leaderboard calls; unlike Play games, its SubmitScoreResult offers only a status,
 * no score data.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play games' leaderboards, which no registry here serves.
 */
public interface Leaderboards {

    Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);

    PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score);

    interface SubmitScoreResult {
        Status getStatus();
    }
}
