package com.mivetix.iride.fragments;

import android.text.format.Time;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class FeedbackCallback extends ApiCallback
{
  final RatingSubmitListener ratingListener;

  FeedbackCallback(RatingSubmitListener ratingListener)
  {
    this.ratingListener = ratingListener;
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    Dialogs.dismissProgress("CRSF4");
    // FeedbackConfigReadCallback dismisses this dialog and moves on to a new ride, after the config load
    // below or at once when the config was read within the last minute.
    Dialogs.showProgress(this.ratingListener.fragment.context, "Reading config...", false);
    MapUtils.prepare(this.ratingListener.fragment.context);
    Time now = new Time();
    now.setToNow();
    // Re-read the config at most once a minute
    if ((AppState.lastUpdateTime == null) || (now.toMillis(false) - AppState.lastUpdateTime.toMillis(false) > 60000L))
    {
      // The time is stored before the load starts, so even a failed load holds off the next one
      // for 60000 ms.
      AppState.lastUpdateTime = new Time();
      AppState.lastUpdateTime.setToNow();
      ConfigApi.readConfig(this.ratingListener.fragment.context, new FeedbackConfigReadCallback(this));
    }
    else
    {
      new FeedbackConfigReadCallback(this).onSuccess(null);
    }
  }

  @Override
  public final void onFailure(String error)
  {
    // Closes the dialog opened by RatingSubmitListener before showing the server's error text.
    Dialogs.dismissProgress("CRSF7");
    Dialogs.showMessage(this.ratingListener.fragment.context, error);
  }
}
